/*
 * Groups the pieces describing one image: a click URL, a fixed-size image, an image manifest and a
 * separate ad-choice click URL. Unlike the tuple types, its builder has no required steps:
 * builder() hands back a BuildStep offering every setter and build() at once, so fields may be set
 * in any order or not at all and are left null if skipped. Equality and hashing cover all four
 * fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class ImageMetadata {
    private final String clickUrl;
    private final FixedSizeImage fixedSizeImage;
    private final ImageManifest imageManifest;
    private final String adChoiceClickUrl;

    private ImageMetadata(String clickUrl, FixedSizeImage fixedSizeImage, ImageManifest imageManifest, String adChoiceClickUrl) {
        this.clickUrl = clickUrl;
        this.fixedSizeImage = fixedSizeImage;
        this.imageManifest = imageManifest;
        this.adChoiceClickUrl = adChoiceClickUrl;
    }

    /** Creates a builder for {@link ImageMetadata} instances. */
    public static BuildStep builder() {
        // Returned as BuildStep rather than a first-field step, which is why build() may be called
        // immediately to get an instance with four null fields.
        return new Builder();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if(obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            ImageMetadata that = (ImageMetadata) obj;
            // Compares field by field with null-safe checks; the manifest comparison uses
            // ImageManifest's own equals, which compares its URL lists.
            return ObjectsCompat.equals(getClickUrl(), that.getClickUrl()) &&
                    ObjectsCompat.equals(getFixedSizeImage(), that.getFixedSizeImage()) &&
                    ObjectsCompat.equals(getImageManifest(), that.getImageManifest()) &&
                    ObjectsCompat.equals(getAdChoiceClickUrl(), that.getAdChoiceClickUrl());
        }
    }

    public String getAdChoiceClickUrl() {
        return adChoiceClickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public FixedSizeImage getFixedSizeImage() {
        return fixedSizeImage;
    }

    public ImageManifest getImageManifest() {
        return imageManifest;
    }

    @Override
    public int hashCode() {
        // Combines the hashCode of each field, so it hashes consistently with equals.
        return ObjectsCompat.hash(
                getClickUrl(),
                getFixedSizeImage(),
                getImageManifest(),
                getAdChoiceClickUrl());
    }

    public static class Builder implements BuildStep {
        private String clickUrl;
        private FixedSizeImage fixedSizeImage;
        private ImageManifest imageManifest;
        private String adChoiceClickUrl;

        @Override
        public ImageMetadata build() {
            // Passes the builder's current values, so the builder can keep being changed and
            // reused without affecting instances already built.
            return new ImageMetadata(
                    clickUrl,
                    fixedSizeImage,
                    imageManifest,
                    adChoiceClickUrl);
        }

        @Override
        public BuildStep adChoiceClickUrl(String adChoiceClickUrl) {
            this.adChoiceClickUrl = adChoiceClickUrl;
            return this;
        }

        @Override
        public BuildStep clickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        @Override
        public BuildStep fixedSizeImage(FixedSizeImage fixedSizeImage) {
            this.fixedSizeImage = fixedSizeImage;
            return this;
        }

        @Override
        public BuildStep imageManifest(ImageManifest imageManifest) {
            this.imageManifest = imageManifest;
            return this;
        }
    }

    /** Build step interface for {@link ImageMetadata}.
     */
    public interface BuildStep {
        ImageMetadata build();

        BuildStep adChoiceClickUrl(String adChoiceClickUrl);

        BuildStep clickUrl(String clickUrl);

        BuildStep fixedSizeImage(FixedSizeImage fixedSizeImage);

        BuildStep imageManifest(ImageManifest imageManifest);
    }

    public final class CopyOfBuilder extends Builder {

        @Override
        public CopyOfBuilder adChoiceClickUrl(String adChoiceClickUrl) {
            // super returns this, so the cast to CopyOfBuilder always succeeds.
            return (CopyOfBuilder) super.adChoiceClickUrl(adChoiceClickUrl);
        }

        @Override
        public CopyOfBuilder clickUrl(String clickUrl) {
            return (CopyOfBuilder) super.clickUrl(clickUrl);
        }

        @Override
        public CopyOfBuilder fixedSizeImage(FixedSizeImage fixedSizeImage) {
            return (CopyOfBuilder) super.fixedSizeImage(fixedSizeImage);
        }

        @Override
        public CopyOfBuilder imageManifest(ImageManifest imageManifest) {
            return (CopyOfBuilder) super.imageManifest(imageManifest);
        }

    }
}
