/*
 * Holds a callback setting, a delay in milliseconds and an optional URL string, as an immutable
 * value and builds it from a JSON object. Parser reads either a streaming JsonParser or a JsonNode
 * tree into a mutable Builder field by field, and build() copies the values, turning a null url
 * into an absent Optional. Neither field is required: a missing delayMillis stays 0 and a missing
 * url is absent. A value that fails to parse, including a null delayMillis, is logged and the
 * remaining fields are still read.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Callback {

    /* 
     * Indicates the amount of time to wait before the request must be made to the callback URL
     */
    public final long delayMillis;

    /**
     * Absent when the JSON had no url, had it as null, or its value failed to parse.
     */
    public final Optional<String> url;
    
    /**
     * Private, so Builder.build is the only way in; the builder's values are read once here.
     */
    private Callback(@Nonnull final Builder builder) {
        this.delayMillis = builder.delayMillis;
        this.url = Optional.fromNullable(builder.url);
    }

    /**
     * Each entry point opens a trace, delegates to its own parseInternal and closes the trace in
     * finally, even when parsing fails.
     */
    public static class Parser extends JacksonJsonParserBase<Callback> {
        
        /**
         * Shared stateless instance that reads the url value from a token or a node.
         */
        private final SimpleParsers.StringParser stringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper mapper) {super(mapper);}
        
        @Override
        @Nonnull
        public Callback parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceId = serviceTypesProxy.beginTrace("Callback:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }
        
        @Nonnull 
        private Callback parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved as the level the catch handler climbs back to after a failed nested value.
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
                        case "delayMillis":
                            // A long cannot hold null, so a null delayMillis becomes an error; the
                            // catch logs it and delayMillis keeps its earlier value, 0 if none.
                            if (subValueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field delayMillis can't be null");
                            }
                            // For {"delayMillis": 1500, "url": null} this stores 1500, and the url
                            // case below stores null, giving an absent url; a repeated field
                            // overwrites the earlier value.
                            builder.delayMillis = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        case "url":
                            builder.url = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        default:
                            // Skips a nested object or array under an unknown name so its inner
                            // fields are not matched as this object's fields.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Callback so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // No required-field check, so {} yields delayMillis 0 and an absent url.
            return builder.build();
        }

        @Override
        @Nonnull
        public Callback parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceId = serviceTypesProxy.beginTrace("Callback:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }

        @Nonnull
        private Callback parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "Callback");
            Builder builder = new Builder();

            for (final Iterator<String> fieldsIterator = node.fieldNames(); fieldsIterator.hasNext();) {
                final String fieldName = fieldsIterator.next();
                final JsonNode subValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "delayMillis":
                            // Same null rule as the streaming branch, so both routes reject a null
                            // delay alike.
                            if (subValueNode.isNull()) {
                                throw new JsonContractException("primitive field delayMillis can't be null");
                            }
                            builder.delayMillis = SimpleParsers.parsePrimitiveLong(subValueNode);
                            break;
                        case "url":
                            // An explicit null stores null, which ends up as an absent url, the
                            // same as a missing field.
                            builder.url = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        default:
                    }
                } catch (JsonContractException e) {
                    // No token recovery is needed; the next iteration reads a separate node and
                    // the failed field keeps its builder value.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Callback so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /**
     * Mutable holder with public fields; each build call makes a new Callback from the values
     * current at that moment.
     */
    public static class Builder {

        public long delayMillis;

        @Nullable
        public String url;

        @Nonnull
        public Callback build() {
            return new Callback(this);
        }
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Callback)) {
            return false;
        }
        Callback that = (Callback) obj;
        // False as soon as either field differs; the url Optionals compare by presence and by the
        // string they hold.
        return  (!Objects.equal(this.delayMillis, that.delayMillis))
                || (!Objects.equal(this.url, that.url))
                ? false
                : true;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal instances share a hash code.
        return Objects.hashCode(
                this.delayMillis,
                this.url);
    }

    @Override
    @Nonnull
    public String toString() {
        // The url prints through Optional's own toString, so an absent value shows as
        // Optional.absent() rather than null.
        return MoreObjects.toStringHelper(this)
                .add("delayMillis", this.delayMillis)
                .add("url", this.url)
                .toString();
    }
}
