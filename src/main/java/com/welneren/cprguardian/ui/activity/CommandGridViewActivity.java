/*
 * Shows a device's command menu as two grids: a tile grid built locally from the stored "HomeFx"
 * string, and a command grid filled from a server list. init reads the token, device Id and HomeFx
 * from SharedPref, and it must run before initView, which reads homeFx and funList. onResume and
 * pull-to-refresh call getData, which asks CommandPresent for the list; showData then refills
 * commandList in place and tells its adapter. A tapped command opens one editor activity chosen by
 * its Code. Its fields go along as Intent extras, and for some screens CmdValue is parsed from
 * JSON into a model list.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.CommandGridViewAdapter;
import com.welneren.cprguardian.model.AlarmWatchesModel;
import com.welneren.cprguardian.model.ClassTimeModel;
import com.welneren.cprguardian.model.CommandListRequestModel;
import com.welneren.cprguardian.model.CommandListReturnModel;
import com.welneren.cprguardian.model.HeartRateIntervalModel;
import com.welneren.cprguardian.model.PhoneBookModel;
import com.welneren.cprguardian.model.SOSModel;
import com.welneren.cprguardian.present.CommandPresent;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  指令
 */
public class CommandGridViewActivity extends XActivity<CommandPresent> implements SpringView.OnFreshListener {
    /**
     * Photo_GridView shows the funList tiles; Command_GridView shows the server commands held in
     * commandList.
     */
    private GridView Photo_GridView,Command_GridView;
    private SharedPref globalVariablesp;
    private ProgressView progressView;
    public SpringView springview;
    private String homeFx;
    CommandGridViewAdapter commandGridViewAdapter;
    CommandGridViewAdapter funGridViewAdapter;
    /**
     * The adapter keeps the list it was built with, so commandList must stay the same object;
     * showData clears and refills it rather than assigning a new list.
     */
    List<CommandListReturnModel.ItemsBean> commandList = new ArrayList<>();
    /**
     * Filled only in init, with at most two tiles, the album tile always before the video chat
     * tile.
     */
    private ArrayList<CommandListReturnModel.ItemsBean> funList;
    @Override
    public int getLayoutId() {
        return R.layout.activity_command_gridview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
    /**
     * Created with the activity and given Token and DeviceId in init; DeviceId is -1 when no "Id"
     * is stored. Every getData call reuses this same object.
     */
    CommandListRequestModel commandListRequestModel = new CommandListRequestModel();

    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        commandListRequestModel.Token = globalVariablesp.getString("Access_Token","");
        commandListRequestModel.DeviceId = globalVariablesp.getInt("Id",-1);
        homeFx = globalVariablesp.getString("HomeFx","");

        funList = new ArrayList<>();
        // contains is a substring test, so a HomeFx such as "101,107" adds the album tile.
        if (homeFx.contains("107")) {
            CommandListReturnModel.ItemsBean itemsBean = new CommandListReturnModel.ItemsBean();
            itemsBean.Code = "107";
            itemsBean.Name = getString(R.string.App_Album);
            funList.add(itemsBean);
        }
        if (homeFx.contains("114")) {
            CommandListReturnModel.ItemsBean itemsBean = new CommandListReturnModel.ItemsBean();
            itemsBean.Code = "114";
            itemsBean.Name = getString(R.string.App_VideoChat);
            funList.add(itemsBean);
        }
    }

    @Override
    public CommandPresent newP() {
        return new CommandPresent();
    }

