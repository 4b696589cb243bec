package com.amazon.music.media.playback.config;

import android.net.Uri;
import android.os.Bundle;

/**
 * This class is responsible for handling media browse events.
 *
 */
public interface OnMediaBrowseHandler {
	/**
	 * Invoked when a browse request identified by a URI is handled by the media player.
	 * @param parent the parent (root) of the URI for browsing.
	 * @param extras the key-pair values to pass along with the browse URI.
	 * @param delayed indicates that playback should be delayed to allow the application to transition into playback.
	 */
	void onMediaBrowse(Uri parent, Bundle extras, boolean delayed);

	/**
	 * Invoked when a browse request identified by a media ID is handled by the media player.
	 * @param mediaId the ID of the item to browse.
	 * @param extras the key-pair values to pass along with the browse Id.
	 * @param delayed indicates that playback should be delayed to allow the application to transition into playback.
	 */
	void onMediaBrowse(String mediaId, Bundle extras, boolean delayed);
}
