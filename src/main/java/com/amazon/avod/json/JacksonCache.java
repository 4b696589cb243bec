package com.amazon.avod.json;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;

/**
 * Simple holder for Jackson objects that are expensive to instantiate. They should be created
 * once and kept for the life of the application.
 */
public class JacksonCache {
    public static final ObjectMapper OBJECT_MAPPER;

    static {
        final TraceKey createKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "JacksonCache:CreateObjectMapper");
        // Shares the single JsonFactory, so this class's static initializer triggers that one.
        OBJECT_MAPPER = new ObjectMapper(JacksonJsonFactoryCache.JSON_FACTORY);
        Profiler.endTrace(createKey);

        final TraceKey configureKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "JacksonCache:ConfigureObjectMapper");
        // Fields not mapped on the target class are ignored rather than failing the whole parse.
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Map unknown enum values to the enum's default value instead of failing
        OBJECT_MAPPER.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE);
        // Lets Guava types such as Optional and the immutable collections be bound.
        OBJECT_MAPPER.registerModule(new GuavaModule());
        Profiler.endTrace(configureKey);
    }
}
