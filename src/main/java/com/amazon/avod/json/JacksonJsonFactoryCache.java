package com.amazon.avod.json;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.fasterxml.jackson.core.JsonFactory;

/**
 * {@link JsonFactory} creation is a heavy-weight operation. It should be created once
 * and kept for the life of the application. This is the holder for the {@link JsonFactory}
 */
public class JacksonJsonFactoryCache {
    /**
     * Created once at class load and shared by every streaming parser and the ObjectMapper.
     */
    public static final JsonFactory JSON_FACTORY;

    static {
        final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "JacksonJsonFactoryCache:CreateJsonFactory");
        JSON_FACTORY = new JsonFactory();
        Profiler.endTrace(traceKey);
    }
}
