/*
 * Turns a streamed PlaybackResources JSON reply into a PlaybackResourcesWrapper. parse hands the
 * whole document to the inner PlaybackResourcesResponse.Parser. If the reply has a top-level
 * error, it returns just that error. Otherwise it requires a title rendition and a selected
 * entitlement, and throws JsonContractException when either is missing. The optional parts then go
 * through the subtitle, trickplay and playback-URL transformers and are gathered into one
 * PlaybackResources. The parser keeps no per-call state; its only fields are these collaborators,
 * set once in the constructor.
 */
package com.amazon.avod.playbackresource;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackresource.PRSException;
import com.amazon.atvplaybackresource.PRSOwnershipException;
import com.amazon.atvplaybackresource.PlaybackResourcesResponse;
import com.amazon.atvplaybackresource.ResponseTitleRendition;
import com.amazon.atvplaybackresource.SelectedEntitlement;
import com.amazon.atvplaybackresource.types.EntitlementType;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.util.json.JacksonJsonStreamParser;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonParser;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Transforms {@link PlaybackResourcesResponse}, the raw json response from PlaybackResources, into
 * the public {@link PlaybackResources}
 */
public class PlaybackResourceParser implements JacksonJsonStreamParser<PlaybackResourcesWrapper> {
    private final TrickplayUrlTransformer mTrickplayUrlTransformer;
    private final SubtitleTransformer mSubtitleTransformer;
    private final PlaybackUrlsTransformer mPlaybackUrlsTransformer;

    /** Parser for inner PRS response. */
    private final PlaybackResourcesResponse.Parser mPlaybackResourcesResponseParser;

    /**
     * Default wiring: the response parser uses the shared JacksonCache.OBJECT_MAPPER. The
     * constructor takes the subtitle transformer before the trickplay one, unlike the field order.
     */
    public PlaybackResourceParser() {
        this(new PlaybackResourcesResponse.Parser(JacksonCache.OBJECT_MAPPER),
             new SubtitleTransformer(),
             new TrickplayUrlTransformer(),
             new PlaybackUrlsTransformer());
    }

    /**
     * Package-private so code in this package can supply other collaborator instances. Each one is
     * null-checked here, so a missing dependency fails at construction with its name instead of
     * failing later inside parse.
     */
    PlaybackResourceParser(final PlaybackResourcesResponse.Parser playbackResourcesResponseParser,
            final SubtitleTransformer subtitleTransformer,
            final TrickplayUrlTransformer trickplayUrlTransformer,
            final PlaybackUrlsTransformer playbackUrlsTransformer) {
        mPlaybackResourcesResponseParser =
                checkNotNull(playbackResourcesResponseParser, "playbackResourcesResponseParser");
        mSubtitleTransformer = checkNotNull(subtitleTransformer, "subtitleTransformer");
        mTrickplayUrlTransformer = checkNotNull(trickplayUrlTransformer, "trickplayUrlTransformer");
        mPlaybackUrlsTransformer = checkNotNull(playbackUrlsTransformer, "playbackUrlsTransformer");
    }

    /**
     * Entitled means neither of two conditions holds: the top-level error is a
     * PRSOwnershipException, or the selected entitlement carries a rights exception. orNull turns
     * an absent error into null, and instanceof is false for null. So with no error and no
     * rightsException the result is !(false || false) = true. Any other PRSException subtype does
     * not affect the result.
     */
    private static boolean isEntitled(final Optional<PRSException> topLevelOwnershipException,
            final SelectedEntitlement selectedEntitlement) {
        final PRSException topLevelPrsException = topLevelOwnershipException.orNull();
        return !(topLevelPrsException instanceof PRSOwnershipException
                    || selectedEntitlement.rightsException.isPresent());
    }

    @Override
    public PlaybackResourcesWrapper parse(final JsonParser jsonParser)
            throws IOException, JsonContractException {
        // Any IOException or JsonContractException from the inner parser propagates unchanged to
        // the caller.
        final PlaybackResourcesResponse playbackResourcesResponse =
                mPlaybackResourcesResponseParser.parse(jsonParser);

        // A top-level error short-circuits parsing: the wrapper holds only that error and no
        // PlaybackResources, and none of the checks below run.
        if (playbackResourcesResponse.error.isPresent()) {
            return new PlaybackResourcesWrapper(playbackResourcesResponse.error.get());
        }

        @Nullable
        final ResponseTitleRendition returnedTitleRendition =
                playbackResourcesResponse.returnedTitleRendition.orNull();
        // Without an error, a missing title rendition is treated as a broken JSON contract rather
        // than an empty result.
        if (returnedTitleRendition == null) {
            throw new JsonContractException("No title rendition present");
        }

        @Nullable
        final SelectedEntitlement selectedEntitlement =
                returnedTitleRendition.selectedEntitlement.orNull();
        // The selected entitlement is mandatory because both the entitlement type and isEntitled
        // below read it.
        if (selectedEntitlement == null) {
            throw new JsonContractException("No entitlement info");
        }

        final Optional<EntitlementType> entitlementType =
                selectedEntitlement.entitlementType;

        // An absent per-resource error map becomes an empty map, so PlaybackResources always gets
        // a non-null map and callers can look up resources without unwrapping an Optional.
        final ImmutableMap<Resource, PRSException> errorsByResource =
                playbackResourcesResponse.errorsByResource.isPresent()
                ? playbackResourcesResponse.errorsByResource.get()
                : ImmutableMap.<Resource, PRSException>of();

        // Playback URLs are transformed only when present. Otherwise audioVideoUrls stays null and
        // becomes Optional.absent through fromNullable below. The transformer also receives the
        // settings, title rendition and cue point playlist as they were parsed.
        @Nullable AudioVideoUrls audioVideoUrls = null;
        if (playbackResourcesResponse.playbackUrls.isPresent()) {
            audioVideoUrls = mPlaybackUrlsTransformer.transform(
                    playbackResourcesResponse.playbackUrls,
                    playbackResourcesResponse.playbackSettings,
                    playbackResourcesResponse.returnedTitleRendition,
                    playbackResourcesResponse.cuepointPlaylist);
        }

        // One subtitle transformer builds both regular subtitles and forced narratives; only the
        // flag tells them apart. Both arguments are ImmutableList<Subtitle>, so swapping them
        // would still compile. Keep this argument order in step with the PlaybackResources
        // constructor.
        return new PlaybackResourcesWrapper(new PlaybackResources(entitlementType,
                playbackResourcesResponse.error,
                mSubtitleTransformer.transform(playbackResourcesResponse.subtitleUrls,
                        /* isForcedNarrative */ false),
                mSubtitleTransformer.transform(playbackResourcesResponse.forcedNarratives,
                        /* isForcedNarrative */ true),
                mTrickplayUrlTransformer.transform(playbackResourcesResponse.trickplayUrls),
                isEntitled(playbackResourcesResponse.error, selectedEntitlement),
                playbackResourcesResponse.subtitlePresets,
                playbackResourcesResponse.cuepointPlaylist,
                Optional.fromNullable(audioVideoUrls),
                playbackResourcesResponse.playReadyLicense,
                playbackResourcesResponse.widevine2License,
                playbackResourcesResponse.syeUrlsV2,
                playbackResourcesResponse.playbackSettings,
                errorsByResource,
                playbackResourcesResponse.returnedTitleRendition,
                playbackResourcesResponse.xrayMetadata));
    }
}
