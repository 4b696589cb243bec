package com.amazon.avod.media.contentcache;

import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoSpecification;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Class encapsulating a pre-cache request.
 */
public class CacheRequest {
    private final VideoSpecification mVideoSpec;
    private final VideoOptions mVideoOptions;
    private final String mSource;
    private final boolean mIsEntitledToWatch;
    private final boolean mIsDeferrable;
    private final int mPriority;

    /**
     * Constructor for the sake of the Builder pattern.
     *
     * @param builder Object containing all necessary fields, pre-validation. 
     */
    private CacheRequest(final Builder builder) {
        // Video spec, options and source are required, so build() throws NullPointerException if
        // spec or options were never set; source defaults to "unknown".
        this.mVideoSpec = Preconditions.checkNotNull(builder.mVideoSpec);
        this.mVideoOptions = Preconditions.checkNotNull(builder.mVideoOptions);
        this.mSource = Preconditions.checkNotNull(builder.mSource);
        this.mIsEntitledToWatch = builder.mIsEntitledToWatch;
        this.mPriority = builder.mPriority;
        this.mIsDeferrable = builder.mIsDeferrable;
    }

    /**
     * Static factory for builder to create new objects with.
     *
     * @return New builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Static factory for builder constructor to mutate from existing object.
     * 
     * @param request Object to duplicate.
     * @return Builder with all fields duplicated.
     */
    public static Builder newBuilder(final CacheRequest request) {
        // Null is rejected here so the copying builder never reads fields from a null request.
        return new Builder(Preconditions.checkNotNull(request, "request"));
    }

    /**
     * Return new builder to mutate this object.
     *
     * @return New builder.
     */
    public Builder asBuilder() {
        return newBuilder(this);
    }

    /**
     * Equality compares all six fields, and it must stay in step with hashCode.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CacheRequest)) {
            return false;
        }
        CacheRequest casted = (CacheRequest)other;
        return isEqual(casted);
    }

    /**
     * @return the priority of the request
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * @return The source field of the request.
     */
    public String getSource() {
        return mSource;
    }

    /**
     * @return the VideoOptions
     */
    public VideoOptions getVideoOptions() {
        return mVideoOptions;
    }

    /**
     * @return the VideoSpecification
     */
    public VideoSpecification getVideoSpecification() {
        return mVideoSpec;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as isEqual, so equal requests hash alike.
        return Objects.hashCode(getVideoSpecification(), getVideoOptions(), getSource(), isEntitledToWatch(), getPriority(), isDeferrable());
    }

    /**
     * @return Whether the request can be deferred.
     */
    public boolean isDeferrable() {
        return mIsDeferrable;
    }

    /**
     * @return Customer is entitled to watch it or not. 
     */
    public boolean isEntitledToWatch() {
        return mIsEntitledToWatch;
    }

    /**
     * @return Stringified representation.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("mVideoSpec", getVideoSpecification())
                .add("mVideoOptions", getVideoOptions())
                .add("mSource", mSource)
                .add("mIsEntitledToWatch", mIsEntitledToWatch)
                .add("mPriority", mPriority)
                .add("mIsDeferrable", mIsDeferrable)
                .toString();
    }

    /**
     * See {@link VideoSpecification#trimToFirstAudioTrack} for details.
     *
     * @return A new {@link CacheRequest} object like this one but with its VideoSpecification containing just a single audio track. 
     */
    public CacheRequest trimToFirstAudioTrack() {
        // Returns a copy and leaves this request unchanged; priority, source and flags are carried
        // over.
        final VideoSpecification newVideoSpec = mVideoSpec.trimToFirstAudioTrack();
        return asBuilder().setVideoSpecification(newVideoSpec).build();
    }

    /**
     * Specializes in creation of the {@link CacheRequest}.
     */
    public static class Builder {
        private VideoSpecification mVideoSpec;
        private VideoOptions mVideoOptions;
        /**
         * Defaults: source "unknown", not entitled, priority 0, not deferrable.
         */
        private String mSource = "unknown";
        private boolean mIsEntitledToWatch = false;
        private int mPriority = 0;
        private boolean mIsDeferrable = false;

        private Builder() {}
        /**
         * Copies every field, so a rebuilt request equals the original until a setter changes it.
         */
        private Builder(final CacheRequest request)
        {
            mVideoSpec = request.getVideoSpecification();
            mVideoOptions = request.getVideoOptions();
            mIsEntitledToWatch = request.isEntitledToWatch();
            mSource = request.getSource();
            mPriority = request.getPriority();
            mIsDeferrable = request.isDeferrable();
        }

        /**
         * @return Finalized {@link CacheRequest} object with all required validations.
         */
        public CacheRequest build() {
            return new CacheRequest(this);
        }

        public Builder setIsEntitledToWatch(final boolean isEntitledToWatch) {
            this.mIsEntitledToWatch = isEntitledToWatch;
            return this;
        }

        public Builder setVideoOptions(final VideoOptions videoOptions) {
            this.mVideoOptions = videoOptions;
            return this;
        }

        public Builder setVideoSpecification(final VideoSpecification videoSpec) {
            this.mVideoSpec = videoSpec;
            return this;
        }
    }

    private boolean isEqual(final CacheRequest other) {
        return Objects.equal(getVideoSpecification(), other.getVideoSpecification()) &&
            Objects.equal(getPriority(), other.getPriority()) &&
            Objects.equal(isEntitledToWatch(), other.isEntitledToWatch()) &&
            Objects.equal(getSource(), other.getSource()) &&
            Objects.equal(isDeferrable(), other.isDeferrable()) &&
            Objects.equal(getVideoOptions(), other.getVideoOptions()); 
    }
}
