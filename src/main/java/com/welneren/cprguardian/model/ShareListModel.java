/*
 * Share list response in which each item ties one user to a device, with admin, default and SOS
 * flags, relation details and a group.
 */
package com.welneren.cprguardian.model;

import java.util.List;

public class ShareListModel extends BaseModel {

    public String Message;
    public int State;
    public List<ItemsBean> Items;

    /**
     * No defaults are given here, so unset flags read false and unset ids read 0.
     */
    public static class ItemsBean {

        public boolean IsAdmin;
        public String LoginName;
        public String Username;
        public String SerialNumber;
        public int DeviceId;
        public int UserId;
        public String DeviceName;
        public String Nickname;
        public String Phone;
        public String RelationName;
        public String Avatar;
        public String RelationPhone;
        public int UserGroupId;
        public boolean IsDefault;
        public boolean IsSos;
        public String GroupName;
    }
}
