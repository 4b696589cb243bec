/*
 * Represents one email address of a contact with an optional typed category and a free-form raw
 * type, in a form that both Jackson JSON and Android Parcel can carry. Jackson skips type and
 * rawType when they are null. Equality, hashing and toString all use the same three fields.
 */
package com.dalbera.app.contacts.interfaces.models.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbera.app.contacts.interfaces.models.data.enums.EmailAddressType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class ContactEmailAddress implements Parcelable {

    @JsonProperty("type")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private EmailAddressType type;

    @JsonProperty("rawType")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String rawType;

    @JsonProperty("emailAddress")
    private String emailAddress;

    /**
     * Android calls createFromParcel to rebuild an instance from data written earlier by
     * writeToParcel.
     */
    public static final Parcelable.Creator<ContactEmailAddress> CREATOR = new Parcelable.Creator<ContactEmailAddress>() {
        public ContactEmailAddress createFromParcel(Parcel in) {
            return new ContactEmailAddress(in);
        }

        public ContactEmailAddress[] newArray(int size) {
            return new ContactEmailAddress[ size ];
        }
    };

    public ContactEmailAddress() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them, emailAddress, rawType, then type;
     * reordering either side would put values into the wrong fields.
     */
    private ContactEmailAddress( Parcel in ) {
        emailAddress = in.readString();
        rawType = in.readString();
        type = in.readParcelable( EmailAddressType.class.getClassLoader() );
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContactEmailAddress that = (ContactEmailAddress) o;

        // Two addresses are equal only when type, rawType and emailAddress all match, with null
        // matching null, which is why hashCode combines the same three fields.
        return
                Objects.equal(this.type, that.type) &&
                        Objects.equal(this.rawType, that.rawType) &&
                        Objects.equal(this.emailAddress, that.emailAddress);
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getRawType() {
        return rawType;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type, rawType, emailAddress);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("type", type)
                .add("rawType", rawType)
                .add("emailAddress", emailAddress)
                .toString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( emailAddress );
        dest.writeString( rawType );
        dest.writeParcelable( type, flags );
    }
}
