/*
 * Response holding a State, summary heart-rate and blood strings, and a list of per-reading items
 * with heart, pressure, temperature, step and sugar values.
 */
package com.welneren.cprguardian.model;

import java.util.List;

public class HeartrateAndBloodModel extends BaseModel {

    public int State;
    public String HeartRate;
    public String Blood;
    public List<ItemsBean> Items;


    /**
     * Each reading carries its own LastUpdate string, and any int field never assigned stays 0.
     */
    public static class ItemsBean {

        public String LastUpdate;
        public int Heartbeat;
        public int Shrink;
        public int Diastolic;
        public String Temperature;
        public String Temperature2;
        public int Steps;
        public int BloodSugar;


    }
}
