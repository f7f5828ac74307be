/*
 * Request holding a coordinate pair as doubles, with Language captured at construction and a fixed
 * AppId.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class AddressRequestModel {

    //纬度和经度
    public double Lat;
    public double Lng;

    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
}
