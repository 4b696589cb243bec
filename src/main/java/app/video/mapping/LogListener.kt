/*
 * Lets other code observe each log line with its priority, media type and tag.
 */
package app.video.mapping

/**
 * Receives every line Logger writes, before it goes to android.util.Log.
 * @param priority the android.util.Log priority (Log.VERBOSE ... Log.ERROR)
 */
interface LogListener {
    fun log(priority: Int, logType: MediaType, tag: String, msg: String)
}
