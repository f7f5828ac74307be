/*
 * Picture list response nested two levels deep. Each outer item holds a Date and a list of
 * pictures carrying file id, name, serial number, Url and creation time.
 */
package com.welneren.cprguardian.model;

import java.util.List;

public class PictureListModel extends BaseModel {

    public int State;
    public String Message;
    public String FileUrl;
    public List<ItemsBeanX> Items;

    public static class ItemsBeanX {
        public String Date;
        public List<ItemsBean> Items;

        public static class ItemsBean {

            public int FileId;
            public String FileName;
            public String SerialNumber;
            public String Url;
            public String Created;

        }
    }
}
