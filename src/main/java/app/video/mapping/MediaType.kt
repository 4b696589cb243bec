/*
 * Tags log lines as general, audio or video.
 */
package app.video.mapping

/**
 * The kind of media a log line belongs to. Logger tags each line with one, and a tag with no
 * registered type is reported as AllLog.
 */
enum class MediaType {
    AllLog,
    Audio,
    Video
}
