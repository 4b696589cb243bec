/*
 * Holds an image size string and its URL as an immutable pair, built through a two-stage builder.
 * builder() returns the size step, size() leads to the URL step, and url() leads to build(), so
 * following the chain both values must be given, non-null, in that order. Equality and hashing use
 * both fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class ImageSizeUrlTuple {
    private final String size;
    private final String url;

    private ImageSizeUrlTuple(String size, String url) {
        this.size = size;
        this.url = url;
    }

    /* Creates a builder for {@link ImageSizeUrlTuple} instances */
    public static SizeStep builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if(obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            ImageSizeUrlTuple that = (ImageSizeUrlTuple) obj;
            // Equal only when the size strings and the URL strings both match, nulls counting as
            // equal.
            return ObjectsCompat.equals(getSize(), that.getSize()) &&
                    ObjectsCompat.equals(getUrl(), that.getUrl());
        }
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes size followed by URL as one string; with size "64" and URL "x" the hashed text is
        // 64x, the same as size "6" with URL "4x", which equals still tells apart.
        return new StringBuilder()
                .append(getSize())
                .append(getUrl())
                .toString()
                .hashCode();
    }


    /** Builder step interface for {@link ImageSizeUrlTuple}
     */
    public interface BuildStep {

        ImageSizeUrlTuple build();
    }

    public static class Builder implements BuildStep, SizeStep, UrlStep {
        private String size;
        private String url;

        @Override
        public ImageSizeUrlTuple build() {
            return new ImageSizeUrlTuple(
                    this.size,
                    this.url);
        }

        @Override
        public UrlStep size(String size) {
            // Null sizes fail here with NullPointerException, leaving the field unchanged.
            Objects.requireNonNull(size);
            this.size = size;
            return this;
        }

        @Override
        public BuildStep url(String url) {
            Objects.requireNonNull(url);
            this.url = url;
            return this;
        }
    }

    /** Builder Step for String size
     */
    public interface SizeStep {
        /** Required String */
        UrlStep size(String size);
    }

    /** Builder Step for String url
     */
    public interface UrlStep {
        /** Required String */
        BuildStep url(String url);
    }

    public final class CopyOfBuilder extends Builder {

        @Override
        public CopyOfBuilder size(String size) {
            // The cast holds because super.size returns this.
            return (CopyOfBuilder) super.size(size);
        }

        @Override
        public CopyOfBuilder url(String url) {
            return (CopyOfBuilder) super.url(url);
        }

    }
}
