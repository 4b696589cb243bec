/*
 * Defines a non-retryable dependency error whose only data is the message set through the parent's
 * Builder, and reads that message from JSON. Builder collects the message and build() creates the
 * exception. Parser reads the "message" key from a streaming JsonParser or from a JsonNode tree
 * and ignores other keys. It logs a bad value through ServiceTypesProxy instead of failing, and
 * wraps each parse in a named trace.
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

public class NonRetryableDependencyException extends TitleActionAggregationNonRetryableException {
    /**
     * Adds only a build() returning this subtype; the message field it fills is inherited from the
     * parent builder.
     */
    public static class Builder extends TitleActionAggregationNonRetryableException.Builder {
        public NonRetryableDependencyException build() {
            return new NonRetryableDependencyException(this);
        }
    }

    private NonRetryableDependencyException(final Builder b) {
        super(b);
    }


    /**
     * The other object must be an instance of this type, and equality then rests entirely on the
     * parent's equals, since this class adds no fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NonRetryableDependencyException)) return false;
        final NonRetryableDependencyException other = (NonRetryableDependencyException) o;
        if (
            !super.equals(o) ||
            false) {
            return false;
        }
        return true;
    }

    /**
     * Wraps the parent's hash in a one-element Objects.hashCode. The number differs from
     * super.hashCode() but is still derived only from it.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                super.hashCode());
    }

    /**
     * Lists no fields, so the result is just the class name with empty braces,
     * NonRetryableDependencyException{}, and the message does not appear.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<NonRetryableDependencyException> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        
        /**
         * Must start on the object's START_OBJECT token and reads only "message". If "message"
         * appears twice, the later value replaces the earlier one.
         */
        private NonRetryableDependencyException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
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
                            // A JSON null sets message to null without calling the string parser.
                            result.message =  nextValue == JsonToken.VALUE_NULL
                              ? 
                            null
                              : 
                            mStringParser.parse(parser);
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Logs the failed value and moves on. The message keeps its previous
                            // value, null if unset, and the exception is still built.
                            ServiceTypesProxy.getInstance().exception(e, keyName + " failed to parse when parsing NonRetryableDependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        // Skips an entire nested object or array for an unrecognised key; a scalar
                        // needs no skip.
                        parser.skipChildren();
                }
            }
            return result.build();
        }

        
        /**
         * Tree form of the same read: it rejects a non-object node, ignores every key but
         * "message", and logs rather than throws when that value fails to parse.
         */
        private NonRetryableDependencyException parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "NonRetryableDependencyException");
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
                        ServiceTypesProxy.getInstance().exception(e, fieldKey + " failed to parse when parsing NonRetryableDependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                    break;
                default:
                }
            }
            return result.build();
        }

        /**
         * Trace "NonRetryableDependencyException:Parse" is closed in finally, so it ends even when
         * parsing throws.
         */
        @Override
        public NonRetryableDependencyException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("NonRetryableDependencyException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Same tracing around the tree path, under the name
         * "NonRetryableDependencyException:ParseTree".
         */
        @Override
        public NonRetryableDependencyException parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("NonRetryableDependencyException:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

}
