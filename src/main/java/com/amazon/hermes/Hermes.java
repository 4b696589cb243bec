package com.amazon.hermes;

import android.content.Context;

import com.android.volley.CacheStateManager;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.Validate;

/**
 *  Hermes: The main interface to the Hermes framework.
 *  Holds global state like Volley's {@link RequestQueue}
 *  and Jackson's {@link ObjectMapper}.
 */
public class Hermes {

    /**
     * Set once by either ignite overload and never cleared, so every later ignite call throws
     * until the process ends.
     */
    private static Hermes instance;

    private final RequestQueue requestQueue;
    private final ObjectMapper mapper;
    private final CacheStateManager cacheManager;

    /**
     * @param requestQueue The request queue
     * @param mapper ObjectMapper
     */
    private Hermes(RequestQueue requestQueue, ObjectMapper mapper) {
        this.requestQueue = requestQueue;
        // Built from the queue's own cache, so cache state reflects whatever cache the supplied or
        // Volley-built queue uses.
        this.cacheManager = new CacheStateManager(requestQueue.getCache());
        this.mapper = mapper;
    }

    /**
     * Get the Hermes instance
     * @return instance
     */
    public static Hermes get() {
        // Reading here is unsynchronized; callers must ignite before any MasonCall is constructed,
        // since its field initializers call get().
        if (instance == null) {
            throw new IllegalStateException("Hermes needs to be ignited using #ignite");
        } else {
            return instance;
        }
    }

    /**
     * Ignite Hermes. <br/>
     *
     * USE: Make sure Hermes#ignite is called once and only once for
     * each application lifecycle<br/>
     *
     * @param context    The app context
     * @param mapper     General Object Mapper
     */
    public static final synchronized Hermes ignite(Context context, ObjectMapper mapper) {
        // The null check runs before validation, so a second call throws "already ignited" even
        // with null arguments.
        if(instance == null) {
            Validate.notNull(context, "Context can't be null");
            Validate.notNull(mapper, "ObjectMapper can't be null");
            // Volley is given the OkHttp-backed stack, so the OkHttp timeouts and interceptor
            // handling apply to every request.
            RequestQueue queue = Volley.newRequestQueue(context, new OkHttpStack());
            instance = new Hermes(queue, mapper);
        } else {
            throw new IllegalStateException("Hermes has already been ignited");
        }
        return instance;
    }

    /**
     * Ignite Hermes. <br/>
     *
     * USE: Make sure Hermes#ignite is called once and only once for
     * each application lifecycle<br/>
     *
     * @param requestQueue    The request queue to use
     * @param mapper          General Object Mapper
     */
    public static final synchronized Hermes ignite(RequestQueue requestQueue, ObjectMapper mapper) {
        // Lets callers supply their own queue; no OkHttpStack is installed unless that queue
        // already uses one.
        if(instance == null) {
            Validate.notNull(requestQueue, "RequestQueue can't be null");
            Validate.notNull(mapper, "ObjectMapper can't be null");
            instance = new Hermes(requestQueue, mapper);
        } else {
            throw new IllegalStateException("Hermes has already been ignited");
        }
        return instance;
    }

    public CacheStateManager getCacheManager() {
        return this.cacheManager;
    }

    public ObjectMapper getObjectMapper() {
        return this.mapper;
    }

    public RequestQueue getRequestQueue() {
        return this.requestQueue;
    }
}
