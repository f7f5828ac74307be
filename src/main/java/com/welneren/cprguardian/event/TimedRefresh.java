/*
 * Bus event that holds one string value and returns tag 1.
 */
package com.welneren.cprguardian.event;

import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

/**
 * 计时刷新定位
 */
public class TimedRefresh implements IBus.IEvent  {
    private String refresh;
    /**
     * Static, so one flag, starting true, is shared by every instance and by any code that reads
     * or sets it.
     */
    public static boolean isRefresh = true;

    public TimedRefresh(String value){
        refresh = value;
    }

    public String getRefresh() {
        return refresh;
    }

    @Override
    public int getTag() {
        return 1;
    }

}
