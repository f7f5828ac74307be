package com.welneren.cprguardian.model;

/**
 * State -1 means no reply has been parsed yet; float fields default to 0.
 */
public class HealthInfoModle extends BaseModel {

    /**
     * DeviceId : 1
     * SerialNumber : string
     * LastUpdateTime : string
     * Step : 0
     * Distance : 0
     * Energy : 0
     * DeepSleep : 0
     * LightSleep : 0
     * HeartRate : 0
     * HealthHeartTime : string
     * BloodMin : 0
     * BloodMax : 0
     * HealthBloodTime : string
     * Note : string
     * State : 0
     * Message : string
     */

    public float DeepSleep;
    public float Distance;
    public float Energy;
    public float LightSleep;
    public float BloodMax;
    public float BloodMin;
    public float HeartRate;
    public float SleepAll;
    public float Temperature;
    public float Temperature2;
    public int DeviceId = -1;
    public int Step;
    public String SerialNumber = "";
    public String LastUpdateTime = "";//最后更新时间
    public String HealthBloodTime = "";//血压更新时间
    public String HealthHeartTime = "";//心率更新时间
    public String Note = "";
    public int State = -1;
    public String HealthTempTime;
}
