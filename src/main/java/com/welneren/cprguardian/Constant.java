/*
 * Holds shared keys and values used across the app. It defines preference and extra key names for
 * user and device data, login type codes, numbered state codes, two mutable globals, and localized
 * error and empty-state texts. The texts are resolved once, when the class is first loaded. The
 * pull and refresh arrays list the animation frame resources.
 */
package com.welneren.cprguardian;

import com.welneren.cprguardian.model.DeviceListModel;
import com.xiaochao.lcrapiddeveloplibrary.utils.Utils;

public class Constant {

    /**
     * Key names for user data in SharedPref; App.setPush reads LoginType and UserId through them.
     */
    public static class User {

        public static final String Access_Token = "Access_Token";
        public static final String UserId = "UserId";
        public static final String UserEmail = "UserEmail";
        public static final String UserName = "UserName";
        public static final String UserHeadImage = "UserHeadImage";
        public static final String LoginType = "LoginType";
        public static final String DeviceCount = "DeviceCount";
        public static final String AppDownloadURL = "AppDownloadURL";
        public static final String TimeZone = "TimeZone";
        public static final String LoginName = "LoginName";
    }

    /**
     * Key names for device data. Several values differ from the field names, for example DeviceID
     * is "Id", IMEI is "SerialNumber" and DeviceHeadImage is "Avatar". Changing a value changes
     * the stored or passed key, and App uses DeviceID and IMEI this way.
     */
    public static class Device {
        public static final String Type = "Type";
        public static final String DeviceID = "Id";
        public static final String IMEI = "SerialNumber";
        public static final String PositionType = "PositionType";
        public static final String TypeValue = "TypeValue";
        public static final String DeviceType = "DeviceType";
        public static final String Status = "Status";
        public static final String IsShared = "IsShared";
        public static final String IsMonitor = "IsMonitor";
        public static final String IsNeedSwitch = "IsNeedSwitch";
        public static final String Name = "Name";
        /**
         * Same string as User.DeviceCount, so both constants address the same stored entry.
         */
        public static final String DeviceCount = "DeviceCount";
        public static final String HomeFx = "HomeFx";
        public static final String SelectorPosition = "position";
        public static final String Battery = "Battery";
        public static final String Latitude = "Latitude";
        public static final String Longitude = "Longitude";
        public static final String NickName = "NickName";
        public static final String MainPhone = "MainPhone";
        public static final String SIM = "Sim";
        public static final String DeviceParams = "DeviceParams";
        public static final String DeviceHeadImage = "Avatar";
    }

    /**
     * Key names for app-level flags kept in shared preferences.
     */
    public static class SPString {
        /**
         * 初次使用app的引导判断
         */
        public static final String First_App = "FirstApp";
        public static final String JPUSH_REGISTRATION_ID = "JPUSH_REGISTRATION_ID";
    }

    public static final String NoticeVoiceService_End = "NoticeVoiceService_End";

    /**
     * These are boxed Integers; App compares them with ints from SharedPref using ==, which
     * unboxes them. No code 2 is defined, and a missing stored value defaults to 0, the user type.
     */
    public static final Integer LoginType_User = 0;     //登录类型：用户、
    public static final Integer LoginType_Device = 1;   //              设备
    public static final Integer LoginType_Doctor = 3;   //              医生

    public static final String APPID = "YOUR_APP_ID";//App应用Id
    public static final String APPKEY = "YOUR_APP_KEY";//App应用Key

    /**
     * Each name repeats its own number, so a code's meaning comes only from where it is compared.
     */
    public static final int State_0 = 0;
    public static final int State_5 = 5;
    public static final int State_6= 6;
    public static final int State_7 = 7;
    public static final int State_10 = 10;
    public static final int State_100 = 100;
    public static final int State_1000 = 1000;
    public static final int State_1001 = 1001;
    public static final int State_1002 = 1002;
    public static final int State_1003 = 1003;
    public static final int State_1004 = 1004;
    public static final int State_1005 = 1005;
    public static final int State_1100 = 1100;
    public static final int State_1101 = 1101;
    public static final int State_1102 = 1102;
    public static final int State_1103 = 1103;
    public static final int State_1105 = 1105;
    public static final int State_1106 = 1106;
    public static final int State_1107 = 1107;
    public static final int State_1200 = 1200;
    public static final int State_1300 = 1300;
    public static final int State_1500 = 1500;
    public static final int State_1501 = 1501;
    public static final int State_1700 = 1700;
    public static final int State_1702 = 1702;
    public static final int State_1800 = 1800;
    public static final int State_1801 = 1801;
    public static final int State_1802 = 1802;
    public static final int State_1803 = 1803;
    public static final int State_2001 = 2001;
    public static final int State_2002 = 2002;
    public static final int State_2200 = 2200;
    public static final int State_3700 = 3700;
    public static final int State_3701 = 3701;
    public static final int State_3800 = 3800;
    public static final int State_3900 = 3900;
    public static final int State_4000 = 4000;
    public static final int State_5000 = 5000;
    public static final int State_6000 = 6000;




    /**
     * A mutable global separate from the int stored under the SharedPref key "MapType" in
     * App.onCreate; App never writes this field.
     */
    public static String MapType = "google";

    /**
     * A single shared instance created when the class loads; any code can replace or change it.
     */
    public static DeviceListModel deviceListModel = new DeviceListModel();

    /**
     * 错误提示
     */
    public static String ERROR_TITLE = Utils.getApp().getString(R.string.App_Tips_NetWorkFailed);
    /**
     * These strings are looked up once, when Constant is first loaded, in the locale active at
     * that moment. A later language change does not update them, and Utils must already be
     * initialized, which App.onCreate does first.
     */
    public static String ERROR_CONTEXT = Utils.getApp().getString(R.string.App_Tips_CheckNetWork);
    public static String ERROR_BUTTON = Utils.getApp().getString(R.string.App_ReRefres);
    /**
     * 空数据提示
     */
    public static String ERROR_TITLE_ADD = Utils.getApp().getString(R.string.App_NoBinding);
    /**
     * EMPTY_TITLE and EMPTY_CONTEXT below both use the same App_NoData text.
     */
    public static String ERROR_CONTEXT_ADD = Utils.getApp().getString(R.string.HealthVC_PlaceAdd);
    public static String ERROR_BUTTON_ADD = Utils.getApp().getString(R.string.DeviceListVC_AddDevice);
    public static String EMPTY_TITLE = Utils.getApp().getString(R.string.App_NoData);
    public static String EMPTY_CONTEXT = Utils.getApp().getString(R.string.App_NoData);

    /**
     * Five pull frames, listed in their numbered order from 01 to 05.
     */
    public static int[] pullAnimSrcs = new int[]{
            R.mipmap.lfw_pull01,
            R.mipmap.lfw_pull02,
            R.mipmap.lfw_pull03,
            R.mipmap.lfw_pull04,
            R.mipmap.lfw_pull05};
    /**
     * Eight refreshing frames, listed in their numbered order from 01 to 08.
     */
    public static int[] refreshAnimSrcs = new int[]{
            R.mipmap.lfw_refreshing01,
            R.mipmap.lfw_refreshing02,
            R.mipmap.lfw_refreshing03,
            R.mipmap.lfw_refreshing04,
            R.mipmap.lfw_refreshing05,
            R.mipmap.lfw_refreshing06,
            R.mipmap.lfw_refreshing07,
            R.mipmap.lfw_refreshing08};

}
