/*
 * Defines a retryable dependency error whose only data is the message set through its parent's
 * Builder, and reads that message from JSON. Builder gathers the message and build() makes the
 * exception. Parser pulls "message" from a streaming JsonParser or from a JsonNode tree and skips
 * everything else. A value that fails is reported through ServiceTypesProxy rather than thrown,
 * and each parse runs inside a named trace.
 */
package com.amazon.avtitleactionaggregationservice.model;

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

public class RetryableDependencyException extends TitleActionAggregationRetryableException {
    /**
     * Contributes only build() for this subtype; the message field belongs to the parent builder.
     */
    public static class Builder extends TitleActionAggregationRetryableException.Builder {
        public RetryableDependencyException build() {
            return new RetryableDependencyException(this);
        }
    }

    private RetryableDependencyException(final Builder b) {
        super(b);
    }


    /**
     * Requires an instance of this type, then decides by the parent's equals alone, as no fields
     * are added here.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RetryableDependencyException)) return false;
        final RetryableDependencyException other = (RetryableDependencyException) o;
        if (
            !super.equals(o) ||
            false) {
            return false;
        }
        return true;
    }

    /**
     * Feeds the parent's hash into a one-element Objects.hashCode, so the result depends only on
     * super.hashCode().
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                super.hashCode());
    }

    /**
     * Prints only RetryableDependencyException{}, because no fields are added to the helper, so
     * the message is not shown.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<RetryableDependencyException> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        
        /**
         * Expects the current token to be the object's START_OBJECT and reads up to its end. Only
         * "message" is used, and a second "message" key overwrites the first.
         */
        private RetryableDependencyException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder result = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                String keyName = parser.getCurrentName();
                parser.nextToken();
                JsonToken nextValue = parser.getCurrentToken();
                switch (keyName) {
                    case "message":
                        try {
                            // On JSON null, message becomes null and the string parser is not
                            // called.
                            result.message =  nextValue == JsonToken.VALUE_NULL
                              ? 
                            null
                              : 
                            mStringParser.parse(parser);
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The failure is logged and parsing goes on, with message left at its
                            // prior value, null if unset.
                            ServiceTypesProxy.getInstance().exception(e, keyName + " failed to parse when parsing RetryableDependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        // Passes over an unrecognised key's nested object or array whole; scalars
                        // need nothing skipped.
                        parser.skipChildren();
                }
            }
            return result.build();
        }

        
        /**
         * Tree version: it throws for a non-object node, reads only "message", and logs instead of
         * throwing when that value fails.
         */
        private RetryableDependencyException parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "RetryableDependencyException");
            final Builder result = new Builder();
            for (final Iterator<String> fields = tree.fieldNames(); fields.hasNext(); ) {
                final String fieldKey = fields.next();
                final JsonNode fieldNode = tree.get(fieldKey);
                switch (fieldKey) {
                case "message":
                    try {
                        result.message =  fieldNode.isNull()
                              ? 
                        null
                              : 
                        mStringParser.parse(fieldNode);
                    } catch (final JsonContractException e) {
                        ServiceTypesProxy.getInstance().exception(e, fieldKey + " failed to parse when parsing RetryableDependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                    break;
                default:
                }
            }
            return result.build();
        }

        /**
         * Wraps the streaming parse in the trace "RetryableDependencyException:Parse", closed in
         * finally even on exceptions.
         */
        @Override
        public RetryableDependencyException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("RetryableDependencyException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Tree path with the same tracing, named "RetryableDependencyException:ParseTree".
         */
        @Override
        public RetryableDependencyException parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("RetryableDependencyException:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

}
