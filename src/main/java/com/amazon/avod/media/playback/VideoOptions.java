package com.amazon.avod.media.playback;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.Map;

/**
 * Container class for options to customize the behavior of a {@link VideoPresentation}.
 */
public class VideoOptions {

    /**
     * May be null: the builder starts it as null and offers no setter.
     */
    private final String mOfferType;
    private final Map<String, String> mSessionContext;

    /** Private constructor to be called only from the builder class */
    private VideoOptions(final String offerType,
                         final Map<String, String> sessionContext) {
        this.mOfferType = offerType;
        // Stored as given, not copied. Changes the caller makes to the map show up here and in
        // equals/hashCode.
        this.mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
    }

    /**
     * Defaults: null offer type and an immutable empty session context.
     */
    public static VideoOptions.Builder newBuilder() {
        return new VideoOptions.Builder();
    }

    @Override
    public boolean equals(final Object obj) {
        boolean isEqual = false;
        if ((obj != null) && (obj instanceof VideoOptions)) {

            // Test instance equality to short cut the property checks below
            if (this == obj) {
                return true;
            }

            final VideoOptions other = (VideoOptions) obj;

            // Map equality compares entries, so two different maps with the same content are
            // equal.
            isEqual = Objects.equal(this.mOfferType, other.mOfferType)
                    && Objects.equal(this.mSessionContext, other.mSessionContext);
        }
        return isEqual;
    }

    public String getOfferType() {
        return this.mOfferType;
    }

    /**
     * An optional map of keys and values that are used to add metadata for a video session.
     */
    public Map<String, String> getSessionContext() {
        return this.mSessionContext;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.mOfferType, this.mSessionContext);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("mOfferType", this.mOfferType)
                .add("mSessionContext", this.mSessionContext)
                .toString();
    }

    /**
     * Builder for {@link VideoOptions}.
     */
    public static final class Builder {
        private String mOfferType = null;
        /**
         * Default empty map, so VideoOptions never holds a null context.
         */
        private Map<String, String> mSessionContext = Collections.emptyMap();

        private Builder() {
        }

        /** Build a new {@link VideoOptions}.
         */
        public VideoOptions build() {
            return new VideoOptions(
                    mOfferType,
                    mSessionContext);
        }

        /**
         * An optional map of keys and values that are used to add metadata for a video session.
         */
        public Builder setSessionContext(final Map<String, String> sessionContext) {
            // Null is rejected here, not at build(), so the error points at the caller.
            this.mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
            return this;
        }
    }
}
