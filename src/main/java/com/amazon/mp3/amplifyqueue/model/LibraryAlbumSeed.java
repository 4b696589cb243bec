/*
 * Album seed made of an album name, an artist name and a nullable useSortFields flag, with value
 * equality and hashing over all three.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class LibraryAlbumSeed {
    private String albumName;
    private String artistName;
    /**
     * A boxed Boolean, so the flag has three states: true, false, and unset as null.
     */
    private Boolean useSortFields;
    public String getAlbumName() {
        return albumName;
    }
    public String getArtistName() {
        return artistName;
    }
    public Boolean getUseSortFields() {
        return useSortFields;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            LibraryAlbumSeed other = (LibraryAlbumSeed) obj;
            // For useSortFields, null and false are different values, so a seed with the flag
            // unset never equals one with the flag set to false.
            return ObjectsCompat.equals(this.getAlbumName(),other.getAlbumName()) &&
                    ObjectsCompat.equals(this.getArtistName(),other.getArtistName()) &&
                    ObjectsCompat.equals(this.getUseSortFields(),other.getUseSortFields());
        }
    }
    @Override
    public int hashCode() {
        // Example: names "A" and "B" with the flag true hash the text "ABtrue"; with the flag
        // unset the text is "ABnull".
        return new StringBuilder()
                .append(getAlbumName())
                .append(getArtistName())
                .append(getUseSortFields())
                .toString()
                .hashCode();
    }

    public interface AlbumNameStep {
    }
    public interface ArtistNameStep {
    }
    public interface BuildStep {
    }

    public static class Builder implements AlbumNameStep, ArtistNameStep, BuildStep {
    }
    public final class CopyOfBuilder extends Builder {
    }
}
