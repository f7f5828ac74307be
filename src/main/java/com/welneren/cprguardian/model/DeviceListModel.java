/*
 * Response shape of a device list: a top-level State, Message and counters, plus a list of
 * per-device ItemsBean records with position, status, service and configuration fields. Every
 * class here implements Serializable. Java serialization of an ItemsBean walks into its
 * HealthConfig, FenceConfig and ThirdVideoList values, and it would throw NotSerializableException
 * on any nested type that lacked the interface.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;
import java.util.List;

public class DeviceListModel extends BaseModel implements Serializable {
    public String Message = "";

    public int State;
    public int MessageCount;
    public int ExceptionCount;
    /**
     * No initializer, unlike Message, so it stays null until assigned.
     */
    public List<ItemsBean> Items;

    public static class ItemsBean implements Serializable {

        public String NickName;
        public String Name;   ////设备或用户名称
        public String Avatar;// 默认的头像地址
        public double Latitude;
        public double Longitude;
        public double OLat;
        public double OLng;
        public int MarkerColor;
        public int Steps;
        public String Functions;
        public int NewVoiceCount;
        public double Speed;

        public String Type;
        public int TypeValue;//设备类型 1未知 2 手机 3 手表 4 车联网 5 载具 6 终端
        public String ExpireDate;//时间到期
        public String LastCommunication; //最后一次通信时间（注意：这个字段是从设备那边获取的时间，不是后台更新的时间）
        public String SaleServicePhone;
        public String AfterSaleService;
        public String DeviceParams;//测量参数 0-血压，1-心率,2-血糖，3-睡眠，4-步数，多个用逗号隔开
        public String Sim;//Sim卡号
        public String Icon;//设备型号图标
        public String SerialNumber;// 设备编号(如：IMEI号)
        public int VaildateDays;//剩余天数
        public String HomeFx;
        public double Course;// 航向
        public int IsActivation;//是否已激活
        public String SaleServiceName ;//售后服务机构名称
        public String SaleServiceInfo ;// 售后服务信息

        public int OriginalUserId; // 原始用户Id
        public int PositionType; // 消息推送方式
        public int Model; // 型号
        public int Id;
        public int DeviceType;
        public String MainPhone;
        public boolean IllegalSim;//被替换了Sim卡
        public boolean IsMonitor; // 是否被监听
        public boolean QuickListen; // 是否已快捷监听
        public boolean SimChange; // 需要换卡
        public String IMSI;
        public String ActiveDate;//激活时间
        public int Status;//设备状态，在线还是离线
        public int Openlamp;  //开灯状态
        /**
         * Stays null unless set; fields of the nested bean default to false.
         */
        public HealthConfigBean HealthConfig;
        public FenceConfigBean FenceConfig;
        public boolean IsShared ;//是否是被分享的用户
        public int Satellite;
        public String KSoftVersion ;//软件版本
        public int Radius;
        public int Signal;//信号强度
        /**
         * Stays null unless set, so callers reading it must allow for a missing list.
         */
        public List<ThirdPartyBean> ThirdVideoList;
        public String DeviceUtcTime;
        public int Battery;

        public String Protocol;

        public boolean NewVer;

        /**
         * Defaults of -1 and empty text let an unfilled entry be told apart from one whose type
         * was set.
         */
        public static class ThirdPartyBean implements Serializable{
            public int ThirdType = -1;//第三方id 0未知，1华为云，2亿联，3 亿联海外
            public String ClientId  = "";//第三方设备id
        }

        public static class HealthConfigBean implements Serializable {
            public boolean HeartRate;
            public boolean BloodPressure;
            public boolean BloodSugar;
            public boolean Sleep;
            public boolean Step;
        }

        /**
         * Carries fence limits and flags for the device; AlarmType is kept as text, not a number.
         */
        public static class FenceConfigBean implements Serializable {
            /**
             * IsNeedSwitch : true
             * Maximum : 30
             * Period : true
             * AlarmType : 1,2
             */

            public boolean IsNeedSwitch;//是否需要使用switch
            public boolean Period;//是否启用了时间段
            public int Maximum;
            public String AlarmType;
        }
        public int WatchUserCount;
        public boolean Wear  ;//佩戴状态
        public int UserGroupId;
    }
}
