// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// the event bus and the events it carries.
package com.xiaochao.lcrapiddeveloplibrary.event;

public interface IBus {

    void post(IEvent event);

    <T extends IEvent> rx.Observable<T> toObservable(Class<T> eventType);

    interface IEvent {
        int getTag();
    }
}
