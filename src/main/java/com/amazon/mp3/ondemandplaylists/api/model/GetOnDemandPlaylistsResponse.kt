/*
 * Holds the parsed body of the on-demand playlists reply; Gson fills both fields from the JSON
 * keys named in the annotations, and equality, hashing and printing cover both.
 */
package com.amazon.mp3.ondemandplaylists.api.model

import com.google.gson.annotations.SerializedName

internal class GetOnDemandPlaylistsResponse {

    /**
     * Writable only inside this class, so callers read the list exactly as Gson set it; it stays
     * null when the key is missing.
     */
    @SerializedName("onDemandPlaylists")
    var onDemandPlaylists: List<OnDemandPlaylist>? = null
        private set

    @SerializedName("lastUpdatedTime")
    private var lastUpdatedTime: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetOnDemandPlaylistsResponse) return false

        if (onDemandPlaylists != other.onDemandPlaylists) return false
        if (lastUpdatedTime != other.lastUpdatedTime) return false

        return true
    }

    /**
     * A null field hashes to 0 through Kotlin's nullable hashCode extension.
     */
    override fun hashCode(): Int {
        var result = onDemandPlaylists.hashCode()
        result = 31 * result + (lastUpdatedTime.hashCode())
        return result
    }

    override fun toString(): String {
        return "GetOnDemandPlaylistsResponse(onDemandPlaylists=$onDemandPlaylists, lastUpdatedTime=$lastUpdatedTime)"
    }
}
