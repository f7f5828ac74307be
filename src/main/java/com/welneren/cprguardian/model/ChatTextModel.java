/*
 * Request for sending chat content to the device with the given SerialNumber. TimeOffset and
 * Language are read when the object is constructed, not when it is sent.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;
import com.welneren.cprguardian.utils.ToolsClassNew;

public class ChatTextModel {
    public int ChatType;
    public String Content;
    public double TimeOffset = ToolsClassNew.GetTimeZone();
    public String SerialNumber;
    public String Token;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
}
