/*
 * Turns the extras and query text of a play-from-search call into a
 * GoogleAssistantVoiceSearchQuery, reading each field from its standard MediaStore extra key and
 * logging the result.
 */
package com.amazon.music.media.auto.googleAssistant

import android.os.Bundle
import android.provider.MediaStore
import com.amazon.music.media.auto.util.AutoLog

object GoogleAssistantVoiceSearchUtility
{
    private val TAG = GoogleAssistantVoiceSearchUtility::class.java.simpleName

    // A null Bundle produces a query with only the query text set, and missing keys also become
    // null, so extras holding just an artist give a set artist and a null album.
    fun parseOnPlayFromSearch(extras: Bundle?, voiceSearchQuery: String?): GoogleAssistantVoiceSearchQuery
    {
        val query = GoogleAssistantVoiceSearchQuery(
            query = voiceSearchQuery,
            album = extras?.getString(MediaStore.EXTRA_MEDIA_ALBUM),
            artist = extras?.getString(MediaStore.EXTRA_MEDIA_ARTIST),
            genre = extras?.getString(MediaStore.EXTRA_MEDIA_GENRE),
            playlist = extras?.getString(MediaStore.EXTRA_MEDIA_PLAYLIST),
            title = extras?.getString(MediaStore.EXTRA_MEDIA_TITLE),
            focus = extras?.getString(MediaStore.EXTRA_MEDIA_FOCUS),
        )

        AutoLog.debug(TAG, query.toString())
        return query
    }
}
