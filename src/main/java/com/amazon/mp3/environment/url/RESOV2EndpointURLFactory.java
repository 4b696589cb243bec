/*
 * Exposes the RESOV2 endpoint from EndpointsProvider in two forms: get() wraps it in an
 * EndPointURL and getUrl() returns the plain URL. Both log and return null on any exception, and
 * they pass the exception to the logger as its own argument.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;

import java.net.URL;

public class RESOV2EndpointURLFactory extends BaseEndPointURLFactory {

    private static final String TAG = RESOV2EndpointURLFactory.class.getSimpleName();

    public RESOV2EndpointURLFactory(int currentOverrideIdKey) {
        super(currentOverrideIdKey);
    }

    @Override
    public EndPointURL get() {
        try {
            return new EndPointURL(EndpointsProvider.get().getRESOV2Endpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get resov2 endpoint ", e);
            return null;
        }
    }

    public URL getUrl() {
        try {
           // This reads the provider again instead of going through get(), so it does not depend
           // on EndPointURL construction succeeding.
           return EndpointsProvider.get().getRESOV2Endpoint();
        } catch (Exception e) {
            Log.error(TAG, "Can't get resov2 Url ", e);
            return null;
        }
    }
}
