package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

/**
 * DayPerPage has no default and is sent as 0 unless set.
 */
public class GetPictureModel {

    /**
     * Token : 123
     * UserId : 111
     * Imei : 等于设备sn,或者设备型号
     * MinDate : 第一几天 2002-12-12
     * DayPerPage : 每页抓取几天
     * Language : cn
     * AppId : 118
     */

    public String Token;
    public int UserId;
    public String Imei;
    public String MinDate;
    public int DayPerPage;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
}
