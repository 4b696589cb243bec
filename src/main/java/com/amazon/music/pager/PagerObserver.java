package com.amazon.music.pager;

/**
 * Base interface an observable can be extended to listen for {@link #onNext(Object)}, {@link #onCompleted()} and {@link #onError(Throwable)} callbacks from the observable.
 *
 * @see Pager
 * */
public interface PagerObserver<T> {

    /**
     * Callback from the observable when the observed event has occurred. This method will be thread safe guaranteed to the {@link Pager}.
     * */
    public void onNext(T t);

    /**
     * Called when {@link Pager} ends listing the data set that is being observed. There will be no more {@link #onNext(Object)} requested at this point.
     * */
    public void onCompleted();

    /**
     * Called when an error occurred in the {@link Pager}. The error will be transported and will be wrapped by the {@link Throwable} object
     * */
    public void onError(Throwable t);

}
