/*
 * Holds stage state: mutable flags and images for lyrics, X-ray and artist art, plus four
 * BehaviorSubjects that publish each resource's availability. Every subject starts at
 * UNINITIALIZED, so a new subscriber immediately receives the latest state. reset clears the
 * flags, nulls the images and pushes UNINITIALIZED to every subject. It keeps the same subject
 * instances, so existing subscriptions go on seeing later updates.
 */
package com.amazon.mp3.view.stage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import rx.subjects.BehaviorSubject

data class StageDataModel(var isLyrics : Boolean = false,
                     var isXray : Boolean = false,
                     var isArtistImage : Boolean = false,
                     var artistImage: Drawable? = null,
                     var blurArtistImage: Drawable? = null,
                     var blurAlbumArt: Bitmap? = null,
                     val albumArtAvailability: BehaviorSubject<State> = BehaviorSubject.create(State.UNINITIALIZED),
                     val lyricsAvailability: BehaviorSubject<State> = BehaviorSubject.create(State.UNINITIALIZED),
                     val xRayAvailability: BehaviorSubject<State> = BehaviorSubject.create(State.UNINITIALIZED),
                     val artistImageAvailability: BehaviorSubject<State> = BehaviorSubject.create(State.UNINITIALIZED)) {
    enum class State {
        UNINITIALIZED,
        AVAILABLE,
        UNAVAILABLE
    }

    fun reset(){
        isLyrics = false
        isXray = false
        isArtistImage = false
        artistImage = null
        blurArtistImage = null
        blurAlbumArt = null
        lyricsAvailability.onNext(State.UNINITIALIZED)
        xRayAvailability.onNext(State.UNINITIALIZED)
        artistImageAvailability.onNext(State.UNINITIALIZED)
        albumArtAvailability.onNext(State.UNINITIALIZED)
    }

    /**
     * Reports the blurred album art only as present or absent, and leaves out the other images and
     * the subjects.
     */
    override fun toString(): String {
        return "[ " +
                "isLyrics - $isLyrics, " +
                "isXray - $isXray, " +
                "isArtistImage - $isArtistImage, " +
                "isBlurAlbumArt - ${blurAlbumArt != null}" +
                " ]"
    }
}
