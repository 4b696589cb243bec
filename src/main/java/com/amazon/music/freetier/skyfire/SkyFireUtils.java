package com.amazon.music.freetier.skyfire;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import IxriRen.v1_0.ImmutableInvokeHttpSkillMethod;
import IxriRen.v1_0.ImmutableSetHttpSkillUrlMethod;

import ValdeRen.v1_0.ImmutableSingleThreadedQueue;

import com.amazon.music.freetier.ExploreEndpointFactory;
import com.amazon.music.freetier.Mappers;
import com.amazon.music.skyfire.ui.skyfire.ServiceStage;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class SkyFireUtils {

    /**
     * Builds an absolute URL against the production explore endpoint, whatever stage the caller
     * runs in. Null map values are dropped rather than sent as empty parameters; HttpUrl encodes
     * keys and values.
     */
    private static String buildUrl(final String path, final Map<String,String> queryParameters) {
        // HttpUrl.parse returns null for an unparseable string, so a path that does not form a
        // valid URL with the endpoint fails here with a NullPointerException.
        HttpUrl.Builder builder = HttpUrl.parse(ExploreEndpointFactory.getExploreEndpoint(ServiceStage.PROD)+path).newBuilder();

        if(queryParameters != null) {
            for(String key: queryParameters.keySet()) {
                String value = queryParameters.get(key);
                if(value != null) {
                    builder.addQueryParameter(key, value);
                }
            }
        }

        return builder.build().toString();
    }

    /**
     * Creates an invoke http skill method with no methods to be executed after the http request
     * completes.
     * @param path The url endpoint
     * @param queryParameters Key value pairs to append to the url, or null to append no parameters.
     * @param onErrorMethods List of methods to execute if the http request resulted in an error. A
     *                       method to set the http error url for retry logic will appear before these
     *                       methods.
     * @return Method to invoke the http skill method on a ST_HTTP thread
     */
    public static Method getInvokeHttpSkillMethod(final String path,
                                                  final Map<String,String> queryParameters,
                                                  final List<Method> onErrorMethods) {
        return getInvokeHttpSkillMethod(path, queryParameters, onErrorMethods, null);
    }

    /**
     * Creates an invoke http skill method
     * @param path The url endpoint
     * @param queryParameters Key value pairs to append to the url, or null to append no parameters.
     * @param onErrorMethods List of methods to execute if the http request resulted in an error. A
     *                       method to set the http error url for retry logic will appear before these
     *                       methods.
     * @param afterMethods List of methods to be executed immediately after completion of the http request.
     * @return Method to invoke the http skill method on a ST_HTTP thread
     */
    public static Method getInvokeHttpSkillMethod(final String path,
                                                  final Map<String,String> queryParameters,
                                                  final List<Method> onErrorMethods,
                                                  final List<Method> afterMethods) {
        ImmutableInvokeHttpSkillMethod.Builder builder = ImmutableInvokeHttpSkillMethod.builder();

        Queue httpQueue = SkyFireUtils.stHttpQueue();

        // Placed first in the error list with a null url, so it runs before any caller-supplied
        // error methods.
        ImmutableSetHttpSkillUrlMethod setHttpSkillUrlMethod = ImmutableSetHttpSkillUrlMethod
                .builder()
                .queue(httpQueue)
                .url(null).build();

        // The request and its error-url method share the same ST_HTTP queue, so they run on one
        // single-threaded queue.
        builder.url(buildUrl(path, queryParameters))
                .queue(httpQueue)
                .addOnError(setHttpSkillUrlMethod);

        if(onErrorMethods != null) {
            builder.addAllOnError(onErrorMethods);
        }
        if(afterMethods != null) {
            builder.addAllAfter(afterMethods);
        }

        return builder.build();
    }

    /**
     * Writes with an explicit List<Method> type so each element is serialized as Method, not by
     * its runtime class. Throws if any method cannot be serialized.
     */
    public static String getSerializedMethods(List<Method> methods) throws JsonProcessingException {
        return com.amazon.music.freetier.Mappers.mapper().writerFor(com.amazon.music.freetier.Mappers.mapper().getTypeFactory().constructCollectionType(List.class, Method.class)).writeValueAsString(methods);
    }

    /**
     * Returns a new queue object on each call; callers rely on the "ST_HTTP" id, not object
     * identity, to name the same queue.
     */
    public static Queue stHttpQueue() {
        return ImmutableSingleThreadedQueue.builder().id("ST_HTTP").build();
    }
}
