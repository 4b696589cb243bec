/*
 * Turns the current GUI page into a DAE for callers such as a hints cache or remote provider.
 * getDAE reads only the page type of the given GUIContext, picks the EventType of the same name,
 * and pairs it with the MUSIC domain and the one application constant. Metadata in the context is
 * ignored, so two pages of the same type always yield equal DAEs.
 */
package com.amazon.music.platform.aom.hints.dae

import com.amazon.music.platform.aom.hints.guiContext.GUIContext
import com.amazon.music.platform.aom.hints.guiContext.GUIContextPageType

class DAEConstructorFactory {

    companion object {
        /**
         * Called on the class itself without an instance; it builds a new DAE on each call and
         * does not throw for any input, null included.
         */
        fun getDAE(guiContext: GUIContext?): DAE {
            // All sixteen GUIContextPageType values have a branch, and pageType is non-null, so
            // the else branch is reached only when guiContext is null: getDAE(null) gives event
            // type IN_FOCUS. A page type added later with no branch here would also fall to
            // IN_FOCUS.
            val eventType = when (guiContext?.pageType) {
                GUIContextPageType.BROWSE_HOME -> EventType.BROWSE_HOME.name
                GUIContextPageType.ARTIST_DETAIL -> EventType.ARTIST_DETAIL.name
                GUIContextPageType.PLAYLIST_DETAIL -> EventType.PLAYLIST_DETAIL.name
                GUIContextPageType.LIBRARY -> EventType.LIBRARY.name
                GUIContextPageType.NOW_PLAYING -> EventType.NOW_PLAYING.name
                GUIContextPageType.GENRE_LANDING -> EventType.GENRE_LANDING.name
                GUIContextPageType.SEARCH -> EventType.SEARCH.name
                GUIContextPageType.PLAYLIST_LANDING -> EventType.PLAYLIST_LANDING.name
                GUIContextPageType.STATION_LANDING -> EventType.STATION_LANDING.name
                GUIContextPageType.PODCAST_LANDING -> EventType.PODCAST_LANDING.name
                GUIContextPageType.NEW_RELEASE_LANDING -> EventType.NEW_RELEASE_LANDING.name
                GUIContextPageType.MOST_POPULAR_LANDING -> EventType.MOST_POPULAR_LANDING.name
                GUIContextPageType.ALBUM_DETAIL -> EventType.ALBUM_DETAIL.name
                GUIContextPageType.USER_PLAYLIST_DETAIL -> EventType.USER_PLAYLIST_DETAIL.name
                GUIContextPageType.CLOUD_LIBRARY_PLAYLIST_LANDING -> EventType.CLOUD_LIBRARY_PLAYLIST_LANDING.name
                GUIContextPageType.CAR_MODE -> EventType.CAR_MODE.name
                else -> EventType.IN_FOCUS.name
            }
            // Enum constant names become the strings, so renaming a constant changes the DAE key.
            return DAE(Domain.MUSIC.name, Application.AMAZON_MUSIC.name, eventType)
        }
    }
}
