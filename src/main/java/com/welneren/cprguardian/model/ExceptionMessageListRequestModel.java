package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

/**
 * Paging starts at page 1 with 20 items per page unless changed.
 */
public class ExceptionMessageListRequestModel {

    /**
     * Token : string
     * Id : 1
     * TypeID : 1
     * PageNo : 1
     * PageCount : 1
     * DataCode : string
     * Language : string
     * AppId : string
     */

    public String Token;
    public int Id;
    public int UserID;
    public int TypeID;
    public int PageNo = 1;
    public int PageCount = 20;
    public String DataCode;//数据版本
    /**
     * Exclude holds exception ids to leave out of the result.
     */
    public String Exclude;//去除的异常ids
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
}
