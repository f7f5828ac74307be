/*
 * Request for a device's health summary. Language and TimeOffset are read from ToolsClassNew when
 * the object is built, and DeviceId starts at -1 until set.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.ToolsClassNew;

public class HealthInfoRequestModel {

    /**
     * DeviceId : 1
     * Language : string
     * AppId : string
     * TimeOffset : 8
     */

    public int DeviceId = -1;
    public String Language  = ToolsClassNew.GetLanguage();
    public String AppId  = "118";
    public double TimeOffset = ToolsClassNew.GetTimeZone();

}
