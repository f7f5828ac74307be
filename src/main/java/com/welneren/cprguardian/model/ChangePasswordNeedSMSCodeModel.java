/*
 * Password reset request identified by zone, login name and SMS code. Language and AppId are
 * prefilled at construction.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class ChangePasswordNeedSMSCodeModel {

    public String Language = AppKit.GetLanguage();
    public String AppId = "118";//应用id

    public String Zone;//区号
    public String LoginName;//手机号或邮箱
    public String SMSCode;//短信验证码
    public String NewPass;//新密码


}
