package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

/**
 * 注册请求参数
 */

public class RegisterRequestModel {

    //用户登入名
    public String LoginName;
    //联系人
    public String Contact ;
    //当前联系人号码
    public String ContactPhone;
    //验证码
    public String SMSCode;
    //服务器密码
    public String Password;
    //昵称
    public String Username;
    //邮箱
    public String Email;
    //区号
    public String Zone;
    //语言
    public String Language = AppKit.GetLanguage();
    /**
     * AppId is fixed to 118 like every other request.
     */
    public String AppId = "118";
    //用户第三方登录id
    public String ThirdID;
    //用户第三方登录昵称
    public String ThirdName;
    //用户第三方登录头像
    public String ThirdImg;
    //账户的第三方类型
    public int ThirdType;
    //用户绑定的设备号
    public String SerialNumber;

}
