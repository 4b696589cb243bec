/*
 * Holds a latitude and a longitude read from JSON, both kept as strings with no numeric
 * conversion. The nested Parser builds an instance either from a streaming JsonParser positioned
 * on an object or from a JsonNode tree. Each path copies recognised keys into a Builder, logs a
 * value that fails to parse through ServiceTypesProxy and moves on, and finally calls build, which
 * turns null into Optional.absent. The public parse methods only add tracing around the private
 * parseInternal overloads.
 */
package com.amazon.atvplaybackresource;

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

/**
 * Instances come only from Builder.build; the Optional fields are final and are compared and
 * hashed together.
 */
public class GeographicalCoordinates {
    public final Optional<String> latitude;
    public final Optional<String> longitude;
    private GeographicalCoordinates(final Builder builder) {
        // Each null coordinate becomes Optional.absent, so a coordinate pair can have one side
        // present and the other absent.
        latitude = Optional.fromNullable(builder.latitude);
        longitude = Optional.fromNullable(builder.longitude);
    }


    /**
     * Public fields let the parsers assign values directly. A repeated key overwrites the value
     * stored before it.
     */
    public static class Builder {
        public String latitude;
        public String longitude;

        public GeographicalCoordinates build() {
            return new GeographicalCoordinates(this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GeographicalCoordinates)) {
            return false;
        }
        final GeographicalCoordinates rhs = (GeographicalCoordinates)obj;
        // Both coordinates must match as Optionals: absent against absent, or equal strings.
        return
            Objects.equal(this.latitude, rhs.latitude) &&
            Objects.equal(this.longitude, rhs.longitude);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.latitude,
            this.longitude);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("latitude", latitude)
                .add("longitude", longitude)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<GeographicalCoordinates> {
        /**
         * A single StringParser.INSTANCE serves both coordinates.
         */
        private final SimpleParsers.StringParser mstringTargetParser;
        public Parser(final ObjectMapper objectMapper) { 
            super(objectMapper);
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Needs the parser to sit on START_OBJECT, which checkEqual compares against the current
         * token before any field is read.
         */
        private GeographicalCoordinates parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured after START_OBJECT, so it is this object's own context; the catch block
            // compares against it by reference.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken jsonToken = jp.nextToken();
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }
                // Anything other than a field name is passed over, so the switch only ever sees
                // keys at this level.
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                // The value token is read before parsing so that a JSON null can be stored
                // directly as null.
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "latitude": 
                            // For example, {"latitude":"47.6","longitude":null} gives latitude
                            // present "47.6" and longitude absent.
                            builder.latitude = token == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(jp);
                            break;
                        case "longitude": 
                            builder.longitude = token == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(jp);
                            break;
                        default: 
                            // Keys other than latitude and longitude are dropped; skipChildren
                            // consumes a nested object or array so the next nextToken lands on a
                            // sibling key.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // If the failed value was a scalar, the context already matches and no token
                    // is read. A null from nextToken ends the skipping at end of input.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing GeographicalCoordinates so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree form: the input must be an object node, checked by throwIfNotObject before the
         * builder is made. Keys with no case are ignored, and each key is visited once.
         */
        private GeographicalCoordinates parseInternal(final JsonNode jsonObject) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonObject, "GeographicalCoordinates");
            final Builder builder = new Builder();
            for (final Iterator<String> it = jsonObject.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode value = jsonObject.get(fieldName);
                try {
                    switch (fieldName) {
                        case "latitude": 
                            builder.latitude = value.isNull() ? null : mstringTargetParser.parse(value);
                            break;
                        case "longitude": 
                            builder.longitude = value.isNull() ? null : mstringTargetParser.parse(value);
                            break;
                        default: 
                            break;
                    }
                }
                catch (JsonContractException ex) {
                    // The failed coordinate is left unset and the loop goes on with the next key.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing GeographicalCoordinates so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public GeographicalCoordinates parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("GeographicalCoordinates:Parse");
            try {
                return parseInternal(jp);
            }
            finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public GeographicalCoordinates parse(final JsonNode jsonObject) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("GeographicalCoordinates:ParseTree");
            try {
                return parseInternal(jsonObject);
            }
            finally {
                proxy.endTrace(token);
            }
        }
    }
}
