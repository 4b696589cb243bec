/*
 * Writes a track record to an Android Parcel and reads it back. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.amazon.mp3.library.item

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable description of a track that can be downloaded again,
 * identified by its ASIN, track type and track name.
 */
data class RedownloadableTrack(val asin: String?, val trackType: TrackType, val trackName: String?): Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null or unrecognized
     * track type name throws here, because both !! and valueOf reject it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        TrackType.valueOf(parcel.readString()!!),
        parcel.readString())

     override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(asin)
        parcel.writeString(trackType.name)
        parcel.writeString(trackName)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unparcelling looks up.
     */
    companion object CREATOR : Parcelable.Creator<RedownloadableTrack> {
        override fun createFromParcel(parcel: Parcel): RedownloadableTrack {
            return RedownloadableTrack(parcel)
        }

        override fun newArray(size: Int): Array<RedownloadableTrack?> {
            return arrayOfNulls(size)
        }
    }
}
