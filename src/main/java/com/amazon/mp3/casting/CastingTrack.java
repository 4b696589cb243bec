/*
 * Wraps a MusicTrack as an AlexaTrack with an added queue id and makes it Parcelable.
 * writeToParcel writes the parent's data and then five strings, and CREATOR rebuilds the
 * MusicTrack part and reads the five strings back in the same order, so both sides must change
 * together.
 */
package com.amazon.mp3.casting;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.voice.AlexaTrack;
import com.amazon.music.station.Rating;

public class CastingTrack extends AlexaTrack implements Parcelable {

    /**
     * Declared with type MusicTrack, yet it always builds CastingTrack instances and arrays.
     */
    public static final Parcelable.Creator<MusicTrack> CREATOR = new Parcelable.Creator<MusicTrack>() {

        @Override
        public MusicTrack createFromParcel(Parcel in) {

            // The MusicTrack part is read first, matching the super.writeToParcel call that writes
            // it first.
            CastingTrack castingTrack = new CastingTrack(MusicTrack.CREATOR.createFromParcel(in));
            castingTrack.mQueueId = in.readString();
            castingTrack.setMpqsTrackId(in.readString());
            // Booleans travel as the strings "true" or "false"; Boolean.valueOf turns anything
            // else, including null, into false.
            castingTrack.setCanRateTrack(Boolean.valueOf(in.readString()));
            String rating = in.readString();
            // A null rating is written as a null string and read back as null; otherwise the enum
            // name round-trips through Rating.valueOf.
            castingTrack.setRating((rating == null) ? null : Rating.valueOf(rating));
            castingTrack.setIsFirstTrackInQueue(Boolean.valueOf(in.readString()));

            return castingTrack;
        }

        @Override
        public MusicTrack[] newArray(int size) {
            return new CastingTrack[size];
        }

    };

    private String mQueueId;

    public CastingTrack(MusicTrack originalTrack) {
        super(originalTrack);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isCatalogAccessible() {
        // Always true for casting tracks, whatever the wrapped track reports.
        return true;
    }

    /**
     * Sets queue id
     * @param id is queue id
     */
    public void setQueueId(final String id) {
        mQueueId = id;
    }

    /**
     * Returns a string representing a track item
     *
     * @see Object#toString
     */
    @Override
    public String toString() {
        return "CastingTrack{" +
            "mQueueId='" + mQueueId +
            ", mMpqsTrackId='" + getMpqsTrackId() +
            ", mCanRateTrack=" + canRateTrack() +
            ", mRating=" + getRating() +
            ", mIsFirstTrackInQueue=" + isFirstTrackInQueue() +
            ", mMetricsContext=" + getMetricsContext() +
            '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data comes first, ahead of the five strings read back after
        // MusicTrack.CREATOR in CREATOR.
        super.writeToParcel(dest, flags);
        dest.writeString(mQueueId);
        dest.writeString(getMpqsTrackId());
        dest.writeString(String.valueOf(canRateTrack()));
        dest.writeString((getRating() == null) ? null : getRating().name());
        dest.writeString(String.valueOf(isFirstTrackInQueue()));
    }
}
