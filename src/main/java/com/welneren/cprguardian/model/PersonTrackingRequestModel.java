/*
 * Tracking request for one user and device. Time offset, map type and language are captured from
 * ToolsClassNew, Constant and AppKit when the object is created.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.utils.AppKit;
import com.welneren.cprguardian.utils.ToolsClassNew;

public class PersonTrackingRequestModel {

    public int UserId;
    public int DeviceId;
    public double TimeOffset = ToolsClassNew.GetTimeZone();
    public String MapType = Constant.MapType;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";

}
