/*
 * Callbacks a host supplies for artist actions: play, shuffle, station, share and follow. Play and
 * shuffle also receive an optional list of related content metadata. Follow comes in two forms.
 * One takes the current following state and a callback that takes a Boolean. The other takes the
 * whole header model.
 */
package com.amazon.music.views.library.providers

import android.content.Context
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ArtistDetailHeaderModel

interface ArtistClickListenerProvider {
    fun onPlayActionIconClick(context: Context, metadata: ArtistMetadata, metadataList: List<ContentMetadata>?): Unit
    fun onStationActionIconClick(context: Context, metadata: ArtistMetadata): Unit
    fun onFollowClick(metadata: ArtistMetadata, isFollowing: Boolean, callback: (Boolean) -> Unit): Unit
    fun onShuffleActionIconClick(context: Context, metadata: ArtistMetadata, metadataList: List<ContentMetadata>?): Unit
    fun onFollowClick(model: ArtistDetailHeaderModel): Unit
    fun onShareClick(metadata: ArtistMetadata): Unit
}
