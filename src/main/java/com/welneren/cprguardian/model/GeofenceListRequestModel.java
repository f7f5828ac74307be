/*
 * Request for a device's fence list. MapType is copied from Constant.MapType and Language from
 * AppKit, both when the object is created.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.utils.AppKit;

public class GeofenceListRequestModel {

    /**
     * DeviceId : 1
     * MapType : string
     * Language : string
     * AppId : string
     */

    public int DeviceId;
    public String MapType  = Constant.MapType;
    public String Language  = AppKit.GetLanguage();
    public String AppId  = "118";

}
