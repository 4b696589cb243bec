/*
 * Holds an optional binary response body and builds it from JSON. A caller fills the mutable
 * Builder and calls build, which wraps a null body as an absent Optional; equals, hashCode and
 * toString all work on that one Optional. The nested Parser reads the object from a streaming
 * JsonParser or from a JsonNode tree. It hands the "body" value to the shared blob parser and
 * ignores other fields. A body that breaks the JSON contract is logged rather than thrown, and it
 * comes out absent.
 */
package com.amazon.atvsubtitlepresets;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Raw input/output for this service
 */
public class RawHttpResponse {
    /** Response body */
    public final Optional<ByteBuffer> body;

    /**
     * Builder class for RawHttpResponse
     */
    public static class Builder {
        /** Response body */
        public ByteBuffer body;

        /**
         * Each call makes a new instance from the builder's current field, so one builder can be
         * changed and built again; the ByteBuffer is held by reference, not copied.
         */
        public RawHttpResponse build() { return new RawHttpResponse(this); }
    }

    private RawHttpResponse(final Builder b) {
        // A null builder body becomes Optional.absent(), so this field itself is never null.
        this.body = Optional.fromNullable( b.body );
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RawHttpResponse)) {
            return false;
        }
        RawHttpResponse that = (RawHttpResponse) o;
        // Equal when both bodies are absent, or both are present with equal buffers; ByteBuffer
        // equality compares only the remaining bytes, so each buffer's position affects the
        // result.
        return Objects.equal(this.body, that.body);
    }

    @Override
    public int hashCode() {
        // Hashes the same Optional that equals compares, so equal responses hash alike.
        return Objects.hashCode(this.body);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("body", this.body).toString();
    }

    public static class Parser extends JacksonJsonParserBase<RawHttpResponse> {
        private final SimpleParsers.BlobParser bodyParser;

        public Parser (ObjectMapper objectMapper) {
            super(objectMapper);
            // The same BlobParser INSTANCE serves every Parser built here.
            this.bodyParser = SimpleParsers.BlobParser.INSTANCE;
        }

        /**
         * The parser must sit on the object's START_OBJECT token, or checkEqual rejects it.
         * Example: {"body": null, "other": [1, 2]} gives an absent body, because the null maps to
         * null and skipChildren passes over the array.
         */
        private RawHttpResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            RawHttpResponse.Builder builder = new RawHttpResponse.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the recovery loop in the catch can tell when it is back at this object's own
            // level.
            JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken next;
            // Reads one token per pass and stops once JsonValidator.isInsideObject returns false
            // for it; tokens other than field names are ignored.
            while(JsonValidator.isInsideObject(next = jp.nextToken())) {
                if (next == JsonToken.FIELD_NAME) {
                    String fieldName = jp.getCurrentName();
                    // Moves from the field name onto its value, so the value parsers start on the
                    // value token.
                    jp.nextToken();
                    JsonToken nextFieldToken = jp.getCurrentToken();
                    // Only JsonContractException is caught here; IOException and
                    // JsonParseException still propagate out of parse.
                    try {
                        switch (fieldName) {
                            // If "body" appears twice, the later value replaces the earlier one.
                            case "body": builder.body = nextFieldToken == JsonToken.VALUE_NULL ? null : this.bodyParser.parse(jp); break;
                            default: {
                                // Skips a nested object or array whole; for a scalar it does
                                // nothing, and the next nextToken moves past it.
                                jp.skipChildren();
                            }
                        }
                    } catch (JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Log the field that failed and keep parsing the rest
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing RawHttpResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // A body that failed to parse stays null in the builder and comes out absent.
            return builder.build();
        }

        private RawHttpResponse parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.<RawHttpResponse>throwIfNotObject(node, "RawHttpResponse");
            RawHttpResponse.Builder builder = new RawHttpResponse.Builder();
            Iterator<String> fieldIter = node.fieldNames();
            while (fieldIter.hasNext()) {
                String fieldName = fieldIter.next();
                JsonNode fieldJson = node.get(fieldName);
                try {
                    switch (fieldName) {
                        // isNull is true only for an explicit JSON null; a failed parse is logged
                        // in the catch and leaves the body unset.
                        case "body": builder.body = fieldJson.isNull() ? null : this.bodyParser.parse(fieldJson); break;
                        default: {
                            // Let's not skip children, because we already have all the data
                        }
                    }
                } catch (JsonContractException jce) {
                    // Log the field that failed and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing RawHttpResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public RawHttpResponse parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxytypes = ServiceTypesProxy.getInstance();
            Object toWrapTrace = proxytypes.beginTrace("RawHttpResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // endTrace runs in finally, so the trace is closed even when parsing throws.
                proxytypes.endTrace(toWrapTrace);
            }
        }

        @Override
        public RawHttpResponse parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxytypes = ServiceTypesProxy.getInstance();
            // Uses a separate trace name, which marks tree parsing apart from streaming parsing.
            Object toWrapTrace = proxytypes.beginTrace("RawHttpResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxytypes.endTrace(toWrapTrace);
            }
        }
    }
}
