/*
 * Lists the time periods of one device command and opens the edit screen to change an entry or add
 * one. The list arrives as a serializable intent extra, is shared with the adapter, and is handed
 * whole to the edit screen along with the mode, position and command details. When the edit screen
 * saves successfully, it returns the sent list as JSON, which replaces the local list and
 * refreshes the adapter.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.ClassTimeListAdapter;
import com.welneren.cprguardian.model.ClassTimeModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Command_ClassTimeList_Activity extends XActivity{
    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;

    private ClassTimeListAdapter classTimeListAdapter;

    private ListView listView;

    /**
     * Request code for both editing and adding, since both return the same kind of result.
     */
    private static final int REQUESTEDIT= 100;

    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";

    private List<ClassTimeModel> classTimeModelList = new ArrayList<>();
    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName =  getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        // The caller must supply this extra, because the adapter and both launch paths use this
        // list.
        classTimeModelList = (List<ClassTimeModel>) getIntent().getSerializableExtra("ClassTimeList");
        classTimeListAdapter = new ClassTimeListAdapter(context,classTimeModelList,CmdCode);
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(classTimeListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, Command_ClassTimeEdit_Activity.class);
                intent.putExtra("EditType","Edit");
                // The tapped row's position identifies the entry that the edit screen takes from
                // the passed list.
                intent.putExtra("SelectPosition",position);
                intent.putExtra("ClassTimeList",(Serializable) classTimeModelList);
                intent.putExtra("CmdValue",CmdValue);
                intent.putExtra("CmdName",CmdName);
                intent.putExtra("CmdCode",CmdCode);
                startActivityForResult(intent,REQUESTEDIT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUESTEDIT:
                // Data is set only on a successful send, so backing out or a failed send leaves
                // the shown list untouched.
                if(data==null){
                    return;
                }
                CmdValue = data.getStringExtra("CmdValue");
                // Parses the JSON into a new list and hands it to updateListView; the field now
                // holds that list, so later launches pass on the saved state.
                classTimeModelList = new Gson().fromJson(CmdValue, new TypeToken<List<ClassTimeModel>>() {}.getType());
                classTimeListAdapter.updateListView(classTimeModelList);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_alarmwatch_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Gives the third menu item the add icon; tapping it runs onRight2ItemClick.
        menu.getItem(2).setIcon(R.mipmap.fence_add_icon);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        // Code 9019 allows at most one entry, so with one already present a toast appears instead
        // of the editor.
        if(CmdCode.equals("9019")&&classTimeModelList.size()>=1){
            Toast.makeText(context, R.string.App_Tips_Overflow,Toast.LENGTH_LONG).show();
        }else{
            Intent intent = new Intent();
            intent.setClass(context, Command_ClassTimeEdit_Activity.class);
            intent.putExtra("EditType","Add");
            // New entries are always edited at position 0, where the edit screen inserts them and,
            // if sending fails, removes them again.
            intent.putExtra("SelectPosition",0);
            intent.putExtra("ClassTimeList",(Serializable) classTimeModelList);
            intent.putExtra("CmdValue",CmdValue);
            intent.putExtra("CmdName",CmdName);
            intent.putExtra("CmdCode",CmdCode);
            startActivityForResult(intent,REQUESTEDIT);
        }

    }
}
