/*
 * Device command request carrying a CmdCode and a Params string for one device and user.
 * IsNewCmdFormat starts at -1 until the caller sets it.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

/**
 *  发送命令 request
 */
public class SendCommandModel {

    public int DeviceId;
    public String CmdCode;
    public String Params;
    public int UserId;
    public String Language = AppKit.GetLanguage();
    public String DeviceModel;
    public String AppId = "118";
    public int IsNewCmdFormat = -1;
}
