/*
 * Request for linking a user to a device with relation name, phone and note. Language is read when
 * the object is created, and AppId is a fixed string.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class AddDeviceAndUserGroupModel {

    public int UserId;
    public int DeviceId;
    public String RelationName;
    public String RelationPhone;
    public String Info;//被分享人备注

    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
}
