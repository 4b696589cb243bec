package com.amazon.music.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.Validate;

/**
 * Class to persist to state of sign in tasks execution such as whether or not
 * a user has pressed the sign button to sign in. This class is thread safe.
 */
public class SignInTaskCache {

    /**
     * Every method both holds this object's monitor and takes the read/write lock. Reads and
     * writes are therefore fully serialised, not just writes.
     */
    private final Context context;
    private final Lock writeLock;
    private final Lock readLock;

    public SignInTaskCache(final Context context) {
        this.context = Validate.notNull(context);
        final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        writeLock = readWriteLock.writeLock();
        readLock = readWriteLock.readLock();
    }

    /**
     * Checks whether a sign in task has been cached since the cache was last cleared
     * with {@link #clear()}. After calling {@link #cacheLastExecutedTask(String)},
     * any subsequent calls to this method will return true.
     * @return true if a task name has been cached, otherwise false.
     */
    synchronized boolean atLeastOneTaskExecuted() {
        // Also true after a cached task if clear() has not been called since.
        return getLastExecutedTaskName() != null;
    }

    /**
     * Caches the last task to be executed.
     * @param taskName name of last task executed. cannot be null
     */
    synchronized void cacheLastExecutedTask(final String taskName) {
        // apply() writes to memory at once and to disk asynchronously. A following read in this
        // process therefore sees the value before it is persisted.
        try {
            writeLock.lock();
            final SharedPreferences prefs = context.getSharedPreferences(
                    "SignInTaskCache", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lastSignInTaskExecuted", taskName);
            editor.apply();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Clears the cache.
     */
    public synchronized void clear() {
        try {
            writeLock.lock();
            final SharedPreferences prefs = context.getSharedPreferences(
                    "SignInTaskCache", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor =  prefs.edit();
            editor.remove("lastSignInTaskExecuted");
            editor.apply();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Gets the last sign in task that was executed. This method always
     * returns the last task executed. Regardless of if it was skipped or not.
     * @return name of last executed task. If no task has been executed or
     * the cache has been cleared a null value will be returned.
     */
    public synchronized String getLastExecutedTaskName() {
        try {
            readLock.lock();
            final SharedPreferences prefs = context.getSharedPreferences(
                    "SignInTaskCache", Context.MODE_PRIVATE);
            // Returns null if the key was never written or was removed by clear().
            return prefs.getString("lastSignInTaskExecuted", null);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Checks if the last executed task had the same task name
     * @param taskName to be compared to the name of the  Last executed task
     * @return True if the taskName is the same as the last executed task
     * false otherwise
     */
    public synchronized boolean isLastExecutedTask(final String taskName) {
        // Throws NullPointerException when taskName is null. Returns false when nothing is cached.
        return taskName.equals(getLastExecutedTaskName());
    }

    /**
     * Determines if the user has signed in. A user is considered to be signed in
     * if the sign in button was clicked and the sign in dialog
     * was complete. This does not necessarily mean that the user obtained
     * a valid account credentials or that the sign in flow tasks had
     * completed successfully.
     * @return true if the user pressed the sign in button and the sign in dialog completed.
     */
    public synchronized boolean isSignedIn() {
        try {
            readLock.lock();
            final SharedPreferences prefs = context.getSharedPreferences(
                    "SignInTaskCache", Context.MODE_PRIVATE);
            // The absent key reads as false, which is why saveSignOutEvent removes it rather than
            // storing false.
            return prefs.getBoolean("signedIn", false);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Caches the event where a user signed in.
     * A user is considered to be signed in
     * if the sign in button was clicked and the sign in dialog
     * was completed.
     */
    public synchronized void saveSignInEvent() {
        try {
            writeLock.lock();
            final SharedPreferences prefs = context.getSharedPreferences(
                    "SignInTaskCache", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("signedIn", true);
            editor.apply();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Removes the cached event where a user signed in.
     * A user is considered to be signed in
     * if the sign in button was clicked and the sign in dialog
     * was completed.
     */
    public synchronized void saveSignOutEvent() {
        try {
            writeLock.lock();
            final SharedPreferences prefs = context.getSharedPreferences(
                    "SignInTaskCache", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.remove("signedIn");
            editor.apply();
        } finally {
            writeLock.unlock();
        }
    }
}
