/*
 * Serializable fence definition with defaults of a 300 radius, fence type 1 and alarm type 3.
 * Latitude and Longitude are held as strings starting at "0.0".
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;

/**
 * Reference types Boolean and String are preset, so no field of a new fence is null.
 */
public class GeoFenceModel implements Serializable {
    //围栏id
    public int FenceId = 0;//新建时不用传id，由后台自动生成
    //围栏名称
    public String FenceName = "";
    //围栏中心纬度
    public String Latitude = "0.0";
    //围栏中心经度
    public String Longitude = "0.0";
    //围栏半径，单位：米
    public int Radius = 300;
    //围栏类型,1为园形,2为矩形
    public int FenceType = 1;
    //推送类型，1为进入时推送，2为离开时推送,3为进入跟离开都推送
    public int AlarmType = 3;
    //是否是设备电子围栏
    public Boolean IsDeviceFence = false;
    //围栏地址
    public String Address = "";
    //Start时间，格式HH:mm:ss,例：23:00:00
    public String StartTime = "";
    //End时间，格式HH:mm:ss,例：07:00:00
    public String EndTime = "";
    //是否启用，关闭该围栏时false
    public Boolean InUse = false;
    //设备ID
    public int DeviceId = -1;
}
