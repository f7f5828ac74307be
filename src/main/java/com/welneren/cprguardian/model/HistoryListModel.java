/*
 * Track history response holding a list of location points, together with State, ItemsCount,
 * LastLocationId and LastDeviceUtcDate.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;
import java.util.List;

public class HistoryListModel extends BaseModel {

    public int LastLocationId;
    public String LastDeviceUtcDate;
    public int State;
    public int ItemsCount;

    public List<ItemsBean> Items;


    /**
     * Points are Serializable, so a single point can go through Java serialization. Each point
     * carries coordinates, speed, course, battery, icon and stop fields.
     */
    public static class ItemsBean implements Serializable {

        public int IsStop;
        public int LocationId;
        public String Time;
        public double Lat;
        public double Lng;
        public int Battery;
        public float Speed;
        public int Course;
        public String Icon;
        public int StopTime;
        public String StopTimeStr;
        public int DataType;
    }
}
