/*
 * Pairs an identifier string with its PlayableEntityIdentifierType and makes the pair Parcelable,
 * so it can be passed between Android components. writeToParcel writes the string and then the
 * type, and the Parcel constructor reads them back in the same order. Changing the order on one
 * side without the other makes the parcel misread.
 */
package com.amazon.mp3.cloudqueue.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayableEntityIdentifier implements Parcelable{


    String identifier;
    PlayableEntityIdentifierType playableEntityIdentifierType;

    public PlayableEntityIdentifier(String identifier, PlayableEntityIdentifierType playableEntityIdentifierType){
        this.identifier = identifier;
        this.playableEntityIdentifierType = playableEntityIdentifierType;
    }

    public String getIdentifier(){
        return identifier;
    }

    public PlayableEntityIdentifierType getPlayableEntityIdentifierType(){
        return playableEntityIdentifierType;
    }

    protected PlayableEntityIdentifier(Parcel in) {
        identifier = in.readString();
        // Reading with the enum's class loader lets the value be rebuilt, and a null type written
        // by writeValue comes back as null.
        playableEntityIdentifierType = (PlayableEntityIdentifierType) in.readValue(PlayableEntityIdentifierType.class.getClassLoader());
    }

    public static final Creator<PlayableEntityIdentifier> CREATOR = new Creator<PlayableEntityIdentifier>() {
        @Override
        public PlayableEntityIdentifier createFromParcel(Parcel in) {
            return new PlayableEntityIdentifier(in);
        }

        @Override
        public PlayableEntityIdentifier[] newArray(int size) {
            return new PlayableEntityIdentifier[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeValue(playableEntityIdentifierType);
    }
}
