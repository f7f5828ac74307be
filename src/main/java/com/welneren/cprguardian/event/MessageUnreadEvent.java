package com.welneren.cprguardian.event;

import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

/**
 * A push arrived: 0 chat, 1 alert messages, 2 follow requests, 3 photos.
 */
public class MessageUnreadEvent implements IBus.IEvent {

    private final int flag;

    public MessageUnreadEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Every instance reports tag 0; subscribers tell pushes apart by getFlag.
     */
    @Override
    public int getTag() {
        return 0;
    }

}
