/*
 * Email registration request. Time offset and language are read at construction, while SMSCode,
 * Password, NewPass and codeType stay unset until filled.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;
import com.welneren.cprguardian.utils.ToolsClassNew;

/**
 * 邮箱 注册请求参数
 */

public class RegisterEmailRequestModel {

    public String LoginName;
    public String SMSCode;
    public String Password;
    public String Username;
    /**
     * Zone is a String that keeps its leading plus sign rather than a number.
     */
    public String Zone = "+86";
    public double TimeOffset = ToolsClassNew.GetTimeZone();
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
    public String NewPass;
    public int codeType;
}
