/*
 * Holds the optional pieces that playback of a title can need (URLs, playback data, PlayReady and
 * Widevine licenses, Sye URLs, X-Ray metadata), together with a map of errors met while fetching
 * resources. Instances are normally assembled through the nested Builder, which turns each unset
 * field into an absent Optional and requires a title id. Every field is fixed at construction
 * except the subtitle presets. Those start absent and are filled only by update, which copies them
 * from a V1 PlaybackResources when the resource set in PlaybackResourcesV2Config lists them, and
 * then returns the same mutated instance.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackresource.PRSException;
import com.amazon.atvplaybackresource.SyeUrlResponse;
import com.amazon.atvsubtitlepresets.GetPresetsOutput;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

/**
 * {@link PlaybackResourcesV2} represents the different
 * components needed in order to start playback of a title.
 */



public class PlaybackResourcesV2 {
	
    /**
     * Read from the config singleton in the constructor rather than passed in, and used only by
     * update to decide which resources to copy from V1.
     */
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;
    
    protected final String mTitleId;
  
    private final Optional<AudioVideoUrls> mAudioVideoUrls;
  
    private final Optional<PlaybackData> mPlaybackData;
    
    /**
     * The only non-final field: absent until update copies presets from a V1 response through
     * setSubtitlePresets.
     */
    private Optional<GetPresetsOutput> mSubtitlePresets = Optional.absent();
  
    private final Optional<PlayReadyLicenseV2> mPlayReadyLicense;
  
    private final Optional<SyeUrlResponse> mSyeUrlResponse;
  
    /**
     * Keyed by resource; the Builder defaults it to an empty map, so a response with no failures
     * carries an empty map rather than null.
     */
    private final ImmutableMap<Resource, PRSException> mErrorsByResource;
    
    private final Optional<XRayFragmentBaseV2> mXrayMetadata;
    
    private final Optional<WidevineLicenseV2> mWidevineLicenseResource;


    /**
     * Every argument is null-checked and a null throws NullPointerException naming that argument,
     * so a missing resource must arrive as Optional.absent(), never as null.
     */
    public PlaybackResourcesV2(final Optional<AudioVideoUrls> audioVideoUrls ,
                             final Optional<PlaybackData> playbackData,
                             final Optional<PlayReadyLicenseV2> playReadyLicense,
                             final Optional<WidevineLicenseV2> widevineLicenseResource,
                             final Optional<SyeUrlResponse> syeUrlResponse ,
                             final String titleId,
                             final Optional<XRayFragmentBaseV2> xrayMetadata ,
                             final ImmutableMap<Resource, PRSException> errorsByResource ){
        mAudioVideoUrls = Preconditions.checkNotNull(audioVideoUrls, "audioVideoUrls");
        mPlaybackData = Preconditions.checkNotNull(playbackData, "playbackData");
        mPlayReadyLicense = Preconditions.checkNotNull(playReadyLicense, "playReadyLicense");
        mWidevineLicenseResource = Preconditions.checkNotNull(widevineLicenseResource, "widevineLicenseResource");
        mSyeUrlResponse = Preconditions.checkNotNull(syeUrlResponse, "syeUrlResponse");
        mXrayMetadata = Preconditions.checkNotNull(xrayMetadata, "xRayMetadata");
        mPlaybackResourcesV2Config = PlaybackResourcesV2Config.getInstance();
        mTitleId = Preconditions.checkNotNull(titleId, "titleId");
        mErrorsByResource = Preconditions.checkNotNull(errorsByResource, "errorsByResource");
    }
    
    /**
     * Sets presets for subtitles
     * {@link PlaybackResourcesV2} other fields are immutable.
     */
    private void setSubtitlePresets(final Optional<GetPresetsOutput> subtitlePresets) {
        // Null is rejected but an absent Optional is accepted, so copying a V1 response that has
        // no presets sets this field to absent, replacing any earlier value.
        mSubtitlePresets = Preconditions.checkNotNull(subtitlePresets, "subtitlePresets");
    }

    /**
     * @return the {@link AudioVideoUrls} resource
     */
    public Optional<AudioVideoUrls> getAudioVideoUrls(){
        return mAudioVideoUrls;
    }

    /**
     * @return A mapping between a resource and the error encountered during the fetching.
     */
    public ImmutableMap<Resource , PRSException > getErrorsByResource() {
        return mErrorsByResource;
    }

