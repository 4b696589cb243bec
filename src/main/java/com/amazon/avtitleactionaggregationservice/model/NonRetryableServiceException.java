/*
 * Defines a non-retryable service error that carries only the message held by its parent's
 * Builder, and reads it from JSON. Builder collects the message and build() produces the instance.
 * Parser takes "message" from a streaming JsonParser or a JsonNode tree and ignores all other
 * keys. It logs a value that fails to parse through ServiceTypesProxy and continues, and it wraps
 * each parse in a named trace.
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

public class NonRetryableServiceException extends TitleActionAggregationNonRetryableException {
    /**
     * Only supplies a build() for this subtype; message comes from the parent builder.
     */
    public static class Builder extends TitleActionAggregationNonRetryableException.Builder {
        public NonRetryableServiceException build() {
            return new NonRetryableServiceException(this);
        }
    }

    private NonRetryableServiceException(final Builder b) {
        super(b);
    }


    /**
     * Accepts only instances of this type, then relies wholly on the parent's equals, since no
     * fields are added here.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NonRetryableServiceException)) return false;
        final NonRetryableServiceException other = (NonRetryableServiceException) o;
        if (
            !super.equals(o) ||
            false) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the parent's hash code as a one-element array, so the result is derived only from
     * super.hashCode().
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                super.hashCode());
    }

    /**
     * With no fields added, this prints just NonRetryableServiceException{} and leaves out the
     * message.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<NonRetryableServiceException> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        
        /**
         * Starts from the object's START_OBJECT token and reads through to its end. Only "message"
         * is taken, and a repeated "message" overwrites the earlier value.
         */
        private NonRetryableServiceException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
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
                            // JSON null leaves message null without invoking the string parser.
                            result.message =  nextValue == JsonToken.VALUE_NULL
                              ? 
                            null
                              : 
                            mStringParser.parse(parser);
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // After logging, parsing continues with message unchanged, null if
                            // never set, so a failed value never aborts the build.
                            ServiceTypesProxy.getInstance().exception(e, keyName + " failed to parse when parsing NonRetryableServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        // For any other key this passes over a nested object or array in one step;
                        // for a scalar it is a no-op.
                        parser.skipChildren();
                }
            }
            return result.build();
        }

        
        /**
         * Reads an already parsed object node, failing fast on a non-object. Keys other than
         * "message" are ignored, and a bad value is logged, not thrown.
         */
        private NonRetryableServiceException parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "NonRetryableServiceException");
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
                        ServiceTypesProxy.getInstance().exception(e, fieldKey + " failed to parse when parsing NonRetryableServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                    break;
                default:
                }
            }
            return result.build();
        }

        /**
         * Opens the trace "NonRetryableServiceException:Parse" and always closes it in finally.
         */
        @Override
        public NonRetryableServiceException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("NonRetryableServiceException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Tree variant, traced as "NonRetryableServiceException:ParseTree" and closed the same
         * way.
         */
        @Override
        public NonRetryableServiceException parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("NonRetryableServiceException:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

}
