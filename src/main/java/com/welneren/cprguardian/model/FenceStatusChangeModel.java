package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;
import com.welneren.cprguardian.utils.ToolsClassNew;

/**
 * Turns one fence on or off; TimeOffset is taken from the device time zone when the object is
 * built.
 */
public class FenceStatusChangeModel {

    /**
     * Token : 用户标识
     * DeviceId : 设备id
     * Language : cn
     * AppId : 118
     * InUse : true 使用 flase 不使用
     * FenceId : 电子围栏id
     */

    public String Token;
    public int DeviceId;
    public boolean InUse;
    public int FenceId;
    public String Language = AppKit.GetLanguage();

    //时间偏移量
    public double TimeOffset = ToolsClassNew.GetTimeZone();
    public String AppId = "118";
}
