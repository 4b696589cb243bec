/*
 * Used when replay is off: events arriving with no observer are dropped, and replay delivers
 * nothing.
 */
package com.amazon.music.pager;

final class NoReplay<T> implements Replay<T> {

    @Override
    public void replay(PagerObserver observer) {
    }

    @Override
    public void setComplete() {
    }

    @Override
    public void setError(Throwable throwable) {
    }

    @Override
    public void setNext(T o) {
    }
}
