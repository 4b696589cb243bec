package com.amazon.music.pager;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.Validate;

/**
 * Pager can be used to iterate on paged collections. It has a pagerIterator to do the job.
 *
 * The pagerIterator will make this calculation on the {@link ExecutorService} created with one thread
 *
 * */
public final class Pager<T> {

    private final ExecutorService executorService;

    private PagerObserver<T> pagerObserver;
    private final PagerIterator<T> pagerIterator;
    private Replay<T> replay;

    /**
     * Every iterator call and every replay run on this single worker thread, one task at a time in
     * submit order.
     */
    private Pager(final PagerIterator<T> pagerIterator, final boolean withReplay) {

        Validate.notNull(pagerIterator, "pagerIterator can't be null");
        this.executorService = Executors.newSingleThreadExecutor();
        this.pagerIterator = pagerIterator;
        this.replay = withReplay ? new DefaultReplay<T>() : new NoReplay<T>();
    }

    public static final <T> Builder<T> create(final PagerIterator<T> iterator) {
        return new Builder<T>(iterator);
    }

    /**
     * With no observer the event goes to the replay store, so a later subscribe can still receive
     * it.
     */
    private synchronized void onCompleted() {
        if (pagerObserver != null) {
            pagerObserver.onCompleted();
        } else {
            replay.setComplete();
        }
    }

    private synchronized void onError(final Throwable error) {
        if (pagerObserver != null) {
            pagerObserver.onError(error);
        } else {
            replay.setError(error);
        }
    }

    private synchronized void onNext(final T t) {

        if (pagerObserver != null) {
            pagerObserver.onNext(t);
        } else {
            replay.setNext(t);
        }
    }

    public PagerIterator<T> getPagerIterator() {

        return pagerIterator;
    }

    /**
     * Calling this method, pager will calculate the <b>next</b> element in the list.
     */
    public void next() {

        // Returns at once; the result arrives later on the worker thread through the observer or
        // the replay store.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                if (pagerIterator.hasNext()) {
                    try {
                        final T elem = pagerIterator.next();
                        onNext(elem);
                    } catch (final ExecutionException e) {
                        onError(e.getCause());
                    } catch (Exception e) {
                        onError(e);
                    }

                } else {
                    onCompleted();
                }
            }

        });
    }

    /**
     * If an {@link PagerObserver} is subscribed, the deliver mechanism will occur from {@link #executorService}
     *
     * All of the {@link #pagerIterator} methods are called from that single thread.
     */
    public synchronized void subscribe(final PagerObserver<T> pagerObserver) {

        Validate.notNull(pagerObserver, "pagerObserver can't be null");
        this.pagerObserver = pagerObserver;

        executorService.submit(new Runnable() {

            @Override
            public void run() {
                // Here this is the Runnable, not the Pager, so this block does not hold the
                // Pager's lock.
                synchronized (this) {
                    replay.replay(pagerObserver);
                }
            }
        });
    }

    /**
     * Events after this go to the replay store until the next subscribe.
     */
    public synchronized void unsubscribe() {
        this.pagerObserver = null;
    }

    public static final class Builder<T> {

        private final PagerIterator<T> pagerIterator;
        private boolean replay = false;

        private Builder(final PagerIterator<T> pagerIterator) {
            this.pagerIterator = pagerIterator;
        }

        public Pager<T> build() {
            return new Pager<T>(pagerIterator, replay);
        }

        public Builder<T> replay() {
            this.replay = true;
            return this;
        }
    }



}
