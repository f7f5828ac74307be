/*
 * Push settings to save, in which IsPush, Sound, Shock and AllDayPush all start true. StartTime
 * defaults to 08:00 and EndTime to 22:00, as strings in hours and minutes.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class SavePushSettingModel {

    public int Id;
    public boolean IsPush = true;
    public boolean Sound = true;
    public boolean Shock = true;
    public boolean AllDayPush = true;
    public String StartTime = "08:00";
    public String EndTime = "22:00";
    public String Token;
    public int LoginType;
    public int Client;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";

}
