package com.amazon.avod.json;

import com.amazon.avod.http.Parser;
import com.amazon.avod.util.json.JacksonJsonStreamParser;
import com.amazon.bolthttp.Request;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import okhttp3.Headers;

/** Object that de-serializes json into POJOs using Jackson and {@link JacksonJsonFactoryCache#JSON_FACTORY} */
public class StreamableJsonParser<T> implements Parser<T> {
    protected final JsonFactory mJsonFactory = JacksonJsonFactoryCache.JSON_FACTORY;
    private final JacksonJsonStreamParser<T> mParser;

    public StreamableJsonParser(final JacksonJsonStreamParser<T> dataParser) {
        mParser = dataParser;
    }

    private T parse(final JsonParser jsonParser) throws Exception {
        try {
            // Advance to the first token so the data parser starts positioned on a token.
            jsonParser.nextToken();
            return mParser.parse(jsonParser);
        } finally {
            // Closed even on failure, so the parser's buffers are released.
            jsonParser.close();
        }
    }

    @Override
    public T parse(final Request<T> request, final Headers headers, final byte[] payload) throws Exception {
        return parse(payload);
    }

    /**
     * The payload is read completely from memory. Any exception from the data parser propagates to
     * the caller.
     */
    public final T parse(final byte[] payload) throws Exception {
        return parse(mJsonFactory.createParser(payload));
    }
}
