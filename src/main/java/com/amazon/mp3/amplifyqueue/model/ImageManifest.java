/*
 * Wraps a list of image size and URL tuples as a value object made through a staged builder.
 * builder() exposes only the urls step, which rejects null and only then exposes build(), so code
 * following the returned steps must supply a list before building. Equality and hashing both defer
 * to the list.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;

public final class ImageManifest {
    private final List<ImageManifestTuple> urls;

    private ImageManifest(List<ImageManifestTuple> urls) {
        this.urls = urls;
    }

    /** Creates a builder for {@link ImageManifest} instances */
    public static UrlsStep builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if(obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            ImageManifest that = (ImageManifest) obj;
            // List equality compares elements pairwise in order, so the same tuples in another
            // order make two manifests unequal.
            return ObjectsCompat.equals(getUrls(), that.getUrls());
        }
    }

    public List<ImageManifestTuple> getUrls() {
        return urls;
    }

    @Override
    public int hashCode() {
        // Relies on the list's hashCode, so two lists with equal elements hash alike.
        return ObjectsCompat.hashCode(getUrls());
    }


    /** Builder step interface for {@link ImageManifest}
     */
    public interface BuildStep {

        ImageManifest build();
    }

    public static class Builder implements BuildStep, UrlsStep {
        private List<ImageManifestTuple> urls;

        @Override
        public ImageManifest build() {
            return new ImageManifest(
                    this.urls);
        }

        @Override
        public BuildStep urls(List<ImageManifestTuple> urls) {
            // Throws NullPointerException for a null list; an empty list passes and is stored as
            // given.
            Objects.requireNonNull(urls);
            this.urls = urls;
            return this;
        }
    }

    /** Builder Step for List{@code <ImageManifestTuple>} urls
     */
    public interface UrlsStep {
        /** Required list */
        BuildStep urls(List<ImageManifestTuple> urls);
    }

    public final class CopyOfBuilder extends Builder {

        @Override
        public CopyOfBuilder urls(List<ImageManifestTuple> urls) {
            // super.urls returns this, which is this CopyOfBuilder, so the cast always succeeds.
            return (CopyOfBuilder) super.urls(urls);
        }

    }
}
