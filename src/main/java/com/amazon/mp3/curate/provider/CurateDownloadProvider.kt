package com.amazon.mp3.curate.provider

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.download.ImageCacheUri
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.helper.PrimePlaylistDownloadHelper
import com.amazon.mp3.download.helper.UdoPlaylistDownloadHelper
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.library.fragment.DownloadSettingDialogFragment
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.provider.DownloadProvider
import com.amazon.music.curate.provider.DownloadStatus
import com.amazon.music.downloads.notification.NotificationInfo

class CurateDownloadProvider : DownloadProvider {

    companion object {
        private val TAG = CurateDownloadProvider::class.java.simpleName
    }

    private fun download(
        contentUri: Uri,
        notificationInfo: NotificationInfo,
        activity: FragmentActivity
    ) {
        // Both paths get the same URI string, URI and notification info. Only the direct
        // MusicDownloader call adds the final true argument.
        if (DownloadSettingDialogFragment.shouldShowDownloadSettingsDialogFragment(activity)) {
            DownloadSettingDialogFragment.showSettingsDialog(
                activity,
                contentUri.toString(),
                contentUri,
                notificationInfo,
                false
            )
        } else {
            MusicDownloader.getInstance(activity.application).download(
                contentUri.toString(),
                contentUri,
                notificationInfo,
                false,
                true
            )
        }
    }

    /**
     * Resolves the playlist's content URI from its id under the "cirrus" source, then appends the
     * tracks part to it.
     */
    private fun getPlaylistTracksUri(playlist: Playlist, context: Context): Uri {
        return MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(
            MediaProvider.UdoPlaylists.getContentUriFromLuid(
                context,
                "cirrus",
                playlist.id
            )
        )
    }

    override fun download(playlist: Playlist, activity: FragmentActivity) {
        val playlistTracksUri = getPlaylistTracksUri(playlist, activity)
        // The image URI is keyed by the playlist id read back from the tracks URI, typed as
        // PLAYLIST_UDO. Its string form becomes the third NotificationInfo argument.
        val uri = ImageCacheUri.generateUri(
            ImageLoaderFactory.ItemType.PLAYLIST_UDO.intValue(),
            MediaProvider.Playlists.getPlaylistId(playlistTracksUri)
        )
        val notificationInfo = NotificationInfo(
            playlist.title,
            null,
            uri.toString()
        )

        download(playlistTracksUri, notificationInfo, activity)
    }

    override fun download(track: Track) {
        TODO("not implemented")
    }

    override fun getCatalogPlaylistDownloadStatus(asin: String, context: Context): LiveData<DownloadStatus> {
        val downloadStatus = MutableLiveData<DownloadStatus>()
        val downloadState = PrimePlaylistDownloadHelper(context).getDownloadState(asin)
        // postValue delivers on the main thread later, so an observer attached right after this
        // returns still receives this single value.
        downloadStatus.postValue(toDownloadStatus(downloadState))
        return downloadStatus
    }

    override fun getTrackDownloadStatus(asin: String, context: Context): LiveData<DownloadStatus> {
        val downloadStatus = MutableLiveData<DownloadStatus>()
        // If no track matches the asin, state 5 is posted instead. It falls to the else branch and
        // gives NOT_DOWNLOADED.
        CirrusSourceLibraryItemFactory(context).getTrackForAsin(asin)?.let {
            downloadStatus.postValue(toDownloadStatus(it.downloadState))
        } ?: run {
            downloadStatus.postValue(toDownloadStatus(5))
        }
        return downloadStatus
    }

    override fun getUserPlaylistDownloadStatus(luid: String, context: Context): LiveData<DownloadStatus> {
        val downloadStatus = MutableLiveData<DownloadStatus>()
        // User playlists are looked up by luid, while catalog playlists are looked up by asin.
        val downloadState = UdoPlaylistDownloadHelper(context).getDownloadState(luid)
        downloadStatus.postValue(toDownloadStatus(downloadState))
        return downloadStatus
    }

    /**
     * Only 0, 1, 2, 4 and 7 are matched explicitly. Every other value, such as 3 or -1, gives
     * NOT_DOWNLOADED, the same as 7. For example, 4 gives DOWNLOADING.
     */
    fun toDownloadStatus(downloadState: Int): DownloadStatus {
        return when (downloadState) {
            0 -> DownloadStatus.DOWNLOADED
            1 -> DownloadStatus.QUEUED
            2 -> DownloadStatus.ERROR_DOWNLOADING
            4 -> DownloadStatus.DOWNLOADING
            7 -> DownloadStatus.NOT_DOWNLOADED
            else -> DownloadStatus.NOT_DOWNLOADED
        }
    }
}
