/*
 * Holds one selectable content language: its code, display name, native script and rank are fixed,
 * while the preferred flag can change. Instances can be sent through an Android Parcel;
 * writeToParcel and the private Parcel constructor must keep the same field order (native script,
 * display name, code, rank, flag) or the fields would be read back swapped.
 */
package com.amazon.music.languagepreference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents Language used by the {@link LanguagePreference}
 */
public final class Language implements Parcelable {
    private final String languageCode;
    private final String displayName;
    private final String nativeScript;
    private final int rank;
    /**
     * Only mutable field; the service reads it to decide which codes go into the update request.
     */
    private boolean userPreferred;

    private Language(Parcel in) {
        nativeScript = in.readString();
        displayName = in.readString();
        languageCode = in.readString();
        rank = in.readInt();
        // The flag travels as an int, and any value other than 1 reads back as false.
        userPreferred = in.readInt() == 1;
    }

    public Language(String languageCode, String displayName, String nativeScript, int rank, boolean userPreferred) {
        this.languageCode = languageCode;
        this.displayName = displayName;
        this.nativeScript = nativeScript;
        this.rank = rank;
        this.userPreferred = userPreferred;
    }

    @Override
    public int describeContents() {
        // Zero because the object carries no file descriptors.
        return 0;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getNativeScript() {
        return nativeScript;
    }

    public int getRank() {
        return rank;
    }

    public boolean getUserPreferred() {
        return userPreferred;
    }

    public void setUserPreferred(boolean selected) {
        userPreferred = selected;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        outParcel.writeString(nativeScript);
        outParcel.writeString(displayName);
        outParcel.writeString(languageCode);
        outParcel.writeInt(rank);
        outParcel.writeInt(userPreferred ? 1 : 0);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Language objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Language> CREATOR
            = new Parcelable.Creator<Language>() {
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
}