    /**
     * @return the {@link PlayReadyLicenseV2} Entitlement object for PlayReady DRM
     */
    public Optional<PlayReadyLicenseV2> getPlayReadyLicense() {
        return mPlayReadyLicense;
    }
    
    public Optional<WidevineLicenseV2> getWidevineLicenseResource() {
        return mWidevineLicenseResource;
    }
    
    /**
     * Copies the resources that PRSv2 does not support from the given V1 resources.
     */
    public PlaybackResourcesV2 update( final PlaybackResources playbackResourcesV1){
        // The V1 argument must be non-null even when the configured set is empty and nothing would
        // be copied.
        Preconditions.checkNotNull(playbackResourcesV1,"playbackResourcesV1");
        
        
        // Each resource in the configured set is matched in the switch, and only SubtitlePresets
        // has a case; any other entry falls through with no effect. Example: a set of
        // {SubtitlePresets} copies the V1 presets, while an empty set returns the object
        // unchanged.
        for( final Resource resource : mPlaybackResourcesV2Config.getPRSV2UnsupportedResourceSet() ){
            switch(resource){
                case SubtitlePresets:
                    setSubtitlePresets(playbackResourcesV1.getSubtitlePresets());
                    break;
            }
        }
        
        // Returns this same instance rather than a copy, so every holder of a reference sees the
        // copied presets.
        return this;
    }

    /**
     * Builder for the {@link PlaybackResourcesV2}
     */
    public static class Builder {
        private AudioVideoUrls mAudioVideoUrls;
        /**
         * Starts as an empty map so build works even when withErrorsByResource is never called.
         */
        private ImmutableMap<Resource , PRSException > mErrorsByResource = ImmutableMap.of();
        private PlayReadyLicenseV2 mPlayReadyLicense;
        private WidevineLicenseV2 mWidevineLicenseResource;
        private PlaybackData mPlaybackData;
        private SyeUrlResponse mSyeUrlResponse;
        private String mTitleId;
        private XRayFragmentBaseV2 mXrayMetadata;
        
        /**
         * The title id is the one required value: if it was never set, this throws
         * NullPointerException. Every other field may be null and becomes an absent Optional. Each
         * call makes a new object from the builder's current fields.
         */
        public PlaybackResourcesV2 build(){
            return new PlaybackResourcesV2(Optional.fromNullable(mAudioVideoUrls),
                    Optional.fromNullable(mPlaybackData),
                    Optional.fromNullable(mPlayReadyLicense),
                    Optional.fromNullable(mWidevineLicenseResource),
                    Optional.fromNullable(mSyeUrlResponse),
                    Preconditions.checkNotNull(mTitleId),
                    Optional.fromNullable(mXrayMetadata),
                    mErrorsByResource
                    );
        }
        
        public Builder withErrorsByResource(final ImmutableMap<Resource , PRSException> errorsByResource) {
        	// Null is rejected at once, so the map can only be replaced by another map, never
        	// cleared to null.
        	mErrorsByResource = Preconditions.checkNotNull(errorsByResource);
            return this;
        }
        
        /**
         * Null is accepted here and in the other plain setters; it simply leaves the field unset,
         * so build yields an absent value.
         */
        public Builder withAudioVideoUrls(final AudioVideoUrls audioVideoUrls) {
            this.mAudioVideoUrls = audioVideoUrls;
            return this;
        }
        public Builder withPlayReadyLicense(final PlayReadyLicenseV2 playReadyLicense) {
            this.mPlayReadyLicense = playReadyLicense;
            return this;
        }
        
        public Builder withPlaybackData(final PlaybackData playbackData) {
            this.mPlaybackData = playbackData;
            return this;
        }
        
        public Builder withSyeUrls(final SyeUrlResponse syeUrlResponse) {
            this.mSyeUrlResponse = syeUrlResponse;
            return this;
        }
        
        public Builder withTitleId(final String titleId) {
            // Checked here and again in build, so a null title id fails at whichever call sees it
            // first.
            mTitleId = Preconditions.checkNotNull(titleId);
            return this;
        }
        
        public Builder withWidevineLicense(final WidevineLicenseV2 widevineLicense) {
            this.mWidevineLicenseResource = widevineLicense;
            return this;
        }

        public Builder withXrayMetadata(final XRayFragmentBaseV2 xrayMetadata){
            // Unlike most resource setters this one rejects null, so to leave X-Ray metadata
            // absent the method must simply not be called.
            mXrayMetadata = Preconditions.checkNotNull(xrayMetadata);
            return this;
        }
    }
}
