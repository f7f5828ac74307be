/*
 * Request naming a device, its current user and a new user. ChangeType starts at -1, so callers
 * must set it explicitly.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class ChangeMasterUserModel {

    public int UserId;
    public int DeviceId;
    public int NewUserId;
    //0-删除 1-解绑 .作为管理员-1.作为被分享方=2 ，作为主用户-5
    public int ChangeType = -1;

    public String Language = AppKit.GetLanguage();
}
