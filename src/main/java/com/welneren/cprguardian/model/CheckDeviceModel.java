/*
 * Request that pairs a user id with a device serial number, plus prefilled Language and AppId.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class CheckDeviceModel {

    public int UserId;
    public String SerialNumber;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
}
