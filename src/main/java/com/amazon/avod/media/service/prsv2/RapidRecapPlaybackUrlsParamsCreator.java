/*
 * Builds the parameter object for a playback-URLs resource request, describing the device and the
 * streaming technologies it can play, ready for Jackson to serialize. The public constructors
 * chain down to the last one, so every instance ends up holding a config and a
 * PlaybackUrlsCommonParams, and neither is null. create() reads every device, codec and DRM value
 * from the common params. It consults the config's server-supported technologies to decide which
 * technology blocks to attach, then passes everything through a Builder into a Device, which
 * serializes under the "device" key. Each create() call builds a new object and leaves the creator
 * unchanged.
 */
package com.amazon.avod.media.service.prsv2;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.service.AVODServiceConfig;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants.HdrFormat;
import com.amazon.avod.media.service.PlayerResourcesExternalParamHolder;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.prs.ResourceParams;
import com.amazon.avod.prs.ResourceParamsCreator;
import com.amazon.video.sdk.player.HdcpLevelProvider;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Supplies ResourceParams through create(); all inputs are fixed at construction.
 */
public class RapidRecapPlaybackUrlsParamsCreator implements ResourceParamsCreator{

    /**
     * Source of the server-supported streaming technology names that create() matches against
     * "DASH" and "SmoothStreaming".
     */
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;
    /**
     * Source of every device, codec, DRM and representation value that create() places in the
     * payload.
     */
    private final PlaybackUrlsCommonParams mPlaybackUrlsCommonParams;
    
    /**
     * Derives the renderer scheme from the specification. A null scheme type string passes a null
     * type to the controller; otherwise the string is parsed and the resulting type is unwrapped
     * with get(). The support evaluator comes from PlayerResourcesExternalParamHolder.
     */
    public RapidRecapPlaybackUrlsParamsCreator(
            @Nonnull final VideoSpecification videoSpecification) {
    	this(
    			// Renderer Scheme
    			PlayerResourcesExternalParamHolder.getRendererSchemeController().getRendererScheme(
    					videoSpecification.getRendererSchemeTypeString() == null 
    						? null : RendererSchemeType.fromSchemeString(videoSpecification.getRendererSchemeTypeString()).get(), null),
    			// Playback Support Evaluator
    			PlayerResourcesExternalParamHolder.getPlaybackSupportEvaluator(),
    			videoSpecification.getContentType()
    	);
    }
    
    /**
     * Fills in device identity, HDCP level provider, resource config and service config from their
     * process-wide singletons, leaving only the scheme, evaluator and content type to the caller.
     */
    public RapidRecapPlaybackUrlsParamsCreator(
            @Nonnull final RendererScheme rendererScheme,
            @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
            @Nonnull final ContentType contentType) {
    	
    	this(
    			// Shared Dependencies
    			MediaSystemSharedDependencies.getInstance().getDeviceIdentity(),
    			MediaSystemSharedDependencies.getInstance().getHdcpLevelProvider(),
    			
    			// Resource config
    			PlaybackResourcesV2Config.getInstance(),
    			
    			// Playback Support Evaluator
    			playbackSupportEvaluator,
    			
    			// Render Scheme
    			rendererScheme,
    			
    			// Content Type
				contentType,
				
				// AVOD Service Config
				AVODServiceConfig.getInstance()
    	);
    }
    
    private RapidRecapPlaybackUrlsParamsCreator(
    		// Shared Dependencies
    		@Nonnull final DeviceIdentity deviceIdentity,
    		@Nonnull final HdcpLevelProvider hdcpLevelProvider,
    		
    		// Resource config
            @Nonnull final PlaybackResourcesV2Config playbackResourcesV2Config,
            
            @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
            @Nonnull final RendererScheme rendererScheme,
            @Nonnull final ContentType contentType,
			@Nonnull final AVODServiceConfig playerServiceConfig) {
    	
    	// Bundles the seven dependencies into one PlaybackUrlsCommonParams. The
    	// playbackResourcesV2Config argument goes only into that bundle. The config this creator
    	// consults in create() is taken from PlaybackResourcesV2Config.getInstance().
    	this(PlaybackResourcesV2Config.getInstance(),
    			new PlaybackUrlsCommonParams(deviceIdentity, hdcpLevelProvider, playbackResourcesV2Config, playbackSupportEvaluator, rendererScheme, contentType, playerServiceConfig));
    }
    
    public RapidRecapPlaybackUrlsParamsCreator(
            @Nonnull final PlaybackResourcesV2Config playbackResourcesV2Config,
            @Nonnull final PlaybackUrlsCommonParams playbackUrlsCommonParams) {
    	// Both checks throw NullPointerException at construction, so create() can use both fields
    	// without null checks.
    	mPlaybackResourcesV2Config = Preconditions.checkNotNull(playbackResourcesV2Config, "playbackResourcesV2Config");
    	mPlaybackUrlsCommonParams = Preconditions.checkNotNull(playbackUrlsCommonParams, "prsv2CommonParams");
	}

