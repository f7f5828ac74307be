/*
 * Request for one device's steps on a given Date. TimeOffset is the GetTimeZone value turned into
 * text by string concatenation, so its form follows that method's return type.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.ToolsClassNew;

public class HealthDayStepRequestModel {

    /**
     * Imei : 111111
     * Token : 111
     * Date : 2020-07-02
     * Language : cn
     * AppId : 118
     * TimeOffset : 8
     */

    public String Imei;
    public String Token;
    public String Date;
    public String Language  = ToolsClassNew.GetLanguage();
    public String AppId  = "118";
    public String TimeOffset  = ToolsClassNew.GetTimeZone()+"";

}
