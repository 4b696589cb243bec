package com.amazon.avod.json;

import com.amazon.avod.config.ServiceDebugConfig;
import com.amazon.avod.http.Parser;
import com.amazon.avod.util.json.JacksonJsonStreamParser;
import com.amazon.bolthttp.Request;

import okhttp3.Headers;

/** Provides a way to easily parse service responses and possibly dump them to disk */
public abstract class ServiceResponseParser<T> extends StreamableJsonParser<T> implements Parser<T> {
    private final ServiceDebugConfig mDebugConfig;

    public ServiceResponseParser(final JacksonJsonStreamParser<T> dataParser) {
        super(dataParser);
        mDebugConfig = ServiceDebugConfig.getInstance();
    }

    /**
     * The name may contain any characters, because persistence sanitizes it.
     */
    protected abstract String getSaveFilename(final Request<T> request);

    @Override
    public final T parse(final Request<T> request, final Headers headers, final byte[] payload) throws Exception {
        // If enabled in the debug config, the raw server response is persisted to disk.
        if (mDebugConfig.shouldWriteServerResponseToDisk()) {
            // Persisting happens before parsing, so a response that fails to parse is still saved.
            ServiceResponsePersistence.persistToDisk(payload, getSaveFilename(request));
        }
        return parse(payload);
    }
}
