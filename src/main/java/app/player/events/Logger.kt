/*
 * Sends each log line both to the registered listeners and to the Android log, tagging it with a
 * media type looked up in a process-wide tag table. The single instance and both shared tables
 * live in the companion, so every tag registration and listener is seen by all callers. The
 * two-argument methods look up the tag and hand off to the typed overloads.
 */
package app.player.events

import android.util.Log

import app.video.mapping.LogListener
import app.video.mapping.MediaType

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * Each call first goes to every registered LogListener, then to android.util.Log. The return value
 * is always the result of the Log call.
 */
public class Logger {
    /**
     * Holds the process-wide instance, the listener list and the tag table, shared by every
     * caller.
     */
    companion object {
        @Volatile
        private var instance: Logger? = null

        @JvmStatic
        fun getInstance(): Logger {
            // Double-checked locking. @Volatile makes a published instance visible to other
            // threads without taking the lock.
            return instance ?: synchronized(Logger::class.java) {
                // Rechecked under the lock so that two threads that both saw null build only one
                // Logger.
                instance ?: Logger().also { instance = it }
            }
        }

        /** Ensures the shared logger exists. */
        @JvmStatic
        fun ensureInitialized() {
            // The result is discarded; the call only forces the shared instance to exist.
            getInstance()
        }

        @JvmStatic
        fun getLogger(): Logger = getInstance()

        /** Registers the media type of a tag and returns the shared logger. */
        @JvmStatic
        fun create(tag: String, logType: MediaType): Logger = setTagLogType(tag, logType)

        @JvmStatic
        fun setTagLogType(tag: String, logType: MediaType): Logger {
            // Registration is global and the last write wins: registering a tag as Video and then
            // as AllLog leaves AllLog for every later call with that tag.
            tagLogTypes.put(tag, logType)
            return getInstance()
        }

        /**
         * Iterated only inside synchronized(logListeners), as Collections.synchronizedList
         * requires for traversal; its add and remove lock the same monitor.
         */
        internal val logListeners: MutableList<LogListener> =
            Collections.synchronizedList(ArrayList<LogListener>())

        /**
         * Maps a tag to the media type passed to listeners; a tag that was never registered has no
         * entry.
         */
        internal val tagLogTypes: MutableMap<String, MediaType> =
            Collections.synchronizedMap( HashMap() )

    }

    public fun verbose(tag: String, msg: String): Int {
        // Tags with no mapping are reported as AllLog.
        var logType = MediaType.AllLog
        if (tagLogTypes.containsKey(tag)) {
            // A tag registered through create(tag, MediaType.Video) yields Video here, so
            // listeners receive Video for every line logged with that tag.
            logType = tagLogTypes[tag]!!
        }

        return verbose(logType, tag, msg)
    }

    public fun verbose(logType: MediaType, tag: String, msg: String): Int {
        // Listeners run under the list lock and before the platform log. A slow listener therefore
        // delays the Log call.
        synchronized(logListeners)
        {
            for (listener in logListeners) {
                // Listeners get the Log priority constant, the resolved type, the tag and the
                // message; an exception from a listener leaves the block and skips the Log call.
                listener.log(Log.VERBOSE, logType, tag, msg)
            }
        }
        return Log.v(tag, msg)
    }

    /** A plain log line, written at debug level. */
    public fun log(tag: String, msg: String): Int = debug(tag, msg)

    public fun debug(tag: String, msg: String): Int {
        var logType = MediaType.AllLog
        if (tagLogTypes.containsKey(tag)) {
            logType = tagLogTypes[tag]!!
        }
        return debug(logType, tag, msg)
    }

    public fun debug(logType: MediaType, tag: String, msg: String): Int {
        synchronized(logListeners) {
            for (listener in logListeners) {
                listener.log(Log.DEBUG, logType, tag, msg)
            }
        }
        return Log.d(tag, msg)
    }

    public fun info(logType: MediaType, tag: String, msg: String): Int {
        synchronized(logListeners)
        {
            for (listener in logListeners) {
                listener.log(Log.INFO, logType, tag, msg)
            }
        }
        return Log.i(tag, msg)
    }

    public fun info(tag: String, msg: String): Int {
        var logType = MediaType.AllLog
        if (tagLogTypes.containsKey(tag)) {
            logType = tagLogTypes[tag]!!
        }
        return info(logType, tag, msg)
    }

    /**
     * warn and error resolve the type inline and have no overload that takes an explicit type.
     */
    public fun warn(tag: String, msg: String): Int {
        var logType = MediaType.AllLog
        if (tagLogTypes.containsKey(tag)) {
            logType = tagLogTypes[tag]!!
        }

        synchronized(logListeners)
        {
            for (listener in logListeners) {
                listener.log(Log.WARN, logType, tag, msg)
            }
        }
        return Log.w(tag, msg)
    }

    public fun error(tag: String, msg: String): Int {
        var logType = MediaType.AllLog
        if (tagLogTypes.containsKey(tag)) {
            logType = tagLogTypes[tag]!!
        }

        synchronized(logListeners)
        {
            for (listener in logListeners) {
                listener.log(Log.ERROR, logType, tag, msg)
            }
        }

        return Log.e(tag, msg)
    }
}
