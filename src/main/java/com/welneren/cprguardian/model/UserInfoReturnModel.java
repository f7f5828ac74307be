/*
 * Reply to a profile read: State and Message, plus the profile fields in Item.
 */
package com.welneren.cprguardian.model;

/**
 * The account's profile as the server returns it.
 */
public class UserInfoReturnModel extends BaseModel {

    /**
     * Gson builds this class through its default constructor, so State stays -1 when the reply
     * omits it.
     */
    public int State = -1;
    public String Message;
    public ItemBean Item;

    public static class ItemBean {
        public int UserId;
        public String Username;
        public String LoginName;
        public String Email;
        public String CellPhone;
        public String Avatar;
    }
}
