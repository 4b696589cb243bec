/*
 * Builds invoke-http-skill method objects for the skill engine. A full URL is assembled from a
 * base, a path and optional query parameters, and the method is bound to the single-threaded HTTP
 * queue with a URL-reset method as its first error handler. Helpers also expose the single- and
 * multi-threaded HTTP queues and serialize a method list to JSON.
 */
package com.amazon.music.curate.skyfire.network;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import IxriRen.v1_0.ImmutableInvokeHttpSkillMethod;
import IxriRen.v1_0.ImmutableSetHttpSkillUrlMethod;

import ValdeRen.v1_0.ImmutableMultiThreadedQueue;
import ValdeRen.v1_0.ImmutableSingleThreadedQueue;

import com.amazon.music.curate.skyfire.Mappers;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public final class InvokeHttpSkillMethod {

    private static String buildUrl(final String baseUrl,
                                   final String url,
                                   final Map<String, String> requestParams) {

        final HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + url).newBuilder();
        if (requestParams != null) {
            for (final String key : requestParams.keySet()) {
                final String value = requestParams.get(key);
                if (value != null) {
                    urlBuilder.addQueryParameter(key, value);
                }
            }
        }
        return urlBuilder.build().toString();
    }

    public static Method get(final String baseUrl,
                                            final String url) {

        // Delegates with no query parameters and no extra error handlers.
        return get(baseUrl, url, null);
    }

    public static Method get(final String baseUrl,
                                            final String url,
                                            final Map<String, String> requestParams) {

        return get(baseUrl, url, requestParams, null);
    }

    public static Method get(final String baseUrl,
                                            final String url,
                                            final Map<String, String> requestParams,
                                            final List<Method> onError) {
        final ImmutableInvokeHttpSkillMethod.Builder builder = ImmutableInvokeHttpSkillMethod.builder();
        final Queue queue = stHttpQueue();
        // On error the URL-reset method, which has a null URL and the same queue, runs ahead of
        // any caller-supplied handlers, because addAllOnError appends after it.
        final ImmutableSetHttpSkillUrlMethod setHttpSkillUrlMethod =
            ImmutableSetHttpSkillUrlMethod.builder().queue(queue).url(null).build();
            builder.url(buildUrl(baseUrl, url, requestParams)).queue(queue)
                .addOnError(setHttpSkillUrlMethod);
        if (onError != null) {
            builder.addAllOnError(onError);
        }
        return builder.build();
    }

    /**
     * MT_HTTP is a multi threaded queue.
     * @return the MT_HTTP queue
     */
    public static Queue mtHttpQueue() {
        final Queue queue = ImmutableMultiThreadedQueue.builder().id("MT_HTTP").build();
        return queue;
    }

    public static String serializeMethods(final List<Method> methods) throws JsonProcessingException {
        // Uses a writer for the collection type List<Method>, so elements are written against the
        // declared Method type, with the JSON shaped by the shared mapper's settings.
        return Mappers.mapper().writerFor(Mappers.mapper().getTypeFactory()
                        .constructCollectionType(List.class, Method.class))
                .writeValueAsString(methods);
    }

    /**
     * ST_HTTP is a single threaded queue.
     * @return the ST_HTTP queue
     */
    public static Queue stHttpQueue() {
        final Queue queue = ImmutableSingleThreadedQueue.builder().id("ST_HTTP").build();
        return queue;
    }
}
