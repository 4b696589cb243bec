/*
 * Listens on the content management bus and the ad event transport for completed and failed
 * downloads of manifests, media fragments, DRM licenses and ad media, and turns each one into an
 * Acquisition media event appended to the MediaEventQueue. Every handler fills an
 * AcquisitionMediaEvent.Builder with an asset block, a request block, a response block and, when
 * timings are known, a performance block, then builds and queues the event. Failures are mapped
 * from an HTTP status, a content error category or a download exception to a response type and
 * code. initialize must run before any event is delivered, because it registers this object on
 * whichever buses are non-null; terminate removes it again.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import androidx.core.util.Pair;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.event.ContentEventErrorBase;
import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.DrmLicenseDownloadEvent;
import com.amazon.avod.content.event.FatalContentEventError;
import com.amazon.avod.content.event.FragmentInformationHolder;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.acquisition.events.NewContentDownloadedEvent;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.http.HttpStatusCodeException;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.exceptions.InvalidCDNResponseException;
import com.amazon.avod.media.downloadservice.exceptions.NetworkIOException;
import com.amazon.avod.media.downloadservice.exceptions.NetworkResponseException;
import com.amazon.avod.media.downloadservice.exceptions.NoDataConnectionException;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusAcquisitionReporter.AcquisitionMediaEvent.Asset;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusAcquisitionReporter.AcquisitionMediaEvent.Request;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusAcquisitionReporter.AcquisitionMediaEvent.Response;
import com.amazon.avod.playback.event.playback.AdAcquisitionDownloadedEvent;
import com.amazon.avod.playback.event.playback.AdAcquisitionErroredEvent;
import com.amazon.avod.playback.event.playback.AdVastManifestDownloadedEvent;
import com.amazon.avod.playback.session.ConsumptionIdProvider;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.JSONUtils;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.policy.RetryLimitException;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.eventbus.Subscribe;

import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Reports Acquisition metrics (when data is loaded) to Aloysius.
 */
public class AloysiusAcquisitionReporter implements MediaEventReporter {

    /**
     * Maximum key length handed to JSONUtils.truncateMultimap when response headers are formatted;
     * the value limit below works the same way for header values.
     */
    private static final int ACQUISITION_RESPONSE_HEADER_KEY_STRING_LENGTH = 50;
    private static final int ACQUISITION_RESPONSE_HEADER_VALUE_STRING_LENGTH = 200;

    private final MediaEventQueue mMediaEventQueue;
    private final ContentManagementEventBus mEventBus;
    private final AdEventTransport mAdEventTransport;
    /**
     * When false, fragment resolution and duration are left out of requests, even for video
     * fragments.
     */
    private final boolean mShouldReportFragmentInformation;
    /**
     * When false, quality score is never set, so requests carry the primitive default of 0.0.
     */
    private final boolean mShouldReportQualityScore;
    /**
     * Converts nanosecond timings to whole milliseconds; TimeUnit truncates, so 1,999,999 ns
     * reports as 1 ms.
     */
    private final TimeUnit nanoConverter = TimeUnit.NANOSECONDS;
    
    /**
     * Supplies the consumption id for DRM and ad manifest events that carry none of their own; if
     * it also returns null, the empty string is used.
     */
    private final ConsumptionIdProvider mConsumptionIdProvider;


    public AloysiusAcquisitionReporter(final MediaEventQueue mediaEventQueue,
            final ContentManagementEventBus eventBus,
            final AdEventTransport adEventTransport,
            final ConsumptionIdProvider consumptionIdProvider) {
        // Reads both reporting flags from the AloysiusConfig singleton once, at construction;
        // because the fields are final, later config changes do not affect this instance.
        this(mediaEventQueue, eventBus, adEventTransport,
                AloysiusConfig.getInstance().shouldReportFragmentInforamtion(),
                AloysiusConfig.getInstance().shouldReportQualityScore(),
                consumptionIdProvider);
    }

    /* package */ AloysiusAcquisitionReporter(final MediaEventQueue mediaEventQueue,
                                final ContentManagementEventBus eventBus,
                                final AdEventTransport adEventTransport,
                                final boolean shouldReportFragmentInformation,
                                final boolean shouldReportQualityScore,
                                final ConsumptionIdProvider consumptionIdProvider) {
        // The event bus and ad transport may be null, since initialize and terminate check them,
        // but the consumption id provider is required and a null one fails immediately.
        mMediaEventQueue = mediaEventQueue;
        mEventBus = eventBus;
        mAdEventTransport = adEventTransport;
        mShouldReportFragmentInformation = shouldReportFragmentInformation;
        mShouldReportQualityScore = shouldReportQualityScore;
        mConsumptionIdProvider = Preconditions.checkNotNull(consumptionIdProvider, "consumptionIdProvider");
    }

    /**
     * Handler of the content {@link ContentEventErrorBase content event errors} events.
     */
    @Subscribe
    public void handleFatalContentEventError(final FatalContentEventError event) {
        // Fatal and retriable errors take the same reporting path; the event class is the only
        // difference between the two handlers.
        handleContentEventErrorBase(event);
    }

    /**
     * Handler of the content {@link ContentEventErrorBase content event errors} events.
     */
    @Subscribe
    public void handleRetriableContentEventError(final RetriableContentEventError event) {
        handleContentEventErrorBase(event);
    }

