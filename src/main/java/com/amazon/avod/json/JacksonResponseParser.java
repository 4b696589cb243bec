/*
 * Deserializes a JSON response body into an instance of a given class, using the shared
 * application ObjectMapper, and logs the path and body first.
 */
package com.amazon.avod.json;

import com.amazon.avod.http.Parser;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.Request;
import com.fasterxml.jackson.databind.ObjectReader;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;

import okhttp3.Headers;

/**
 * Parser that deserializes JSON data into a POJO.
 *
 * @param <T> POJO type.
 */
public class JacksonResponseParser<T> implements Parser<T> {

    private final Class<T> mTClass;
    private final ObjectReader mObjectReader;

    public JacksonResponseParser(final Class<T> tClass) {
        mTClass = Preconditions.checkNotNull(tClass);
        // Built once per parser from JacksonCache's mapper, so unknown properties are ignored and
        // Guava types are supported.
        mObjectReader = JacksonCache.OBJECT_MAPPER.readerFor(mTClass);
    }

    @Override
    public T parse(final Request<T> request, final Headers headers, final byte[] body) throws Exception {
        // Decodes the whole body as UTF-8 only for this developer log line.
        DLog.devf("parsed response, uri: %s, body: %s ", request.getUrl().getPath(), new String(body, Charsets.UTF_8));
        return mObjectReader.readValue(Preconditions.checkNotNull(body, "body"));
    }
}
