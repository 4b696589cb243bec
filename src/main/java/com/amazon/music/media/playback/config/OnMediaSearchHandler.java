package com.amazon.music.media.playback.config;

import android.os.Bundle;

/**
 * This class is responsible for handling media search events.
 */
public interface OnMediaSearchHandler {
	/**
	 * Invoked when a search request is handled by the media player.
	 * @param query the search term to pass along with the search request.
	 * @param extras the key-pair values to pass along with the search.
	 * @param delayed indicates that playback should be delayed to allow the application to transition into playback.
	 */
	public void onMediaSearch(String query, Bundle extras, boolean delayed);

}