    @Subscribe
    public void handleFragmentDownloadedEvent(final ContentEventFragmentDownloaded fragmentDownloaded) {
        // Fragments whose content URL is null are skipped silently and produce no event.
        final FragmentInformationHolder fragmentInfo = fragmentDownloaded.getFragmentInformationHolder();

        if (fragmentInfo.getContentUrl() != null) {
            try {
                final AcquisitionMediaEvent.Builder builder = new AcquisitionMediaEvent.Builder();

                // Only audio, video and subtitle streams map to an asset type; anything else
                // returns null and the whole event is dropped below.
                final Asset.Type assetType = getAssetType(fragmentInfo.getStreamType());

                // assetType could be null if we got an unsupported type
                if (assetType == null) {
                    DLog.errorf("discarding fragment downloaded event. Reason: stream type is UNSUPPORTED");
                    return;
                }

                // The asset id here is the session id taken from the content URL, and fragment
                // downloads are never marked as caching.
                builder.asset(assetType, fragmentInfo.getContentUrl().getSessionId(), false);

                // createRequest resolves the host from the absolute URL; a malformed URL throws
                // and the catch below logs it, so no event is queued.
                builder.request(createRequest(fragmentInfo));

                // A downloaded fragment is always reported as Success with code 200; a zero or
                // negative size becomes 0 bytes.
                builder.response(Response.Type.Success, HttpURLConnection.HTTP_OK,
                        getBytesProcessed(fragmentDownloaded.getFragmentSizeBytes()),
                        getFormattedHeadersFromMapList(fragmentInfo.getUnformattedDownloadHeaders()));

                // Performance rejects negative millisecond values with IllegalArgumentException,
                // which this handler does not catch.
                builder.performance(nanoConverter.toMillis(fragmentDownloaded.getTimeToTheFirstByteInNanos()),
                        nanoConverter.toMillis(fragmentDownloaded.getDownloadTimeInNanos()));

                mMediaEventQueue.add(builder.build());
            } catch (final MalformedURLException e) {
                DLog.exceptionf(e, "bad url syntax on fragmentInfo.getContentUrl.getUrl() method, url: %s",
                        fragmentInfo.getAbsoluteUrl());
            }
        }
    }

    @Subscribe
    public void handleNewContentDownloadedEvent(final NewContentDownloadedEvent newContentDownloadedEvent) {
        // Only URLs that look like manifests are reported here, so other content passing through
        // this event produces nothing.
        if (isManifestUrl(newContentDownloadedEvent.getContentUrl().getUrl())) {
            try {

                final DownloadStatistics downloadStatistics = newContentDownloadedEvent.getDownloadStatistics();
                final AcquisitionMediaEvent.Builder builder = new AcquisitionMediaEvent.Builder();
                builder.asset(Asset.Type.Manifest, newContentDownloadedEvent.getContentUrl().getSessionId(), false);

                // server performs a hostname lookup on the calling thread before the URL is stored
                // on the request.
                builder.request(new AcquisitionMediaEvent.Request.Builder().server(getHostname(newContentDownloadedEvent.getContentUrl().getUrl())).url(newContentDownloadedEvent.getContentUrl().getUrl()).build());

                // Manifest downloads are always Success with code 200; bytes and headers come from
                // the download statistics, which must be present.
                builder.response(Response.Type.Success, HttpURLConnection.HTTP_OK,
                        getBytesProcessed(downloadStatistics.getBytesProcessed()),
                        getFormattedHeadersFromMapList(downloadStatistics.getUnformattedHeaders()));

                builder.performance(nanoConverter.toMillis(downloadStatistics.getLatencyInNanos()),
                        nanoConverter.toMillis(downloadStatistics.getTotalTimeInNanos()));

                mMediaEventQueue.add(builder.build());
            } catch (final MalformedURLException e) {
                DLog.exceptionf(e, "bad url syntax on fragmentInfo.getContentUrl.getUrl() method");
            }
        }
    }

    @Subscribe
    public void handleContentEventDrmLicenseDownload(final DrmLicenseDownloadEvent event) {
        // Success maps to Success and failure to UnknownError, while the event's own response code
        // is passed through unchanged in either case.
        Preconditions.checkNotNull(event, "event");
        try {
            final Response.Type responseType;
            if (event.isSuccess()) {
                responseType = Response.Type.Success;
            } else {
                responseType = Response.Type.UnknownError;
            }
            final String defaultConsumptionId = mConsumptionIdProvider.getConsumptionId() != null ? mConsumptionIdProvider.getConsumptionId() : "";
            // The event's consumption id wins; otherwise the provider's, and as a last resort the
            // empty string.
            final String consumptionId = event.getConsumptionId() != null ? event.getConsumptionId() : defaultConsumptionId;

            // The event's caching flag becomes the asset's caching flag, the only path in this
            // class that can set it to true.
            mMediaEventQueue.add(buildDrmAcquisitionMediaEvent(responseType, event.getStatistics(), event.getUrl(), consumptionId, event.isCaching(), event.getResponseCode()));
        } catch (final MalformedURLException e) {
            DLog.exceptionf(e, "bad url syntax on DRM getContentUrl.getUrl() method");
        }
    }

