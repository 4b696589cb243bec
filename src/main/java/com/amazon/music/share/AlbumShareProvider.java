/*
 * Shares an album. The entity id is the album ASIN. The link is the base URL extended with an
 * albums path segment and the ASIN, then passed through the ref-marker step. The message fills the
 * album share text resource.
 */
package com.amazon.music.share;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class AlbumShareProvider extends ShareProvider {

    private final String mAlbumAsin;
    private final String mAlbumTitle;
    private final String mArtistName;

    public AlbumShareProvider(Context context, String analyticsMetricsPageId, String albumAsin,
            String albumTitle, String artistName) {
        super(context, analyticsMetricsPageId, R.string.dmusic_context_share_album);
        mAlbumAsin = albumAsin;
        mAlbumTitle = albumTitle;
        mArtistName = artistName;
    }

    @Override
    protected String getEntityId() {
        return mAlbumAsin;
    }

    @Override
    protected EntityIdType getEntityIdType() {
        return EntityIdType.ASIN;
    }

    @Override
    protected Uri getLink() {
        return appendRefMarker(getBaseUrl().buildUpon()
                .appendPath("albums")
                .appendPath(mAlbumAsin)
                .build());
    }

    @Override
    protected String getMessage() {
        // Arguments go in the order title, artist, link, which must match the placeholders of the
        // string resource; the link is built afresh for the message.
        return String.format(getString(R.string.dmusic_message_share_album), mAlbumTitle, mArtistName, getLink());
    }

    @Override
    protected ShareProviderType getShareProviderType() {
        return ShareProviderType.ALBUM;
    }

}
