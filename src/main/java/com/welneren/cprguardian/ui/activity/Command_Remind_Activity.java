/*
 * Reminder screen that combines two command codes received through the intent. Code 0309 entries
 * (ClassTimeModel) are listed in a RecyclerView, and each tap opens Command_ClassTimeEdit_Activity
 * with a title chosen from RemindType. Code 0310 alarms (AlarmWatchesModel) are opened as a whole
 * list from the card into Command_AlarmWatchList_Activity. Each launch uses its own request code,
 * and onActivityResult parses the returned CmdValue JSON into the matching string and list, so the
 * next launch passes the latest values.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.RemindListAdapter;
import com.welneren.cprguardian.model.AlarmWatchesModel;
import com.welneren.cprguardian.model.ClassTimeModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Command_Remind_Activity extends XActivity {

    private SharedPref globalVariablesp;
    /**
     * Separate request codes tell onActivityResult which list a returned CmdValue belongs to.
     */
    private static final int REQUESTEDIT_0309 = 100;
    private static final int REQUESTEDIT_0310 = 200;

    private List<ClassTimeModel> classTimeModelList0309 = new ArrayList<>();
    private List<AlarmWatchesModel> alarmWatchesModelList0310 = new ArrayList<>();

    private RemindListAdapter remindListAdapter;
    private RecyclerView listView;
    private CardView cardView;

    private String CmdValue0309 = "";
    private String CmdValue0310 = "";


    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void init() {
        this.globalVariablesp = SharedPref.getInstance(context);
    }

    @Override
    protected void initView() {
        CmdValue0309 = getIntent().getStringExtra("CmdValue0309");
        // The 0309 list arrives under the AlarmWatchsList0309 key, yet it is read as
        // ClassTimeModel items.
        classTimeModelList0309 = (List<ClassTimeModel>) getIntent().getSerializableExtra("AlarmWatchsList0309");
        listView = (RecyclerView) findViewById(R.id.listView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);

        // The adapter starts with the list from the intent and later receives new lists through
        // updateListView.
        remindListAdapter = new RemindListAdapter(context, R.layout.remind_list_item_layout,
                classTimeModelList0309, "0309");
        remindListAdapter.openLoadMore(false);
        listView.setAdapter(remindListAdapter);
        remindListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(context, Command_ClassTimeEdit_Activity.class);
                intent.putExtra("EditType", "Edit");
                intent.putExtra("SelectPosition", position);
                intent.putExtra("ClassTimeList", (Serializable) classTimeModelList0309);
                intent.putExtra("CmdValue", CmdValue0309);
                // RemindType 1 and 2 pick the title; any other value adds no CmdName extra.
                if (classTimeModelList0309.get(position).RemindType == 1) {
                    intent.putExtra("CmdName", getString(R.string.TRCMDClockVC_Sedentariness));
                } else if (classTimeModelList0309.get(position).RemindType == 2) {
                    intent.putExtra("CmdName", getString(R.string.TRCMDClockVC_Drinking));
                }
                // CmdCode is fixed to 0309 for every row, whatever its RemindType.
                intent.putExtra("CmdCode", "0309");
                startActivityForResult(intent, REQUESTEDIT_0309);
            }
        });

        CmdValue0310 = getIntent().getStringExtra("CmdValue0310");
        alarmWatchesModelList0310 = (List<AlarmWatchesModel>) getIntent().getSerializableExtra("AlarmWatchsList0310");
        cardView = (CardView) findViewById(R.id.cardView);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("CmdValue", CmdValue0310);
                intent.putExtra("CmdName", getString(R.string.TRCMDClockVC_Medicine));
                intent.putExtra("CmdCode", "0310");
                // Every card tap sends SMSType 0 and an empty SMSContent along with the 0310 list.
                intent.putExtra("SMSType", 0);
                intent.putExtra("SMSContent", "");
                intent.putExtra("AlarmWatchsList", (Serializable) alarmWatchesModelList0310);
                intent.setClass(context, Command_AlarmWatchList_Activity.class);
                // The 0310 screen hands back the list the watch accepted, so reopening it passes
                // the current values.
                startActivityForResult(intent, REQUESTEDIT_0310);
            }
        });

    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.TRCMD_Command_Remind);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUESTEDIT_0309) {
            // Null data means no result intent was set, so the stored values stay unchanged.
            if (data == null) {
                return;
            }
            CmdValue0309 = data.getStringExtra("CmdValue");

            classTimeModelList0309 = new Gson().fromJson(CmdValue0309, new TypeToken<List<ClassTimeModel>>() {
            }.getType());

            // Only the 0309 branch refreshes the RecyclerView, because the 0310 list feeds no view
            // in this activity.
            remindListAdapter.updateListView(classTimeModelList0309);
        } else if (requestCode == REQUESTEDIT_0310) {
            if (data == null) {
                return;
            }
            CmdValue0310 = data.getStringExtra("CmdValue");
            // For 0310 nothing is redrawn; the parsed list only replaces the field that the card
            // listener reads.
            alarmWatchesModelList0310 = new Gson().fromJson(CmdValue0310, new TypeToken<List<AlarmWatchesModel>>() {
            }.getType());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_remind_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


}
