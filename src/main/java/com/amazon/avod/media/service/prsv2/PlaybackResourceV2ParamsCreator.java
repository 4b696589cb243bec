/*
 * Builds the parameter tree for a PRS v2 request. A required global section is combined with
 * optional live playback URL, rapid recap, X-Ray metadata, playback data and SYE sections. The
 * public Builder collects one ResourceParamsCreator per section, and build() stores them in an
 * immutable creator. Each create() call runs the global creator and then every configured optional
 * creator, each on demand. It feeds their results into a private builder for an immutable
 * container whose getters carry the JSON property names of the request. Sections with no creator,
 * and SYE while the player is disabled, stay null in the container.
 */
package com.amazon.avod.media.service.prsv2;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.prs.ResourceParams;
import com.amazon.avod.prs.ResourceParamsCreator;
import com.amazon.avod.util.SyeConfig;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class for creating immutable PRS v2 "parameters container" objects, each with fully assembled parameters.
 */
public class PlaybackResourceV2ParamsCreator implements ResourceParamsCreator {

    /**
     * Only the global creator is required; a null optional creator means its section is skipped on
     * every create() call.
     */
    private final ResourceParamsCreator mGlobalParamsCreator;
    private final ResourceParamsCreator mLivePlaybackUrlsParamsCreator;
    private final ResourceParamsCreator mPlaybackDataParamsCreator;
    private final ResourceParamsCreator mRapidRecapPlaybackUrlsParamsCreator;
    private final ResourceParamsCreator mSyeUrlsParamsCreator;
    private final ResourceParamsCreator mXRayMetadataParamsCreator;

    private PlaybackResourceV2ParamsCreator(@Nonnull final ResourceParamsCreator globalParamsCreator,
                                            @Nullable final ResourceParamsCreator livePlaybackUrlsParamsCreator,
                                            @Nullable final ResourceParamsCreator rapidRecapPlaybackUrlsParamsCreator,
                                            @Nullable final ResourceParamsCreator playbackDataParamsCreator,
                                            @Nullable final ResourceParamsCreator syeUrlsParamsCreator,
                                            @Nullable final ResourceParamsCreator xRayMetadataParamsCreator)
    {
        // Rejecting null here means create() can call the global creator without a check.
        this.mGlobalParamsCreator = Preconditions.checkNotNull(globalParamsCreator,
                "globalParamsCreator");
        this.mLivePlaybackUrlsParamsCreator = livePlaybackUrlsParamsCreator;
        this.mRapidRecapPlaybackUrlsParamsCreator = rapidRecapPlaybackUrlsParamsCreator;
        this.mPlaybackDataParamsCreator = playbackDataParamsCreator;
        this.mSyeUrlsParamsCreator = syeUrlsParamsCreator;
        this.mXRayMetadataParamsCreator = xRayMetadataParamsCreator;
    }

    @Nonnull
    @Override
    public ResourceParams create() throws ContentException {
        // The global section is built first, so if it throws ContentException no optional creator
        // runs and nothing is returned.
        final PlaybackResourceV2Params.Builder newParamsBuilder = new PlaybackResourceV2Params.Builder()
                .globalParams(mGlobalParamsCreator.create());

        // Optional sections are built in a fixed order: live, rapid recap, X-Ray, playback data,
        // then SYE. An exception from any of them aborts the whole create() call.
        if (mLivePlaybackUrlsParamsCreator != null) {
            newParamsBuilder.livePlaybackUrlsParams(mLivePlaybackUrlsParamsCreator.create());
        }

        if (mRapidRecapPlaybackUrlsParamsCreator != null) {
            newParamsBuilder.rapidRecapPlaybackUrlsParams(mRapidRecapPlaybackUrlsParamsCreator.create());
        }

        if (mXRayMetadataParamsCreator != null) {
            newParamsBuilder.xRayMetadataParams(mXRayMetadataParamsCreator.create());
        }

        if (mPlaybackDataParamsCreator != null) {
            newParamsBuilder.playbackDataParams(mPlaybackDataParamsCreator.create());
        }

        // SYE parameters are only sent when the SYE player is enabled
        if (mSyeUrlsParamsCreator != null && SyeConfig.getInstance().isPlayerEnabled()) {
            // The SYE flag is read on each create() call rather than at construction, so a change
            // to it applies to the next request without rebuilding this creator.
            newParamsBuilder.syeUrlsParams(mSyeUrlsParamsCreator.create());
        }

        // Sections whose setter was never called reach the container as null.
        return newParamsBuilder.build();
    }

