/*
 * Parses one playlist change record from JSON into a mutable holder of playlist id, change kind
 * and version; fromJSON fills it through the setters.
 */
package com.amazon.mp3.playlist.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistChangeEntry {
	public enum PlaylistChangeType {
		UPDATED,
		REMOVED
	}
	private String 				mPlaylistId;
	private PlaylistChangeType	mType;
	private String 				mVersion;

	public static PlaylistChangeEntry fromJSON(JSONObject data) throws JSONException {
		PlaylistChangeEntry entry = new PlaylistChangeEntry();

		entry.setPlaylistId(data.getString("playlistId"));
		// valueOf needs an exact, case-sensitive match such as UPDATED; any other value throws
		// IllegalArgumentException rather than JSONException.
		entry.setType(PlaylistChangeType.valueOf(data.getString("changeType")));
		// A missing version yields an empty string instead of throwing, unlike the two required
		// keys above.
		entry.setVersion(data.optString("version"));
		
		return entry;
	}

	public String getPlaylistId() {
		return mPlaylistId;
	}

	public PlaylistChangeType getType() {
		return mType;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setPlaylistId(String playlistId) {
		mPlaylistId = playlistId;
	}

	public void setType(PlaylistChangeType type) {
		mType = type;
	}

	public void setVersion(String version) {
		mVersion = version;
	}
}
