/*
 * Login credentials in which name and password start empty, and the constructor sets Language from
 * AppKit.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class LoginModel extends BaseModel {

    public String Name = "";
    public String Pass = "";
    public String AppId = "118";
    public String Language ;
    /**
     * LoginType stays 0 unless assigned.
     */
    public int LoginType;

    public LoginModel() {
        Language = AppKit.GetLanguage();
    }

}