    /**
     * Immutable result of one create() call; Jackson reads the getters below under their annotated
     * names, for example "globalParameters" and "xrayMetadataRequest".
     */
    private static class PlaybackResourceV2Params implements ResourceParams {

        private final ResourceParams mGlobalParams;
        private final ResourceParams mLivePlaybackUrlsParams;
        private final ResourceParams mRapidRecapPlaybackUrlsParams;
        private final ResourceParams mPlaybackDataParams;
        private final ResourceParams mSyeUrlsParams;
        private final ResourceParams mXRayMetadataParams;

        private PlaybackResourceV2Params(@Nonnull final ResourceParams globalParams,
                                         @Nullable final ResourceParams livePlaybackUrlsParams,
                                         @Nullable final ResourceParams rapidRecapPlaybackUrlsParams,
                                         @Nullable final ResourceParams playbackDataParams,
                                         @Nullable final ResourceParams syeUrlsParams,
                                         @Nullable final ResourceParams xRayMetadataParams) {
            // The global section is always present in a built container; the other five may be
            // null.
            this.mGlobalParams = Preconditions.checkNotNull(globalParams, "globalParams");
            this.mLivePlaybackUrlsParams = livePlaybackUrlsParams;
            this.mRapidRecapPlaybackUrlsParams = rapidRecapPlaybackUrlsParams;
            this.mPlaybackDataParams = playbackDataParams;
            this.mSyeUrlsParams = syeUrlsParams;
            this.mXRayMetadataParams = xRayMetadataParams;
        }

        @JsonProperty("globalParameters")
        public ResourceParams getGlobalParams() {
            return this.mGlobalParams;
        }

        @JsonProperty("livePlaybackUrlsRequest")
        public ResourceParams getLivePlaybackUrlsParams() {
            return this.mLivePlaybackUrlsParams;
        }

        @JsonProperty("playbackDataRequest")
        public ResourceParams getPlaybackDataParams() {
            return this.mPlaybackDataParams;
        }

        @JsonProperty("rapidRecapPlaybackUrlsRequest")
        public ResourceParams getRapidRecapPlaybackUrlsParams() {
            return this.mRapidRecapPlaybackUrlsParams;
        }

        @JsonProperty("syeUrlsRequest")
        public ResourceParams getSyeUrlsParams() {
            return this.mSyeUrlsParams;
        }

        @JsonProperty("xrayMetadataRequest")
        public ResourceParams getXRayMetadataParams() {
            return this.mXRayMetadataParams;
        }

        /**
         * Each setter rejects null, so a field is either a real section or still unset (null).
         * Calling build() without globalParams fails in the container constructor.
         */
        private static class Builder {

            private ResourceParams mGlobalParams;
            private ResourceParams mLivePlaybackUrlsParams;
            private ResourceParams mPlaybackDataParams;
            private ResourceParams mRapidRecapPlaybackUrlsParams;
            private ResourceParams mSyeUrlsParams;
            private ResourceParams mXRayMetadataParams;

            private PlaybackResourceV2Params build() {
                // Arguments follow the constructor order (live, rapid recap, playback data, SYE,
                // X-Ray), which differs from the field declaration order here.
                return new PlaybackResourceV2Params(mGlobalParams,
                        mLivePlaybackUrlsParams,
                        mRapidRecapPlaybackUrlsParams,
                        mPlaybackDataParams,
                        mSyeUrlsParams,
                        mXRayMetadataParams);
            }

            private Builder globalParams(@Nonnull final ResourceParams globalParams) {
                this.mGlobalParams = Preconditions.checkNotNull(globalParams, "globalParams");
                return this;
            }

