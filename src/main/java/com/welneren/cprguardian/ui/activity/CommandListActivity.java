/*
 * Shows a device's configurable commands as a pull-to-refresh list and routes a tap on each row to
 * the screen that edits that command. The presenter fetches the list on every resume and on every
 * pull. showData then rebuilds commandList, the list handed to the adapter, and notifies the
 * adapter. For G2_R3 devices the response fills a fixed 13-row menu. For other devices the
 * response rows are used, two local rows are appended, and known codes are swapped to the top;
 * codes 0309 and 0310 are held aside in fields for the reminder screen. On a tap, the row's JSON
 * CmdValue is decoded into model lists that are passed as intent extras.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.CommandListAdapter;
import com.welneren.cprguardian.model.AlarmWatchesModel;
import com.welneren.cprguardian.model.ClassTimeModel;
import com.welneren.cprguardian.model.CommandListRequestModel;
import com.welneren.cprguardian.model.CommandListReturnModel;
import com.welneren.cprguardian.model.HeartRateIntervalModel;
import com.welneren.cprguardian.model.PhoneBookModel;
import com.welneren.cprguardian.model.SOSModel;
import com.welneren.cprguardian.present.CommandListPresent;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SpringView.OnFreshListener so a pull-down re-requests the list through onRefresh;
 * onLoadmore is left empty, so there is no paging.
 */
