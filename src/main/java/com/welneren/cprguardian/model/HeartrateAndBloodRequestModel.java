/*
 * Query for heart-rate and blood readings between Start and End for one Imei. TypeId starts at -1,
 * and offset and language are read at construction.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;
import com.welneren.cprguardian.utils.ToolsClassNew;

public class HeartrateAndBloodRequestModel {

    public String Imei;
    public String Start;
    public String End;
    public String Token;
    public int TypeId = -1;
    /**
     * This is a boxed Double, unlike the primitive double offset in other request models, so it
     * can hold null.
     */
    public Double  TimeOffset = ToolsClassNew.GetTimeZone();
    public String  Language = AppKit.GetLanguage();
    public String  AppId = "118";


}
