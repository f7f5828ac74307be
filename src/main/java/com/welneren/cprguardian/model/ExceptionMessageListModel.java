package com.welneren.cprguardian.model;

import java.util.List;

/**
 * Paged exception messages; Total and Page come back with Items.
 */
public class ExceptionMessageListModel extends BaseModel {


    /**
     * State : 1
     * Items : [{"ExceptionID":null,"ExceptionName":null,"Message":null,"Address":null,"Lat":null,"Lng":null,"CreateDate":null,"SerialNumber":null,"DeviceID":null,"ModelName":null,"DeviceName":null,"Nickname":null,"DeviceDate":null,"Avatar":null,"Deleted":null}]
     * Total : 1
     * Page : 1
     */

    public int State;
    public int Total;
    public int Page;
    public List<ItemsBean> Items;

    /**
     * Coordinates are primitives, so a JSON null from the server becomes 0.
     */
    public static class ItemsBean {
        /**
         * ExceptionID : null
         * ExceptionName : null
         * Message : null
         * Address : null
         * Lat : null
         * Lng : null
         * CreateDate : null
         * SerialNumber : null
         * DeviceID : null
         * ModelName : null
         * DeviceName : null
         * Nickname : null
         * DeviceDate : null
         * Avatar : null
         * Deleted : null
         */

        public String CreateDate;
        public String SerialNumber;
        public String ModelName;
        public String DeviceName;
        public String Nickname;
        public String DeviceDate;
        public String Avatar;
        public int ExceptionID;
        public String ExceptionName;
        public String Message;
        public String Address;
        public double Lat;
        public double Lng;
        public double OLat;
        public double OLng;
        public int DeviceID;
        public int Deleted;

        public int GeoFenceID;
        public int FenceNo;
        public String GeoName;
        /**
         * Local edit-mode marker that is not filled from the server.
         */
        public boolean isDelete = false;

        public int NotificationType;//编辑消息时使用,根据类型显示不同的图标
    }
}
