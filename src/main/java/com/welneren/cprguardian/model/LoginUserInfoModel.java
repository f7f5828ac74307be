/*
 * Login response holding an access token, a user profile item, the login type, a first-login flag
 * and a list of third-party video accounts.
 */
package com.welneren.cprguardian.model;

import java.util.List;

/**
 * 登录 用户信息 返回
 */
public class LoginUserInfoModel extends BaseModel {

    public String Message;
    public int State;
    public String AccessToken;
    public ItemBean Item;
    public int LoginType;
    public boolean IsFirstLogin;
    public List<ThirdPartyBean> ThirdVideoList;

    /**
     * Profile defaults use -1 for ids, counts and types and empty strings elsewhere, so an
     * unfilled profile reads UserId -1 rather than 0.
     */
    public static class ItemBean {

        public int UserId = -1;
        public String Username = "";
        public String LoginName = "";
        public String Timezone = "";
        public String Avatar = "";
        public String Email = "";
        public String CellPhone = "";
        public String Token = "";
        public String CodeUrl = "";
        public int DeviceCount = -1;
        public String ThirdID = "";
        public int ThirdType = -1  ;
    }

    /**
     * Third-party account entry with the same -1 and empty-string defaults. ThirdType is a String
     * here but an int in ItemBean.
     */
    public static class ThirdPartyBean {

        public int Id = -1 ;
        public int UserId = -1;
        public String ThirdType = "";
        public String ThirdUserName = "";
        public String ThirdUserPwd = "";
        public String ThirdUserId = "";

    }
}
