/*
 * Input form of an album seed: an album name, an artist name and a nullable useSortFields flag,
 * compared and hashed by value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class LibraryAlbumSeedInput {
    private String albumName;
    private String artistName;
    /**
     * Nullable flag, so unset (null) is a third state next to true and false.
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
            LibraryAlbumSeedInput other = (LibraryAlbumSeedInput) obj;
            // The order of the chain only decides where the comparison stops; all three fields
            // must match.
            return ObjectsCompat.equals(this.getAlbumName(),other.getAlbumName()) &&
                    ObjectsCompat.equals(this.getArtistName(),other.getArtistName()) &&
                    ObjectsCompat.equals(this.getUseSortFields(),other.getUseSortFields());
        }
    }
    @Override
    public int hashCode() {
        // With every field unset the hashed text is "nullnullnull"; a set flag adds "true" or
        // "false" after the two names.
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