    /**
     * Handler of the {@link AdAcquisitionErroredEvent}.
     */
    @Subscribe
    public void handleAdPlaybackErroredEvent(final AdAcquisitionErroredEvent event) {
        // Ad errors are reported as a Video asset with the event's consumption id as is, zero
        // bytes acquired and no performance block.
        final AcquisitionMediaEvent.Builder builder = new AcquisitionMediaEvent.Builder();

        builder.asset(Asset.Type.Video, event.getConsumptionId(), false);
        // createAdMP4Request tolerates a null, empty or malformed URL and still returns a request,
        // just without server and URL details.
        builder.request(createAdMP4Request(event.getRequestUrl()));
        // Codes come only from NetworkResponseException or a status buried in a BoltException; any
        // other cause reports code 0.
        int responseErrorCode = convertDownloadServiceExceptionToResponseErrorCode(event.getFailureCause());
        builder.response(convertDownloadServiceExceptionToResponseErrorType(event.getFailureCause()),
                responseErrorCode, 0L,
                getFormattedHeadersFromMapList(event.getStatistics() != null ? event.getStatistics().getUnformattedHeaders() : null));
        mMediaEventQueue.add(builder.build());
    }

    /**
     * Handler of the {@link AdAcquisitionDownloadedEvent}.
     */
    @Subscribe
    public void handleAdPlaybackLoadedEvent(final AdAcquisitionDownloadedEvent event) {
        // A successful ad download is always Success with code 200, even when no statistics were
        // recorded.
        final AcquisitionMediaEvent.Builder builder = new AcquisitionMediaEvent.Builder();

        builder.asset(Asset.Type.Video, event.getConsumptionId(), false);
        builder.request(createAdMP4Request(event.getRequestUrl()));

        final DownloadStatistics downloadStatistics = event.getStatistics();
        // Unlike the other handlers, bytes here are not clamped and become null when statistics
        // are missing.
        builder.response(Response.Type.Success, HttpURLConnection.HTTP_OK,
                downloadStatistics != null ? downloadStatistics.getBytesProcessed() : null,
                getFormattedHeadersFromMapList(downloadStatistics != null ? downloadStatistics.getUnformattedHeaders() : null));
        // Without statistics both timings are reported as 0 ms rather than omitting the
        // performance block.
        builder.performance(nanoConverter.toMillis(downloadStatistics != null ? downloadStatistics.getLatencyInNanos() : 0),
                nanoConverter.toMillis(downloadStatistics != null ? downloadStatistics.getTotalTimeInNanos() : 0));

        mMediaEventQueue.add(builder.build());
    }
    
    /**
     * Handler of the {@link AdVastManifestDownloadedEvent}.
     */
    @Subscribe
    public void handleAdManifestDownloadedEvent(final AdVastManifestDownloadedEvent event) {
        Preconditions.checkNotNull(event, "event");
        // Statistics are read without a null check throughout this handler, so every ad manifest
        // event is expected to carry them.
        final DownloadStatistics downloadStatistics = event.getDownloadStatistics();
        final AcquisitionMediaEvent.Builder builder = new AcquisitionMediaEvent.Builder();
        final String defaultConsumptionId = mConsumptionIdProvider.getConsumptionId() != null ? mConsumptionIdProvider.getConsumptionId() : "";
        final String consumptionId = event.getConsumptionId() != null ? event.getConsumptionId() : defaultConsumptionId;
        builder.asset(Asset.Type.Manifest, consumptionId, false);

        builder.performance(nanoConverter.toMillis(downloadStatistics.getLatencyInNanos()),
                nanoConverter.toMillis(downloadStatistics.getTotalTimeInNanos()));

        // getHostnameSafe returns the empty string for a malformed URL, so the event is still
        // queued instead of being dropped.
        builder.request(new AcquisitionMediaEvent.Request.Builder()
                .server(getHostnameSafe(event.getUrl()))
                .url(event.getUrl())
                .build());
        // No exception means Success with code 200; otherwise type and code come from the
        // exception, while bytes and headers are still taken from the statistics.
        if (event.getException() == null) {
            builder.response(Response.Type.Success, HttpURLConnection.HTTP_OK,
                    getBytesProcessed(downloadStatistics.getBytesProcessed()),
                    getFormattedHeadersFromMapList(downloadStatistics.getUnformattedHeaders()));
        } else {
            int responseErrorCode = convertDownloadServiceExceptionToResponseErrorCode(event.getException());
            builder.response(convertDownloadServiceExceptionToResponseErrorType(event.getException()), responseErrorCode,
                    getBytesProcessed(downloadStatistics.getBytesProcessed()),
                    getFormattedHeadersFromMapList(downloadStatistics.getUnformattedHeaders()));
        }

        mMediaEventQueue.add(builder.build());
    }   

    @Override
    public void initialize() {
        if (mEventBus != null) {
            mEventBus.registerEventBusHandler(this);
        }

        if (mAdEventTransport != null) {
            mAdEventTransport.registerEventBusHandler(this);
        }
    }

    @Override
    public void terminate() {
        // Mirrors initialize, unregistering from each bus that is present.
        if (mEventBus != null) {
            mEventBus.unregisterEventBusHandler(this);
        }

        if (mAdEventTransport != null) {
            mAdEventTransport.unregisterEventBusHandler(this);
        }
    }

