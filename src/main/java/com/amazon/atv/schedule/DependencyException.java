/*
 * Holds an optional message string and parses it from JSON, through a streaming JsonParser or a
 * JsonNode tree, into a Builder that build() turns into a final Optional field. The class extends
 * nothing, so despite its name it is a plain value, not something that can be thrown. Only the
 * "message" property is read and other properties are skipped. JSON null or a missing property
 * both give Optional.absent(), and a failure to parse message is reported through
 * ServiceTypesProxy while the rest of the object is still read.
 */
package com.amazon.atv.schedule;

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

public class DependencyException {
    public final Optional<String> message;

    /**
     * Wraps the builder's message with Optional.fromNullable, so a null builder value becomes
     * absent.
     */
    private DependencyException(Builder data) {
        this.message = Optional.fromNullable(data.message);
    }

    public static class Builder {
        public String message;

        public DependencyException build() {
            return new DependencyException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DependencyException> {
        private final SimpleParsers.StringParser mStringParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);

            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the parser to sit on START_OBJECT. Example: for {"message":"m","code":7} the
         * result holds "m" and the code value is skipped.
         */
        private DependencyException parseInternal(JsonParser input) throws IOException, JsonParseException,
                JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, input.getCurrentToken(), input);
            // Captured so recovery after a failed value can unwind, by identity comparison, back
            // to this object's own level.
            final JsonStreamContext objectContext = input.getParsingContext();

            while (true) {
                JsonToken token = input.nextToken();

                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                String propertyName = input.getCurrentName();
                // Positions the parser on the value so the string parser starts at it.
                input.nextToken();
                JsonToken valueToken = input.getCurrentToken();

                try {
                    switch (propertyName) {
                        case "message":
                            // JSON null is checked first, so the string parser never sees a
                            // VALUE_NULL token; a repeated "message" overwrites the earlier one.
                            builder.message = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(input);
                            break;

                        default:
                            // Skips object or array values whole; a scalar value is left for the
                            // next nextToken call to step past.
                            input.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (input.getParsingContext() != objectContext && input.nextToken() != null) { }
                    // Reports the failure; message keeps its earlier value, null unless a previous
                    // "message" parsed, and the loop moves on.
                    ServiceTypesProxy
                            .getInstance()
                            .exception(
                                    e,
                                    propertyName
                                            + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Tree form: rejects a non-object node up front, then reads fields by name. No skipping is
         * needed because each value node is complete.
         */
        private DependencyException parseInternal(JsonNode input) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(input, "DependencyException");
            final Builder builder = new Builder();

            Iterator<String> fieldNames = input.fieldNames();

            while (fieldNames.hasNext()) {
                String propertyName = fieldNames.next();
                JsonNode valueNode = input.get(propertyName);

                try {
                    switch (propertyName) {
                        case "message":
                            builder.message = valueNode.isNull() ? null : mStringParser.parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy
                            .getInstance()
                            .exception(
                                    e,
                                    propertyName
                                            + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Ends the "DependencyException:Parse" trace in finally, so it closes even when parsing
         * throws.
         */
        @Override
        public DependencyException parse(JsonParser input) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("DependencyException:Parse");

            try {
                return parseInternal(input);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * The tree entry point, traced under its own "ParseTree" name so it can be told apart from
         * stream parses.
         */
        @Override
        public DependencyException parse(JsonNode input) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("DependencyException:ParseTree");

            try {
                return parseInternal(input);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof DependencyException)) {
            return false;
        }

        DependencyException that = (DependencyException) obj;
        // Equality and hashCode both depend only on message, which keeps them consistent.
        return Objects.equal(this.message, that.message);
    }

    @Override
    public int hashCode() {

        return Objects.hashCode(this.message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("message", this.message).toString();
    }

}
