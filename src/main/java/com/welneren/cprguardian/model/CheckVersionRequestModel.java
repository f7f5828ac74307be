/*
 * Version-check request whose constructor fills in Language, AppId and AppSystem 1. Callers only
 * set VersionNo, which otherwise stays empty.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.ToolsClassNew;

public class CheckVersionRequestModel {

    public String VersionNo = "";//当前版本号
    public String Language;//语言
    public String AppId;//应用id
    public int AppSystem;//操作系统 1 安卓，2 iOS

    public CheckVersionRequestModel(){
        Language = ToolsClassNew.GetLanguage();
        AppId = "118";
        AppSystem = 1;
    }
}
