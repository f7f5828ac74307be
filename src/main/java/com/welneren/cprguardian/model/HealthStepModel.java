package com.welneren.cprguardian.model;

import java.util.List;

/**
 * Daily step history; Steps per item is an int, Cariello and Distance are floats.
 */
public class HealthStepModel extends BaseModel {

    /**
     * Items : [{"Date":"2020-07-02","Steps":1,"Cariello":0.00200,"Distance":0.00100}]
     * State : 1
     * Message : string
     * Step : string
     * Distance : string
     * Cariello : string
     */

    public int State;
    public String Step  = "";
    public String Distance  = "";
    public String Cariello  = "";
    public List<ItemsBean> Items;

    public static class ItemsBean {
        /**
         * Date : 2020-07-02
         * Steps : 1
         * Cariello : 0.00200
         * Distance : 0.00100
         */

        public String Date;
        public int Steps;
        public float Cariello;
        public float Distance;
    }
}
