/*
 * Registration response with State, Message, an access token, the created user's profile and a
 * third-party section.
 */
package com.welneren.cprguardian.model;

/**
 * 注册 返回信息
 */
public class RegisterReturnModel extends BaseModel {

    public String Message;
    public int State;
    public UserBean User;
    public String AccessToken;
    public ThirdPartyBean ThirdParty;

    public static class UserBean {

        public int UserId;
        public String Username;
        public String LoginName;
        public String Timezone;
        public String Avatar;
        public String Email;
        public int DeviceCount;

    }

    /**
     * ThirdPartyBean declares no fields, so an instance carries no third-party values.
     */
    public static class ThirdPartyBean {
    }
}
