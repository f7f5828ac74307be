package com.welneren.cprguardian.model;

import java.io.Serializable;

/**
 * Weeks, MainSwitch and the times are strings sent to the server as they are.
 */
public class ClassTimeModel implements Serializable {
    public String StartTime = "";//开始时间
    public String EndTime = "";//结束时间
    public String Weeks = "";//重复时间
    public String MainSwitch = "0";//自动静音  0手动，1自动
    public int IsEnable = 1;//是否启用
    public int RemindType = 0;  //0.不提醒。1.准点提醒
    public int Interval = 0;  //提前多长时间提醒

}
