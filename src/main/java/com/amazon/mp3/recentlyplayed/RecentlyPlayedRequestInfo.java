/*
 * Holds two lists, recently played items and recent tracks, so they can be passed between Android
 * components as a Parcelable. writeToParcel writes the item list and then the track list, and
 * CREATOR reads them back in that same order into the lists of a new instance, so the two
 * sequences must stay matched if a field is added.
 */
package com.amazon.mp3.recentlyplayed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecentlyPlayedRequestInfo implements Parcelable {
    public static final Parcelable.Creator<RecentlyPlayedRequestInfo> CREATOR = new Parcelable.Creator<RecentlyPlayedRequestInfo>() {
        public RecentlyPlayedRequestInfo createFromParcel(Parcel source) {
            RecentlyPlayedRequestInfo parcelable = new RecentlyPlayedRequestInfo();
            // A null parcel gives an instance with both lists empty instead of throwing.
            if (source == null) {
                return parcelable;
            }
            // readTypedList fills lists that already exist, which is why both fields are built at
            // declaration rather than left null.
            source.readTypedList(parcelable.mRecentItems, RecentlyPlayedItem.CREATOR);
            source.readTypedList(parcelable.mRecentTrackList, RecentTrack.CREATOR);
            return parcelable;
        }

        public RecentlyPlayedRequestInfo[] newArray(int size) {
            return new RecentlyPlayedRequestInfo[size];
        }
    };
    private List<RecentlyPlayedItem> mRecentItems = new ArrayList<RecentlyPlayedItem>();
    private List<RecentTrack> mRecentTrackList = new ArrayList<RecentTrack>();

    @Override
    public int describeContents() {
        return 0;
    }

    public List<RecentlyPlayedItem> getRecentlyPlayed() {
        return this.mRecentItems;
    }

    /**
     * Replaces the list reference itself, so later changes the caller makes to that list are seen
     * here and get parceled.
     */
    public void setRecentTrackList(List<RecentTrack> items) {
        this.mRecentTrackList = items;
    }

    public void setRecentlyPlayed(List<RecentlyPlayedItem> items) {
        this.mRecentItems = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mRecentItems);
        dest.writeTypedList(this.mRecentTrackList);
    }
}
