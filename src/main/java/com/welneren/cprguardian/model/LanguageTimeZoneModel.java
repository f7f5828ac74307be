/*
 * Response listing selectable languages, each a Name with an LValue, and time zones, each a
 * TimeZoneName with an OffsetTime string, together with State and Message.
 */
package com.welneren.cprguardian.model;

import java.util.List;

public class LanguageTimeZoneModel extends BaseModel {

    public String Message;
    public int State;
    public List<LanguageItemsBean> LanguageItems;
    public List<ZoneItemsBean> ZoneItems;

    public static class LanguageItemsBean {

        public String Name;
        public String LValue;
    }

    public static class ZoneItemsBean {

        public String TimeZoneName;
        public String OffsetTime;
    }
}
