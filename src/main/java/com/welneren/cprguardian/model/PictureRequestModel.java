/*
 * Picture query for one user and Imei starting at MinDate, with Type and DayPerPage left at 0
 * unless set.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class PictureRequestModel {

    public int UserId;
    public String Imei;
    public String MinDate;
    public int Type;
    public String Token;
    public String  Language = AppKit.GetLanguage();
    public String  AppId = "118";
    public int DayPerPage;
}
