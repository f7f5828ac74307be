/*
 * Bus event that holds one string given at construction and returns tag 1, the same tag
 * TimedRefresh returns.
 */
package com.welneren.cprguardian.event;

import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

/**
 * 实时刷新定位
 */
public class RealTimeRefresh implements IBus.IEvent  {
    private String refresh;
    public RealTimeRefresh(String value){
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
