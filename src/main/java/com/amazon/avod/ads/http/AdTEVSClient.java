/*
 * Fetches a live ad tracking document over HTTP and turns it into beacons. getBeaconList is the
 * entry point. It calls getTrackingEvents, which rebuilds the given URL as a GET request with
 * extra client parameters, runs it through request on the injected service client, and parses the
 * JSON body into LiveAdTracking with ResponseParser. The result goes to LiveBeacons together with
 * the event set read from AdsConfig at construction. The decorator can be swapped at any time
 * through decorateTEVSRequest and is read anew on each request.
 */
package com.amazon.avod.ads.http;

import com.amazon.avod.ads.api.Beacon;
import com.amazon.avod.ads.api.TEVSClientDecorator;
import com.amazon.avod.ads.api.livetracking.LiveAdTracking;
import com.amazon.avod.ads.api.livetracking.LiveBeacons;
import com.amazon.avod.ads.config.AdsConfig;
import com.amazon.avod.http.Parser;
import com.amazon.avod.http.PlaybackHttpRequestBuilder;
import com.amazon.avod.http.RequestBuildException;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.base.Preconditions;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

/**
 * Fetches live ad tracking events and turns them into beacons.
 */

public class AdTEVSClient {

    private final ServiceClient mServiceClient;
    /**
     * One parser instance, always targeting LiveAdTracking, is reused for every tracking request.
     */
    private final ResponseParser<LiveAdTracking> mResponseParser;
    /**
     * Not final because decorateTEVSRequest can replace it; null is allowed and means no user
     * parameters are added.
     */
    private TEVSClientDecorator mTEVSClientDecorator;
    /**
     * Read from AdsConfig once when the client is built and passed to LiveBeacons on each
     * getBeaconList call; by default it names impression, start, the three quartiles and complete.
     */
    private final Set<String> mSupportedLiveAdTrackingEvents;

    /**
     * Initialized TEVS client to make http call, from provided service client and decorator.
     */
    public AdTEVSClient(ServiceClient client, TEVSClientDecorator clientDecorator) {
        mServiceClient = Preconditions.checkNotNull(client, "serviceClient");
        mResponseParser = new ResponseParser<>(LiveAdTracking.class);
        mTEVSClientDecorator = clientDecorator;
        mSupportedLiveAdTrackingEvents = AdsConfig.getInstance().getLiveSupportedAdTrackingEvents();
    }

    /**
     * Splits the absolute URL into endpoint, path and query so the builder can recreate it; a
     * string with no known protocol fails here with MalformedURLException before any request is
     * built.
     */
    private LiveAdTracking getTrackingEvents(final String url) throws BoltException, RequestBuildException, MalformedURLException {
        final URL translatedUrl = new URL(url);
        final Map<String, String> clientParamToBeComputed  =  new HashMap<>();

        // The platform parameter is sent on every request, with or without a decorator.
        clientParamToBeComputed.put("platform", "android");
        if (mTEVSClientDecorator != null) {
            // String.valueOf turns a null decorator value into the text "null" instead of skipping
            // the parameter.
            clientParamToBeComputed.put("advertisingId", String.valueOf(mTEVSClientDecorator.getAdvertisingId()));
            clientParamToBeComputed.put("optOut", String.valueOf(mTEVSClientDecorator.getUserOptOutSetting()));
            clientParamToBeComputed.put("consumptionId", String.valueOf(mTEVSClientDecorator.getConsumptionId()));
            DLog.devf("adid = %s, UserOptOut = %b, consumptionId = %s", mTEVSClientDecorator.getAdvertisingId(), mTEVSClientDecorator.getUserOptOutSetting(), mTEVSClientDecorator.getConsumptionId());
        }
        // The endpoint is rebuilt from protocol and host, the original query string is kept, and
        // the client parameters are added through the map.
        final PlaybackHttpRequestBuilder<LiveAdTracking> trackingEventsRequestBuilder  =  PlaybackHttpRequestBuilder
                .<LiveAdTracking>newBuilder()
                .setOverriddenEndpoint(translatedUrl.getProtocol() + "://" + translatedUrl.getHost())
                .setUrlPath(translatedUrl.getPath())
                .setUrlParamString(translatedUrl.getQuery())
                .setUrlParamMap(clientParamToBeComputed)
                .suppressAtvUrlParams()
                .setHttpMethod(Request.HttpMethod.GET)
                .setAuthentication(null)
                .setResponseParser(mResponseParser);
        return  request(trackingEventsRequestBuilder);
    }

    /**
     * Builds and runs the request on the calling thread; a failure carried inside the response is
     * logged and rethrown instead of returning a value, and build failures are logged and rethrown
     * unchanged.
     */
    private <T> T request(final PlaybackHttpRequestBuilder<T> requestBuilder) throws BoltException, RequestBuildException {
        try {
            Request<T> request = requestBuilder.build();
            DLog.devf("TEVSRequest=%s", request.getUrl().toString());
            Response<T> response = mServiceClient.executeSync(request);
            if (response.hasException()) {
                DLog.exceptionf(response.getException(), "Response Exception");
                throw response.getException();
            }
            return response.getValue();
        } catch (final RequestBuildException e) {
            DLog.exceptionf(e, "Request Builder Exception");
            throw e;
        }
    }

    /**
     * Decorates Live TEVS requests with user params
     * @param clientDecorator
     */
    public void decorateTEVSRequest(final TEVSClientDecorator clientDecorator) {
        mTEVSClientDecorator = clientDecorator;
    }

    /**
     * Get beacon list from provided url
     * @param url
     * @param adHttpClient
     * @return
     * @throws RequestBuildException
     * @throws MalformedURLException
     * @throws BoltException
     */

    public List<Beacon> getBeaconList(String url, AdHttpClient adHttpClient) throws RequestBuildException, MalformedURLException, BoltException {
        // Each catch only logs and rethrows the same exception, so callers still see the original
        // checked type.
        try {
            DLog.devf("url = %s", url);
            final LiveAdTracking liveAdTracking = getTrackingEvents(url);
            // Both the supplied AdHttpClient and the configured event set are handed to
            // LiveBeacons here.
            final List<Beacon> beaconList = LiveBeacons.getLiveTimeTranslatedBeacons(liveAdTracking, adHttpClient, mSupportedLiveAdTrackingEvents);
            return beaconList;
        } catch (final RequestBuildException e) {
            DLog.exceptionf(e, "Invalid Request");
            throw e;
        } catch (final MalformedURLException e) {
            DLog.exceptionf(e, "Malformed Url");
            throw e;
        } catch (final BoltException e) {
            DLog.exceptionf(e, "Server response exception");
            throw e;
        }
    }

    /**
     * Deserializes a response body with the shared Jackson mapper into the class given at
     * construction; the request and headers are ignored, and any Jackson error propagates as the
     * declared Exception.
     */
    public static class ResponseParser<T> implements Parser<T> {

        private final Class<T> mTClass;

        public ResponseParser(final Class<T> tClass) {
            mTClass = Preconditions.checkNotNull(tClass);
        }

        @Override
        public T parse(final Request<T> request,
                       final Headers headers, byte[] data) throws Exception {

            return JacksonCache.OBJECT_MAPPER.readValue(data, mTClass);
        }

    }

}
