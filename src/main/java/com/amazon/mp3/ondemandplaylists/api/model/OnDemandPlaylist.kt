/*
 * Represents one playlist entry from the reply, filled by Gson. Only asin is readable outside the
 * class, but equality, hashing and printing compare all three fields.
 */
package com.amazon.mp3.ondemandplaylists.api.model

import com.google.gson.annotations.SerializedName

internal class OnDemandPlaylist {

    @SerializedName("asin")
    var asin: String? = null
        private set

    @SerializedName("seriesAsin")
    private var seriesAsin: String? = null

    /**
     * Gson matches the JSON string to a RecSource constant name, and an unrecognized string leaves
     * this null.
     */
    @SerializedName("recSource")
    private var recSource: RecSource? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnDemandPlaylist) return false

        if (asin != other.asin) return false
        if (seriesAsin != other.seriesAsin) return false
        if (recSource != other.recSource) return false

        return true
    }

    /**
     * Both null styles used here give 0 for a missing field, so a playlist with all fields null
     * hashes to 0.
     */
    override fun hashCode(): Int {
        var result = asin.hashCode()
        result = 31 * result + (seriesAsin.hashCode())
        result = 31 * result + (recSource?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OnDemandPlaylist(asin=$asin, seriesAsin=$seriesAsin, recSource=$recSource)"
    }
}