public class CommandListActivity extends XActivity<CommandListPresent> implements SpringView.OnFreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springview)
    SpringView springview;
    /**
     * Created in initView over commandList, so showData must call notifyDataSetChanged after
     * changing that list for the rows to update.
     */
    private CommandListAdapter commandListAdapter;
    /**
     * Rows in display order; the click handler looks rows up by adapter position in this list, so
     * its order is exactly what the user taps.
     */
    List<CommandListReturnModel.ItemsBean> commandList = new ArrayList<>();
    /**
     * Request body reused for every fetch; init fills Token and DeviceId once from shared
     * preferences, and DeviceId becomes -1 when no Id is stored.
     */
    CommandListRequestModel commandListRequestModel = new CommandListRequestModel();
    private SharedPref globalVariablesp;
    private ProgressView progressView;
    /**
     * Feature string from preferences; the code only checks whether it contains "107", which
     * enables the album row.
     */
    private String homeFx;
    /**
     * Raw CmdValue of codes 0309 and 0310 from a non-G2_R3 response. These codes never become
     * rows; they feed the screen opened by code 0000.
     */
    private String CmdValue0309 = "";
    private String CmdValue0310 = "";

    /**
     * Loads preferences and fills the request before anything reads them, then seeds the album row
     * so it shows until a response replaces the list.
     */
    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        // Token and DeviceId are copied into the request only here, while getData reads
        // Access_Token again on every call, so a later token change reaches only that argument.
        commandListRequestModel.Token = globalVariablesp.getString("Access_Token", "");
        commandListRequestModel.DeviceId=globalVariablesp.getInt("Id",-1);
        getHomeFx();

    }

    /**
     * Appends a local row with code 107 and the album title when HomeFx contains "107"; for
     * example, "105,107" qualifies. It only appends and never clears, so a caller that rebuilds
     * the list must clear it first, as the empty-response case in showData does.
     */
    public void getHomeFx(){
        homeFx = globalVariablesp.getString("HomeFx", "");
        if (homeFx.contains("107")) {
            CommandListReturnModel.ItemsBean itemsBean = new CommandListReturnModel.ItemsBean();
            itemsBean.Code = "107";
            itemsBean.Name = getString(R.string.App_Album);
            commandList.add(itemsBean);
        }
    }

    /**
     * Connects the refresh view to this activity, sets up the list, and installs one click handler
     * that dispatches on the tapped row's Code.
     */
    @Override
    public void initView() {
        springview.setListener(this);
        springview.setType(SpringView.Type.FOLLOW);
        // The pull header animates with frame resources taken from Constant: one set while the
        // user is pulling and another while the refresh runs.
        springview.setHeader(new MeituanHeader(context, Constant.pullAnimSrcs, Constant.refreshAnimSrcs));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        commandListAdapter = new CommandListAdapter(R.layout.activity_command_list_item, commandList);
        recyclerView.setAdapter(commandListAdapter);
        // The handler reads commandList.get(position) each time, so it always sees the rows from
        // the most recent showData.
        commandListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Code 107 opens the album with the stored serial number. Codes 114 and 115 hit an
                // empty branch, so tapping them does nothing. Every other code goes through the
                // intent built below.
                if (commandList.get(position).Code.equals("107")) {
                    Router.newIntent(context)
                            .to(PhotoListActivity.class)
                            .putString("SerialNumber", globalVariablesp.getString("SerialNumber", ""))
                            .launch();

                } else if (commandList.get(position).Code.equals("114") || commandList.get(position).Code.equals("115")) {

                } else {
                    // Every command screen gets these common extras; the branches below choose the
                    // target class and some add parsed lists. A code that matches no branch builds
                    // this intent but starts nothing.
                    Intent intent = new Intent();
                    intent.putExtra("CmdValue", commandList.get(position).CmdValue);
                    intent.putExtra("CmdName", commandList.get(position).Name);
                    intent.putExtra("CmdCode", commandList.get(position).Code);
                    intent.putExtra("SMSType", commandList.get(position).SMSType);
                    intent.putExtra("SMSContent", commandList.get(position).SMSContent);
                    // The SOS screen always gets at least three entries. For example, one parsed
                    // number is padded with two blank SOSModel entries, giving three. Lists of
                    // three or more are passed unchanged; malformed JSON is logged and gives three
                    // blank entries.
                    if (commandList.get(position).Code.equals("0001")) {
                        List<SOSModel> list = new ArrayList<>();
                        if(commandList.get(position).CmdValue.equals("")){
                            list.add(new SOSModel());
                            list.add(new SOSModel());
                            list.add(new SOSModel());
                        }else{
                            // fromJson receives the fresh empty list as its third argument, and
                            // its result replaces list before the size checks below.
                            list = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<SOSModel>>() {
                            }.getType(), list);
                            if(list.size()==0){
                                list.add(new SOSModel());
                                list.add(new SOSModel());
                                list.add(new SOSModel());
                            }else if(list.size()==1){
                                list.add(new SOSModel());
                                list.add(new SOSModel());
                            }else if(list.size()==2){
                                list.add(new SOSModel());
                            }
                        }
                        // The cast lets the list travel as a Serializable extra under the key
                        // SOSModelList.
                        intent.putExtra("SOSModelList", (Serializable) list);
                        intent.setClass(context, Command_SOSNumber_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("0003")
                            || commandList.get(position).Code.equals("1012") || commandList.get(position).Code.equals("0305")
                            || commandList.get(position).Code.equals("0307") || commandList.get(position).Code.equals("1508")) {
                        //间隔
                        intent.setClass(context, Command_TimeInterval_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("1516")) {
                        intent.setClass(context, Command_TextPush_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("0009") || commandList.get(position).Code.equals("9027")|| commandList.get(position).Code.equals("0084") || commandList.get(position).Code.equals("0072") || commandList.get(position).Code.equals("9027")) {
                        intent.setClass(context, Command_SetNumber_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("0052") || commandList.get(position).Code.equals("0056")
                            || commandList.get(position).Code.equals("0079") || commandList.get(position).Code.equals("0087") ||
                            commandList.get(position).Code.equals("0046")||commandList.get(position).Code.equals("0311")) {
                        // These on/off style codes open the switch screen with only the common
                        // extras.
                        intent.setClass(context, Command_SetSwitch_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("0124")) {
                        intent.setClass(context, Command_LanguageTimeZone_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("2815"))// HeartRateInterval
                    {

                        // The heart-rate interval screen always gets at least one entry. An empty
                        // CmdValue, or a parse that yields nothing, becomes one blank
                        // HeartRateIntervalModel.
                        List<HeartRateIntervalModel> list = new ArrayList<>();
                        if(!commandList.get(position).CmdValue.equals("")) {
                            list = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<HeartRateIntervalModel>>() {
                            }.getType(), list);
                        }
                        if(list.size()==0){
                            list.add(new HeartRateIntervalModel());
                        }
                        intent.putExtra("HeartRateIntervalList", (Serializable) list);
                        intent.setClass(context, Command_HeartRateInterval_Activity.class);
                        startActivity(intent);
                    }else if (commandList.get(position).Code.equals("0125")) {
                        intent.setClass(context, Command_RewardSafflower_Activity.class);
                        startActivity(intent);
                    }else if (commandList.get(position).Code.equals("0117") || commandList.get(position).Code.equals("1107") || commandList.get(position).Code.equals("9019")
                            || commandList.get(position).Code.equals("2812")) {
                        //时间表
                        List<ClassTimeModel> list = new ArrayList<>();
                        // Unlike the SOS list, schedule lists are not padded, so an empty CmdValue
                        // sends an empty ClassTimeList.
                        if(!commandList.get(position).CmdValue.equals("")) {
                            list = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<ClassTimeModel>>() {
                            }.getType(), list);
                        }
                        intent.putExtra("ClassTimeList",  (Serializable) list);
                        intent.setClass(context,Command_ClassTimeList_Activity.class);
                        startActivity(intent);

                    } else if (commandList.get(position).Code.equals("0120") || commandList.get(position).Code.equals("0078") || commandList.get(position).Code.equals("1116") || commandList.get(position).Code.equals("1705")) {
                        // The type selection screen receives the raw CmdValue string as TypeStr
                        // rather than a parsed list.
                        intent.putExtra("TypeStr", commandList.get(position).CmdValue);
                        intent.setClass(context, TypeSelectActivity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("0133") || commandList.get(position).Code.equals("1106") || commandList.get(position).Code.equals("1315")
                            || commandList.get(position).Code.equals("0081") || commandList.get(position).Code.equals("0304") || commandList.get(position).Code.equals("0142") || commandList.get(position).Code.equals("9016")) {
                        // An empty or unparseable CmdValue gives an empty phone book list.
                        List<PhoneBookModel> list = new ArrayList<>();
                        if(!commandList.get(position).CmdValue.equals("")) {
                            list = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<PhoneBookModel>>() {
                            }.getType(), list);
                        }
                        intent.putExtra("PhoneBookList", (Serializable) list);
                        intent.setClass(context, Command_PhoneBookList_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("0039") ||commandList.get(position).Code.equals("0048")||
                            commandList.get(position).Code.equals("9012") || commandList.get(position).Code.equals("9013")
                            || commandList.get(position).Code.equals("9015")
                            || commandList.get(position).Code.equals("9018")
                            ||commandList.get(position).Code.equals("0011")||commandList.get(position).Code.equals("9102")
                            ||commandList.get(position).Code.equals("0010")) {
                        // These commands carry only the common extras into the tips screen.
                        intent.setClass(context, Command_SetTips_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("1319")) {
                        // The family number screen is padded to three entries the same way as SOS:
                        // an empty or unparseable CmdValue gives three blanks, and one or two
                        // parsed entries are topped up to three.
                        List<PhoneBookModel> list = new ArrayList<>();
                        if(commandList.get(position).CmdValue.equals("")){
                            list.add(new PhoneBookModel());
                            list.add(new PhoneBookModel());
                            list.add(new PhoneBookModel());
                        }else{
                            list = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<PhoneBookModel>>() {
                            }.getType(), list);
                            if(list.size()==0){
                                list.add(new PhoneBookModel());
                                list.add(new PhoneBookModel());
                                list.add(new PhoneBookModel());
                            }else if(list.size()==1){
                                list.add(new PhoneBookModel());
                                list.add(new PhoneBookModel());
                            }else if(list.size()==2){
                                list.add(new PhoneBookModel());
                            }
                        }
                        intent.putExtra("PhoneBookList", (Serializable) list);
                        intent.setClass(context, Command_FamilyNumber_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("9017") || commandList.get(position).Code.equals("0116")
                            || commandList.get(position).Code.equals("0057")||
                            commandList.get(position).Code.equals("0146")||commandList.get(position).Code.equals("0302")) {
                        // Alarm lists are parsed without padding, so an empty CmdValue sends an
                        // empty AlarmWatchsList.
                        List<AlarmWatchesModel> list = new ArrayList<>();
                        if(!commandList.get(position).CmdValue.equals("")){
                            list = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<AlarmWatchesModel>>(){}.getType(), list);
                        }
                        intent.putExtra("AlarmWatchsList",  (Serializable) list);
                        intent.setClass(context, Command_AlarmWatchList_Activity.class);
                        startActivity(intent);
                    } else if (commandList.get(position).Code.equals("0000")) {

                        // CmdValue0309 and CmdValue0310 stay "" until a non-G2_R3 response
                        // containing them has arrived. In that case both lists are sent empty, as
                        // is a list whose value is unparseable.
                        List<ClassTimeModel> classTimeModels = new ArrayList<>();
                        if (!CmdValue0309.equals("")) {
                            classTimeModels = ToolsClassNew.fromJson(CmdValue0309,
                                    new TypeToken<List<ClassTimeModel>>() {
                                    }.getType(), classTimeModels);
                        }
                        // Both the raw string and the parsed list are sent for each code, so the
                        // reminder screen gets the original value alongside its decoded form.
                        intent.putExtra("CmdValue0309", CmdValue0309);
                        intent.putExtra("AlarmWatchsList0309", (Serializable) classTimeModels);

                        List<AlarmWatchesModel> alarmWatchesModels = new ArrayList<>();
                        if (!CmdValue0310.equals("")) {
                            alarmWatchesModels = ToolsClassNew.fromJson(CmdValue0310,
                                    new TypeToken<List<AlarmWatchesModel>>() {
                                    }.getType(), alarmWatchesModels);
                        }
                        intent.putExtra("CmdValue0310", CmdValue0310);
                        intent.putExtra("AlarmWatchsList0310", (Serializable) alarmWatchesModels);
                        intent.setClass(context,Command_Remind_Activity.class);
                        startActivity(intent);
                    } else if(commandList.get(position).Code.equals("9101")){
                        intent.setClass(context, Command_APN_Activity.class);
                        startActivity(intent);
                    }else if(commandList.get(position).Code.equals("4018")){
                        intent.setClass(context, Command_WIFI_Activity.class);
                        startActivity(intent);
                    }else if(commandList.get(position).Code.equals("1111")){
                        // The fence list takes no extras, so it is opened through the Router and
                        // the prepared intent is left unused.
                        Router.newIntent(context)
                                .to(FenceListActivity.class)
                                .launch();
                    }
                    else if(commandList.get(position).Code.equals("2222")){
                        // MapType 0, which is also the default when nothing is stored, opens
                        // HistoryActivity; any other value opens HistoryGoogleActivity.
                        if(globalVariablesp.getInt("MapType", 0)==0) {
                            Router.newIntent(context)
                                    .to(HistoryActivity.class)
                                    .launch();
                        }else{
                            Router.newIntent(context)
                                    .to(HistoryGoogleActivity.class)
                                    .launch();
                        }
                    }else if(commandList.get(position).Code.equals("9113")){
                        intent.setClass(context,SwitchPlusIntervalActivity.class);
                        startActivity(intent);
                    }else if(commandList.get(position).Code.equals("3333")){
                        //运动上传间隔
                        intent.setClass(context,UploadIntervalActivity.class);
                        // CompleteData is the full item list that showData stores for G2_R3
                        // devices, so the upload interval screen sees every command value and not
                        // just this row's.
                        intent.putExtra("CompleteData",(Serializable)commandList.get(position).CompleteData);
                        startActivity(intent);
                    }else if(commandList.get(position).Code.equals("9008")||commandList.get(position).Code.equals("0031")){
                        intent.setClass(context,SwitchActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * The presenter performs the request; the responses in this class are handled by showData and
     * showError.
     */
    private void getData() {
        getP().getCommandList(globalVariablesp.getString("Access_Token", ""), commandListRequestModel);
    }

    /**
     * Refetches each time the activity comes to the foreground, including on return from a command
     * screen, so the rows show current values.
     */
    @Override
    protected void onResume() {
        getData();
        super.onResume();
    }

    @Override
    public void onLoadmore() {


    }

    /**
     * A pull runs the same fetch as onResume; showData and showError both stop the spinner.
     */
    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Only ends the refresh animation; the rows from the previous response stay as they were.
     */
    public void showError(NetError error) {
        springview.onFinishFreshAndLoad();
    }

    /**
     * Ends the refresh animation, then rebuilds commandList from a successful response. State 0
     * means success, and only that path changes the list and notifies the adapter.
     */
    public void showData(CommandListReturnModel commandListReturnModel) {
        springview.onFinishFreshAndLoad();
        // A non-zero State only hides the progress view; the list is neither cleared nor
        // refreshed.
        if (!(commandListReturnModel.State == 0)) {
            progressView.hide();
        } else {
            // An empty successful response shows the no-data message and leaves only the album
            // row, when HomeFx enables it.
            if (commandListReturnModel.Items.size() == 0) {
                progressView.failed(R.string.App_NoData);
                commandList.clear();
                // This is the only rebuild path that keeps the album row; the non-empty branches
                // clear the list without calling getHomeFx.
                getHomeFx();
            } else {
                commandList.clear();
                // G2_R3 devices get a fixed menu whose order comes from itemscode; the response
                // only fills in values and some names.
                if (globalVariablesp.getString("Type", "").equals("G2_R3")) {
                    // itemscode and itemsname are parallel arrays of 13 entries, where index i of
                    // one matches index i of the other. The switch below addresses rows by these
                    // same indexes, for example 9016 at 0, 3333 at 11 and 9008 at 12.
                    String[] itemscode = {"9016", "0120", "9012", "9018", "0116","1508", "2222", "1111","0010","0048","0031","3333","9008"};

                    String[] itemsname = {getString(R.string.text_contacts), getString(R.string.text_working_mode), getString(R.string.text_measure_hr),
                            getString(R.string.text_find_devices), getString(R.string.text_alarm_clock),getString(R.string.text_step_target),
                            getString(R.string.LocationVC_History), getString(R.string.LocationVC_SafeArea),getString(R.string.text_reboot),
                            getString(R.string.text_remote_shutdown),getString(R.string.text_falling_alarm),getString(R.string.text_upload_interval),
                            getString(R.string.text_9008_title)};

                    // Builds one local row per code, so all 13 menu rows exist even when the
                    // response lacks those codes.
                    for (int i = 0; i < itemscode.length; i++) {
                        CommandListReturnModel.ItemsBean itemsBean = new CommandListReturnModel.ItemsBean();
                        itemsBean.Code = itemscode[i];
                        itemsBean.Name = itemsname[i];
                        commandList.add(itemsBean);
                    }

                    // Each response item whose code is in the menu updates its fixed row, and
                    // items with any other code are dropped. For 9016, 0120, 9012 and 2222 the
                    // server's Name replaces the local one; the other rows keep the local name.
                    for (int i = 0; i < commandListReturnModel.Items.size(); i++) {
                        CommandListReturnModel.ItemsBean itemsBean = new CommandListReturnModel.ItemsBean();
                        switch (commandListReturnModel.Items.get(i).Code) {
                            case "9016":
                                // get followed by set on the same index changes the row object
                                // itself; the set writes that same object back.
                                itemsBean = commandList.get(0);
                                itemsBean.Name = commandListReturnModel.Items.get(i).Name;
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(0, itemsBean);
                                break;
                            case "0120":
                                itemsBean = commandList.get(1);
                                itemsBean.Name = commandListReturnModel.Items.get(i).Name;
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(1, itemsBean);
                                break;
                            case "9012":
                                itemsBean = commandList.get(2);
                                itemsBean.Name = commandListReturnModel.Items.get(i).Name;
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(2, itemsBean);
                                break;
                            case "9018":
                                itemsBean = commandList.get(3);
                                itemsBean.Name = itemsname[3];
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(3, itemsBean);
                                break;
                            case "0116":
                                itemsBean = commandList.get(4);
                                itemsBean.Name = itemsname[4];
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(4, itemsBean);
                                break;
                            case "1508":
                                itemsBean = commandList.get(5);
                                itemsBean.Name = itemsname[5];
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(5, itemsBean);
                                break;
                            case "2222"://G2定位历史
                                itemsBean = commandList.get(6);
                                itemsBean.Name = commandListReturnModel.Items.get(i).Name;
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(6, itemsBean);
                                break;
                            case "1111"://G2安全区域
                                // The safe-area row takes only its local name and no CmdValue,
                                // because its screen needs no value.
                                itemsBean = commandList.get(7);
                                itemsBean.Name = itemsname[7];
                                commandList.set(7, itemsBean);
                                break;
                            case "0010":
                                itemsBean = commandList.get(8);
                                itemsBean.Name=itemsname[8];
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(8, itemsBean);
                                break;
                            case "0048":
                                itemsBean = commandList.get(9);
                                itemsBean.Name = itemsname[9];
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(9, itemsBean);
                                break;
                            case "0031":
                                itemsBean = commandList.get(10);
                                itemsBean.Name = itemsname[10];
                                itemsBean.CmdValue = commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(10, itemsBean);
                                break;
                            case "3333":
                                // Row 3333 gets an empty CmdValue and holds the whole response
                                // item list as CompleteData instead.
                                itemsBean = commandList.get(11);
                                itemsBean.Name = itemsname[11];
                                itemsBean.CmdValue = "";
                                itemsBean.CompleteData=commandListReturnModel.Items;
                                commandList.set(11, itemsBean);
                                break;
                            case "9008":
                                itemsBean = commandList.get(12);
                                itemsBean.Name = itemsname[12];
                                itemsBean.CmdValue =commandListReturnModel.Items.get(i).CmdValue;
                                commandList.set(12, itemsBean);
                                break;
                        }
                    }
                    // Sets CompleteData on row 11 again after the loop, so the upload interval
                    // screen gets the full list even when the response has no 3333 item.
                    CommandListReturnModel.ItemsBean  itemsBean=new CommandListReturnModel.ItemsBean();
                    itemsBean=commandList.get(11);
                    itemsBean.CompleteData=commandListReturnModel.Items;
                    commandList.set(11, itemsBean);

                } else {
                    // Non-G2_R3 devices list the response rows in server order, minus 0309 and
                    // 0310, then get the two local rows and the reordering below.
                    Boolean foundRemindValues = false;
                    for (int i = 0; i < commandListReturnModel.Items.size(); i++) {
                        // A later 0309 or 0310 item overwrites an earlier one. If a response lacks
                        // them, the fields keep the values from a previous response.
                        if (commandListReturnModel.Items.get(i).Code.equals("0309")) {
                            CmdValue0309 = commandListReturnModel.Items.get(i).CmdValue;
                            foundRemindValues = true;
                        }else if(commandListReturnModel.Items.get(i).Code.equals("0310")){
                            CmdValue0310 = commandListReturnModel.Items.get(i).CmdValue;
                            foundRemindValues = true;
                        } else {
                            commandList.add(commandListReturnModel.Items.get(i));
                        }
                    }
                    // The history and safe-area rows are appended at the end before the reorder,
                    // so these devices always show them even when the server does not send them.
                    CommandListReturnModel.ItemsBean itemsBean1 = new CommandListReturnModel.ItemsBean();
                    itemsBean1.Code = "2222";
                    itemsBean1.Name = getString(R.string.LocationVC_History);
                    commandList.add(itemsBean1);

                    CommandListReturnModel.ItemsBean itemsBean2 = new CommandListReturnModel.ItemsBean();
                    itemsBean2.Code = "1111";
                    itemsBean2.Name = getString(R.string.LocationVC_SafeArea);
                    commandList.add(itemsBean2);

                    // Move known commands to their fixed positions at the top of the list
                    CommandListReturnModel.ItemsBean  itemsBean=new CommandListReturnModel.ItemsBean();
                    // Swaps each known code into its fixed slot at the top of the list; the entry
                    // that was in that slot moves to index i. Targets go up to 9; a code whose slot
                    // lies beyond a shorter list stays where it is. The two local entries appended
                    // above make slots 0 and 1 always exist.
                    for(int i=0;i<commandList.size();i++){
                        // For example, [A, B, 9016, 2222, 1111] becomes [9016, B, A, 2222, 1111]
                        // at i=2. 2222 and 1111 then stay where they are, because a size of 5 is
                        // not above 6 or 7.
                        switch (commandList.get(i).Code){
                            case "9016":
                                itemsBean = commandList.get(0);
                                commandList.set(0, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                            case "0120":
                                itemsBean = commandList.get(1);
                                commandList.set(1, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                            case "9012":
                                if (commandList.size() <= 2) {
                                    break;
                                }
                                itemsBean = commandList.get(2);
                                commandList.set(2, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                            case "9018":
                                if (commandList.size() <= 3) {
                                    break;
                                }
                                itemsBean = commandList.get(3);
                                commandList.set(3, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                            case "0116":
                                if (commandList.size() <= 4) {
                                    break;
                                }
                                itemsBean = commandList.get(4);
                                commandList.set(4, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                            case "1508":
                                if (commandList.size() <= 5) {
                                    break;
                                }
                                itemsBean = commandList.get(5);
                                commandList.set(5, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                            case "2222":
                                if (commandList.size() <= 6) {
                                    break;
                                }
                                itemsBean = commandList.get(6);
                                commandList.set(6, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                            case "1111":
                                if (commandList.size() <= 7) {
                                    break;
                                }
                                itemsBean = commandList.get(7);
                                commandList.set(7, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                            case "0010":
                                if (commandList.size() <= 8) {
                                    break;
                                }
                                itemsBean = commandList.get(8);
                                commandList.set(8, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                            case "0048":
                                if (commandList.size() <= 9) {
                                    break;
                                }
                                itemsBean = commandList.get(9);
                                commandList.set(9, commandList.get(i));
                                commandList.set(i, itemsBean);
                                break;
                        }
                    }

                }
            }
            // Reached on every State 0 response, including the empty case, so the cleared or
            // rebuilt list is always shown.
            commandListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the presenter that performs the command-list request for getData.
     */
    @Override
    public CommandListPresent newP() {
        return new CommandListPresent();
    }

    /**
     * The toolbar shows the command list title from resources.
     */
    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.TRCMD_CommandTitle);
    }

    /**
     * The layout must contain the recyclerView and springview ids bound to the fields above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_command_list;
    }


}
