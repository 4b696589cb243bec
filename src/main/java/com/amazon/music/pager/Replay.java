/*
 * Stores an undelivered pager event so that a later subscriber can receive it.
 */
package com.amazon.music.pager;

interface Replay<T> {

    public void replay(PagerObserver<T> observer);

    public void setComplete();

    public void setError(Throwable throwable);

    public void setNext(T o);
}
