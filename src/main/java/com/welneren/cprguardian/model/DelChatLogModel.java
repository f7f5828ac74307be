/*
 * Request for deleting chat history of one device by Imei, chat type and DelTime, with prefilled
 * Language and AppId.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class DelChatLogModel {


    public int UserId;
    public String Imei;
    public int ChatType;
    public String DelTime;
    public String Token;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
}
