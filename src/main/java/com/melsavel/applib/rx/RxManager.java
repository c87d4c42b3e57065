/*
 * Event bus keyed by event name. The subject is static, so every RxManager instance shares one
 * stream. Each instance keeps only its own subscriptions, so clear() cancels that page's listeners
 * and leaves others running.
 */
package com.melsavel.applib.rx;

import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 事件总线：post 的事件送到所有页面中该名称的订阅者；页面销毁时 clear
 */
public class RxManager {
    /**
     * toSerialized lets post be called from several threads without breaking the subject's call
     * order. A PublishSubject replays nothing, so a subscriber added after a post misses it.
     */
    private static final Subject<String, String> bus = PublishSubject.<String>create().toSerialized();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(final String eventName, Action1<Object> action) {
        // Only events whose name equals eventName pass the filter, and the action receives that
        // name string.
        subscriptions.add(bus.filter(eventName::equals).subscribe(action));
    }

    public void post(String eventName) {
        bus.onNext(eventName);
    }

    public void clear() {
        subscriptions.clear();
    }
}
