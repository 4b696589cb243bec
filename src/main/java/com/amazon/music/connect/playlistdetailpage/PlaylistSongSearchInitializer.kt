/*
 * Launches the React Native playlist song search screen. setPlaylistData stores a bundle, and
 * startSongSearch builds an intent that registers a newly configured ReactInitializer under the
 * PLAYLIST_SONG_SEARCH key. The same intent passes that stored bundle, with the default locale
 * added, as the screen's initial props. Call setPlaylistData first; otherwise the props bundle is
 * null and no locale is sent.
 */
package com.amazon.music.connect.playlistdetailpage

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.reactnativecore.AmazonReactActivity
import com.amazon.mp3.reactnativecore.ReactInitializer
import com.amazon.mp3.reactnativecore.ReactInitializerRegistry
import com.amazon.mp3.reactnativemodule.provider.ToastProvider
import com.amazon.music.connect.feed.DefaultReactIdentityProvider

import java.util.Locale

class PlaylistSongSearchInitializer(private val toastProvider: ToastProvider) {
    private val INITIAL_PROP_PLAYLIST_ID = "playlistId"
    private val INITIAL_PROP_PLAYLIST_NAME = "playlistName"
    private val INITIAL_PROP_LOCALE = "locale"
    private var playlistData: Bundle? = null

    private fun getReactActivityIntent(activity: FragmentActivity): Intent {
        val reactActivityIntent = Intent(activity, AmazonReactActivity::class.java)
        val registryKey = ReactInitializerRegistry.Key.PLAYLIST_SONG_SEARCH
        val reactInitializer = ReactInitializer(activity.application)
        reactInitializer.setIdentityProvider(DefaultReactIdentityProvider(activity))
        reactInitializer.setToastProvider(toastProvider)
        // Overwrites any initializer already stored under this key; the same key is written into
        // the extras below as the initializer name.
        ReactInitializerRegistry.Registry[registryKey] = reactInitializer

        val reactExtras = Bundle()
        reactExtras.putSerializable(AmazonReactActivity.ReactInitializerNameExtra, registryKey)
        reactExtras.putString(AmazonReactActivity.ModuleNameExtra, "Playlist-Song-Search")
        // Mutates the caller's bundle in place, for example adding a locale of "en_US"; it is
        // skipped when no data was set.
        playlistData?.putString(INITIAL_PROP_LOCALE, Locale.getDefault().toString())
        reactExtras.putBundle(AmazonReactActivity.InitialPropsExtra, playlistData)
        reactActivityIntent.putExtras(reactExtras)
        return reactActivityIntent
    }

    fun setPlaylistData(entityData: Bundle?) {
        playlistData = entityData
    }

    fun startSongSearch(hostActivity: FragmentActivity) {
        hostActivity.startActivity(getReactActivityIntent(hostActivity))
    }

    companion object
}
