/*
 * Lists three e-mail kinds and makes them Parcelable by writing each constant's name() as a string
 * and reading it back with valueOf, so renaming a constant breaks reading parcels written under
 * the old name.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of an e-mail address of a contact; parcelled by name.
 */
public enum EmailAddressType implements Parcelable {
    Home,
    Work,
    Other;

    public static final Parcelable.Creator<EmailAddressType> CREATOR = new Parcelable.Creator<EmailAddressType>() {
        public EmailAddressType createFromParcel(Parcel in) {
            // valueOf throws for a string that names no constant.
            return EmailAddressType.valueOf(in.readString());
        }

        public EmailAddressType[] newArray(int size) {
            return new EmailAddressType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
