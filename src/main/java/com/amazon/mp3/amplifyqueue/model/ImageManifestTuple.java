/*
 * Pairs an image size string with a URL as an immutable value. The staged builder forces the
 * order: builder() returns the size step, imageSize() returns the URL step, and only url() returns
 * the step offering build(), so following the chain sets both required strings, non-null, before
 * construction.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class ImageManifestTuple {
    private final String imageSize;
    private final String url;

    private ImageManifestTuple(String imageSize, String url) {
        this.imageSize = imageSize;
        this.url = url;
    }

    /** Creates a builder for {@link ImageManifestTuple} instances */
    public static ImageSizeStep builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if(obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            ImageManifestTuple that = (ImageManifestTuple) obj;
            // Two tuples are equal only when both size and URL match, with null treated as equal
            // to null.
            return ObjectsCompat.equals(getImageSize(), that.getImageSize()) &&
                    ObjectsCompat.equals(getUrl(), that.getUrl());
        }
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes the joined text of size then URL, so size "a" with URL "bc" and size "ab" with
        // URL "c" both hash "abc"; such collisions are allowed because equals still separates
        // them.
        return new StringBuilder()
                .append(getImageSize())
                .append(getUrl())
                .toString()
                .hashCode();
    }


    /** Builder step interface for {@link ImageManifestTuple}
     */
    public interface BuildStep {

        ImageManifestTuple build();
    }

    public static class Builder implements BuildStep, ImageSizeStep, UrlStep {
        private String imageSize;
        private String url;

        @Override
        public ImageManifestTuple build() {
            return new ImageManifestTuple(
                    this.imageSize,
                    this.url);
        }

        @Override
        public UrlStep imageSize(String imageSize) {
            // A null size throws NullPointerException here, before any field changes.
            Objects.requireNonNull(imageSize);
            this.imageSize = imageSize;
            return this;
        }

        @Override
        public BuildStep url(String url) {
            Objects.requireNonNull(url);
            this.url = url;
            return this;
        }
    }

    /** Builder Step for String imageSize
     */
    public interface ImageSizeStep {
        /** Required String */
        UrlStep imageSize(String imageSize);
    }

    /** Builder Step for String url
     */
    public interface UrlStep {
        /** Required String */
        BuildStep url(String url);
    }

    public final class CopyOfBuilder extends Builder {

        @Override
        public CopyOfBuilder imageSize(String imageSize) {
            // Each override narrows the return type to CopyOfBuilder; the cast holds because super
            // returns this.
            return (CopyOfBuilder) super.imageSize(imageSize);
        }

        @Override
        public CopyOfBuilder url(String url) {
            return (CopyOfBuilder) super.url(url);
        }

    }
}