	@Override
    public ResourceParams create() throws ContentException {
		final RapidRecapPlaybackUrlsParams.Builder paramsBuilder = new RapidRecapPlaybackUrlsParams.Builder();
		
		// Create local variables
		final String firmware = mPlaybackUrlsCommonParams.getFirmware();
		final String capDef = mPlaybackUrlsCommonParams.getCapVideoDefinition();
		final String drmKeyScheme = mPlaybackUrlsCommonParams.getDrmKeyScheme();
		// The DRM strength depends on the capped video definition, so capDef has to be read first
		// and is passed in.
		final String drmStrength = mPlaybackUrlsCommonParams.getDrmStrength(capDef);
		final String drmType = mPlaybackUrlsCommonParams.getDrmType();
		final String hdcpLevel = mPlaybackUrlsCommonParams.getHdcpLevel();
		final String category = mPlaybackUrlsCommonParams.getDeviceCategory();
		final String os = mPlaybackUrlsCommonParams.getOperatingSystem();
		final List<String> codecs = mPlaybackUrlsCommonParams.getCodecs();
		final List<String> fragmentRepresentations = mPlaybackUrlsCommonParams.getFragmentRepresentations();
		final List<String> frameRates = mPlaybackUrlsCommonParams.getFrameRates();
        final List<HdrFormat> dynamicRangeFormats = mPlaybackUrlsCommonParams.getDynamicRangeFormats();
		// Collects the names of the technologies actually described below, in the order DASH then
		// SmoothStreaming. It is sent as supportedStreamingTechnologies alongside the detailed
		// blocks.
		List<String> enabledStreamingTechnologies = new ArrayList<>();
		
		// Whether this list is empty decides if DASH is offered at all. A null list would throw at
		// isEmpty().
		List<String> dashBitrateavlist = mPlaybackUrlsCommonParams.getDashBitrateAdaptations();
		
		// Check the supported streaming technologies, and build the StreamingTechnologies accordingly
		final List<String> serverSupportedStreamingTechnologies = mPlaybackResourcesV2Config.getSupportedStreamingTechnologies();
		final RapidRecapPlaybackUrlsParams.Device.StreamingTechnologies streamingTechnologies = new RapidRecapPlaybackUrlsParams.Device.StreamingTechnologies();
		// DASH needs both conditions. For example, with the server list ["DASH",
		// "SmoothStreaming"] and no DASH bitrate adaptations, only SmoothStreaming is set and the
		// enabled list is ["SmoothStreaming"]. With a non-empty adaptation list it becomes
		// ["DASH", "SmoothStreaming"].
		if (!dashBitrateavlist.isEmpty() && serverSupportedStreamingTechnologies.contains("DASH")) {
		    // The same codec, DRM, fragment, frame-rate and dynamic-range objects are shared by
		    // the DASH and SmoothStreaming blocks.
		    streamingTechnologies.setDash(new RapidRecapPlaybackUrlsParams.Device.StreamingTechnologies.Dash(
	                mPlaybackUrlsCommonParams.getDashBitrateAdaptations(),
	                codecs,
	                drmKeyScheme,
	                drmStrength,
	                drmType,
	                fragmentRepresentations,
	                frameRates,
	                dynamicRangeFormats
	        ));
	        enabledStreamingTechnologies.add("DASH");
		}
		
		// SmoothStreaming ignores the DASH adaptation list and always advertises the single
		// bitrate adaptation "CBR". If the server list contains neither name, both blocks stay
		// null and the enabled list stays empty.
		if (serverSupportedStreamingTechnologies.contains("SmoothStreaming")) {
		    streamingTechnologies.setSmoothStreaming(new RapidRecapPlaybackUrlsParams.Device.StreamingTechnologies.SmoothStreaming(
	                Arrays.asList("CBR"),
	                codecs,
	                drmKeyScheme,
	                drmStrength,
	                drmType,
	                fragmentRepresentations,
	                frameRates,
	                dynamicRangeFormats
	        ));
	        
	        enabledStreamingTechnologies.add("SmoothStreaming");
		}
		
		// Set the device parameters on the builder
		paramsBuilder.device(
		        category,
		        firmware,
		        hdcpLevel,
		        os,
		        "Android",
		        mPlaybackUrlsCommonParams.getLiveManifestTypes(),
		        mPlaybackUrlsCommonParams.getMaxPlaybackResolution(),
		        streamingTechnologies,
		        enabledStreamingTechnologies,
		        mPlaybackUrlsCommonParams.getThumbnailRepresentations()
		);
		
		// device() has already been called above, so build() receives a non-null Device. Calling
		// build() without it would throw.
		return paramsBuilder.build();
    }
	
