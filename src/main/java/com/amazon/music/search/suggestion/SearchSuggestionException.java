package com.amazon.music.search.suggestion;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutionException;

/**
 * Suggestion failure carrying a Reason derived from the cause or given directly.
 */
public class SearchSuggestionException extends Exception {
    public final Reason reason;
    /**
     * Construct a exception given a reason.
     *
     * @param reason Reason for this failure.
     */
    public SearchSuggestionException(final Reason reason) {
        this.reason = reason;
    }

    /**
     * Construct a exception based on a wrapped throwable.
     *
     * @param throwable The wrapped throwable.
     */
    public SearchSuggestionException(final Throwable throwable) {
        // Only the cause's message is kept; the throwable itself is not passed on as the cause.
        super(throwable.getMessage());
        if (throwable instanceof ExecutionException) {
            reason = Reason.ABORTED_TASK_ACCESSED;
        } else if (throwable instanceof URISyntaxException || throwable instanceof MalformedURLException) {
            reason = Reason.INVALID_URL;
        } else if (throwable instanceof UnsupportedEncodingException) {
            reason = Reason.UNSUPPORTED_ENCODING;
        } else {
            // Any other failure type, such as a VolleyError, is reported as THREAD_INTERRUPTED.
            reason = Reason.THREAD_INTERRUPTED;
        }
    }

    /**
     * Possible reasons detailing search failures.
     */
    public enum Reason {
        THREAD_INTERRUPTED, ABORTED_TASK_ACCESSED, INVALID_URL, LISTENER_NOT_REGISTERED, UNSUPPORTED_ENCODING;
    }

}
