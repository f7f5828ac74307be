/*
 * Response with a State code, a StepCount, a Message and a list of sleep records. Each record has
 * start and end strings, integer duration fields, wake and roll counts, and the device Imei with
 * its last update time.
 */
package com.welneren.cprguardian.model;

import java.util.List;

public class HealthSleepModel extends BaseModel {

    /**
     * SleepItems : [{"StartTime":"string","EndTime":"string","TotalSec":0,"DeepSleepSec":0,"LightSleepSec":0,"Wake":0,"Roll":0,"LastUpdated":"2019-12-28T09:04:03.585Z","Imei":"string"}]
     * StepCount : 0
     * State : 0
     * Message : string
     */

    public int State;
    public int StepCount;
    public String Message = "";
    /**
     * No initializer, so it stays null until assigned.
     */
    public List<SleepItemsBean> SleepItems;

    /**
     * Start and end times default to empty text and the integer fields to 0, so a record left
     * unfilled reads as zero length rather than failing.
     */
    public static class SleepItemsBean {
        /**
         * StartTime : string
         * EndTime : string
         * TotalSec : 0
         * DeepSleepSec : 0
         * LightSleepSec : 0
         * Wake : 0
         * Roll : 0
         * LastUpdated : 2019-12-28T09:04:03.585Z
         * Imei : string
         */

        public String StartTime = "";
        public String EndTime = "";
        public int TotalSec;
        public int DeepSleepSec;
        public int LightSleepSec;
        public int Wake;
        public int Roll;
        public String LastUpdated;
        public String Imei;
    }
}
