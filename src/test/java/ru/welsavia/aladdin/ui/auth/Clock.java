package ru.welsavia.aladdin.ui.auth;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The app's timers (Schedulers.computation(): countdowns, polling delays) on a clock that moves
 * only when the test moves it. The app may set a timer from a background thread, so the clock is
 * set and moved under one lock.
 */
public class Clock extends Scheduler {

    private final TestScheduler time = new TestScheduler();
    /**
     * Only delayed schedules are counted. The count never goes down, even when a timer is
     * unsubscribed.
     */
    private final AtomicInteger timers = new AtomicInteger();

    /** Puts the app's timers on this clock until RxJavaHooks.reset(). */
    public static Clock install() {
        Clock clock = new Clock();
        // Every lookup of the computation scheduler gets this one clock, and the scheduler the
        // hook is handed is ignored. All workers therefore share one virtual time.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        return clock;
    }

    /**
     * Runs every timer due by the new time on the calling thread before returning. An action
     * scheduled without a delay also waits for the next advance, even by zero.
     */
    public void advance(long seconds) {
        synchronized (time) {
            time.advanceTimeBy(seconds, TimeUnit.SECONDS);
        }
    }

    @Override
    public long now() {
        return time.now();
    }

    /** How many timers the app has set on this clock. */
    public int timers() {
        return timers.get();
    }

    @Override
    public Worker createWorker() {
        Worker worker;
        synchronized (time) {
            worker = time.createWorker();
        }
        return new Worker() {
            @Override
            public Subscription schedule(Action0 action) {
                synchronized (time) {
                    return worker.schedule(action);
                }
            }

            @Override
            public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
                // A schedule without a delay is not a timer and is not counted.
                timers.incrementAndGet();
                synchronized (time) {
                    return worker.schedule(action, delayTime, unit);
                }
            }

            @Override
            public long now() {
                return time.now();
            }

            @Override
            public void unsubscribe() {
                synchronized (time) {
                    worker.unsubscribe();
                }
            }

            @Override
            public boolean isUnsubscribed() {
                return worker.isUnsubscribed();
            }
        };
    }
}
