/*
 * Shows a tips text from resources under a titled toolbar, with one button that opens MainActivity
 * in a new, cleared task and then closes this screen.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class JianHuActivity extends XActivity {


    private TextView tvContent;
    private Button btnOk;

    public static void start(Context context, String msg){
        Intent intent = new Intent(context, JianHuActivity.class);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jianhu;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String str=getString(R.string.text_tips_jianhu);
        tvContent.setText(str+"");
    }

    @Override
    protected void initView() {
        super.initView();
        // tvContent is assigned only here, so initData relies on this having run first.
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnOk = (Button) findViewById(R.id.Setting_Button);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task before
                // MainActivity starts, so Back from MainActivity leads neither here nor to earlier
                // screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                finish();

            }
        });
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.jianhu_title);
    }

    @Override
    public Object newP() {
        // Returns no presenter; nothing on this screen goes through one.
        return null;
    }
}
