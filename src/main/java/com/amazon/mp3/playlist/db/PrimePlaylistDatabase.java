/*
 * Contract for a local store of catalog playlists, looked up by cloud id, luid or artwork track id
 * together with an integer source, and covering saves, following, expiry marking, deletion and the
 * new flag.
 */
package com.amazon.mp3.playlist.db;

import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;

import org.json.JSONException;
import org.json.JSONObject;

public interface PrimePlaylistDatabase
{
	long getPlaylistIdByCloudId(String cloudId);
	CatalogPlaylist getPlaylist(String playlistId, int source);
	CatalogPlaylist getPlaylistByLuid(String luid, int source);
	/**
	 * The JSON overload declares JSONException, so parse failures reach the caller; the object
	 * overload does not.
	 */
	void save(JSONObject playlisterJSON, int source, boolean hasTrackMetadata, boolean isPrime) throws JSONException;
	void save(CatalogPlaylist playlister, int source, boolean hasTrackMetadata);
	void follow(String playlisterId, String luid);
	CatalogPlaylistTrack getTrackByArtworkId(String trackId, int source);
	void markForExpiry(String playlisterId);
	void delete(long newPlaylistId);
	public void setNew(CatalogPlaylist playlist, boolean isNew);

    boolean cacheContainsPrimePlaylist(String playlistOwnerId);
}
