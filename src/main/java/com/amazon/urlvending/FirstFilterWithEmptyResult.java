/*
 * Turns a JSON object with two optional string keys, properties and filter, into an immutable
 * value object with equality based on those keys. Parsing runs either over a token stream or over
 * a JsonNode tree. Each public parse method wraps a private parseInternal in a trace that is
 * always closed. Both paths write into a Builder, skip keys they do not know, and on a bad value
 * log it and go on. build then wraps each field with Optional.fromNullable.
 */
package com.amazon.urlvending;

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
 * Represents the first filter that returns an empty result in a set of filters.
 */
public class FirstFilterWithEmptyResult {
    /**
     * Absent if the key was missing, null or unparseable; otherwise the string the parser
     * returned.
     */
    public final Optional<String> properties;
    public final Optional<String> filter;

    /**
     * Private, so instances come only from Builder.build. A null builder field becomes
     * Optional.absent() rather than a null reference.
     */
    private FirstFilterWithEmptyResult(final Builder builder) {
        this.properties = Optional.fromNullable(builder.properties);
        this.filter = Optional.fromNullable(builder.filter);
    }

    /**
     * Optional equality compares the wrapped strings. For example, properties "p" with filter
     * absent equals another instance with the same contents.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FirstFilterWithEmptyResult)) {
            return false;
        }
        final FirstFilterWithEmptyResult other = (FirstFilterWithEmptyResult) o;
        return Objects.equal(this.properties, other.properties)
            && Objects.equal(this.filter, other.filter);
    }

    /**
     * Uses the same two fields as equals, which keeps hashing consistent with equality.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.properties,
            this.filter);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("properties", this.properties)
            .add("filter", this.filter)
            .toString();
    }

    /**
     * A {@link com.amazon.avod.util.json.JsonParser} that supports streaming deserialization of a {@link FirstFilterWithEmptyResult}
     */
     public static class Parser extends JacksonJsonParserBase<FirstFilterWithEmptyResult> {
        /**
         * One singleton string parser, reused for both keys.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

         public Parser(final ObjectMapper objectMapper) {
             super(objectMapper);
         }

        /**
         * Requires the current token to be START_OBJECT, which checkEqual checks first. Example:
         * {"filter":"f","properties":null,"extra":[1,2]} yields filter "f" and properties absent,
         * and the extra array is skipped to its END_ARRAY.
         */
        private FirstFilterWithEmptyResult parseInternal(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException {
            final Builder out = new Builder();

            // Try retrieve all possible fields from the data.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Remembered so that, after a failure, the handler below can advance the stream back
            // to this object's own level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                // Skips any token other than a field name.
                if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jsonParser.getCurrentName();
                // Moves from the key to its value before the switch reads it.
                jsonParser.nextToken();
                final JsonToken t = jsonParser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "properties":
                        // JSON null leaves the field null without calling the parser. A repeated
                        // key overwrites the earlier value.
                        out.properties = t == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                        break;
                        case "filter":
                        out.filter = t == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                        break;

                        default:
                        // Skips a whole nested object or array. A scalar value needs no skipping,
                        // since the next loop step moves on.
                        jsonParser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Reporting here keeps one bad key from aborting the object; that field stays
                    // at its prior builder value, usually null, so it ends up absent.
                    final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                    serviceTypes.exception(jce, fieldName + " failed to parse when parsing FirstFilterWithEmptyResult so we may drop this"
                    + " from the response (if field was required). Will try to continue parsing.");
                }
            }

            return out.build();
        }

        /**
         * Tree form of the streaming overload, with the same handling for each key. Values are
         * independent nodes here, so nothing has to be skipped after an error.
         */
        private FirstFilterWithEmptyResult parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "FirstFilterWithEmptyResult");
            final Builder out = new Builder();

            // Try retrieve all possible fields from the data.
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The name comes from fieldNames, so this lookup finds a node.
                final JsonNode value = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "properties":
                        out.properties = value.isNull() ? null : mStringParser.parse(value);
                        break;
                        case "filter":
                        out.filter = value.isNull() ? null : mStringParser.parse(value);
                        break;

                        // Keys other than the two known ones are ignored.
                        default:
                        // skip the child node
                        break;
                    }
                } catch (final JsonContractException jce) {
                    final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                    serviceTypes.exception(jce, fieldName + " failed to parse when parsing FirstFilterWithEmptyResult so we may drop this"
                    + " from the response (if field was required). Will try to continue parsing.");
                }
            }

            return out.build();
        }

        /**
         * endTrace runs in finally, so the trace closes whether parsing returns or throws.
         */
        @Override
        public FirstFilterWithEmptyResult parse(final JsonParser jsonParser) throws IOException, JsonParseException,
                JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object _token = serviceTypesProxy.beginTrace("FirstFilterWithEmptyResult:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(_token);
            }
        }

        @Override
        public FirstFilterWithEmptyResult parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // A separate trace label from the streaming path, so the tree parse is told apart.
            final Object _token = serviceTypesProxy.beginTrace("FirstFilterWithEmptyResult:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(_token);
            }
        }

    }

    /**
     * A builder for a {@link FirstFilterWithEmptyResult}.
     */
    public static class Builder {

        /**
         * Written directly by the parser; a field left null turns into absent when build runs.
         */
        public String properties;
        public String filter;

        /**
         * Builds a new instance each time from the current builder values, so the same builder can
         * produce several objects.
         */
        public FirstFilterWithEmptyResult build() {
            return new FirstFilterWithEmptyResult(this);
        }

    }

}
