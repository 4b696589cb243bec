/*
 * Shares a music video by its ASIN, reusing the track share title and message strings with a link
 * to the video page.
 */
package com.amazon.music.share;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class VideoShareProvider extends ShareProvider {
	
	private final String mTrackAsin;
	private final String mTrackTitle;
	private final String mArtistName;

	public VideoShareProvider(Context context, String domainName,
			String trackAsin, String trackTitle, String artistName) {
		// The chooser title comes from the track share string; no video-specific string is used.
		super(context, domainName, R.string.dmusic_context_share_track);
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
		return ShareProviderType.VIDEO;
	}

	@Override
	protected String getMessage() {
		// Uses the same argument order as track shares: title, artist, link.
		String message = String.format(getString(R.string.dmusic_message_share_track),
				mTrackTitle, mArtistName, getLink());
		return message;
	}

	@Override
	protected Uri getLink() {
		return appendRefMarker(getBaseUrl().buildUpon().appendPath("videos").appendPath(mTrackAsin)
				.build());
	}

}
