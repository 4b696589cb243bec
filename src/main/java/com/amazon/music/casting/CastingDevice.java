/*
 * Immutable description of one cast target. It is assembled through a builder that requires
 * category and target id up front and takes the other fields through optional chained setters.
 * build() copies the builder's current values, so one builder can yield several devices that
 * differ only in the fields changed between calls.
 */
package com.amazon.music.casting;

public class CastingDevice {
    private final CastingCategory category;
    private final String deviceTypeId;
    private final String imageUrl;
    private final boolean isPlaying;
    private final String name;
    private final boolean overridePlayback;
    private final String targetId;

    /**
     * Unset fields stay null strings and isPlaying starts false, while overridePlayback starts
     * true. A device therefore declines to override playback only after
     * withOverridePlayback(false).
     */
    public static class Builder {
        private final CastingCategory category;
        private String deviceTypeId;
        private String imageUrl;
        private boolean isPlaying;
        private String name;
        private boolean overridePlayback = true;
        private final String targetId;

        /**
         * Neither argument is checked, so a null category or target id is stored as is.
         */
        public Builder(CastingCategory castingCategory, String targetId) {
            this.category = castingCategory;
            this.targetId = targetId;
        }

        public CastingDevice build() {
            return new CastingDevice(this.category, this.targetId, this.deviceTypeId, this.name, this.isPlaying, this.overridePlayback, this.imageUrl);
        }

        public Builder withDeviceTypeId(String deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder withIsPlaying(boolean isPlaying) {
            this.isPlaying = isPlaying;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withOverridePlayback(boolean overridePlayback) {
            this.overridePlayback = overridePlayback;
            return this;
        }
    }

    /**
     * Parameter order differs from field declaration order, with targetId second and imageUrl
     * last; build() passes arguments in exactly this order, so both must change together.
     */
    private CastingDevice(CastingCategory castingCategory, String targetId, String deviceTypeId, String name, boolean isPlaying, boolean overridePlayback, String imageUrl) {
        this.category = castingCategory;
        this.targetId = targetId;
        this.deviceTypeId = deviceTypeId;
        this.name = name;
        this.isPlaying = isPlaying;
        this.overridePlayback = overridePlayback;
        this.imageUrl = imageUrl;
    }

    public CastingCategory getCategory() {
        return this.category;
    }

    public String getDeviceTypeId() {
        return this.deviceTypeId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public boolean shouldOverridePlayback() {
        return this.overridePlayback;
    }

    @Override
    public String toString() {
        // Name is left out of this string, and a null category throws NullPointerException here
        // because getName() is called on it.
        return "CastingDevice{category=" + this.category.getName() + ", targetId=" + this.targetId + ", deviceTypeId=" + this.deviceTypeId + ", isPlaying=" + this.isPlaying + ", overridePlayback=" + this.overridePlayback + ", imageUrl=" + this.imageUrl + "}";
    }
}
