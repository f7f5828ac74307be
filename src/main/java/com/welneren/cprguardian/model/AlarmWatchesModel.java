/*
 * Serializable alarm entry whose fields all start non-null: strings as empty text, IsEnable as 1
 * and the other ints as 0, so a new alarm is enabled by default.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;

public class AlarmWatchesModel implements Serializable {
    public String Name = "";
    public String Time = "";
    public int Type = 0;
    public String Weeks = "";
    public int IsEnable = 1;
    public int BellType = 0;

    //外部不穿的值
    public Boolean isCheck = false;

    public int RemindType = 0;  //0.不提醒。1.准点提醒
    public int Interval = 0;  //提前间隔多长时间
    public String Remark = "";
    public String StartTime = "";
    public String EndTime = "";
}