	/**
	 * Serializes as an object whose only key is "device"; everything else nests under it.
	 */
	static class RapidRecapPlaybackUrlsParams implements ResourceParams {
		
		/**
         * Device Parameters
         */
        @Nonnull
        private final Device mDevice;

        /**
         * @param device the device to set
         */
        private RapidRecapPlaybackUrlsParams(@Nonnull final Device device) {
            // A Device is mandatory, which is why Builder.build() fails when device() was never
            // called.
            mDevice = Preconditions.checkNotNull(device, "device");
        }

        @Nonnull
        @JsonProperty("device")
        public Device getDevice() {
            return mDevice;
        }
		
		/**
		 * Mutable staging object: call device() first, then build(). mDevice stays null until
		 * device() runs.
		 */
		static class Builder {
        	
        	private Device mDevice;
        	
        	Builder() {
        		
        	};
        	
        	/**
        	 * Passes mDevice straight to the constructor, so a builder without a device throws
        	 * NullPointerException here.
        	 */
        	RapidRecapPlaybackUrlsParams build() {
        		return new RapidRecapPlaybackUrlsParams(mDevice);        		
        	}
        	
            /**
             * Creates a new Device from the arguments, replacing any earlier one, and returns this
             * for chaining. The platform argument maps to the "platform" key.
             */
            Builder device(
                    String category,
                    String firmware,
                    String hdcpLevel,
                    String operatingSystem,
                    String platform,
                    List<String> liveManifestTypes,
                    String maxVideoResolution,
                    Device.StreamingTechnologies streamingTechnologies,
                    List<String> supportedStreamingTechnologies,
                    List<String> thumbnailRepresentations)
            {
                // Every argument is null-checked inside Device, so a null here fails at this call
                // rather than at build().
                mDevice = new Device(
                        category,
                        firmware,
                        hdcpLevel,
                        operatingSystem,
                        platform,
                        liveManifestTypes,
                        maxVideoResolution,
                        streamingTechnologies,
                        supportedStreamingTechnologies,
                        thumbnailRepresentations);
                return this;
            }
        	
        }
		
		
		/**
		 * JSON "device" object. Each getter's JsonProperty names one key, and all ten values are
		 * required non-null at construction.
		 */
		static class Device {
            @Nonnull
            private final String mCategory;
            
            @Nonnull
            private final String mFirmware;
            
            @Nonnull
            private final String mHdcpLevel;
         
            @Nonnull
            private final String mOperatingSystem;
            
            @Nonnull
            private final String mPlatform;
 
            @Nonnull
            private final List<String> mLiveManifestTypes;
            
            @Nonnull
            private final String mMaxPlaybackResolution;
            
            /**
             * Holds the block for each technology; which blocks are present was decided in
             * create().
             */
            @Nonnull
            private StreamingTechnologies mStreamingTechnologies;
                       
            /**
             * Names of the technologies whose blocks were attached, not the server's full list.
             */
            @Nonnull
            private final List<String> mSupportedStreamingTechnologies;
            
            @Nonnull
            private final List<String> mThumbnailRepresentations;

            /**
             * Rejects a null for any of the ten arguments with NullPointerException naming the
             * argument. The lists are stored as passed.
             */
            Device(
                    @Nonnull final String category,
                    @Nonnull final String firmware,
                    @Nonnull final String hdcpLevel,
                    @Nonnull final String operatingSystem,
                    @Nonnull final String platform,
                    @Nonnull final List<String> liveManifestTypes,
                    @Nonnull final String maxVideoResolution,
                    @Nonnull final StreamingTechnologies streamingTechnologies,
                    @Nonnull final List<String> supportedStreamingTechnologies,
                    @Nonnull final List<String> thumbnailRepresentations
            ) {
                mCategory = Preconditions.checkNotNull(category, "category");
                mFirmware = Preconditions.checkNotNull(firmware, "firmware");
                mHdcpLevel = Preconditions.checkNotNull(hdcpLevel, "hdcpLevel");
                mOperatingSystem = Preconditions.checkNotNull(operatingSystem, "operatingSystem");
                mPlatform = Preconditions.checkNotNull(platform, "platform");
                mLiveManifestTypes = Preconditions.checkNotNull(liveManifestTypes, "liveManifestTypes");
                mMaxPlaybackResolution = Preconditions.checkNotNull(maxVideoResolution, "maxPlaybackResolution");
                mStreamingTechnologies = Preconditions.checkNotNull(streamingTechnologies, "streamingTechnologies");
                mSupportedStreamingTechnologies = Preconditions.checkNotNull(supportedStreamingTechnologies, "supportedStreamingTechnologies");
                mThumbnailRepresentations = Preconditions.checkNotNull(thumbnailRepresentations, "thumbnailRepresentations");
            }

