/*
 * Bus event with no payload; its only behaviour is returning tag 0.
 */
package com.welneren.cprguardian.event;

import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

/**
 * 播放完成
 */
public class VoiceEndEvent implements IBus.IEvent  {

    @Override
    public int getTag() {
        return 0;
    }

}
