/*
 * Keeps only the last event a Pager produced while no observer was subscribed, and hands it to the
 * next subscriber. Each setter clears the other two fields through setAll, so one event kind is
 * held at a time; replay gives an error priority over a next value, then completion. All methods
 * lock on this instance.
 */
package com.amazon.music.pager;

final class DefaultReplay<T> implements Replay<T> {

    private T next;
    private boolean complete;
    private Throwable error;

    @Override
    public synchronized void replay(final PagerObserver<T> observer) {
        if (error != null) {
            observer.onError(error);
        } else if (next != null) {
            observer.onNext(next);
        } else if (complete) {
            observer.onCompleted();
        }
    }

    @Override
    public synchronized void setComplete() {
        setAll(null, null, true);
    }

    @Override
    public synchronized void setError(Throwable e) {
        setAll(e, null, false);
    }

    @Override
    public synchronized void setNext(T t) {
        setAll(null, t, false);
    }

    private synchronized void setAll(Throwable error, T next, boolean complete) {
        this.error = error;
        this.next = next;
        this.complete = complete;
    }
}
