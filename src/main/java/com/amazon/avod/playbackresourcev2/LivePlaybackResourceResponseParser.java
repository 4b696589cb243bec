/*
 * Maps a parsed GetLivePlaybackResources response onto a PlaybackResourcesV2 for one title.
 * LivePlaybackResourcesResponse.Parser reads the JSON. ResponseTransformer then checks the global
 * error; otherwise it takes each resource as either its value or its error, converted to a
 * PRSException and keyed by resource. The live urls go through transformUrls, which uses
 * PlaybackUrlsTransformer to build a failover manager and the content urls by priority, and
 * attaches the session token taken from elsewhere in the response.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackresource.PRSException;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.AudioVideoUrlsBuilder;
import com.amazon.avod.content.urlvending.FailoverManager;
import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.json.ServiceResponseParser;
import com.amazon.avod.playbackresource.PlaybackSettingsTransformer;
import com.amazon.avod.playbackresource.PlaybackUrlsTransformer;
import com.amazon.avod.util.URLUtils;
import com.amazon.avod.util.json.JacksonJsonStreamParser;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.bolthttp.Request;
import com.fasterxml.jackson.core.JsonParser;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Parses the response of GetLivePlaybackResources into a {@link PlaybackResourcesV2Wrapper}: the global error
 * when the call failed; otherwise the live playback urls as {@link AudioVideoUrls} (with the playback settings
 * and session token returned beside them), the playback data, SYE urls and X-Ray metadata, and the error of
 * each resource that failed.
 */
public class LivePlaybackResourceResponseParser extends ServiceResponseParser<PlaybackResourcesV2Wrapper> {
    private final String mTitleId;

    public LivePlaybackResourceResponseParser(@Nonnull final String titleId) {
        // The public constructor always uses a response parser on the shared object mapper. The
        // private one takes the parser directly.
        this(titleId, new LivePlaybackResourcesResponse.Parser(JacksonCache.OBJECT_MAPPER));
    }

    private LivePlaybackResourceResponseParser(@Nonnull final String titleId,
            @Nonnull final LivePlaybackResourcesResponse.Parser responseParser) {
        super(new ResponseTransformer(titleId, responseParser));
        mTitleId = Preconditions.checkNotNull(titleId, "titleId");
    }

    @Override
    protected String getSaveFilename(final Request<PlaybackResourcesV2Wrapper> request) {
        // The request parameters are read through a raw map, so the title id comes back as an
        // Object, and the joiner turns it into text with toString.
        final ImmutableMap requestParameters = URLUtils.getRequestParameters(request);
        final Object titleId = requestParameters.get("titleId");
        // A titleId parameter on the request takes priority over the title id given to the
        // constructor.
        return JOINER.join("prsv2-live", titleId != null ? titleId : mTitleId) + ".json";
    }

    private static final Joiner JOINER = Joiner.on("-").skipNulls();

    private static class ResponseTransformer implements JacksonJsonStreamParser<PlaybackResourcesV2Wrapper> {
        private final String mTitleId;
        private final LivePlaybackResourcesResponse.Parser mResponseParser;
        private final PlaybackUrlsTransformer mPlaybackUrlsTransformer = new PlaybackUrlsTransformer();

        ResponseTransformer(@Nonnull final String titleId,
                @Nonnull final LivePlaybackResourcesResponse.Parser responseParser) {
            mTitleId = Preconditions.checkNotNull(titleId, "titleId");
            mResponseParser = Preconditions.checkNotNull(responseParser, "responseParser");
        }

