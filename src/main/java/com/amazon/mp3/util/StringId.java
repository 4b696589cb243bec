/*
 * Carries a single int string resource id through a Parcel and offers a static lookup that turns
 * ids into text. writeToParcel and the private Parcel constructor write and read exactly that one
 * int, so the two must change together.
 */
package com.amazon.mp3.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp4.R;

public class StringId implements Parcelable {
    /**
     * The value -1 means unset. getOrConvertStringId maps it, like any value that is not positive,
     * to null.
     */
    private int mStringId = -1;

    private StringId(Parcel parcel) {
        mStringId = parcel.readInt();
    }

    /**
     * Positive ids are resolved through the application context. The storage-limit message is
     * formatted with the cloud player URL as its only argument.
     */
    public static String getOrConvertStringId(final int type) {
        if (type > 0) {
            String errorMsg = AmazonApplication.getContext().getString(type);
            if (type == R.string.dmusic_download_desc_cirrus_storage_limit_error) {
                // Fill in the cloud player URL
                errorMsg = String.format(errorMsg, SettingsUtil.getCloudPlayerUrl(AmazonApplication.getContext()));
            }
            return errorMsg;
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStringId() {
        return mStringId;
    }

    public void setStringId(final int id) {
        mStringId = id;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mStringId);
    }

    /**
     * Rebuilds instances from a Parcel by way of the private constructor.
     */
    public static final Parcelable.Creator<StringId> CREATOR = new Parcelable.Creator<StringId>() {
        public StringId createFromParcel(final Parcel in) {
            return new StringId(in);
        }

        public StringId[] newArray(final int size) {
            return new StringId[size];
        }
    };
}
