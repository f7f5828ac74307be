/*
 * Parameters for a track-history query. The constructor fills Language and the fixed AppId,
 * leaving the time range, filters and counts to the caller.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class HistoryRequestModel {
    public int DeviceId ;
    public String StartTime;
    public String EndTime;
    public int PositionType;
    public String Language;
    public String MapType;
    public String AppId;
    public int ShowLbs;
    public int SelectCount;
    public int ShowWifi;

    /**
     * Int fields that are not set stay 0.
     */
    public HistoryRequestModel() {
        this.Language = AppKit.GetLanguage();
        this.AppId = "118";
    }

}
