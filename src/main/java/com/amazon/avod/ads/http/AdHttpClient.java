package com.amazon.avod.ads.http;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.ads.api.AdBreakErrorCode;
import com.amazon.avod.ads.api.AdInfoErrorCode;
import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.Duration;
import com.amazon.avod.util.DLog;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

/**
 * The runner of actual HTTP calls made by the Ads Network
 */
public abstract class AdHttpClient {

    private final HttpParameters mParameters;
    private final Random mRandom;
    private final AdHttpClientConfig mAdsConfig;

    /**
     * This object is used to persist session cookies between requests.
     */
    protected final HttpCookieStore mCookieStore;

    /**
     * @param parameters configurable HTTP parameters to pass into request/send calls
     * @param cookieStore the cookie store to get and set cookies from
     */
    public AdHttpClient(final HttpParameters parameters, final HttpCookieStore cookieStore) {
        this(parameters, cookieStore, new Random(), AdHttpClientConfig.getInstance());
    }

    /**
     * Random and config are injectable so tests can fix the cache-buster value; unlike parameters
     * and cookieStore they are not null-checked.
     */
    AdHttpClient(final HttpParameters parameters, final HttpCookieStore cookieStore, final Random random, final AdHttpClientConfig adsConfig) {
        mParameters = Preconditions.checkNotNull(parameters);
        mCookieStore = Preconditions.checkNotNull(cookieStore);
        mRandom = random;
        mAdsConfig = adsConfig;
    }