            @Nonnull
            @JsonProperty("category")
            public String getCategory() {
                return mCategory;
            }

            @Nonnull
            @JsonProperty("firmware")
            public String getFirmware() {
                return mFirmware;
            }

            @Nonnull
            @JsonProperty("hdcpLevel")
            public String getHdcpLevel() {
                return mHdcpLevel;
            }

            @Nonnull
            @JsonProperty("liveManifestTypes")
            public List<String> getLiveManifestTypes() {
                return mLiveManifestTypes;
            }

            /**
             * The JSON key is "maxVideoResolution" even though the field and getter say playback
             * resolution.
             */
            @Nonnull
            @JsonProperty("maxVideoResolution")
            public String getMaxPlaybackResolution() {
                return mMaxPlaybackResolution;
            }

            @Nonnull
            @JsonProperty("operatingSystem")
            public String getOperatingSystem() {
                return mOperatingSystem;
            }

            @Nonnull
            @JsonProperty("platform")
            public String getPlatform() {
                return mPlatform;
            }

            @Nonnull
            @JsonProperty("streamingTechnologies")
            public StreamingTechnologies getStreamingTechnologies() {
                return mStreamingTechnologies;
            }

            @Nonnull
            @JsonProperty("supportedStreamingTechnologies")
            public List<String> getSupportedStreamingTechnologies() {
                return mSupportedStreamingTechnologies;
            }

            @Nonnull
            @JsonProperty("thumbnailRepresentations")            
            public List<String> getThumbnailRepresentations() {
                return mThumbnailRepresentations;
            }
            
            /**
             * Holds at most one block per technology. Both start null and are only filled by the
             * setters, so an unset technology is simply absent.
             */
            static class StreamingTechnologies {
                @Nullable
                private Dash mDash;
                
                @Nullable
                private SmoothStreaming mSmoothStreaming;
                
                /**
                 * NON_NULL omits the "DASH" key entirely when DASH was not attached, rather than
                 * writing null.
                 */
                @JsonProperty("DASH")
                @JsonInclude(JsonInclude.Include.NON_NULL)
                @Nullable
                public Dash getDash() {
                    return mDash;
                }

                @JsonProperty("SmoothStreaming")
                @JsonInclude(JsonInclude.Include.NON_NULL)
                @Nullable
                public SmoothStreaming getSmoothStreaming() {
                    return mSmoothStreaming;
                }
                
                /**
                 * Rejects null, so once a block is attached it cannot be cleared back to absent.
                 */
                public void setDash(final Dash dash) {
                    mDash = Preconditions.checkNotNull(dash, "dash");
                }
                
                public void setSmoothStreaming(final SmoothStreaming smoothStreaming) {
                    mSmoothStreaming = Preconditions.checkNotNull(smoothStreaming, "smoothStreaming");
                }
                
                /**
                 * Adds no fields to the base. Only the getter that returns it decides that it
                 * serializes under "SmoothStreaming".
                 */
                static class SmoothStreaming extends StreamingTechnologyBase {

                    SmoothStreaming(
                            @Nonnull final List<String> bitrateAdaptations,
                            @Nonnull final List<String> codecs,
                            @Nonnull final String drmKeyScheme,
                            @Nonnull final String drmStrength,
                            @Nonnull final String drmType,
                            @Nonnull final List<String> fragmentRepresentations,
                            @Nonnull final List<String> frameRates,
                            @Nonnull final List<HdrFormat> dynamicRangeFormats
                    ) {
                        super(
                                bitrateAdaptations,
                                codecs,
                                drmKeyScheme,
                                drmStrength,
                                drmType,
                                fragmentRepresentations,
                                frameRates,
                                dynamicRangeFormats
                        );

                    }
                }
                
                /**
                 * Adds no fields to the base. Only the getter that returns it decides that it
                 * serializes under "DASH".
                 */
                static class Dash extends StreamingTechnologyBase {

                    Dash(
                            @Nonnull final List<String> bitrateAdaptations,
                            @Nonnull final List<String> codecs,
                            @Nonnull final String drmKeyScheme,
                            @Nonnull final String drmStrength,
                            @Nonnull final String drmType,
                            @Nonnull final List<String> fragmentRepresentations,
                            @Nonnull final List<String> frameRates,
                            @Nonnull final List<HdrFormat> dynamicRangeFormats
                    ) {
                        super(
                                bitrateAdaptations,
                                codecs,
                                drmKeyScheme,
                                drmStrength,
                                drmType,
                                fragmentRepresentations,
                                frameRates,
                                dynamicRangeFormats
                        );

                    }
                }
            }
            
            
        }
	}
}
