/*
 * Process-wide singleton that delivers events to two listener lists: EventListener receives an int
 * of event bits, SleepTimeListener a MessageEvent. Every send posts one Runnable to the main
 * looper, which later walks the list, so a broadcast returns at once and listeners run afterwards
 * on the main thread in posting order, even when the sender is itself on the main thread.
 * Copy-on-write lists let listeners register or unregister from any thread, even inside update,
 * without disturbing a loop already running.
 */
package com.daldeno.genericclasses;

import android.os.Handler;
import android.os.Looper;

import com.daldeno.genericclasses.events.MessageEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends app events to the registered listeners on the main thread. Events are bits.
 */
public class EventDistributor {

    /**
     * Distinct powers of two, so several events fit in one int and are tested with &; for example
     * FEED_LIST_UPDATE | DOWNLOAD_UPDATE = 17. Each send method here sends a single bit.
     */
    public static final int FEED_LIST_UPDATE = 1;
    public static final int FEED_MEDIA_UPDATE = 2;
    public static final int SLEEP_TIME = 4;
    public static final int DOWNLOAD_CANCEL = 8;
    public static final int DOWNLOAD_UPDATE = 16;

    public interface EventListener {
        void update(EventDistributor distributor, Integer events);
    }

    public interface SleepTimeListener {
        void update(EventDistributor distributor, MessageEvent event);
    }

    private static EventDistributor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<SleepTimeListener> sleepTimeListeners = new CopyOnWriteArrayList<>();

    public static synchronized EventDistributor getInstance() {
        if (instance == null) {
            instance = new EventDistributor();
        }
        return instance;
    }

    public void register(EventListener listener) {
        // addIfAbsent keeps one entry per listener, so registering twice still gives one call per
        // event and a single unregister removes it.
        listeners.addIfAbsent(listener);
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void register(SleepTimeListener listener) {
        sleepTimeListeners.addIfAbsent(listener);
    }

    public void unregister(SleepTimeListener listener) {
        sleepTimeListeners.remove(listener);
    }

    private void send(final int events) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The iterator walks the list as it was when delivery began, so a listener added
                // during the loop is called only from the next event on.
                for (EventListener listener : listeners) {
                    listener.update(EventDistributor.this, events);
                }
            }
        });
    }

    public void sendFeedUpdateBroadcast() {
        send(FEED_LIST_UPDATE);
    }

    public void sendFeedMediaUpdateBroadcast() {
        send(FEED_MEDIA_UPDATE);
    }

    public void sendDownloadCancelBroadcast() {
        send(DOWNLOAD_CANCEL);
    }

    /**
     * Sent while downloads progress and when one finishes.
     */
    public void sendDownloadUpdateBroadcast() {
        send(DOWNLOAD_UPDATE);
    }

    public void sendSleepTimeEvent(final MessageEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SleepTimeListener listener : sleepTimeListeners) {
                    listener.update(EventDistributor.this, event);
                }
            }
        });
    }
}
