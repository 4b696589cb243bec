/*
 * Represents one track streamed from an HTTPS URL as a playable media item. It is identified by
 * its URL, carries fixed access rules, and returns a single artwork image whatever size is
 * requested.
 */
package com.amazon.mp3.explore.playback;

import android.net.Uri;

import com.amazon.music.ContentAccessType;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

public class HttpsMediaItem extends MediaItem {
    private Uri imageUri;

    /**
     * The access info built here is online-only, not offline, not castable and not explicit, and
     * it does not depend on the mediaCollectionInfo argument. The link and image providers come
     * from the shared Playback config, so Playback must be set up before construction.
     */
    public HttpsMediaItem(String urlString, long durationMillis, String title, String artworkUrl, MediaCollectionInfo mediaCollectionInfo, PlaybackPageType playbackPageType) {
        super(new MediaItemId(MediaItemId.Type.URL, urlString), title, durationMillis, MediaItem.Type.HTTPS_CONTENT, new MediaAccessInfo.Builder().withAllowedOnline(true).withAvailableOffline(false).withCastable(false).withExplicit(false).withContentAccessType(ContentAccessType.NIGHTWING).build(), null, Playback.getInstance().getPlaybackConfig().getMediaLinkProvider(), Playback.getInstance().getPlaybackConfig().getMediaItemImageUriProvider(), playbackPageType, false, mediaCollectionInfo);
        this.imageUri = Uri.parse(artworkUrl);
    }

    /**
     * Ignores the requested width and height and returns the artwork parsed in the constructor.
     */
    @Override
    protected Uri getMediaItemImageUri(int widthPx, int heightPx) {
        return this.imageUri;
    }
}
