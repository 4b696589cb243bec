/*
 * Shares a playlist under the base URL, choosing between two path prefixes from the shape of the
 * id. The message fills the playlist share text with the title and the link.
 */
package com.amazon.music.share;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class PlaylistShareProvider extends ShareProvider {

    private final String mPlaylistAsin;
    private final String mPlaylistTitle;

    public PlaylistShareProvider(Context context, String analyticsMetricsPageId, String asin,
            String playlistTitle) {
        super(context, analyticsMetricsPageId, R.string.dmusic_context_share_playlist);
        mPlaylistAsin = asin;
        mPlaylistTitle = playlistTitle;
    }

    @Override
    protected String getEntityId() {
        return mPlaylistAsin;
    }

    @Override
    protected EntityIdType getEntityIdType() {
        return EntityIdType.ASIN;
    }

    @Override
    protected Uri getLink() {
        // Ids longer than 10 characters go under user-playlists unless they start with PP. A
        // 10-character id, or a 14-character id starting with PP, uses playlists; a 14-character
        // id starting with AB uses user-playlists. A null id fails here.
        String path = (mPlaylistAsin.length() > 10 && !mPlaylistAsin.startsWith("PP")) ? "user-playlists"
                : "playlists";
        return appendRefMarker(getBaseUrl().buildUpon()
                .appendPath(path)
                .appendPath(mPlaylistAsin)
                .build());
    }

    @Override
    protected String getMessage() {
        return String.format(getString(R.string.dmusic_message_share_playlist), mPlaylistTitle, getLink());
    }

    @Override
    protected ShareProviderType getShareProviderType() {
        return ShareProviderType.PLAYLIST;
    }

}
