/*
 * Response wrapping one device profile. Item starts as an empty profile, so it is non-null unless
 * replaced, and State starts at -1.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

import java.io.Serializable;

public class DeviceInformationReturnModel extends BaseModel implements Serializable {
    public DeviceInformationModel Item = new DeviceInformationModel();
    public int State = -1;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
}
