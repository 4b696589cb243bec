/*
 * Base for the playback resource parsers. Each public parse entry point wraps the subclass's
 * parseInternal in a ServiceTypesProxy trace named after the parsed class, "Parse" for token
 * streams and "ParseTree" for trees. Subclasses supply both parseInternal methods and the class
 * object. Recursive calls that go straight to parseInternal open no trace of their own.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * A class to help Parser classes for the {@link PlaybackResources} to parse an object into their corresponding
 * types.
 *
 * @param <T> The type of the object which will be parsed.
 */
public abstract class PlaybackResourcesParserBase<T> extends JacksonJsonParserBase<T> {

    /**
     * Used only to supply the simple class name for trace labels.
     */
    private final Class<T> mTClass;

    public PlaybackResourcesParserBase(final ObjectMapper objectMapper, final Class<T> tClass) {
        super(objectMapper);
        Preconditions.checkNotNull(tClass, "tClass");
        mTClass = tClass;
    }

    @Override
    public T parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
        final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
        // The format string and the simple class name form the trace label, for example "%s:Parse"
        // with PlaybackData.
        final Object parseTraceToken =
                serviceTypesProxy.beginTrace("%s:Parse", mTClass.getSimpleName());
        try {
            return parseInternal(p);
        } finally {
            // Runs in finally, so the trace ends even when parseInternal throws and every begin
            // call is paired with an end call.
            serviceTypesProxy.endTrace(parseTraceToken);
        }
    }

    @Override
    public T parse(final JsonNode rootNode) throws IOException, JsonParseException,
            JsonContractException {
        final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
        // Same pairing as the stream path, under the "ParseTree" suffix so tree parses can be told
        // apart in traces.
        final Object parseTraceToken =
                serviceTypesProxy.beginTrace("%s:ParseTree", mTClass.getSimpleName());
        try {
            return parseInternal(rootNode);
        } finally {
            serviceTypesProxy.endTrace(parseTraceToken);
        }
    }

    /**
     * See {@link JacksonJsonParserBase#parse(JsonParser)}.
     */
    protected abstract T parseInternal(JsonParser parser) throws IOException,
            JsonContractException;

    /**
     * See {@link JacksonJsonParserBase#parse(JsonNode)}.
     */
    protected abstract T parseInternal(JsonNode tree) throws IOException,
            JsonContractException;
}
