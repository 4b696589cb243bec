/*
 * Builds ad-reporting helpers: a Nielsen audit ping URL carrying hashed stream and session IDs, an
 * HTTP client for ad beacons configured from AdsConfig, and asynchronous beacon pings that log a
 * QA event for each outcome. Callers reach one shared instance through getInstance, which is
 * backed by a lazily loaded holder class. None of the methods keep state between calls, so they
 * can be called in any order.
 */
package com.amazon.avod.media.ads.internal;

import android.net.Uri;

import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.Beacon;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.http.BoltHttpAdClient;
import com.amazon.avod.ads.http.DefaultAdHttpClient;
import com.amazon.avod.ads.http.HttpParameters;
import com.amazon.avod.http.HttpRequestBuilder;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.util.DLog;
import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

import static com.google.common.base.Preconditions.checkNotNull;

public class AdReportingUtils {

    /**
     * INSTANCE is created when SingletonHolder is first loaded, which happens on the first call
     * here, and JVM class initialization runs that only once.
     */
    public static AdReportingUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String constructNielsenAuditPingUrl(AdvertisingIdCollector.AdvertisingInfo advertisingInfo, String streamingChannel,
                                               String sessionId, String assetId, long creationTime,
                                               int event, int userOnline, int userOnlineForNielsen) {
        // A null opt-out flag counts as not opted out, so the real advertising ID and userOnline
        // are sent.
        String advertisingId = advertisingInfo.getAdId();

        // Check the NTO customer's choice at the Android OS level
        Boolean isOptOut = advertisingInfo.isOptOut();
        // If it is opt out, clear the device id and use the opt-out value for "uoo"
        if (isOptOut != null && isOptOut) {
            // When opted out, devid is sent empty and uoo takes userOnlineForNielsen; for example,
            // userOnline=1 and userOnlineForNielsen=2 gives uoo=2.
            advertisingId = "";
            userOnline = userOnlineForNielsen;
        }

        // The asset and session IDs are SHA-256 hashed over their UTF-8 bytes and appended as hex
        // strings, so the raw IDs never appear in the ping URL.
        return Uri.parse(streamingChannel).buildUpon()
                .appendQueryParameter("streamid", Hashing.sha256().hashString(assetId, Charsets.UTF_8).toString())
                .appendQueryParameter("sessionid", Hashing.sha256().hashString(sessionId, Charsets.UTF_8).toString())
                .appendQueryParameter("pingtype", String.valueOf(event))
                .appendQueryParameter("uoo", String.valueOf(userOnline))
                .appendQueryParameter("createtm", String.valueOf(creationTime))
                .appendQueryParameter("devid", advertisingId)
                .build()
                .toString();
    }

    public AdHttpClient createAdHttpClient(final AdsConfig config) {
        final String userAgentString;
        // The system http.agent property wins; config.getUserAgent() is used only when that
        // property is null or empty.
        final String baseUserAgentString = System.getProperty("http.agent");
        if (Strings.isNullOrEmpty(baseUserAgentString)) {
            userAgentString = config.getUserAgent();
        } else {
            userAgentString = baseUserAgentString;
        }

        final String sanitizedUserAgentString = HttpRequestBuilder.sanitizeUserAgent(userAgentString);
        // Both timeouts are converted from TimeSpan to milliseconds and narrowed to int by a cast.
        final HttpParameters httpParameters =
                new HttpParameters.Builder()
                .followRedirects(true)
                .withBeaconRetryCount(config.getBeaconRetries())
                .withBeaconTimeout((int) config.getLiveBeaconTimeout().getTotalMilliseconds())
                .withRequestRetryCount(config.getRequestRetries())
                .withRequestTimeout((int)config.getRequestTimeout().getTotalMilliseconds())
                .withUserAgent(sanitizedUserAgentString)
                .build();

        DLog.devf("userAgent for Ads Beacon = %s", sanitizedUserAgentString);

        // The config flag chooses the client type; only the default client receives a persistent
        // cookie store.
        if (config.isBoltHttpClientEnabledForAds()) {
            return new BoltHttpAdClient(httpParameters);
        } else {
            return new DefaultAdHttpClient(httpParameters, new PersistentAndroidCookieStore());
        }
    }

    public void pingBeacon(final Beacon beacon, final ExecutorService executorService) {
        checkNotNull(beacon, "beacon");
        checkNotNull(executorService, "executorService");

        // The ping runs on the given executor, so the caller never waits on network I/O; only
        // AdNetworkException is caught inside the task.
        executorService.execute(() -> {
            try {
                DLog.devf("LiveAdTrackingManager: submitting beacon request, type: %s",
                        beacon.getEventType());
                beacon.pingEvent();
                QALog.newQALog(PlaybackQAEvent.AUDIT_PING_SENT)
                        .addMetric(PlaybackQAMetric.AUDIT_PING_URL, beacon.getEvent().getUri())
                        .send();
            } catch (final AdNetworkException e) {
                String.format(Locale.US, "Failure to send audit beacon for %s", beacon.getEvent().getUri());
                // A failed ping still reports the beacon URL, under the error event instead of the
                // sent event.
                QALog.newQALog(PlaybackQAEvent.AUDIT_PING_ERROR)
                        .addMetric(PlaybackQAMetric.AUDIT_PING_URL, beacon.getEvent().getUri())
                        .send();
            }
        });
    }

    /**
     * The private constructor leaves SingletonHolder as the only place an instance is created.
     */
    private AdReportingUtils() {}

    private static class SingletonHolder {
        private static final AdReportingUtils INSTANCE = new AdReportingUtils();
    }
}
