/*
 * Holds one caching setting, a time-to-live in milliseconds, as an immutable value and builds it
 * from a JSON object. Parser reads either a streaming JsonParser or a JsonNode tree into a mutable
 * Builder, then build() copies the value across. Because timeToLiveMillis is a primitive long, a
 * missing field leaves it at 0, and an explicit null or an unparsable value is logged and also
 * leaves the earlier value in place.
 */
package com.amazon.atvplaybackoptimizationservice;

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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Caching {

    /* 
     * Indicates how long the response can be cached
     */
    public final long timeToLiveMillis;
    
    /**
     * Copies the single primitive; no null check is needed since a long cannot be null.
     */
    private Caching(@Nonnull final Builder builder) {
        this.timeToLiveMillis = builder.timeToLiveMillis;
    }

    /**
     * Each entry point wraps its parseInternal in a trace that is closed in finally, even when
     * parsing fails.
     */
    public static class Parser extends JacksonJsonParserBase<Caching> {
        
        public Parser(@Nonnull final ObjectMapper mapper) {super(mapper);}
        
        @Override
        @Nonnull
        public Caching parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceId = serviceTypesProxy.beginTrace("Caching:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }
        
        @Nonnull 
        private Caching parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the error handler can climb back to this object's level after a failed
            // nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken subValueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "timeToLiveMillis":
                            // A long cannot hold null, so a null value is turned into a
                            // JsonContractException and handled by the catch below like any other
                            // failed value.
                            if (subValueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field timeToLiveMillis can't be null");
                            }
                            // For {"timeToLiveMillis": 60000} this stores 60000; a repeated field
                            // overwrites the earlier value, so the last occurrence wins.
                            builder.timeToLiveMillis = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        default:
                            // Unknown fields are passed over, with skipChildren consuming any
                            // nested object or array so its contents are not read as this object's
                            // fields.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Caching so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // No required-field check here: an object without timeToLiveMillis, such as {}, builds
            // a Caching whose value is 0.
            return builder.build();
        }

        @Override
        @Nonnull
        public Caching parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceId = serviceTypesProxy.beginTrace("Caching:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }

        @Nonnull
        private Caching parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "Caching");
            Builder builder = new Builder();

            for (final Iterator<String> fieldsIterator = node.fieldNames(); fieldsIterator.hasNext();) {
                final String fieldName = fieldsIterator.next();
                final JsonNode subValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "timeToLiveMillis":
                            // Same null rule as the streaming branch, so both routes treat
                            // {"timeToLiveMillis": null} alike.
                            if (subValueNode.isNull()) {
                                throw new JsonContractException("primitive field timeToLiveMillis can't be null");
                            }
                            builder.timeToLiveMillis = SimpleParsers.parsePrimitiveLong(subValueNode);
                            break;
                        // Unknown fields are ignored; tree nodes need no skipping.
                        default:
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Caching so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    public static class Builder {

        /**
         * Holds 0 until a parser or caller sets it.
         */
        public long timeToLiveMillis;

        @Nonnull
        public Caching build() {
            return new Caching(this);
        }
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Caching)) {
            return false;
        }
        Caching that = (Caching) obj;
        // Objects.equal boxes both longs and compares them by value.
        return  (!Objects.equal(this.timeToLiveMillis, that.timeToLiveMillis))
                ? false
                : true;
    }

    @Override
    public int hashCode() {
        // Hashes the one field that equals compares, so equal instances share a hash code.
        return Objects.hashCode(
                this.timeToLiveMillis);
    }

    @Override
    @Nonnull
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("timeToLiveMillis", this.timeToLiveMillis)
                .toString();
    }
}
