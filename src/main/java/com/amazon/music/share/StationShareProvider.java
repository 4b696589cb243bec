/*
 * Shares a radio station: the entity id is the station key, and the link points to the station
 * page on the configured domain.
 */
package com.amazon.music.share;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class StationShareProvider extends ShareProvider {
	private final String mStationKey;
	private final String mStationTitle;
	
	public StationShareProvider(Context context, String domainName,
			String stationKey, String stationTitle) {
		super(context, domainName,  R.string.dmusic_context_share_station);
		mStationKey = stationKey;
		mStationTitle = stationTitle;
	}

	@Override
	protected EntityIdType getEntityIdType() {
		return EntityIdType.STATION_KEY;
	}

	@Override
	protected String getEntityId() {
		return mStationKey;
	}

	@Override
	protected ShareProviderType getShareProviderType() {
		return ShareProviderType.STATION;
	}

	@Override
	protected String getMessage() {
		// Formats the resource string with the station title and the link as its two arguments, in
		// that order.
		String message = String.format(getString(R.string.dmusic_message_share_station),
				mStationTitle, getLink());
		return message;
	}

	@Override
	protected Uri getLink() {
		return appendRefMarker(getBaseUrl().buildUpon()
				.appendPath("stations").appendPath(mStationKey)
				.build());
	}
}