    /**
     * Converts an inputStream to a String using a Scanner
     *
     * @param inputStream inputStream to read
     * @return a String containing all characters from inputStream
     */
    static String convertStreamToString(final InputStream inputStream) {
        // The "\A" delimiter matches only at input start, so one next() call returns the whole
        // stream. An empty stream has no token, which is why hasNext() is checked and "" is
        // returned.
        final Scanner scanner = new Scanner(inputStream, Charsets.UTF_8.name()).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private void sendBeacon(final URI beaconUri, final Map<String, String> requestMacroMap) throws AdNetworkException {
        try {
            // toURL throws IllegalArgumentException for a URI that is not absolute, which the
            // catch below turns into an AdNetworkException together with IO errors.
            URL url = beaconUri.toURL();
            url = processMacros(url, requestMacroMap);
            DLog.logf("Sending beacon: %s", url);
            pingHttpServer(url, mParameters.getBeaconRetries(), mParameters.getBeaconTimeout());
        } catch (IllegalArgumentException | IOException e) {
            throw new AdNetworkException(e);
        }
    }

    /**
     * Applied to each HttpURLConnection before it connects; the Bolt client sets User-Agent itself
     * instead.
     */
    static void updateParameters(final HttpURLConnection connection, final HttpParameters parameters) {
        connection.setInstanceFollowRedirects(parameters.getFollowRedirects());
        connection.setRequestProperty("User-Agent", parameters.getUserAgent());
    }

    /**
     * <p>Utility function for URL strings. This escapes characters that are not URL safe, e.g. the values substituted into
     * VAST macros.</p>
     *
     * @param urlString string to be escaped
     * @return the corresponding URL escaped string
     * @throws java.io.UnsupportedEncodingException
     */
    static String urlEncode(final String urlString) throws UnsupportedEncodingException {
        // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
        return URLEncoder.encode(urlString, "UTF-8");
    }

    /**
     * A macro is added only when its value is non-null, so a URL placeholder without a value stays
     * in the URL unchanged.
     */
    Map<String, String> createVastMacroMap(final Duration currentDuration, final URI assetUri, final AdInfoErrorCode errorCode, final String consumptionId) {
        // Create Macro map according the the VAST macro mapping
        final Map<String, String> requestMacroMap = Maps.newHashMap();
        if (currentDuration != null) {
            requestMacroMap.put("[CONTENTPLAYHEAD]", currentDuration.toBeaconString());
        }
        if (assetUri != null) {
            requestMacroMap.put("[ASSETURI]", assetUri.toString());
        }
        if (errorCode != null) {
            requestMacroMap.put("[ERRORCODE]", String.valueOf(errorCode.getErrorCode()));
        }
        if (consumptionId != null) {
            requestMacroMap.put("[CONSUMPTIONID]", consumptionId);
        }
        // 8-digit random number (cache buster)

        Integer randomNumber = 10000000 + mRandom.nextInt(90000000);
        requestMacroMap.put("[CACHEBUSTING]", String.valueOf(randomNumber.longValue()));

        return requestMacroMap;
    }

    Map<String, String> createVmapMacroMap(final AdBreakErrorCode errorCode, final String errorMessage) {
        Map<String, String> requestMacroMap = Maps.newHashMap();
        if (errorMessage != null) {
            requestMacroMap.put("[ERROR_MESSAGE]", errorMessage);
        }
        if (errorCode != null) {
            requestMacroMap.put("[ERROR_CODE]", String.valueOf(errorCode.getErrorCode()));
        }

        return requestMacroMap;
    }

    protected HttpParameters getHttpParameters() {
        return mParameters;
    }

    /**
     * Ping method for functionality like Beacon
     *
     * @param url Url to ping
     * @throws AdNetworkException Any exception thrown for network errors.
     */
    protected abstract void pingHttpServer(final URL url, final int maxRetries, final int maxTimeoutMs) throws AdNetworkException;

    /**
     * Process method for things like http requests to fetch VAST/VMAP xmls
     *
     * @param url to send the request to
     * @return Returns the response of the request
     * @throws AdNetworkException
     */
    protected abstract String processHttpRequest(final URL url, final int maxRetries, final int maxTimeoutMs) throws AdNetworkException;

    /**
     * Each key is matched literally first; when absent, its URL-encoded form is tried too, since a
     * URI may hold the brackets escaped, e.g. "%5BCACHEBUSTING%5D". Values are always URL-encoded
     * before substitution.
     */
    URL processMacros(URL url, Map<String, String> requestMacroMap) throws IOException {
        String urlString = url.toString();
        for (final Map.Entry<String, String> entry : requestMacroMap.entrySet()) {
            if (urlString.contains(entry.getKey())) {
                urlString = urlString.replace(entry.getKey(), urlEncode(entry.getValue()));
            } else {
                urlString = urlString.replace(urlEncode(entry.getKey()), urlEncode(entry.getValue()));
            }
        }
        // May throw MalformedURLException, which is an IOException and surfaces as
        // AdNetworkException through sendBeacon.
        return new URL(urlString);
    }

    /**
     * Runs a VAST/VMAP request
     *
     * @param vmapVastUri for the VAST/VMAP request
     * @return the body of the request
     * @throws AdNetworkException
     */
    public String processRequest(final URI vmapVastUri) throws AdNetworkException {
        try {
            final URL vmapVastUrl = vmapVastUri.toURL();
            // Request retries and timeout are separate from the beacon settings used by pings.
            return processHttpRequest(vmapVastUrl, mParameters.getRequestRetries(), mParameters.getRequestTimeout());
        } catch (IllegalArgumentException | MalformedURLException e) {
            // This will allow us to catch illegal / malformed url header checks.
            // Server can return broken urls so we must be resistant to this failure
            throw new AdNetworkException(e);
        }
    }

    /**
     * Sends a beacon without macro mapping
     *
     * @param beaconUri for the beacon it self
     * @throws AdNetworkException
     */
    public void sendSimpleBeacon(final URI beaconUri) throws AdNetworkException {
        try {
            // No macro processing here, so any placeholders in the URI are sent literally.
            URL url = new URL(beaconUri.toString());
            DLog.logf("Sending beacon: %s", url);
            pingHttpServer(url, mParameters.getBeaconRetries(), mParameters.getBeaconTimeout());
        } catch (IOException e) {
            throw new AdNetworkException(e);
        }
    }

    /**
     * Sends a VAST beacon with an error
     *
     * @param beaconUri
     * @param currentDuration
     * @param assetUri
     * @param errorCode
     * @throws AdNetworkException
     */
    public void sendVastBeacon(final URI beaconUri, final Duration currentDuration, final URI assetUri, final AdInfoErrorCode errorCode, final String consumptionId)
            throws AdNetworkException {
        sendBeacon(beaconUri, createVastMacroMap(currentDuration, assetUri, errorCode, consumptionId));
    }

    /**
     * Sends a VAST beacon
     *
     * @param beaconUri
     * @param currentDuration
     * @param assetUri
     * @throws AdNetworkException
     */
    public void sendVastBeacon(final URI beaconUri, final Duration currentDuration, final URI assetUri, final String consumptionId) throws AdNetworkException {
        sendVastBeacon(beaconUri, currentDuration, assetUri, null, consumptionId);
    }

    public void sendVastBeacon(final List<URI> beaconUris, final Duration adPlayhead, final URI assetUri, final AdInfoErrorCode errorCode, final String consumptionId) throws AdNetworkException {
        // Stops at the first failing URI; later beacons in the list are not sent.
        for (URI beaconUri : beaconUris) {
            sendBeacon(beaconUri, createVastMacroMap(adPlayhead, assetUri, errorCode, consumptionId));
        }
    }

    public void sendVastBeacon(final List<URI> beaconUris, final Duration adPlayhead, final URI assetUri, final String consumptionId) throws AdNetworkException {
        sendVastBeacon(beaconUris, adPlayhead, assetUri, null, consumptionId);
    }

    /**
     * Sends a VMAP beacon with no error
     *
     * @param beaconUri
     * @throws AdNetworkException
     */
    public void sendVmapBeacon(final URI beaconUri) throws AdNetworkException {
        sendVmapBeacon(beaconUri, null, null);
    }

    /**
     * Sends a VMAP beacon with an error
     *
     * @param beaconUri
     * @param errorCode
     * @throws AdNetworkException
     */
    public void sendVmapBeacon(final URI beaconUri, final AdBreakErrorCode errorCode, final String errorMessage) throws AdNetworkException {
        sendBeacon(beaconUri, createVmapMacroMap(errorCode, errorMessage));
    }

    /**
     * Stores the cookies returned by a given {@link HttpURLConnection}.
     *
     * @param connection
     */
    protected void setCookies(final HttpURLConnection connection) {
        // Header name lookup is an exact map get, so only this spelling of the key is seen.
        final List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
        final URL url = connection.getURL();
        if (cookies != null) {
            for (final String cookie : cookies) {
                mCookieStore.setCookie(url, cookie);
            }
        }
    }

    static class AdHttpClientConfig extends ConfigBase {
        /*
         * Initialization-on-demand holder
         */
        private static class InstanceHolder {
            /**
             * The holder class is loaded on first getInstance call, giving lazy, thread-safe
             * creation without locking.
             */
            public static final AdHttpClientConfig INSTANCE = new AdHttpClientConfig();
        }

        public static final AdHttpClientConfig getInstance() {
            return InstanceHolder.INSTANCE;
        }

        private AdHttpClientConfig() {
            super("com.amazon.avod.ads.http");
        }

        private final ConfigurationValue<Boolean> mShouldEnableEmptyAdsManifestParsingOptimization = newBooleanConfigValue(
                "ads_ShouldEnableEmptyAdsManifestParsingOptimization", true, ConfigType.SERVER);

    }
}
