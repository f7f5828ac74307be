/*
 * Holds a request for step data. The time offset, converted to a String, and the language are
 * captured when the object is constructed, and all other strings start empty.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.ToolsClassNew;

public class HealthStepRequestModel {

    public String Imei = "";
    public String StartDate = "";
    public String EndDate = "";
    /**
     * Concatenating with an empty string turns the time-zone value into its String form.
     */
    public String TimeOffset = ToolsClassNew.GetTimeZone()+"";
    public String Token = "";
    public String Language = ToolsClassNew.GetLanguage();
    public String AppId = "118";


}
