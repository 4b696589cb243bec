package com.amazon.mp3.library.cache.likes

import android.content.Context
import android.content.SharedPreferences
import com.amazon.mp3.AmazonApplication

class LikesStateCacheManager private constructor(context: Context, sourceName: String) {
    private var mLikesCache: SharedPreferences?

    init {
        mLikesCache = context.getSharedPreferences(sourceName, Context.MODE_PRIVATE)
    }

    /**
     * This method adds the current liked state of a track to cache.
     *
     * @param asin  - The ID of a track/album to associate this state with
     * @param liked - The state to store
     */
    fun add(asin: String, liked: Boolean) {
        // The editor is shared so each entry and the first-use flag are written by a single
        // commit.
        val editor = mLikesCache?.edit()
        editor?.putBoolean(asin, liked)

        // This reads the stored flag, not this editor's pending puts, so the flag is written only
        // on the first add after a clear or a fresh file.
        if (isEmpty() == true) {
            editor?.putBoolean(INIT_KEY, true)
        }

        // commit writes synchronously, so a following isEmpty or get sees this value.
        editor?.commit()
    }

    /**
     * This method adds a map of liked states to cache.
     *
     * @param likesMap - The map of liked states to store
     */
    fun addMap(likesMap: MutableMap<String, Boolean>) {
        val editor = mLikesCache?.edit()
        for ((key, value) in likesMap) {
            editor?.putBoolean(key, value)
        }

        if (isEmpty() == true) {
            editor?.putBoolean(INIT_KEY, true)
        }

        editor?.commit()
    }

    /**
     * This method removes all items from cache and resets initialization status.
     */
    fun clear() {
        val editor = mLikesCache?.edit()
        editor?.clear()
        // SharedPreferences applies clear before the puts of the same editor, so the false flag
        // survives the wipe.
        editor?.putBoolean(INIT_KEY, false)
        editor?.commit()
    }

    /**
     * This method returns if an ID is stored in cache.
     *
     * @param asin - ID to check for
     * @return Boolean indicating if the item is in cache. If it is, check state with [get]
     */
    fun contains(asin: String): Boolean? {
        return mLikesCache?.contains(asin)
    }

    /**
     * This method returns the cached liked state of an item, or default state if ID not in cache.
     *
     * @param asin - The ID of a track/album to find state of
     * @return Boolean indicating the current liked state, or false if this item not in cache.
     */
    operator fun get(asin: String): Boolean? {
        // Returns false both for an unliked item and for one never cached; use contains to tell
        // them apart.
        return mLikesCache?.getBoolean(asin, false)
    }

    /**
     * This method returns if arbitrary items have been added to cache, based on the
     * initialization flag rather than the cache size.
     *
     * @return Boolean indicating if data cache is empty.
     */
    fun isEmpty(): Boolean? {
        return mLikesCache?.getBoolean(INIT_KEY, false)!!.not()
    }

    companion object {
        private const val CACHE_SOURCE_NAME = "LikesStateCache"
        private const val INIT_KEY = "Initialized"
        private var instance: LikesStateCacheManager? = null

        /**
         * This method provides access to the class object, instantiating if necessary.
         *
         * @return Instance of LikesStateCacheManager to use
         */
        fun getInstance(context: Context? = null): LikesStateCacheManager? {
            // The context is used only on the first call; later arguments are ignored.
            if (instance == null) {
                val passedContext = context ?: AmazonApplication.getContext()
                instance = LikesStateCacheManager(passedContext, CACHE_SOURCE_NAME)
            }

            return instance
        }
    }
}
