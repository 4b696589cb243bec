/*
 * Follows a Prime playlist and, when asked, queues its tracks for download, all in the background.
 * The playlist is named by its ASIN, or by its playlist ID when the ASIN is null, and the same
 * choice picks the ID used for the download URIs. If the follow throws an HTTP or service
 * exception, the error is logged and the task ends before any download starts. Progress is
 * published once, just before the download is requested.
 */
package com.amazon.mp3.task;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.util.Log;
import com.amazon.music.downloads.notification.NotificationInfo;

/**
 * AsyncTask responsible for following a prime playlist and optionally
 * downloading its tracks.
 * 
 */
public class FollowAndDownloadPrimePlaylistTask extends AsyncTask<Void, Integer, Void> {
    private static final String TAG = "FollowAndDownloadPrimePlaylistTask";

    private Activity mActivity;
    private PrimePlaylist mPlaylist;
    private boolean mDownload;

    public FollowAndDownloadPrimePlaylistTask(Activity activity, PrimePlaylist playlist,
            boolean download) {
        mActivity = activity;
        mPlaylist = playlist;
        mDownload = download;
    }

    @Override
    protected Void doInBackground(Void ... params) {
        try {
            if (mPlaylist.getAsin() == null) {
                // With both identifiers null there is nothing to follow, so the task ends without
                // following or downloading.
                if (mPlaylist.getPlaylistId() == null) {
                    Log.error(TAG, "Could not follow playlist, playlistId and asin were null");
                    return null;
                }
                PrimePlaylistUtil.followPrimePlaylist(mActivity, new PrimePlaylistDatabaseManager(mActivity),
                        0, mPlaylist.getPlaylistId());
            } else {
                PrimePlaylistUtil.followPrimePlaylist(mActivity, new PrimePlaylistDatabaseManager(mActivity),
                        0, mPlaylist.getAsin());
            }
        } catch (AbstractHttpClient.HttpClientException | ServiceException e) {
            Log.error(TAG, "Exception received %s", e.getMessage());
            return null;
        }

        if (mDownload) {
            // The only progress value this task publishes, sent once the follow has succeeded and
            // before the download is requested.
            publishProgress(1);

            // Same fallback as the follow above: for example, a playlist with a null ASIN and a
            // playlist ID uses that ID for both URIs below.
            String id;
            if (mPlaylist.getAsin() == null) {
                id = mPlaylist.getPlaylistId();
            } else {
                id = mPlaylist.getAsin();
            }

            Uri uri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", id);
            // The thumbnail URI is built from the same id as the tracks URI, so the download
            // notification shows the image of the playlist being downloaded.
            Uri image = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), id);
            final NotificationInfo info = new NotificationInfo(mPlaylist.getTitle(),
                    mPlaylist.getDescription(), image.toString());
            MusicDownloader.getInstance(mActivity).download(uri.toString(), uri, info, true, true);
        }

        return null;
    }
}
