/*
 * Response for one day's steps. The totals Step, Distance and Cariello are strings starting empty,
 * while each per-hour item holds numbers: Steps as int, Cariello and Distance as float.
 */
package com.welneren.cprguardian.model;

import java.util.List;

public class HealthDayStepModel extends BaseModel {

    /**
     * Items : [{"Hour":"string","Steps":0,"Cariello":0,"Distance":0}]
     * State : 0
     * Message : string
     * Step : 0
     * Distance : 0
     * Cariello : 0
     */

    public int State;
    public String Step = "";
    public String Distance = "";
    public String Cariello = "";
    /**
     * No initializer, so it stays null until assigned.
     */
    public List<ItemsBean> Items;

    public static class ItemsBean {
        /**
         * Hour : string
         * Steps : 0
         * Cariello : 0
         * Distance : 0
         */

        public String Hour;
        public int Steps;
        public float Cariello;
        public float Distance;
    }
}
