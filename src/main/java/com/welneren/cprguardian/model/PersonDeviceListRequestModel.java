/*
 * Device list request for one user. GroupId starts at 0, and map type, time offset and language
 * are read from Constant, ToolsClassNew and AppKit at construction.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.utils.AppKit;
import com.welneren.cprguardian.utils.ToolsClassNew;

public class PersonDeviceListRequestModel {
    public int UserId;
    public int GroupId = 0;
    public String MapType = Constant.MapType;
    public double TimeOffset = ToolsClassNew.GetTimeZone();
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";

    /**
     * LastTime has no default and stays null unless set.
     */
    public String LastTime;
}
