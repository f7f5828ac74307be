// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// the app's one event bus, on an RxJava 1 subject; events reach listeners on the thread that posts them.
package com.xiaochao.lcrapiddeveloplibrary.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class BusProvider {

    private static final IBus BUS = new IBus() {

        private final Subject<IEvent, IEvent> subject = new SerializedSubject<>(PublishSubject.<IEvent>create());

        @Override
        public void post(IEvent event) {
            subject.onNext(event);
        }

        @Override
        public <T extends IEvent> Observable<T> toObservable(Class<T> eventType) {
            return subject.ofType(eventType);
        }
    };

    public static IBus getBus() {
        return BUS;
    }
}
