/*
 * Builds SkyFire methods that call the Explore HTTP skill on the PROD endpoint, and serializes
 * method lists with the shared mapper. Every convenience overload ends in the five-argument
 * getInvokeHttpSkillMethod. That method puts the HTTP call and a URL-clearing SetHttpSkillUrl
 * method on the same single-threaded ST_HTTP queue. The queue helpers create a new queue object on
 * each call, always with the same fixed id.
 */
package com.amazon.music.explore.skyfire;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import IxriRen.v1_0.ImmutableInvokeHttpSkillMethod;
import IxriRen.v1_0.ImmutableSetHttpSkillUrlMethod;

import ValdeRen.v1_0.ImmutableMultiThreadedQueue;
import ValdeRen.v1_0.ImmutableSingleThreadedQueue;

import com.amazon.music.explore.ExploreEndpointFactory;
import com.amazon.music.explore.Mappers;
import com.amazon.music.skyfire.ui.skyfire.ServiceStage;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class SkyFireUtils {

    // Builds the full URL on the PROD explore endpoint, adding all non-null query parameters
    private static String buildUrl(String relativePath, Map<String, String> queryParams) {
        String baseUrl = ExploreEndpointFactory.getExploreEndpoint(ServiceStage.PROD);
        // The path is joined by plain string concatenation; if OkHttp cannot parse the result,
        // parse returns null and the newBuilder call throws NullPointerException.
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(baseUrl+relativePath).newBuilder();

        if(queryParams != null) {
            // Parameters are added in the map's iteration order and percent-encoded; for the path
            // /x and {a=1, b=null}, the result is the endpoint followed by /x?a=1.
            for(String key: queryParams.keySet()) {
                String value = queryParams.get(key);
                if(value != null) {
                    httpUrlBuilder.addQueryParameter(key, value);
                }
            }
        }

        return httpUrlBuilder.build().toString();
    }

    public static Method getInvokeHttpSkillMethod(
            String relativeUrl, Map<String, String> queryParams,
            List<Method> targetMethods, List<String> clientInfoKeys) {
        // targetMethods fill the onError slot, and no after methods are added.
        return getInvokeHttpSkillMethod(relativeUrl, queryParams, targetMethods,
            null, clientInfoKeys);
    }

    public static Method getInvokeHttpSkillMethod(String relativeUrl) {
        return getInvokeHttpSkillMethod(relativeUrl, null, null, null, null);
    }

    public static Method getInvokeHttpSkillMethod(String relativeUrl, List<Method> afterMethods) {
        return getInvokeHttpSkillMethod(relativeUrl, null, null, afterMethods, null);
    }

    public static Method getInvokeHttpSkillMethod(String relativeUrl, Map<String, String> queryParams) {
        return getInvokeHttpSkillMethod(relativeUrl, queryParams, null);
    }

    public static Method getInvokeHttpSkillMethod(String relativeUrl, Map<String, String> queryParams,
                                                  List<Method> onErrorMethods) {
        // This call resolves to the (url, params, targetMethods, clientInfoKeys) overload, so
        // onErrorMethods pass through as targetMethods and land in the onError slot.
        return getInvokeHttpSkillMethod(relativeUrl, queryParams, onErrorMethods, null);
    }

    public static Method getInvokeHttpSkillMethod(
            String relativeUrl, Map<String, String> queryParams, List<Method> onErrorMethods,
            List<Method> afterMethods, List<String> clientInfoKeys) {
        final Queue queue = stHttpQueue();
        // Carries a null URL; as the first onError method, it removes the stored skill URL if it
        // reaches ExploreHttpSkillInfo.
        final Method httpUrlMethod = ImmutableSetHttpSkillUrlMethod.builder()
                .queue(queue)
                .url(null)
                .build();

        String httpFullUrl = buildUrl(relativeUrl, queryParams);

        ImmutableInvokeHttpSkillMethod.Builder httpInteractionMethod = ImmutableInvokeHttpSkillMethod.builder()
                .url(httpFullUrl)
                .queue(queue)
                .addOnError(httpUrlMethod);

        // Lists from the caller are appended after the built-in entries, and a null list adds
        // nothing.
        if(onErrorMethods != null) {
            httpInteractionMethod.addAllOnError(onErrorMethods);
        }
        if(afterMethods != null) {
            httpInteractionMethod.addAllAfter(afterMethods);
        }
        if(clientInfoKeys != null) {
            httpInteractionMethod.addAllClientInformation(clientInfoKeys);
        }
        return httpInteractionMethod.build();
    }

    public static String getSerializedMethods(List<Method> methods) throws JsonProcessingException {
        // Writing through a List<Method> writer serializes each element as the declared Method
        // type rather than only by its runtime class.
        return Mappers.mapper().writerFor(
                Mappers.mapper().getTypeFactory().constructCollectionType(List.class, Method.class))
                .writeValueAsString(methods);
    }

    // Helper methods to help with Queue definitions
    /** Multi-threaded queue
     * id - String with name of queue. This is the only variable field in the definition
     */
    public static Queue mtHttpQueue() {
        return ImmutableMultiThreadedQueue.builder()
                .id("MT_HTTP")
                .build();
    }

    /** Single-threaded queue
     * id - String with name of queue. This is the only variable field in the definition
     */
    public static Queue stHttpQueue() {
        return ImmutableSingleThreadedQueue.builder()
                .id("ST_HTTP")
                .build();
    }

}
