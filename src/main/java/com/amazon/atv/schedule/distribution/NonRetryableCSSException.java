/*
 * Builds a CSSException subtype from a JSON object in which only the "message" key is read; every
 * other key is skipped or ignored. The Parser turns either a streaming Jackson parser or a
 * JsonNode tree into a NonRetryableCSSException.Builder, and build passes that builder up to the
 * CSSException constructor. A message that fails to parse is reported to ServiceTypesProxy and
 * parsing continues without it. Equality and hashing are left to CSSException, behind a type check
 * and a hash wrapper.
 */
package com.amazon.atv.schedule.distribution;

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

public class NonRetryableCSSException extends CSSException {
    /**
     * Protected, so instances are made through Builder.build or by subclasses; the CSSException
     * constructor reads all builder state.
     */
    protected NonRetryableCSSException(final NonRetryableCSSException.Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        // equals returns false for any argument that is not a NonRetryableCSSException; for one
        // that is, the comparison is left to CSSException.equals.
        if (!(object instanceof NonRetryableCSSException)) {
            return false;
        }
        final NonRetryableCSSException other = (NonRetryableCSSException) object;
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Guava Objects.hashCode over a single value hashes a one-element array, giving 31 +
        // super.hashCode(); for example, a parent hash of 10 becomes 41.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No fields are added, so the output is just the simple class name followed by empty
        // braces.
        return MoreObjects.toStringHelper(this)
               .toString();
    }

    public static class Parser extends JacksonJsonParserBase<NonRetryableCSSException> {
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Message values are read through the shared StringParser.INSTANCE.
         */
        private final SimpleParsers.StringParser mErrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        private NonRetryableCSSException parseInternal(
                final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // Uses the subclass builder, so build returns a NonRetryableCSSException rather than a
            // plain CSSException.
            final Builder builder = new NonRetryableCSSException.Builder();

            // The caller must leave the parser on the object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block can skip back out to this object's level after a failed
            // value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps onto the value, so the null test and the message parser read it from its
                // first token.
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "message":
                            // The message field is inherited from CSSException.Builder; a JSON
                            // null leaves it null, and a repeated key keeps only the last value.
                            builder.message = token == JsonToken.VALUE_NULL ? null : mErrorMessageParser.parse(parser);
                            break;
                        default:
                            // Every key other than "message" is skipped: for a nested object or
                            // array, through its end token.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // A failed message stays unset in the builder, and the loop goes on to the
                    // remaining keys.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing NonRetryableCSSException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private NonRetryableCSSException parseInternal(
                final JsonNode node) throws IOException, JsonContractException {
            // Runs the object check on the node before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "NonRetryableCSSException");
            final NonRetryableCSSException.Builder builder = new NonRetryableCSSException.Builder();

            // On the tree route, unknown names simply hit the default branch; there are no tokens
            // to skip and no context to restore.
            final Iterator<String> fieldNameIterator = node.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "message":
                            // A null node leaves the message null, the same as when the key is
                            // missing.
                            builder.message = fieldValueNode.isNull() ? null : mErrorMessageParser.parse(fieldValueNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Logs the failure and continues, so the exception is still built, just
                    // without a message.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing NonRetryableCSSException so we may drop "
                                    + "this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public NonRetryableCSSException parse(
                final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The ":Parse" label marks the streaming route, as opposed to ":ParseTree" for
            // JsonNode input.
            final Object token = proxy.beginTrace("NonRetryableCSSException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Ended in finally, so the trace is closed even when parseInternal throws.
                proxy.endTrace(token);
            }
        }

        @Override
        public NonRetryableCSSException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("NonRetryableCSSException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Overrides build so that the inherited builder fields produce this subclass; it adds no
     * fields of its own.
     */
    public static class Builder extends CSSException.Builder {
        @Override
        public NonRetryableCSSException build() {
            return new NonRetryableCSSException(this);
        }
    }
}
