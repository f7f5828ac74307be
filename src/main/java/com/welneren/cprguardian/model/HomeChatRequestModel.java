/*
 * Paged chat history request. Paging starts at page 1 with 10 per page, ChatType starts at -1, and
 * language is captured at construction.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class HomeChatRequestModel {

    public String Imei;
    public String Start;
    public String End;
    public int pageCount = 10;
    public int pageNo = 1;
    public int ChatType = -1;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
    public int UserId;
    public int FileType;
    public boolean GetTop;


}
