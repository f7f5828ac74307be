package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

/**
 * IsNewCmdFormat of 1 asks for the CommandListReturnModel shape; DeviceId -1 means not yet set.
 */
public class CommandListRequestModel {

    /**
     * DeviceId : 1
     * Language : cn
     * Token : string
     * IsNewCmdFormat 1表示返回结果是CommandListReturnModel，0 表示条返回ConfigListReturnModel
     */

    public int DeviceId  = -1;
    public String Language  = AppKit.GetLanguage();
    public String Token  = "";
    public int IsNewCmdFormat  = 1;

}
