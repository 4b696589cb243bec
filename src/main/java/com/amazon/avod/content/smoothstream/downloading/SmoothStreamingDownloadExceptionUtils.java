/*
 * Converts exceptions from manifest and fragment downloads into a ContentException with a
 * ContentError, adding a "Manifest: " or "Fragment: " prefix to the message. An existing
 * ContentException is returned as is. RetryStopException, NetworkResponseException and
 * TimeoutException each get a dedicated branch. Any other type is matched against a table by its
 * class or a superclass. Anything still unmatched becomes UNKNOWN_ERROR, wrapping the original
 * exception.
 */
package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.exceptions.InvalidCDNResponseException;
import com.amazon.avod.media.downloadservice.exceptions.NetworkIOException;
import com.amazon.avod.media.downloadservice.exceptions.NetworkResponseException;
import com.amazon.avod.media.downloadservice.exceptions.NoDataConnectionException;
import com.amazon.avod.media.framework.retry.RetryStopException;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.URLUtils;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class SmoothStreamingDownloadExceptionUtils {
    /**
     * Filled once in the static block and only read afterwards. A key matches the thrown
     * exception's own class or any superclass of it.
     */
    private static final Map<Class<? extends Exception>, ContentError> RECOGNIZED_EXCEPTIONS = Maps.newHashMap();

    static {
        RECOGNIZED_EXCEPTIONS.put(NoDataConnectionException.class,
                ContentError.DATA_CONNECTION_UNAVAILABLE_ERROR);
        RECOGNIZED_EXCEPTIONS.put(NetworkIOException.class,
                ContentError.NETWORK_ERROR);
        RECOGNIZED_EXCEPTIONS.put(NetworkResponseException.class,
                ContentError.CDN_ERROR);
        RECOGNIZED_EXCEPTIONS.put(InvalidCDNResponseException.class,
                ContentError.INVALID_CONTENT_LENGTH);
        RECOGNIZED_EXCEPTIONS.put(TimeoutException.class,
                ContentError.NETWORK_ERROR);
    }

    /**
     * Builds the error message: the prefix followed by the custom message, or by the exception's message.
     * @param messagePrefix
     *          a prefix denoting the object type (Manifest, Fragment, ...)
     */
    private String getPrefixedMessage(final Exception thrownException,
            final String customMessage, final String messagePrefix) {
        Preconditions.checkNotNull(thrownException, "thrownException parameter cannot be null.");
        Preconditions.checkNotNull(messagePrefix, "messagePrefix parameter cannot be null.");

        final StringBuilder prefixedMessage = new StringBuilder();
        prefixedMessage.append(messagePrefix);

        // With no custom message, the exception's own message is used, or an empty string when
        // that is null. For example, prefix "Manifest: " with both null gives just "Manifest: ".
        if (customMessage == null) {
            prefixedMessage.append(MoreObjects.firstNonNull(
                    thrownException.getMessage(), ""));
        } else {
            prefixedMessage.append(customMessage);
        }
        return prefixedMessage.toString();
    }

    private ContentException translateException(final Exception thrownException,
            final String prefixedMessage,
            final DownloadStatistics downloadStatistics) {
        Preconditions.checkNotNull(thrownException, "thrownException parameter cannot be null.");
        Preconditions.checkNotNull(prefixedMessage, "prefixedMessage parameter cannot be null.");

        final ContentException contentException = CastUtils.castTo(thrownException, ContentException.class);
        // The URL comes from the download statistics when they are present; otherwise null is
        // passed on.
        final URL url = URLUtils.nullWhenMalformed(downloadStatistics != null ? downloadStatistics.getURL() : null);

        // An existing ContentException is returned unchanged, so neither the prefixed message nor
        // the URL is applied to it.
        if (contentException != null) {
            return contentException;
        } else if (CastUtils.castTo(thrownException, RetryStopException.class) != null) {
            // A retry stop carries no cause, only the message and URL.
            return new ContentException(ContentError.RETRY_STOP, prefixedMessage, null, url);
        } else if (thrownException instanceof NetworkResponseException) {
            final NetworkResponseException networkResponseException = (NetworkResponseException) thrownException;
            // HTTP-level failures keep the response code, response source and statistics. The
            // cause stored is the exception's cause, not the exception itself.
            final int respCode = networkResponseException.getResponseCode();
            return new ContentException(ContentError.CDN_ERROR, prefixedMessage, thrownException.getCause(),
                    null, networkResponseException.getResponseSource(), respCode, downloadStatistics);
        } else if (thrownException instanceof TimeoutException) {
            // Timeouts are reported as CDN_ERROR with the fixed response code -2 and the
            // statistics, but no response source.
            return new ContentException(ContentError.CDN_ERROR, prefixedMessage,
                    thrownException.getCause(), null, null,
                    -2, downloadStatistics);
        } else {
            for (Map.Entry<Class<? extends Exception>, ContentError> entry : RECOGNIZED_EXCEPTIONS.entrySet()) {
                // The check runs from the key to the thrown class, so it matches when the thrown
                // type is the key or a subclass of it.
                if (entry.getKey().isAssignableFrom(thrownException.getClass())) {
                    return new ContentException(entry.getValue(), prefixedMessage,
                            thrownException.getCause(), url);
                }
            }
        }

        // Unlike the table matches, which store the thrown exception's cause, the fallback keeps
        // the thrown exception itself as the cause.
        return new ContentException(ContentError.UNKNOWN_ERROR, prefixedMessage, thrownException, url);
    }

    /**
     * Translate an {@link Exception} into a {@link ContentException} with an {@link ContentError}.
     */
    public ContentException translateExceptionForFragment(final Exception thrownException,
            final String customMessage, final DownloadStatistics downloadStatistics) {
        // For example, an IllegalStateException with message "boom" and no custom message matches
        // no table key. It becomes UNKNOWN_ERROR with the message "Fragment: boom".
        return translateException(thrownException,
                getPrefixedMessage(thrownException, customMessage, "Fragment: "),
                downloadStatistics);
    }

    /**
     * Translate an {@link Exception} into a {@link ContentException} with an {@link ContentError}.
     */
    public ContentException translateExceptionForManifest(final Exception thrownException,
            final String customMessage, final DownloadStatistics downloadStatistics) {
        // Same translation as for fragments, but the message starts with "Manifest: ".
        return translateException(thrownException,
                getPrefixedMessage(thrownException, customMessage, "Manifest: "),
                downloadStatistics);
    }
}
