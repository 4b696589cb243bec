/*
 * Shares an artist. The ASIN serves as the entity id and as the last path segment of an artists
 * link under the base URL. The message puts the artist name and that link into the artist share
 * text resource.
 */
package com.amazon.music.share;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class ArtistShareProvider extends ShareProvider {

    private final String mArtistAsin;
    private final String mArtistName;

    public ArtistShareProvider(Context context, String analyticsMetricsPageId, String artistAsin,
            String artistName) {
        super(context, analyticsMetricsPageId, R.string.dmusic_context_share_artist);
        mArtistAsin = artistAsin;
        mArtistName = artistName;
    }

    @Override
    protected String getEntityId() {
        return mArtistAsin;
    }

    @Override
    protected EntityIdType getEntityIdType() {
        return EntityIdType.ASIN;
    }

    @Override
    protected Uri getLink() {
        // appendPath percent-encodes the ASIN as a single path segment, so characters such as a
        // slash cannot split it into extra segments.
        return appendRefMarker(getBaseUrl().buildUpon()
                .appendPath("artists")
                .appendPath(mArtistAsin)
                .build());
    }

    @Override
    protected String getMessage() {
        return String.format(getString(R.string.dmusic_message_share_artist), mArtistName, getLink());
    }

    @Override
    protected ShareProviderType getShareProviderType() {
        return ShareProviderType.ARTIST;
    }

}
