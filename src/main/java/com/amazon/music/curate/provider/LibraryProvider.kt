/*
 * Adds tracks to the library and observes each track's LibraryStatus.
 */
package com.amazon.music.curate.provider

import androidx.lifecycle.LiveData
import com.amazon.music.curate.model.Track

interface LibraryProvider {
    fun addToLibrary(track: Track)
    fun getLibraryStatus(track: Track): LiveData<LibraryStatus>
}