        @Override
        public PlaybackResourcesV2Wrapper parse(final JsonParser parser) throws IOException, JsonContractException {
            final LivePlaybackResourcesResponse response = mResponseParser.parse(parser);
            // On a global error the wrapper carries only that error, and no resource of the
            // response is read.
            if (response.getError().isPresent()) {
                return new PlaybackResourcesV2Wrapper(response.getError().get());
            }

            final ImmutableMap.Builder<Resource, PRSException> errorsByResource = ImmutableMap.builder();
            final PlaybackResourcesV2.Builder builder = new PlaybackResourcesV2.Builder()
                    .withTitleId(mTitleId);

            final LivePlaybackUrls livePlaybackUrls = response.getLivePlaybackUrls().orNull();
            if (livePlaybackUrls != null) {
                // A url error is recorded under Resource.PlaybackUrls. Without an error, urls are
                // set only when url sets are present, so a block with neither adds nothing.
                if (livePlaybackUrls.getError().isPresent()) {
                    errorsByResource.put(Resource.PlaybackUrls,
                            Prsv2Error.transformToPRSException(livePlaybackUrls.getError().get()));
                } else if (livePlaybackUrls.getUrlSets().isPresent()) {
                    builder.withAudioVideoUrls(transformUrls(livePlaybackUrls,
                            response.getSession().isPresent() ? response.getSession().get().getToken().orNull() : null));
                }
            }

            final SyeUrlResponseV2 syeUrls = response.getSyeUrls().orNull();
            if (syeUrls != null) {
                // SYE urls follow the same rule as the playback urls: the result holds either
                // their error or their converted value, never both.
                if (syeUrls.getError().isPresent()) {
                    errorsByResource.put(Resource.SyeUrlsV2, Prsv2Error.transformToPRSException(syeUrls.getError().get()));
                } else {
                    builder.withSyeUrls(syeUrls.transformToSyeUrlResponse());
                }
            }

            if (response.getXrayMetadata().isPresent()) {
                builder.withXrayMetadata(response.getXrayMetadata().get());
            }
            // Playback data is passed as null when absent. The errors map is built here, and
            // duplicate keys cannot occur because each resource is put at most once.
            return new PlaybackResourcesV2Wrapper(builder
                    .withPlaybackData(response.getPlaybackData().orNull())
                    .withErrorsByResource(errorsByResource.build())
                    .build());
        }

        /**
         * The live urls carry no audio tracks; their cache key is the key of the session's cached content.
         */
        @Nonnull
        private AudioVideoUrls transformUrls(@Nonnull final LivePlaybackUrls livePlaybackUrls,
                final String sessionToken) throws JsonContractException {
            // This method is reached only when getUrlSets is present, so get() does not fail here.
            // The default url set id may be null.
            final FailoverManager failoverManager = mPlaybackUrlsTransformer.newFailoverManager(
                    livePlaybackUrls.getDefaultUrlSetId().orNull(), livePlaybackUrls.getUrlSets().get(), null);
            final Map<String, String> playbackSettingsOverride;
            if (livePlaybackUrls.getPlaybackSettings().isPresent()) {
                // The v2 playback settings are copied into the PlaybackResources PlaybackSettings
                // type that PlaybackSettingsTransformer takes, to produce the override map. Either
                // copied field may be null.
                final com.amazon.atvplaybackresource.PlaybackSettings.Builder settings =
                        new com.amazon.atvplaybackresource.PlaybackSettings.Builder();
                settings.playbackSettings = livePlaybackUrls.getPlaybackSettings().get().getPlaybackSettings().orNull();
                settings.settingsId = livePlaybackUrls.getPlaybackSettings().get().getSettingsId().orNull();
                playbackSettingsOverride = new PlaybackSettingsTransformer().transform(settings.build());
            } else {
                // Without playback settings the override is an empty map, not null.
                playbackSettingsOverride = ImmutableMap.of();
            }
            // The content urls are derived from the same failover manager that is then handed to
            // the builder.
            return new AudioVideoUrlsBuilder()
                    .setContentUrls(mPlaybackUrlsTransformer.getContentUrlsByPriority(failoverManager))
                    .setAudioTrackMetadataList(ImmutableList.<AudioTrackMetadata>of())
                    .setPlaybackSettingsOverride(playbackSettingsOverride)
                    .setFailoverManager(failoverManager)
                    .setAuxCacheKey(livePlaybackUrls.getCacheKey().orNull())
                    .setSessionToken(sessionToken)
                    .build();
        }
    }
}
