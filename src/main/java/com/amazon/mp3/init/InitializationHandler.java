/*
 * Runs an InitializationTask at most once per task name in the process, on an RxJava IO thread.
 * Static maps keyed by getName record which tasks have started and which have completed, so
 * handlers whose tasks share a name share that state. A later handler that finds the task
 * completed only emits, which fires the task's onNext action.
 */
package com.amazon.mp3.init;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InitializationHandler {
    private static final String TAG = InitializationHandler.class.getSimpleName();
    private static final ConcurrentMap<String, Boolean> TASK_STARTED_MAP = new ConcurrentHashMap<>();
    private static final ConcurrentMap<String, Boolean> TASK_COMPLETED_MAP = new ConcurrentHashMap<>();

    private final Action1<Void> mOnNextAction;
    private final InitializationTask mInitializationTask;

    public InitializationHandler(final InitializationTask initializationTask) {
        mInitializationTask = initializationTask;
        mOnNextAction = mInitializationTask.getOnNextAction();
    }

    private void initialize() {
        // The check and the put happen under one lock, so two threads cannot both see the name as
        // unstarted; a second caller returns at once without waiting for the first to finish.
        synchronized (TASK_STARTED_MAP) {
            if (Boolean.TRUE.equals(TASK_STARTED_MAP.get(mInitializationTask.getName()))) {
                return;
            }
            TASK_STARTED_MAP.put(mInitializationTask.getName(), true);
        }

        mInitializationTask.initialize();
        // Marked completed only after initialize returns normally; if it throws, later calls pass
        // the completed check, return at once from the started check, and still emit.
        TASK_COMPLETED_MAP.put(mInitializationTask.getName(), true);
    }

    public void initializeOnNewThread() {
        final Observable<Void> observable = Observable.<Void>create(subscriber -> {
            if (Boolean.TRUE.equals(TASK_COMPLETED_MAP.get(mInitializationTask.getName()))) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }

            initialize();
            subscriber.onNext(null);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).cache();

        // We want to execute the initialization task always.
        if (mOnNextAction != null) {
            observable.subscribe(mOnNextAction);
        } else {
            observable.subscribe();
        }
    }
}