    @Override
    protected void initView() {
        LinearLayout fun_ll = (LinearLayout) findViewById(R.id.fun_ll);
        // The tile row is made visible only if at least one tile was added; otherwise the layout's
        // own visibility stays.
        if(homeFx.contains("107") || homeFx.contains("114")){
            fun_ll.setVisibility(View.VISIBLE);
        }

        springview = (SpringView) findViewById(R.id.MyRefreshLayout);
        // This activity is the refresh listener, so pulling down calls onRefresh and then getData.
        springview.setListener(this);
        springview.setType(SpringView.Type.FOLLOW);

        Photo_GridView = (GridView)findViewById(R.id.Photo_GridView);
        // The adapter is given funList itself, so grid positions match funList indexes.
        funGridViewAdapter = new CommandGridViewAdapter(context,funList);
        Photo_GridView.setAdapter(funGridViewAdapter);

        Photo_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions index funList directly because the adapter was built from that same
                // list.
                if(funList.get(position).Code.equals("107")){
                    // Opens the photo list for the stored SerialNumber, or for "" when none is
                    // stored.
                    Router.newIntent(context).to(PhotoListActivity.class).putString("SerialNumber",globalVariablesp.getString("SerialNumber","")).launch();
                }else if(funList.get(position).Code.equals("114")){

                }
            }
        });


        Command_GridView = (GridView)findViewById(R.id.Command_GridView);
        // Built over commandList while it is still empty; commands appear only after showData
        // fills it.
        commandGridViewAdapter = new CommandGridViewAdapter(context,commandList);
        Command_GridView.setAdapter(commandGridViewAdapter);

        Command_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // All command screens get these five extras; each branch below only sets the
                // target class and sometimes adds a parsed list. A Code that matches no branch
                // starts nothing.
                Intent intent = new Intent();
                intent.putExtra("CmdValue",commandList.get(position).CmdValue);
                intent.putExtra("CmdName",commandList.get(position).Name);
                intent.putExtra("CmdCode",commandList.get(position).Code);
                intent.putExtra("SMSType",commandList.get(position).SMSType);
                intent.putExtra("SMSContent",commandList.get(position).SMSContent);
                if(commandList.get(position).Code.equals("0001")){
                    List<SOSModel> SOSModelList = new ArrayList<>();
                    if(commandList.get(position).CmdValue.equals("")){
                        SOSModelList.add(new SOSModel());
                        SOSModelList.add(new SOSModel());
                        SOSModelList.add(new SOSModel());
                    }else{
                        // A parsed list of up to two entries is padded with blank SOSModel
                        // entries to three, e.g. one saved number becomes 1 + 2 = 3 rows. Lists of
                        // three or more pass through unchanged. Malformed JSON is only logged and
                        // gives three blank entries, as an empty CmdValue does.
                        SOSModelList = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<SOSModel>>(){}.getType(), SOSModelList);
                        if(SOSModelList.size() == 0){
                            SOSModelList.add(new SOSModel());
                            SOSModelList.add(new SOSModel());
                            SOSModelList.add(new SOSModel());
                        }else if(SOSModelList.size() == 1){
                            SOSModelList.add(new SOSModel());
                            SOSModelList.add(new SOSModel());
                        }else if(SOSModelList.size() == 2){
                            SOSModelList.add(new SOSModel());
                        }
                    }
                    // The cast picks putExtra's Serializable overload; each parsed list below is
                    // passed the same way.
                    intent.putExtra("SOSModelList", (Serializable) SOSModelList);
                    intent.setClass(context, Command_SOSNumber_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("0003") || commandList.get(position).Code.equals("1012") || commandList.get(position).Code.equals("0305") || commandList.get(position).Code.equals("0307")){
                    intent.setClass(context, Command_TimeInterval_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("1516")){
                    intent.setClass(context, Command_TextPush_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("0009") || commandList.get(position).Code.equals("9027") || commandList.get(position).Code.equals("0084") || commandList.get(position).Code.equals("0072") || commandList.get(position).Code.equals("9027")){
                    intent.setClass(context, Command_SetNumber_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("0052") || commandList.get(position).Code.equals("0056") || commandList.get(position).Code.equals("0079") || commandList.get(position).Code.equals("0087")){
                    intent.setClass(context, Command_SetSwitch_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("0124")){
                    intent.setClass(context, Command_LanguageTimeZone_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("2815")){
                    // Code "2815" always passes at least one entry. An empty CmdValue skips
                    // parsing, and an empty list gets one blank HeartRateIntervalModel, so ""
                    // gives a one-row list while a parsed two-row list stays at two.
                    List<HeartRateIntervalModel> HeartRateIntervalList = new ArrayList<>();
                    if(!commandList.get(position).CmdValue.equals("")) {
                        HeartRateIntervalList = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<HeartRateIntervalModel>>() {
                        }.getType(), HeartRateIntervalList);
                    }
                    if(HeartRateIntervalList.size() == 0){
                        HeartRateIntervalList.add(new HeartRateIntervalModel());
                    }
                    intent.putExtra("HeartRateIntervalList", (Serializable) HeartRateIntervalList);
                    intent.setClass(context, Command_HeartRateInterval_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("0125")){
                    intent.setClass(context, Command_RewardSafflower_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("0117") || commandList.get(position).Code.equals("1107") || commandList.get(position).Code.equals("9019") || commandList.get(position).Code.equals("2812")){
                    // The class-time codes pass the parsed list without padding, so the screen may
                    // receive an empty list.
                    List<ClassTimeModel> ClassTimeList = new ArrayList<>();
                    if(!commandList.get(position).CmdValue.equals("")) {
                        ClassTimeList = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<ClassTimeModel>>() {
                        }.getType(), ClassTimeList);
                    }
                    intent.putExtra("ClassTimeList", (Serializable) ClassTimeList);
                    intent.setClass(context, Command_ClassTimeList_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("0120") || commandList.get(position).Code.equals("0078") || commandList.get(position).Code.equals("1116")){
                    // TypeSelectActivity also gets the raw CmdValue, unparsed, as "TypeStr".
                    intent.putExtra("TypeStr",commandList.get(position).CmdValue);
                    intent.setClass(context, TypeSelectActivity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("0133") || commandList.get(position).Code.equals("1106") || commandList.get(position).Code.equals("1315") || commandList.get(position).Code.equals("0081") || commandList.get(position).Code.equals("0304")){
                    List<PhoneBookModel> PhoneBookList = new ArrayList<>();
                    // An empty or unparsable CmdValue passes an empty phone book, with no
                    // padding to a fixed count.
                    if(!commandList.get(position).CmdValue.equals("")){
                        PhoneBookList = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<PhoneBookModel>>(){}.getType(), PhoneBookList);
                    }
                    intent.putExtra("PhoneBookList", (Serializable) PhoneBookList);
                    intent.setClass(context, Command_PhoneBookList_Activity.class);
                    startActivity(intent);

                }else if(commandList.get(position).Code.equals("0031") || commandList.get(position).Code.equals("0039") || commandList.get(position).Code.equals("0048") || commandList.get(position).Code.equals("9012") || commandList.get(position).Code.equals("9013") || commandList.get(position).Code.equals("9015") || commandList.get(position).Code.equals("9018") || commandList.get(position).Code.equals("0011") || commandList.get(position).Code.equals("9102") || commandList.get(position).Code.equals("0010")){
                    intent.setClass(context, Command_SetTips_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("1319")){
                    // Code "1319" pads to three the same way as the SOS branch, but with
                    // PhoneBookModel rows. For example, a two-entry phone book becomes 2 + 1 = 3
                    // rows before the family-number screen opens.
                    List<PhoneBookModel> PhoneBookList = new ArrayList<>();
                    if(commandList.get(position).CmdValue.equals("")){
                        PhoneBookList.add(new PhoneBookModel());
                        PhoneBookList.add(new PhoneBookModel());
                        PhoneBookList.add(new PhoneBookModel());
                    }else{
                        PhoneBookList = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<PhoneBookModel>>(){}.getType(), PhoneBookList);
                        if(PhoneBookList.size() == 0){
                            PhoneBookList.add(new PhoneBookModel());
                            PhoneBookList.add(new PhoneBookModel());
                            PhoneBookList.add(new PhoneBookModel());
                        }else if(PhoneBookList.size() == 1){
                            PhoneBookList.add(new PhoneBookModel());
                            PhoneBookList.add(new PhoneBookModel());
                        }else if(PhoneBookList.size() == 2){
                            PhoneBookList.add(new PhoneBookModel());
                        }
                    }
                    intent.putExtra("PhoneBookList", (Serializable) PhoneBookList);
                    intent.setClass(context, Command_FamilyNumber_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("9017") || commandList.get(position).Code.equals("0116") || commandList.get(position).Code.equals("0057") || commandList.get(position).Code.equals("0146") || commandList.get(position).Code.equals("0302")){
                    // The alarm codes pass the parsed list without padding; it is empty when
                    // CmdValue is "".
                    List<AlarmWatchesModel> AlarmWatchsList = new ArrayList<>();
                    if(!commandList.get(position).CmdValue.equals("")){
                        AlarmWatchsList = ToolsClassNew.fromJson(commandList.get(position).CmdValue, new TypeToken<List<AlarmWatchesModel>>(){}.getType(), AlarmWatchsList);
                    }
                    intent.putExtra("AlarmWatchsList", (Serializable) AlarmWatchsList);
                    intent.setClass(context, Command_AlarmWatchList_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("9101")){
                    // The APN screen gets only the common extras and uses SMSContent as its
                    // message template.
                    intent.setClass(context, Command_APN_Activity.class);
                    startActivity(intent);
                }else if(commandList.get(position).Code.equals("4018")){
                    intent.setClass(context, Command_WIFI_Activity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * The token is sent both as its own argument and inside commandListRequestModel. The argument
     * is read from preferences on each call, while the model's copy was set once in init.
     */
    private void getData(){
        getP().getCommandList(globalVariablesp.getString("Access_Token",""),commandListRequestModel);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.TRCMD_CommandTitle);
    }

    @Override
    protected void onResume() {
        // Reloading here refreshes the grid each time the activity returns to the foreground, such
        // as after a command screen closes.
        getData();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Load-more requests nothing; getData has no paging and fetches the whole list in one call.
     */
    @Override
    public void onLoadmore() {

    }

    /**
     * Only ends the refresh animation; the grid keeps its previous commands.
     */
    public void showError(NetError error) {
        springview.onFinishFreshAndLoad();
    }

    public void showData(CommandListReturnModel commandListReturnModel) {
        springview.onFinishFreshAndLoad();
        // State 0 is the success case. An empty Items list shows the no-data message and empties
        // the grid; otherwise the contents are replaced, so three returned items give three tiles.
        // Any other State hides the progress view and leaves the old list in place.
        if(commandListReturnModel.State == 0){
            if(commandListReturnModel.Items.size() == 0){
                progressView.failed(R.string.App_NoData);
                commandList.clear();
            }else{
                commandList.clear();
                commandList.addAll(commandListReturnModel.Items);
            }
            // Passes the same list object the adapter already holds.
            commandGridViewAdapter.updateListView(commandList);
        }else{
            progressView.hide();
        }

    }
}
