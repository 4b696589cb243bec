package com.amazon.music.media.playback.config;

import androidx.collection.LruCache;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/*
Given a source ItemLoader with very slow calls, adds
- In-memory caching
- Protects against multiple requestors of the same item from hammering your source ItemLoader multiple times. They all are blocked until one comes back,
    and then all get the result (or the failure)

 */
public class CachedItemLoader<KEY, VALUE> implements ItemLoader<KEY, VALUE> {
    /**
     * All fields below lock are only read or written while holding lock.
     */
    private final ItemLoader<? super KEY, ? extends VALUE> sourceLoader;
    private final Object lock = new Object();
    private final LruCache<KEY, VALUE> cache;
    /**
     * Counts every thread currently inside load for a key, including the one doing the load.
     */
    private final Map<KEY, Integer> howManyAreWaiting = new HashMap<KEY, Integer>();
    /**
     * Holds the loaded value or IOException until every waiting thread has collected it.
     */
    private final Map<KEY, Object> waitingResults = new HashMap<KEY, Object>();

    public CachedItemLoader(ItemLoader<? super KEY, ? extends VALUE> sourceLoader, int cacheItemLimit) {
        this.sourceLoader = Validate.notNull(sourceLoader);
        this.cache = new LruCache<KEY, VALUE>(cacheItemLimit);
    }

    private VALUE selfLoadItem(KEY key) throws IOException {
        Object result = null;
        try {
            try {
                VALUE item = this.sourceLoader.load(key);
                // Set before put and return so the finally block can pass it to waiters.
                result = item; // winds up getting broadcast to all waiters on lock.
                this.cache.put(key, item);
                return item;
            } catch (IOException e) {
                result = e; // the exception is passed on to the other requesters.
                throw e;
            } catch (RuntimeException unexpected) {
                // this was a runtime exception that might put the ItemLoader in an unknown state, convert to IOException.
                IOException e = new IOException(unexpected);
                result = e; // this will propagate the exception to all other threads that are waiting for the result of this ItemLoader
                throw e;    // by converting it to an IOException
            }
        } finally {
            synchronized (this.lock) {
                // I'm no longer waiting to return. Only need to tell other people *waiting* to return that the result is ready.
                int count = this.howManyAreWaiting.get(key) - 1;
                if (count == 0) {
                    this.howManyAreWaiting.remove(key);
                } else {
                    this.waitingResults.put(key, result);
                    this.howManyAreWaiting.put(key, count);
                }
                this.lock.notifyAll();
            }
        }
    }

    private VALUE waitForItem(KEY key) throws IOException {
        Object obj = null;
        while (true) {
            synchronized (this.lock) {
                // A null entry means the loader has not finished yet; a null value from the source
                // is indistinguishable from this and keeps waiters waiting.
                obj = this.waitingResults.get(key);
                if (obj == null) {
                    // need to wait.
                    try {
                        this.lock.wait();
                        continue; // loop back around, hopefully this time we'll get out.
                    } catch (InterruptedException e) {
                        // An interrupted waiter still gives up its slot before throwing, so the
                        // count stays accurate.
                        obj = new InterruptedIOException();
                    }
                }

                // Once we've collected the result, decrement the number of people waiting for this result.
                int count = (this.howManyAreWaiting.get(key) - 1);
                // The last collector removes the stored result so a later load of the key starts
                // fresh.
                if (count == 0) {
                    // the last requester, remove all the book-keeping.
                    this.howManyAreWaiting.remove(key);
                    this.waitingResults.remove(key);
                } else {
                    // let the next requestor collect the result.
                    this.howManyAreWaiting.put(key, count);
                }

                if (obj instanceof IOException) {
                    // our magic way of re-throwing the exception returned from the other requestor's ItemLoader.
                    throw (IOException) obj;
                }

                return (VALUE) obj;
            }
        }
    }

    @Override
    public VALUE getIfCached(KEY identifier) {
        synchronized (this.lock) {
            VALUE item = this.cache.get(identifier);
            if (item != null) {
                return item;
            }
        }

        // Falls back to the source loader's cache, outside the lock, to avoid holding it during
        // the call.
        return this.sourceLoader.getIfCached(identifier);
    }

    public ItemLoader<? super KEY, ? extends VALUE> getSource() {
        return this.sourceLoader;
    }

    @Override
    public VALUE load(KEY key) throws IOException {
        boolean ineedtoLoad = false;
        synchronized (this.lock) {
            // A cache hit returns at once without touching the waiting counts.
            VALUE alreadyCachedResult = this.cache.get(key);
            if (alreadyCachedResult != null) {
                return alreadyCachedResult;
            }

            Integer alreadyWaiting = this.howManyAreWaiting.get(key);
            if (alreadyWaiting == null) {
                //Oh good, i'm the first
                ineedtoLoad = true;
            }
            // The count is incremented inside the same lock as the check, so exactly one thread is
            // chosen to load per key.
            this.howManyAreWaiting.put(key, alreadyWaiting == null ? 1 : alreadyWaiting + 1);
        }

        // Loading and waiting run outside this lock so the slow source call does not block other
        // keys.
        return ineedtoLoad ? selfLoadItem(key) : waitForItem(key); // in either case, we want the thread-safe behaviors, so do our synchronization on this.lock.
    }
}
