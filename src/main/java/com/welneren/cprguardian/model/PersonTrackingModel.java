/*
 * Tracking response with message and exception counts and a list of device entries. Each entry
 * holds the last position, status, battery and signal, identity and ownership fields, plus nested
 * health and fence feature flags.
 */
package com.welneren.cprguardian.model;

import java.util.List;

public class PersonTrackingModel extends BaseModel {

    public String Message;
    public int State;
    public int MessageCount;
    public int ExceptionCount;



    public List<ItemsBean> Items;

    /**
     * Fields in a device entry that are never assigned keep Java defaults: false for booleans, 0
     * for numbers, and null for strings and nested beans.
     */
    public static class ItemsBean {

        public String ActiveDate;
        public boolean IsMonitor;
        public int PositionType;
        public double Longitude;
        public double Latitude;
        public int OriginalUserId;
        public int Speed;
        public int Status;
        public int Radius;
        public int Course;
        public String DeviceUtcTime;
        public int TypeValue;
        public int Model;
        public String AfterSaleService;
        public String Type;
        public String Icon;
        public int VaildateDays;
        public String SerialNumber;
        public String Avatar;
        public int Signal;
        public int Battery;
        public boolean IsShared;
        public int Satellite;
        public int Steps;
        public String Name;
        public boolean NewVer;
        public String Functions;
        public int DeviceType;
        public boolean SimChange;
        public String Sim;
        public String NickName;
        public String MainPhone;
        public String DeviceParams;
        public int UserGroupId;
        public String KSoftVersion;
        public int MarkerColor;
        public boolean IllegalSim;
        public boolean QuickListen;
        public String HomeFx;
        public boolean Wear;
        /**
         * This is a second coordinate pair kept alongside Latitude and Longitude, and both pairs
         * are doubles.
         */
        public double OLat;
        public double OLng;
        public String LastCommunication;
        public String ExpireDate;
        public int IsActivation;
        public int NewVoiceCount;
        public int Openlamp;
        public int Id;
        public String Protocol;
        /**
         * HealthConfig and FenceConfig are null until assigned, so reading one of their flags
         * without a check would throw a NullPointerException.
         */
        public HealthConfigBean HealthConfig;
        public FenceConfigBean FenceConfig;

        /**
         * One boolean per health feature: heart rate, blood pressure, blood sugar, sleep and step.
         */
        public static class HealthConfigBean{
            public boolean HeartRate;
            public boolean BloodPressure;
            public boolean BloodSugar;
            public boolean Sleep;
            public boolean Step;
        }

        /**
         * Fence options made of two booleans, an int Maximum and an AlarmType string.
         */
        public static class FenceConfigBean{
            public boolean IsNeedSwitch;
            public boolean Period;
            public int Maximum ;
            public String AlarmType;
        }

    }
}