            private Builder livePlaybackUrlsParams(
                    @Nonnull final ResourceParams livePlaybackUrlsParams) {
                this.mLivePlaybackUrlsParams = Preconditions.checkNotNull(livePlaybackUrlsParams,
                        "livePlaybackUrlsParams");
                return this;
            }

            private Builder playbackDataParams(@Nonnull final ResourceParams playbackDataParams) {
                this.mPlaybackDataParams = Preconditions.checkNotNull(playbackDataParams,
                        "playbackDataParams");
                return this;
            }

            private Builder rapidRecapPlaybackUrlsParams(
                    @Nonnull final ResourceParams rapidRecapPlaybackDataParams) {
                this.mRapidRecapPlaybackUrlsParams =
                        Preconditions.checkNotNull(rapidRecapPlaybackDataParams,
                                "livePlaybackUrlsParams");
                return this;
            }

            private Builder syeUrlsParams(@Nonnull final ResourceParams syeUrlsParams) {
                this.mSyeUrlsParams = Preconditions.checkNotNull(syeUrlsParams, "syeUrlsParams");
                return this;
            }

            private Builder xRayMetadataParams(@Nonnull final ResourceParams xRayMetadataParams) {
                this.mXRayMetadataParams = Preconditions.checkNotNull(xRayMetadataParams,
                        "xRayMetadataParams");
                return this;
            }
        }
    }

    /**
     * Collects section creators for build(). Calling build() before globalParamsCreator() throws
     * NullPointerException from the constructor check.
     */
    public static class Builder {

        private ResourceParamsCreator mGlobalParamsCreator;
        private ResourceParamsCreator mLivePlaybackUrlsParamsCreator;
        private ResourceParamsCreator mPlaybackDataParamsCreator;
        /**
         * This creator is passed into the constructor's rapid recap slot, so its output appears
         * under "rapidRecapPlaybackUrlsRequest".
         */
        private ResourceParamsCreator mRapidReplayPlaybackUrlsParamsCreator;
        private ResourceParamsCreator mSyeUrlsParamsCreator;
        private ResourceParamsCreator mXRayMetadataParams;

        public PlaybackResourceV2ParamsCreator build() {
            return new PlaybackResourceV2ParamsCreator(mGlobalParamsCreator,
                    mLivePlaybackUrlsParamsCreator,
                    mRapidReplayPlaybackUrlsParamsCreator,
                    mPlaybackDataParamsCreator,
                    mSyeUrlsParamsCreator,
                    mXRayMetadataParams);
        }

        /**
         * Setters reject null and return this for chaining. Calling one twice keeps only the last
         * creator.
         */
        public Builder globalParamsCreator(
                @Nonnull final ResourceParamsCreator globalParamsCreator) {
            this.mGlobalParamsCreator = Preconditions.checkNotNull(globalParamsCreator,
                    "globalParamsCreator");
            return this;
        }

        public Builder livePlaybackUrlsParamsCreator(
                @Nonnull final ResourceParamsCreator livePlaybackUrlsParamsCreator) {
            this.mLivePlaybackUrlsParamsCreator =
                    Preconditions.checkNotNull(livePlaybackUrlsParamsCreator,
                            "livePlaybackUrlsParamsCreator");
            return this;
        }

        public Builder playbackDataParamsCreator(
                @Nonnull final ResourceParamsCreator playbackDataParamsCreator) {
            this.mPlaybackDataParamsCreator =
                    Preconditions.checkNotNull(playbackDataParamsCreator,
                            "playbackDataParamsCreator");
            return this;
        }

        public Builder rapidReplayPlaybackUrlsParamsCreator(
                @Nonnull final ResourceParamsCreator rapidReplayPlaybackUrlsParamsCreator) {
            this.mRapidReplayPlaybackUrlsParamsCreator =
                    Preconditions.checkNotNull(rapidReplayPlaybackUrlsParamsCreator,
                            "rapidReplayPlaybackUrlsParamsCreator");
            return this;
        }
    }
}