    /**
     * Shared builder for DRM license events; offline becomes the asset's caching flag and response
     * is stored as the raw response code. Throws MalformedURLException when the host cannot be
     * parsed, leaving the caller to log and drop the event.
     */
    private MediaEvent buildDrmAcquisitionMediaEvent(final Response.Type responseType, final DownloadStatistics statistics,
                                                     final String contentUrl, final String consumptionId, final boolean offline, final int response) throws MalformedURLException {
        final AcquisitionMediaEvent.Builder builder = new AcquisitionMediaEvent.Builder();
        final AcquisitionMediaEvent.Request.Builder requestBuilder = new AcquisitionMediaEvent.Request.Builder();

        builder.asset(Asset.Type.DRMLicense, consumptionId, offline);
        requestBuilder.server(getHostname(contentUrl));
        requestBuilder.url(contentUrl);
        builder.request(requestBuilder.build());
        builder.response(responseType, response, getBytesProcessed(statistics.getBytesProcessed()),
                getFormattedHeadersFromMapList(statistics.getUnformattedHeaders()));
        // Latency is time to first byte and total time is time to last byte, both truncated to
        // milliseconds.
        final long firstByte = nanoConverter.toMillis(statistics.getLatencyInNanos());
        final long lastByte = nanoConverter.toMillis(statistics.getTotalTimeInNanos());
        builder.performance(firstByte, lastByte);

        return builder.build();
    }

    /**
     * Returns the HTTP code carried by the exception: a NetworkResponseException gives its
     * response code, a BoltException gives the status found in its cause chain, and anything else,
     * including null, gives 0.
     */
    private static int convertDownloadServiceExceptionToResponseErrorCode(final Exception exception) {
        int code = 0;
        if (exception instanceof NetworkResponseException) {
            final NetworkResponseException networkResponseException = (NetworkResponseException)exception;
            code = networkResponseException.getResponseCode();
        } else if (exception instanceof BoltException) {
            final BoltException boltException = (BoltException)exception;
            code = findStatusCode(boltException);
        }

        return code;
    }
    
    /**
     * A NetworkResponseException or BoltException carrying 404 gives FileNotFound; the I/O,
     * no-data-connection and invalid-CDN exceptions give NetworkTimeout; everything else,
     * including null and a 500 from a NetworkResponseException, gives UnknownError.
     */
    private static Response.Type convertDownloadServiceExceptionToResponseErrorType(final Exception exception) {
        if ((exception instanceof NetworkResponseException || exception instanceof BoltException)
                && HttpURLConnection.HTTP_NOT_FOUND == convertDownloadServiceExceptionToResponseErrorCode(exception)) {
            return Response.Type.FileNotFound;
        } else if (exception instanceof NetworkIOException || exception instanceof NoDataConnectionException
        || exception instanceof InvalidCDNResponseException) {
            return Response.Type.NetworkTimeout;
        } else {
            return Response.Type.UnknownError;
        }
    }

    /**
     * Builds the request block for ad media; a null or empty URL leaves both server and URL unset,
     * and the Request constructor turns the missing URL into an empty string.
     */
    private AcquisitionMediaEvent.Request createAdMP4Request(final String mp4Url) {
        final AcquisitionMediaEvent.Request.Builder requestBuilder = new AcquisitionMediaEvent.Request.Builder();

        try {
            if (!Strings.isNullOrEmpty(mp4Url)) {
                // Host parsing runs before the URL is stored, so a malformed URL ends up with
                // neither field set.
                requestBuilder.server(getHostname(mp4Url));
                requestBuilder.url(mp4Url);
            }
        } catch (MalformedURLException e) {
            DLog.exceptionf(e, "bad url syntax in createAdMP4Request");
        }

        return requestBuilder.build();
    }

    /**
     * Builds the request block for a downloaded fragment from its information holder; it throws
     * MalformedURLException when the absolute URL has no parseable host.
     */
    private AcquisitionMediaEvent.Request createRequest(final FragmentInformationHolder fragmentInfo) throws MalformedURLException {
        final Integer bitrate = fragmentInfo.getBitrate();
        String hostname = getHostname(fragmentInfo.getAbsoluteUrl());
        Request.Builder requestBuilder = new Request.Builder().bitrate(bitrate).server(hostname);

        // Init fragments and the last fragment in a stream get no index, so the request stays
        // marked as not a fragment.
        if (!fragmentInfo.isInitFragment() && !fragmentInfo.isLastInStream()) {
            requestBuilder.fragmentIndex(fragmentInfo.getChunkIndex());

            if (mShouldReportFragmentInformation && fragmentInfo.isVideo()) {
                requestBuilder.fragmentResolution(fragmentInfo.getWidth(), fragmentInfo.getHeight());

                // The millisecond duration is narrowed to int, which holds values up to about 24.8
                // days.
                final long durationInMillis = TimeUnit.NANOSECONDS.toMillis(fragmentInfo.getDurationInNanos());
                requestBuilder.fragmentDuration((int)durationInMillis);
            }
        }

        final String url = fragmentInfo.getAbsoluteUrl();
        if (!Strings.isNullOrEmpty(url)) {
            requestBuilder.url(url);
        }

        // A negative chunk size is skipped rather than passed on, so the builder's non-negative
        // check cannot fail here.
        if (fragmentInfo.getDownloadChunkSize() >= 0) {
            requestBuilder.bytesExpected(fragmentInfo.getDownloadChunkSize());
        }

        if (mShouldReportQualityScore) {
            requestBuilder.qualityScore(fragmentInfo.getQualityScore());
        }

        return requestBuilder.build();
    }
    

