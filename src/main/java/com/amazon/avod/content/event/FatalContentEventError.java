package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

/**
 * A fatal content error; it is only retriable when the effective session type is a caching session.
 */
public class FatalContentEventError extends ContentEventErrorBase {

    private final String mConsumptionId;
    private final ContentSessionType mEffectiveSessionType;

    /**
     * Constructor for when there is not a related {@link ContentUrl} or {@link SmoothStreamingURI} for the error.
     *
     * @param content the content the error is related to
     * @param type the session type associated with the error
     * @param error the {@link ContentException} the error wraps
     * @param consumptionId the consumption id associated with the content session
     * @param effectiveSessionType the {@link ContentSessionType} which takes into account if the playback session has
     *                             been changed to be a caching session
     */
    public FatalContentEventError(final PlayableContent content, final ContentSessionType type,
            final ContentException error, final String consumptionId, final ContentSessionType effectiveSessionType) {
        // Passes null for the URL, URI and headers. These reach the base class unchecked, so it
        // must accept them.
        this(content, type, error, null, null, null, consumptionId, effectiveSessionType);
    }

    /**
     * Constructor.
     *
     * @param content the content the error is related to
     * @param type the session type associated with the error
     * @param error the {@link ContentException} the error wraps
     * @param contentUrl the {@link ContentUrl} or null if not applicable
     * @param smoothStreamingURI the {@link SmoothStreamingURI} or null if not applicable
     * @param headers the HTTP headers for this event
     * @param consumptionId the consumption id associated with the content session
     * @param effectiveSessionType the {@link ContentSessionType} which takes into account if the playback session has
     *                             been changed to be a caching session
     */
    public FatalContentEventError(final PlayableContent content, final ContentSessionType type,
            final ContentException error, final ContentUrl contentUrl,
            final SmoothStreamingURI smoothStreamingURI, final Map<String, List<String>> headers,
            final String consumptionId, final ContentSessionType effectiveSessionType) {
        super(content, type, error, contentUrl, smoothStreamingURI, headers);
        // May be null; it is not validated.
        mConsumptionId = consumptionId;
        // Checked because isRetriable reads it on every call; only content and session type are
        // left to the base class to validate.
        mEffectiveSessionType = Preconditions.checkNotNull(effectiveSessionType, "effectiveSessionType");
    }

    public String getConsumptionId() {
        return mConsumptionId;
    }

    @Override
    public boolean isRetriable() {
        // The error counts as retriable only when the effective session type, not the original
        // one, is a caching type. A playback session changed to caching can therefore retry the
        // same error.
        return ContentSessionType.isCacheSession(mEffectiveSessionType);
    }
}
