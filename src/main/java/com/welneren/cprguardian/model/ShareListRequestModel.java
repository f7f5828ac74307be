/*
 * Share list request for one device, with DeviceId starting at -1 until assigned.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class ShareListRequestModel {

    public int DeviceId = -1 ;
    public String Token;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";

}
