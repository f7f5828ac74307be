/*
 * Request for a device's sleep data between StartTime and EndTime strings. Language, TimeOffset
 * and AppId are filled in when the object is created, and TimeOffset is kept as a double.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;
import com.welneren.cprguardian.utils.ToolsClassNew;

public class HealthSleepRequestModel {
    /**
     * Token : 1234134
     * DeviceId : 1234
     * StartTime : 2019-12-30T17:00:00.000Z
     * EndTime : 2020-01-01T16:59:59.999Z
     * Language : cn
     * TimeOffset : 8
     * AppId :  1234
     */

    public String Token;
    public int DeviceId;
    public String StartTime;
    public String EndTime;
    public String Language  = AppKit.GetLanguage();
    public double TimeOffset  = ToolsClassNew.GetTimeZone();
    public String AppId  = "118";
}
