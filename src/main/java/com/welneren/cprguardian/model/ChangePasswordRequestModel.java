package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

/**
 * Both OldPass and SMSCode are present; which one is used depends on the caller.
 */
public class ChangePasswordRequestModel {

    public String Language = AppKit.GetLanguage();
    public String AppId = "118";//应用id

    public String Token;//唯一标识符
    public int Id; //用户ID
    public String OldPass; //旧密码
    public String NewPass;//新密码
    public int LoginType;//登录类型  1 本人登陆，2 监护人 ，3，游客 ，4 第三方
    public String SMSCode;  //短信验证码

}
