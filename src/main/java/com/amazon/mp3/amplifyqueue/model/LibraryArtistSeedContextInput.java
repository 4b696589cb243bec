/*
 * Artist seed input that pairs an artist name with a MetricsContextInput; both count toward
 * equality and hashing.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class LibraryArtistSeedContextInput {
    private String artistName;
    private MetricsContextInput metricsContext;
    public String getArtistName() {
        return artistName;
    }
    public MetricsContextInput getMetricsContext() {
        return metricsContext;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            LibraryArtistSeedContextInput other = (LibraryArtistSeedContextInput) obj;
            // The same artist paired with different metrics contexts gives unequal inputs.
            return ObjectsCompat.equals(this.getArtistName(),other.getArtistName()) &&
                    ObjectsCompat.equals(this.getMetricsContext(),other.getMetricsContext());
        }
    }
    @Override
    public int hashCode() {
        // Example: name "X" with no metrics context hashes the text "Xnull".
        return new StringBuilder()
                .append(getArtistName())
                .append(getMetricsContext())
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