    /**
     * Looks for an HTTP status in the cause, unwrapping at most one RetryLimitException layer. For
     * example, a BoltException caused by a RetryLimitException caused by an
     * HttpStatusCodeException with 503 gives 503, while any other cause chain gives 0.
     */
    private static int findStatusCode(final BoltException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RetryLimitException) {
            cause = cause.getCause();
        }
        if (cause instanceof HttpStatusCodeException) {
            return ((HttpStatusCodeException)cause).getStatusCode();
        } else {
            return 0;
        }
    }

    private Asset.Type getAssetType(final ContentEventErrorBase event) {
        // Takes the stream type from the smooth streaming URI, so that URI must be non-null;
        // handleContentEventErrorBase guarantees this before calling.
        return getAssetType(event.getSmoothStreamingUri().getStream().getType());
    }

    private Asset.Type getAssetType(final StreamType streamType) {
        // Only three stream types have an asset type; every other value returns null, which
        // Asset's constructor rejects with a NullPointerException.
        switch (streamType) {
            case AUDIO:
                return Asset.Type.Audio;
            case VIDEO:
                return Asset.Type.Video;
            case SUBTITLES:
                return Asset.Type.TimedText;
            default:
                return null;
        }
    }

    private long getBytesProcessed(final long rawDownloadLength) {
        // Clamps unknown or negative sizes, so -1 reports as 0 while 5120 stays 5120.
        return rawDownloadLength <= 0 ? 0 : rawDownloadLength;
    }

    private ImmutableMultimap<String, String> getFormattedHeadersFromMapList(final Map<String, List<String>> inputHeaders) {
        // Converts a header map of lists into a multimap, then truncates keys to 50 and values to
        // 200 characters; Response requires the result to be non-null.
        return JSONUtils.truncateMultimap(JSONUtils.mapListToMultimap(inputHeaders),
                ACQUISITION_RESPONSE_HEADER_KEY_STRING_LENGTH, ACQUISITION_RESPONSE_HEADER_VALUE_STRING_LENGTH);
    }

    private String getHostname(final String url) throws MalformedURLException {
        // Returns only the host part, without scheme, port or path; an unparseable string throws
        // MalformedURLException.
        return new URL(url).getHost();
    }

    /**
     * Variant of getHostname for callers that must not throw: it logs the failure and returns the
     * empty string.
     */
    private String getHostnameSafe(final String url) {
        try {
            return getHostname(url);
        } catch (final MalformedURLException e) {
            DLog.exceptionf(e, "bad url syntax on fragmentInfo.getContentUrl.getUrl() method for %s", url);
            return "";
        }
    }

    private AcquisitionMediaEvent.Response.Type getResponseType(final int responseCode, final ContentException.ContentError contentError) {
        // A real 404 or 504 decides the type directly; any other status takes its type from the
        // content error category and drops the category's code, so a 503 with NETWORK_ERROR
        // reports NetworkTimeout alongside code 503.
        switch (responseCode) {
            case HttpURLConnection.HTTP_NOT_FOUND:
                return Response.Type.FileNotFound;
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                return Response.Type.NetworkTimeout;
            default:
                return getResponseTypeAndCode(contentError).first;
        }
    }

    /**
     * Maps a content error category to a response type and a substitute HTTP code, for use when no
     * real status is available: network or CDN errors give NetworkTimeout/504, a missing file
     * gives FileNotFound/404, and anything else gives UnknownError/500.
     */
    private Pair<AcquisitionMediaEvent.Response.Type, Integer> getResponseTypeAndCode(final ContentException.ContentError error) {
        switch (error) {
            case NETWORK_ERROR:
            case CDN_ERROR:
                return Pair.create(Response.Type.NetworkTimeout, HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
            case FILE_MISSING:
                return Pair.create(Response.Type.FileNotFound, HttpURLConnection.HTTP_NOT_FOUND);
            default:
                return Pair.create(Response.Type.UnknownError, HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
    }

    /**
     * Errors without a URL are ignored. Errors carrying a smooth streaming URI are reported as
     * fragments; otherwise only manifest-looking URLs are reported and all other errors are
     * dropped.
     */
    private void handleContentEventErrorBase(final ContentEventErrorBase errorBase) {
        if (errorBase.getUrl() == null) {
            return;
        }

        if (errorBase.getSmoothStreamingUri() != null) {
            handleFragmentContentErrorEvent(errorBase);
        } else if (isManifestUrl(errorBase.getUrl().getUrl())) {
            handleManifestContentErrorEvent(errorBase);
        }
    }

    /**
     * Builds a fragment error event from the smooth streaming URI, mirroring createRequest, except
     * that only init fragments are excluded from the index and resolution comes from the quality
     * level's maximum width and height.
     */
    private void handleFragmentContentErrorEvent(final ContentEventErrorBase errorBase) {
        try {
            final AcquisitionMediaEvent.Builder builder = new AcquisitionMediaEvent.Builder();
            // For an unsupported stream type this is null, and the asset call below throws instead
            // of returning.
            Asset.Type assetType = getAssetType(errorBase);
            builder.asset(assetType, errorBase.getUrl().getSessionId(), false);

            final SmoothStreamingURI smoothStreamingUri = errorBase.getSmoothStreamingUri();
            final Request.Builder requestBuilder = new Request.Builder()
                    .bitrate(smoothStreamingUri.getQualityLevel().getBitrate())
                    .server(getHostname(errorBase.getUrl().getUrl()));

            if (!smoothStreamingUri.isInitFragment()) {
                requestBuilder.fragmentIndex(smoothStreamingUri.getChunkIndex());

                if (mShouldReportFragmentInformation && smoothStreamingUri.isVideo()) {
                    // The cast relies on a video URI always carrying a VideoQualityLevel.
                    final VideoQualityLevel videoQualityLevel = (VideoQualityLevel) smoothStreamingUri.getQualityLevel();
                    requestBuilder.fragmentResolution(videoQualityLevel.getMaxWidth(), videoQualityLevel.getMaxHeight());

                    final long durationInMillis = TimeUnit.NANOSECONDS.toMillis(smoothStreamingUri.getDurationInNanos());
                    requestBuilder.fragmentDuration((int) durationInMillis);
                }
            }

            if (errorBase.getUrl() != null && !Strings.isNullOrEmpty(errorBase.getUrl().getUrl())) {
                if (assetType.equals(Asset.Type.Audio) || assetType.equals(Asset.Type.Video) || assetType.equals(Asset.Type.TimedText)) {
                    // Media fragments report the absolute URL resolved against the error URL
                    // rather than the error URL itself.
                    requestBuilder.url(String.valueOf(smoothStreamingUri.getAbsoluteUrl(errorBase.getUrl().getUrl())));
                } else {
                    requestBuilder.url(errorBase.getUrl().getUrl());
                }
            }

            if (smoothStreamingUri.getDownloadChunkSize() >= 0) {
                requestBuilder.bytesExpected(smoothStreamingUri.getDownloadChunkSize());
            }
            builder.request(requestBuilder.build());

            // Fills the response block from the exception's status code or, when that code is 0 or
            // less, from the error category.
            setErrorResponseData(errorBase, builder);

            // Performance is added only when the exception carries download statistics; otherwise
            // the event has no performance block.
            DownloadStatistics downlodStatistics = errorBase.getException().getDownloadStatistics();
            if ( downlodStatistics != null) {
                builder.performance(nanoConverter.toMillis(downlodStatistics.getLatencyInNanos()),
                        nanoConverter.toMillis(downlodStatistics.getTotalTimeInNanos()));
            }

            mMediaEventQueue.add(builder.build());
        } catch (final MalformedURLException e) {
            DLog.exceptionf(e, "bad url syntax on fragmentInfo.getContentUrl.getUrl() method");
        }
    }

    /**
     * Case-sensitive suffix test. A .mpd URL counts with or without a query string, but an .ism
     * URL counts only when it ends in .ism or .ism? with nothing after the question mark.
     */
    private boolean isManifestUrl(final String urlString) {
        return urlString.endsWith(".mpd") || urlString.contains(".mpd?") || urlString.endsWith(".ism") || urlString.endsWith(".ism?");
    }

    private void handleManifestContentErrorEvent(final ContentEventErrorBase errorBase) {
        final AcquisitionMediaEvent.Builder builder = new AcquisitionMediaEvent.Builder();
        // Manifest errors use the URL's session id as the asset id, like successful manifest
        // downloads.
        builder.asset(Asset.Type.Manifest, errorBase.getUrl().getSessionId(), false);

        // Uses the non-throwing host lookup, so a malformed manifest URL still produces an event
        // whose hostname is empty.
        builder.request(new Request.Builder()
                .server(getHostnameSafe(errorBase.getUrl().getUrl()))
                .url(errorBase.getUrl().getUrl())
                .build());

        DownloadStatistics downlodStatistics = errorBase.getException().getDownloadStatistics();
        if ( downlodStatistics != null) {
            builder.performance(nanoConverter.toMillis(downlodStatistics.getLatencyInNanos()),
                    nanoConverter.toMillis(downlodStatistics.getTotalTimeInNanos()));
        }
                
        setErrorResponseData(errorBase, builder);

        mMediaEventQueue.add(builder.build());
    }

    /**
     * A positive status is reported as is, with its type from getResponseType; a status of 0 or
     * less falls back to the category's type and substitute code. For example, status 0 with
     * FILE_MISSING gives FileNotFound/404. Bytes acquired are always 0 for errors.
     */
    private void setErrorResponseData(final ContentEventErrorBase errorBase, final AcquisitionMediaEvent.Builder builder) {
        int statusCode = errorBase.getException().getStatusCode();
        Long bytesAcquired = 0L;
        if (statusCode > 0) {
            builder.response(getResponseType(statusCode, errorBase.getErrorCode()), statusCode,
                    bytesAcquired, getFormattedHeadersFromMapList(errorBase.getUnformattedHeaders()));
        } else {
            final Pair<Response.Type, Integer> typeAndCode = getResponseTypeAndCode(errorBase.getErrorCode());
            builder.response(
                    Preconditions.checkNotNull(typeAndCode.first),
                    Preconditions.checkNotNull(typeAndCode.second),
                    bytesAcquired,
                    getFormattedHeadersFromMapList(errorBase.getUnformattedHeaders()));
        }
    }

    /**
     * Creates a MediaEvent in the Acquisition format from the provided data.
     *
     * @see AcquisitionMediaEvent.Asset
     * @see AcquisitionMediaEvent.Request
     * @see AcquisitionMediaEvent.Response
     */
    static class AcquisitionMediaEvent implements MediaEvent {
        /**
         * Each block is copied straight from the builder and may be null when the matching step
         * was skipped, as happens with performance on several error paths.
         */
        private final Asset mAsset;
        private final Request mRequest;
        private final Response mResponse;
        private final Performance mPerformance;

        /**
         * No block is validated here; each one is checked inside its own constructor when the
         * builder creates it.
         */
        private AcquisitionMediaEvent(final Builder builder) {
            Preconditions.checkNotNull(builder, "builder");

            mAsset = builder.mAsset;
            mRequest = builder.mRequest;
            mResponse = builder.mResponse;
            mPerformance = builder.mPerformance;
        }

        @Override
        public MediaEvent.MediaEventType getMediaEventType() {
            // Every event built by this class has the Acquisition type.
            return MediaEvent.MediaEventType.Acquisition;
        }

        public Asset getAsset() {
            return mAsset;
        }

        public Request getRequest() {
            return mRequest;
        }

        public Response getResponse() {
            return mResponse;
        }

        public Performance getPerformance() {
            return mPerformance;
        }

        /**
         * Each setter creates a fresh block and replaces any earlier one, so only the last call
         * per block counts and the calls can happen in any order.
         */
        private static class Builder {
            private Asset mAsset;
            private Request mRequest;
            private Response mResponse;
            private Performance mPerformance;

            /**
             * The consumption id is stored unchecked, so it may be null or empty; only the type is
             * required.
             */
            Builder asset(final Asset.Type assetType, final String pvId, final boolean offline) {
                mAsset = new Asset(assetType, pvId, offline);
                return this;
            }

            Builder request(final Request request) {
                mRequest = Preconditions.checkNotNull(request, "request");
                return this;
            }

            /**
             * Response code and bytes may be null; the response type and the formatted headers
             * must not be.
             */
            Builder response(final Response.Type responseType, final Integer responseCode,
                             final Long bytesAcquired, final ImmutableMultimap<String, String> headersFormatted) {
                mResponse = new Response(responseType, responseCode, bytesAcquired, headersFormatted);
                return this;
            }

            Builder performance(final long timeToFirstByte, final long timeToLastByte) {
                mPerformance = new Performance(timeToFirstByte, timeToLastByte);
                return this;
            }

            public MediaEvent build() {
                return new AcquisitionMediaEvent(this);
            }
        }

        /**
         * Identifies what was fetched: its asset type, the consumption or session id it belongs
         * to, and whether it was a caching download.
         */
        static class Asset {
            enum Type {
                Manifest,
                Video,
                Audio,
                TimedText,
                DRMLicense
            }

            private final Type mType;
            private final String mConsumptionId;
            private final boolean mCaching;

            /**
             * The type is mandatory, so an unsupported stream type fails here rather than
             * producing an event without one.
             */
            private Asset(final Type type, final String pvId, final boolean cachingEvent) {
                Preconditions.checkNotNull(type, "asset type");

                mType = type;
                mConsumptionId = pvId;
                mCaching = cachingEvent;
            }

            public Type getType() {
                return mType;
            }

            public String getConsumptionId() {
                return mConsumptionId;
            }

            public boolean isCaching() {
                return mCaching;
            }
        }

        static class Request {
            // Contains a resource's server info
            @JsonInclude(JsonInclude.Include.NON_NULL)
            static class Server {
                /**
                 * The hostname is mandatory; the builder sets at most one of the two address
                 * fields, leaving the other null so that NON_NULL drops it from JSON output.
                 */
                private final String mHostname;
                private final String mIpv4;
                private final String mIpv6;

                private Server(final String hostname, final String ipv4, final String ipv6) {
                    mHostname = Preconditions.checkNotNull(hostname, "hostname");
                    mIpv4 = ipv4;
                    mIpv6 = ipv6;
                }

                public String getHostname() {
                    return mHostname;
                }

                public String getIpv4() {
                    return mIpv4;
                }

                public String getIpv6() {
                    return mIpv6;
                }
            }

            // Contains fragment's resolution info
            static class FragmentResolution {
                /**
                 * Stored boxed from int parameters, so these values are never null once a
                 * resolution block exists.
                 */
                private final Integer mWidth;
                private final Integer mHeight;

                private FragmentResolution(final int width, final int height) {
                    mWidth = width;
                    mHeight = height;
                }

                public Integer getWidth() {
                    return mWidth;
                }

                public Integer getHeight() {
                    return mHeight;
                }
            }

            private final String mUrl;
            private final Server mServer;
            private final Integer mBitrate;
            /**
             * True only after fragmentIndex has been called; manifests, DRM licenses, ad media,
             * init fragments and last-in-stream fragments leave it false.
             */
            private final boolean mFragment;
            private final Integer mFragmentIndex;
            private final Long mBytesExpected;
            private final Integer mFragmentDuration;
            private final FragmentResolution mFragmentResolution;
            /**
             * Primitive value, so it reads as 0.0 whenever quality score reporting is off.
             */
            private final double mQualityScore;

            private Request(final Builder builder) {
                Preconditions.checkNotNull(builder, "AcquisitionMediaEvent.Request.Builder");

                mBitrate = builder.mBitrate;
                mFragment = builder.mFragment;
                mFragmentIndex = builder.mFragmentIndex;
                mBytesExpected = builder.mBytesExpected;
                // Never null after construction, because an unset URL becomes the empty string.
                mUrl = Strings.nullToEmpty(builder.mUrl);
                mServer = builder.mServer;
                mFragmentResolution = builder.mFragmentResolution;
                mFragmentDuration = builder.mFragmentDuration;
                mQualityScore = builder.mQualityScore;
            }

            public Integer getBitrate() {
                return mBitrate;
            }

            public boolean isFragment() {
                return mFragment;
            }

            public Integer getFragmentIndex() {
                return mFragmentIndex;
            }

            public Long getBytesExpected() {
                return mBytesExpected;
            }

            public String getUrl() {
                return mUrl;
            }

            public Server getServer() {
                return mServer;
            }

            public FragmentResolution getFragmentResolution() {
                return mFragmentResolution;
            }

            public Integer getFragmentDuration() {
                return mFragmentDuration;
            }

            public double getQualityScore() {
                return mQualityScore;
            }

            private static class Builder {
                private String mUrl;
                private Server mServer;
                private Integer mBitrate;
                private boolean mFragment;
                private Integer mFragmentIndex;
                private Long mBytesExpected;
                private Integer mFragmentDuration;
                private FragmentResolution mFragmentResolution;
                private double mQualityScore;

                Builder url(final String url) {
                    // Rejects null with a NullPointerException; callers that may hold a null or
                    // empty URL check before calling.
                    mUrl = Preconditions.checkNotNull(url, "url");
                    return this;
                }

                Builder bitrate(final int bitrate) {
                    // A negative bitrate throws IllegalArgumentException, which none of the
                    // handlers catch.
                    Preconditions.checkArgument(bitrate >= 0, "bitrate must be non-negative");
                    mBitrate = Integer.valueOf(bitrate);
                    return this;

                }

                Builder fragmentIndex(final int fragmentIndex) {
                    Preconditions.checkArgument(fragmentIndex >= 0, "fragmentIndex must be non-negative");
                    // Setting an index is what marks the request as a fragment; no other setter
                    // changes mFragment.
                    mFragment = true;
                    mFragmentIndex = Integer.valueOf(fragmentIndex);

                    return this;
                }

                Builder bytesExpected(final long bytesExpected) {
                    Preconditions.checkArgument(bytesExpected >= 0, "bytesExpected must be non-negative");
                    mBytesExpected = Long.valueOf(bytesExpected);

                    return this;
                }

                Builder server(final String hostName) {
                    try {
                        // InetAddress.getByName may perform a blocking DNS lookup on the calling
                        // thread; an IP literal is parsed without one. Only the first address it
                        // returns is used.
                        final InetAddress address = getIpAddress(hostName);
                        final String ipv4, ipv6;
                        // The resolved address is one family or the other, so exactly one of ipv4
                        // and ipv6 is filled and the other stays null.
                        if (address instanceof Inet4Address) {
                            ipv4 = address.getHostAddress();
                        } else {
                            ipv4 = null;
                        }

                        if (address instanceof Inet6Address) {
                            ipv6 = address.getHostAddress();
                        } else {
                            ipv6 = null;
                        }

                        mServer = new Server(hostName, ipv4, ipv6);
                    } catch (final UnknownHostException e) {
                        // On lookup failure mServer keeps its previous value, normally null, so
                        // the request simply has no server block.
                        DLog.exceptionf(e, "unable to convert a hostname into a IP address, ignoring server block");
                    }
                    return this;
                }

                /**
                 * Width and height are stored unchecked, whatever their sign.
                 */
                Builder fragmentResolution(final int width, final int height) {
                    mFragmentResolution = new FragmentResolution(width, height);
                    return this;
                }

                Builder fragmentDuration(final int durationInMillis) {
                    // Expected in milliseconds; callers convert from nanoseconds and narrow to int
                    // first.
                    mFragmentDuration = Integer.valueOf(durationInMillis);
                    return this;
                }

                Builder qualityScore(final double qualityScore) {
                    mQualityScore = qualityScore;
                    return this;
                }

                Request build() {
                    return new Request(this);
                }

                /**
                 * The lookup sits in its own method so that server has a single place that
                 * resolves hostnames.
                 */
                private InetAddress getIpAddress(final String hostName) throws UnknownHostException {
                    return InetAddress.getByName(hostName);
                }
            }
        }

        /**
         * Download timings in milliseconds; time to first byte comes from latency and time to last
         * byte from total download time.
         */
        static class Performance {
            private final long mTimeToFirstByte;
            private final long mTimeToLastByte;

            private Performance(final long timeToFirstByte, final long timeToLastByte) {
                // Negative timings throw IllegalArgumentException, which reaches the calling
                // handler uncaught.
                Preconditions.checkArgument(timeToFirstByte >= 0, "timeToFirstByte must be non negative");
                Preconditions.checkArgument(timeToLastByte >= 0, "timeToLastByte must be non negative");

                mTimeToFirstByte = timeToFirstByte;
                mTimeToLastByte = timeToLastByte;
            }

            public long getTimeToFirstByte() {
                return mTimeToFirstByte;
            }

            public long getTimeToLastByte() {
                return mTimeToLastByte;
            }
        }

        static class Response {
            enum Type {
                Success,
                FileNotFound,
                NetworkTimeout,
                HostNameNotFound,
                HostLookupTimeout,
                UnknownError
            }

            /**
             * Outcome category reported alongside the numeric code; for errors the two may
             * disagree, as when a 503 is reported as NetworkTimeout.
             */
            private final Type mResponse;
            private final Integer mResponseCode;
            private final Long mBytesAcquired;
            private final ImmutableMultimap<String, String> mHeadersFormatted;

            private Response(final Type response, final Integer responseCode, final Long bytesAcquired,
                             final ImmutableMultimap<String, String> headersFormatted) {

                // The response type is mandatory; code and byte count may be null, as in the ad
                // download path without statistics.
                mResponse = Preconditions.checkNotNull(response);
                mResponseCode = responseCode;
                mBytesAcquired = bytesAcquired;
                mHeadersFormatted = Preconditions.checkNotNull(headersFormatted, "headersFormatted");
            }

            public Type getResponse() {
                return mResponse;
            }

            public Integer getResponseCode() {
                return mResponseCode;
            }

            public Long getBytesAcquired() {
                return mBytesAcquired;
            }

            /**
             * Exposes the truncated headers as a map from each key to all of its values.
             */
            public Map<String, Collection<String>> getHeaders() {
                return mHeadersFormatted.asMap();
            }
        }
    }
}
