package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

/**
 * Request to read or save the account's profile. The text fields stay null unless set, so a save
 * sends only the field that was edited.
 */
public class UserInfoModel {
    public int UserId;
    public String Username;
    public String Email;
    public String CellPhone;
    /**
     * Read when the model is built, not when it is sent.
     */
    public String Language = AppKit.GetLanguage();
    /**
     * The same fixed id goes with every request.
     */
    public String AppId = "118";
}
