/*
 * Shares a single track by linking to its album page with the track ASIN as a query parameter;
 * metrics identify the track by its own ASIN, not the album's.
 */
package com.amazon.music.share;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class TrackShareProvider extends ShareProvider {
	
	private final String mAlbumAsin;
	private final String mTrackAsin;
	private final String mTrackTitle;
	private final String mArtistName;

	public TrackShareProvider(Context context, String domainName,
			String albumAsin, String trackAsin, String trackTitle, String artistName) {
		super(context, domainName, R.string.dmusic_context_share_track);
		mAlbumAsin = albumAsin;
		mTrackAsin = trackAsin;
		mTrackTitle = trackTitle;
		mArtistName = artistName;
	}
	
	@Override
	protected EntityIdType getEntityIdType() {
		return EntityIdType.ASIN;
	}

	@Override
	protected String getEntityId() {
		return mTrackAsin;
	}

	@Override
	protected ShareProviderType getShareProviderType() {
		return ShareProviderType.TRACK;
	}

	@Override
	protected String getMessage() {
		// Arguments are track title, artist name, then link.
		String message = String.format(getString(R.string.dmusic_message_share_track),
				mTrackTitle, mArtistName, getLink());
		return message;
	}

	@Override
	protected Uri getLink() {
		return appendRefMarker(getBaseUrl().buildUpon().appendPath("albums").appendPath(mAlbumAsin)
				.appendQueryParameter("trackAsin", mTrackAsin)
				.build());
	}

}
