package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.urlvending.ContentUrl;

import java.util.List;
import java.util.Map;

/**
 * A retriable error with given message.
 */
public class RetriableServiceErrorEvent extends ContentEventErrorBase {

    /**
     * The generic representation of the error message.
     */
    private final String mGenericMessage;

    /**
     * The specific representation of the error message.
     */
    private final String mSpecificMessage;

    /**
     * Default Constructor.
     * @param content the content the error is related to
     * @param sessionType the session type associated with the error
     * @param error the {@link ContentException} the error wraps
     * @param contentUrl URL information for this error
     * @param smoothStreamingURI {@link SmoothStreamingURI} that wraps stream, quality level, and chunk
     * @param headers HTTP headers accompanying the report of this event
     * @param reportMessage a generic representation of the error message
     * @param mCustomErrorMessage a specific representation of the error message
     */
    public RetriableServiceErrorEvent(final PlayableContent content, final ContentSessionType sessionType,
            final ContentException error, final ContentUrl contentUrl,
            final SmoothStreamingURI smoothStreamingURI, final Map<String, List<String>> headers,
            final String reportMessage, final String mCustomErrorMessage) {
        // Nothing is null-checked here, so both messages and all URL data may be null.
        super(content, sessionType, error, contentUrl, smoothStreamingURI, headers);
        mGenericMessage = reportMessage;
        // The parameter named mCustomErrorMessage is a constructor argument, not a field, despite
        // its prefix.
        mSpecificMessage = mCustomErrorMessage;
    }

    /**
     * Get the generic representation of the error.
     * @return The generic representation of the error.
     */
    public String getGenericMessage() {
        return mGenericMessage;
    }

    /**
     * Get the specific representation of the error.
     * @return The specific representation of the error.
     */
    public String getSpecificMessage() {
        return mSpecificMessage;
    }

    @Override
    public boolean isRetriable() {
        // Always retriable regardless of message content.
        return true;
    }
}
