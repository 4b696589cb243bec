/*
 * Checks playback-resource service replies and either returns the usable resources or throws
 * ContentException. Both the V1 and V2 methods reject a missing reply and a reply without
 * resources. V1 then requires entitlement and audio/video URLs, taking its error code from the
 * PlaybackUrls error or else the PlaybackSettings error. V2 requires URLs and then fails only on a
 * PlaybackUrls error. Service error codes go through
 * GetPlaybackResourcesServiceClient.toContentError.
 */
package com.amazon.avod.media.service;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackresource.PRSException;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.avod.playbackresourcev2.Prsv2Error;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Map;

public class PlaybackResourcesValidator {

    /**
     * Checks happen in order: reply present, resources present, then entitlement and URLs; the
     * first failure throws.
     */
    public PlaybackResources validatePlayerResources(final String titleId,
                                              final Optional<PlaybackResourcesWrapper> resourcesWrapper)
            throws ContentException {

        if (!resourcesWrapper.isPresent()) {
            // We did not even get a response from the service
            DLog.errorf("Error making getPlaybackResources call for %s", titleId);
            throw new ContentException(ContentError.SERVICE_ERROR, "Failed to get player resources");
        }

        final Optional<PlaybackResources> playerResources = resourcesWrapper.get().getPlaybackResources();

        // Assumes the wrapper carries an error whenever resources are absent, since both its
        // message and its code are read with get().
        if (!playerResources.isPresent()) {
            // Seems that we have not got a valid response.  Something went wrong.
            DLog.errorf("Error getting PlaybackResources for %s message: %s", titleId, resourcesWrapper.get().getError().get().message.orNull());
            throw new ContentException(toContentError(resourcesWrapper.get().getError().get().errorCode.orNull()));
        }

        final PlaybackResources playbackResources = playerResources.get();
        final Optional<AudioVideoUrls> audioVideoUrls = playbackResources.getAudioVideoUrls();

        // Both conditions are required: an entitled reply without URLs, or URLs without
        // entitlement, still throws.
        if (!playbackResources.isEntitled() || !audioVideoUrls.isPresent()) {
            // We got a PR object but we were not entitled to remote streaming
            // Try to extract useful error details if possible.
            final Map<Resource, PRSException> errorsByResource = playbackResources.getErrorsByResource();

            // Stays null when neither resource reported an error, and that null is what gets
            // passed to toContentError.
            String errorCode = null;
            // A PlaybackUrls error takes precedence; the PlaybackSettings error is used only when
            // no PlaybackUrls error is present.
            if (errorsByResource.containsKey(Resource.PlaybackUrls)) {
                // Check for an error for the PlaybackUrls resource
                final PRSException playbackUrlsError = errorsByResource.get(Resource.PlaybackUrls);
                errorCode = playbackUrlsError.errorCode.orNull();
                DLog.errorf("Error getting PlaybackUrls for %s message: %s", titleId, errorsByResource.get(Resource.PlaybackUrls).message.orNull());
            } else if (errorsByResource.containsKey(Resource.PlaybackSettings)) {
                // Otherwise use a PlaybackSettings error, if one was sent.
                errorCode = errorsByResource.get(Resource.PlaybackSettings).errorCode.orNull();
                DLog.errorf("Error getting PlaybackSettings for %s message: %s", titleId, errorsByResource.get(Resource.PlaybackSettings).message.orNull());
            }

            throw new ContentException(toContentError(errorCode));
        }

        return playbackResources;
    }

    /**
     * Unlike the V1 method, this one null-checks its arguments and does not look at entitlement.
     */
    public PlaybackResourcesV2 validatePlayerResourcesV2(final String titleId,
            final Optional<PlaybackResourcesV2Wrapper> resourcesWrapper) throws ContentException {
        Preconditions.checkNotNull(titleId, "titleId");
        Preconditions.checkNotNull(resourcesWrapper, "resourcesWrapper");

        if (!resourcesWrapper.isPresent()) {
            // We did not even get a response from the service
            DLog.errorf("Error making getPlaybackResources call for %s", titleId);
            throw new ContentException(ContentError.SERVICE_ERROR, "Failed to get player resources");
        }

        final Optional<PlaybackResourcesV2> maybePlaybackResources = resourcesWrapper.get().getPlaybackResources();

        if (!maybePlaybackResources.isPresent()) {
            // Seems that we have not got a valid response.  Something went wrong.
            DLog.errorf("Error getting PlaybackResources for %s message: %s", titleId,
                    resourcesWrapper.get().getError().get().getMessage().orNull());
            // The service error code is not mapped here; the result is always SERVICE_ERROR, with
            // the code placed in the message.
            throw new ContentException(ContentError.SERVICE_ERROR, String.format("Failed to get player resources with code %s",
                    resourcesWrapper.get().getError().get().getCode().orNull()));
        }

        final PlaybackResourcesV2 playbackResources = maybePlaybackResources.get();
        final Optional<AudioVideoUrls> audioVideoUrls = playbackResources.getAudioVideoUrls();

        // URLs are checked before resource errors, so a reply missing URLs fails here even if it
        // also has a PlaybackUrls error.
        if (!audioVideoUrls.isPresent()) {
            // The response is unusable without audio/video URLs.
            throw new ContentException(ContentError.SERVICE_ERROR, "Failed to parse audioVideoUrls");
        }

        final Map<Resource, PRSException> errorsByResource = playbackResources.getErrorsByResource();
        // Map.get returns null when no PlaybackUrls error was sent, and only then are the
        // resources returned.
        final PRSException playbackUrlsError = errorsByResource.get(Resource.PlaybackUrls);

        // Check for an error for the PlaybackUrls resource
        if (playbackUrlsError != null) {
            DLog.errorf("Error getting PlaybackUrls for %s message: %s", titleId, playbackUrlsError.message.orNull());
            throw new ContentException(toContentError(playbackUrlsError.errorCode.orNull()));
        }

        return playbackResources;
    }

    /**
     * Both methods share the client's static mapping, so V1 and V2 URL errors map the same way.
     */
    private ContentError toContentError(final String errorCode) {
        return GetPlaybackResourcesServiceClient.toContentError(errorCode);
    }
}
