package com.welneren.cprguardian.model;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.utils.AppKit;

/**
 * Request for saving one fence. Item starts as a new GeoFenceModel with its defaults, so callers
 * fill fields on it directly; MapType and Language are read at construction.
 */
public class GeofenceRequestModel {

    /**
     * Item : {"FenceId":0,"FenceName":"string","Latitude":39909230,"Longitude":116397428,"Radius":300,"FenceType":1,"AlarmType":1,"IsDeviceFence":false,"StartTime":"23:00:00","EndTime":"07:00:00","InUse":false,"DeviceId":5922}
     * MapType : string
     * Language : string
     * AppId : string
     */

    public GeoFenceModel Item = new GeoFenceModel();
    public String MapType  = Constant.MapType;
    public String Language  = AppKit.GetLanguage();
    public String AppId  = "118";

}
