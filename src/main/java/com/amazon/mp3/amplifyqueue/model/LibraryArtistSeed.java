/*
 * Artist seed that holds only an artist name, with equality and hashing based on that name.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class LibraryArtistSeed {
    private String artistName;
    public String getArtistName() {
        return artistName;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            LibraryArtistSeed other = (LibraryArtistSeed) obj;
            // Two seeds whose names are both null compare equal.
            return ObjectsCompat.equals(this.getArtistName(),other.getArtistName());
        }
    }
    @Override
    public int hashCode() {
        // Hashes the name, or the text "null" when the name is unset, so a null name hashes the
        // same as a name spelled "null".
        return new StringBuilder()
                .append(getArtistName())
                .toString()
                .hashCode();
    }

    public interface ArtistNameStep {
    }
    public interface BuildStep {
    }

    public static class Builder implements ArtistNameStep, BuildStep {
    }
    public final class CopyOfBuilder extends Builder {
    }
}
