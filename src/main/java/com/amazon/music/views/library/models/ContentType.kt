package com.amazon.music.views.library.models

import androidx.annotation.IntDef

/**
 * The kinds of content a view model can stand for, as the int codes the models carry in
 * contentType (ImageBinder picks each kind's placeholder from them; 11 and 12 are the podcast
 * kinds MediaUtil.isPodcastEntity checks).
 */
@IntDef(
    ContentType.ALBUM,
    ContentType.PLAYLIST,
    ContentType.TRACK,
    ContentType.STATION,
    ContentType.ARTIST,
    ContentType.GENRE,
    ContentType.VIDEO,
    ContentType.LIVE_VIDEO,
    ContentType.SEARCH,
    ContentType.PODCAST_SHOW,
    ContentType.PODCAST_EPISODE,
    ContentType.MERCH,
    ContentType.VIDEO_STORY
)
/**
 * Source retention means only lint checks these values; at runtime any Int passes.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class ContentType {
    companion object {
        /**
         * The codes have gaps (no 6 or 9), so they cannot index an array of kinds.
         */
        const val ALBUM = 0
        const val PLAYLIST = 1
        const val TRACK = 2
        const val STATION = 3
        const val ARTIST = 4
        const val GENRE = 5
        const val VIDEO = 7
        const val LIVE_VIDEO = 8
        const val SEARCH = 10
        const val PODCAST_SHOW = 11
        const val PODCAST_EPISODE = 12
        const val MERCH = 13
        const val VIDEO_STORY = 14
    }
}
