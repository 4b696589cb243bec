/*
 * Album seed input that carries an album name, an artist name, a nullable sort-fields flag and a
 * MetricsContextInput, with value equality and hashing over all four.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class LibraryAlbumSeedContextInput {
    private String albumName;
    private String artistName;
    /**
     * A boxed Boolean that holds three states: true, false, or null for unset.
     */
    private Boolean useSortFields;
    private MetricsContextInput metricsContext;
    public String getAlbumName() {
        return albumName;
    }
    public String getArtistName() {
        return artistName;
    }
    public MetricsContextInput getMetricsContext() {
        return metricsContext;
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
            LibraryAlbumSeedContextInput other = (LibraryAlbumSeedContextInput) obj;
            // metricsContext takes part in equality, so two inputs for the same album and artist
            // are unequal when their metrics contexts differ.
            return ObjectsCompat.equals(this.getAlbumName(),other.getAlbumName()) &&
                    ObjectsCompat.equals(this.getArtistName(),other.getArtistName()) &&
                    ObjectsCompat.equals(this.getUseSortFields(),other.getUseSortFields()) &&
                    ObjectsCompat.equals(this.getMetricsContext(),other.getMetricsContext());
        }
    }
    @Override
    public int hashCode() {
        // The metrics context adds its toString output to the hashed text, so this hash stays
        // consistent with equals only while MetricsContextInput's toString agrees with its equals.
        return new StringBuilder()
                .append(getAlbumName())
                .append(getArtistName())
                .append(getUseSortFields())
                .append(getMetricsContext())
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
