package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.ToolsClassNew;

/**
 * Request to remove a user's share of a device. UserGroupId defaults to 0, and language comes from
 * ToolsClassNew rather than AppKit.
 */
public class RemoveShareModel {

    public int UserId;
    public int DeviceId;
    public String Token;
    public int UserGroupId = 0;
    public String Language = ToolsClassNew.GetLanguage();
    public String AppId = "118";
}
