package com.amazon.avod.media.playback;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Provides access to an in-memory "titleId -> userWatchSessionId" map.
 * Getting a userWatchSessionId for a titleId returns the same id until the entry is removed or replaced.
 */
public class UserWatchSessionIdManager {

    /*
     * Instances handled by Singleton Holder pattern
     */
    private UserWatchSessionIdManager() { }

    /**
     * Process-wide instance; every presentation shares one id map.
     */
    public static UserWatchSessionIdManager getInstance() {
        return UserWatchSessionIdManager.SingletonHolder.sInstance;
    }

    //Implement thread safety by locking on a mutex
    private final Object mMutex = new Object();

    /**
     * Guarded by mMutex. HashMap is not thread-safe by itself.
     */
    private final Map<String, String> mTitleIdToUserWatchSessionIdMap = new HashMap<>();

    /**
     * First looks up if the titleId already has a UserWatchSessionId associated with it.
     * If it already exists, it's returned.
     *
     * If a userWatchSessionId does not yet exist for the provided titleid, then a new one is created which
     * is a UUID and returned.
     */
    public String getOrCreate(final String titleId) {
        // Check-then-put runs under one lock, so concurrent calls with the same key all get one id
        // and never create two.
        Preconditions.checkNotNull(titleId, "titleId");
        synchronized (mMutex) {
            String userWatchSessionId = null;
            boolean didCreateNewUserWatchSession = false;

            // If we already have a UserWatchSessionId for this titleId(aka playback session), return it
            if (mTitleIdToUserWatchSessionIdMap.containsKey(titleId)) {
                // The value may have been set by set(), not generated here.
                userWatchSessionId = mTitleIdToUserWatchSessionIdMap.get(titleId);
            } else {
                // If not, create a new userWatchSessionId and add it to the map
                userWatchSessionId = UUID.randomUUID().toString();
                didCreateNewUserWatchSession = true;
                mTitleIdToUserWatchSessionIdMap.put(titleId, userWatchSessionId);
            }

            // In any case, add an entry to the log indicating this event
            DLog.devf(didCreateNewUserWatchSession
                            ? "UserWatchSessionIdManager: getOrCreate(%s): created %s"
                            : "UserWatchSessionIdManager: getOrCreate(%s): returned %s",
                    titleId,
                    userWatchSessionId);

            return userWatchSessionId;
        }
    }

    /* Removes the "titleId->userWatchSessionId" entry for the titleId */
    public void remove(final String titleId) {
        Preconditions.checkNotNull(titleId, "titleId");
        synchronized (mMutex) {
            DLog.devf("UserWatchSessionIdManager: remove(%s)", titleId);

            // Removing a missing key does nothing. The next getOrCreate for that key creates a new
            // UUID.
            mTitleIdToUserWatchSessionIdMap.remove(titleId);
        }
    }

    /* Sets a "titleId->userWatchSessionId" entry in the map */
    public void set(final String titleId, final String userWatchSessionId) {
        Preconditions.checkNotNull(titleId, "titleId");
        Preconditions.checkNotNull(userWatchSessionId, "userWatchSessionId");
        synchronized (mMutex) {
            DLog.devf("UserWatchSessionIdManager: set(%s, %s)", titleId, userWatchSessionId);

            // Replaces any existing id, so later getOrCreate calls return this value.
            mTitleIdToUserWatchSessionIdMap.put(titleId, userWatchSessionId);
        }
    }

    /*
     * Nested class for singleton pattern
     * This eliminates the need to lock in grabbing the instance
     */
    private static class SingletonHolder {
        /**
         * Holder initialization already publishes the instance safely; volatile adds nothing
         * beyond that.
         */
        private static volatile UserWatchSessionIdManager sInstance =
                new UserWatchSessionIdManager();
    }
}
