/*
 * Keeps one PublishSubject per tag, created on first use by either observe or post and kept in a
 * map until unregister. Subscribers receive only values posted after they subscribe. A post to a
 * tag with no subscriber is lost.
 */
package com.quavizo.app.utils.event;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 按 tag 分发的事件总线：observe(tag) 收到之后每一次 post(tag, value)
 */
public class EventManager {
    private static EventManager instance;

    private final Map<String, Subject<Integer>> subjects = new HashMap<>();

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * Guarded by the same instance lock that unregister holds, so the map is never read and
     * changed at the same time.
     */
    private synchronized Subject<Integer> subject(String tag) {
        Subject<Integer> subject = subjects.get(tag);
        if (subject == null) {
            // toSerialized makes onNext calls from several posting threads reach subscribers one
            // at a time.
            subject = PublishSubject.<Integer>create().toSerialized();
            subjects.put(tag, subject);
        }
        return subject;
    }

    public Observable<Integer> observe(String tag) {
        return subject(tag);
    }

    public void post(String tag, int value) {
        subject(tag).onNext(value);
    }

    /**
     * 结束该 tag 的订阅并移除
     */
    public synchronized void unregister(String tag) {
        // Existing subscribers get onComplete and nothing more; the next observe or post for this
        // tag creates a new subject.
        Subject<Integer> subject = subjects.remove(tag);
        if (subject != null) {
            subject.onComplete();
        }
    }
}
