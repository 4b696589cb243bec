/*
 * Identifies a library album by album name and artist name, and compares and hashes instances by
 * both strings together.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class LibraryAlbumIdInput {
    private String albumName;
    private String artistName;
    public String getAlbumName() {
        return albumName;
    }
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
            LibraryAlbumIdInput other = (LibraryAlbumIdInput) obj;
            // Both names must match exactly, since String.equals is case-sensitive; a null name
            // matches only another null.
            return ObjectsCompat.equals(this.getAlbumName(),other.getAlbumName()) &&
                    ObjectsCompat.equals(this.getArtistName(),other.getArtistName());
        }
    }
    @Override
    public int hashCode() {
        // Hashes the two names run together, e.g. "Blue" and "Train" give "BlueTrain", the same
        // text as "Blu" and "eTrain"; such pairs share a hash but stay unequal.
        return new StringBuilder()
                .append(getAlbumName())
                .append(getArtistName())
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
