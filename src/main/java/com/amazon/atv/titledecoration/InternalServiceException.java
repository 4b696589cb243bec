/*
 * Converts a JSON object into an immutable InternalServiceException value that holds an optional
 * message. Parser accepts either a streaming JsonParser or a JsonNode tree. Each entry point is
 * bracketed by a ServiceTypesProxy trace and forwards to its parseInternal. That method fills a
 * Builder from the "message" key, skips everything else, and logs, rather than rethrows, a
 * JsonContractException raised by one field.
 */
package com.amazon.atv.titledecoration;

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

public class InternalServiceException {
    /**
     * Absent for a missing key, an explicit null, or a message that failed its contract.
     */
    public final Optional<String> message;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InternalServiceException)) {
            return false;
        }
        InternalServiceException that = (InternalServiceException)other;
        // Equal when both Optional messages are equal; an absent message equals another absent
        // one.
        return Objects.equal(this.message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("message", message)
            .toString();
    }

    /**
     * The only way to create an instance is Builder.build(); a null message is wrapped as
     * Optional.absent().
     */
    private InternalServiceException(final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    public static class Builder {
        /**
         * internal service error message
         */
        public String message;

        /**
         * Can be called repeatedly, and each call yields a new immutable value from the Builder's
         * current field.
         */
        public InternalServiceException build() {
            return new InternalServiceException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<InternalServiceException> {
        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser(final ObjectMapper om) {
            super(om);
            this.merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private InternalServiceException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final InternalServiceException.Builder builder = new InternalServiceException.Builder();

            // The caller must leave the parser on the object's START_OBJECT token; anything else
            // is caught by this check.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that, after a failed field, the parser can be advanced back to this
            // object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for(JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                // Only field names start work. Values are consumed inside the switch, leaving the
                // parser on each value's last token.
                if (token != JsonToken.FIELD_NAME) continue;
                final String fieldName = parser.getCurrentName();
                // The parser now sits on the value's first token, which is where the string parser
                // begins.
                parser.nextToken();
                JsonToken fieldStartToken = parser.getCurrentToken();

                try {
                    switch(fieldName.hashCode()) {

                        // The switch narrows candidates by hash, and equals makes the final
                        // decision. A near miss falls through to default and is skipped.
                        case 954925063:
                            if(fieldName.equals("message")) {
                                builder.message = fieldStartToken == JsonToken.VALUE_NULL ? null : this.merrorMessageParser.parse(parser);
                                // A null value is not read and leaves message null. continue moves
                                // on to the next field without running skipChildren.
                                continue;
                            }
                        default:
                            // For an unknown nested value, skipChildren moves to its closing
                            // token; a scalar value needs no movement. For example,
                            // {"x":{"y":2},"message":"e"} ends with message "e".
                            parser.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failure is logged and the next field is read. message retains whatever
                    // an earlier duplicate key set, and non-contract exceptions reach the caller.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing InternalServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private InternalServiceException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Non-object nodes are rejected up front, so the loop always iterates object fields.
            JsonParsingUtils.throwIfNotObject(node, "InternalServiceException");
            final InternalServiceException.Builder builder = new InternalServiceException.Builder();

            for (final Iterator<String> iter = node.fieldNames(); iter.hasNext(); ) {
                final String fieldName = iter.next();
                final JsonNode fieldStartNode = node.get(fieldName);

                try {
                    switch(fieldName.hashCode()) {

                        case 954925063:
                            if(fieldName.equals("message")) {
                                // Explicit null gives an absent message; a missing key produces no
                                // iteration at all.
                                builder.message = fieldStartNode.isNull() ? null : this.merrorMessageParser.parse(fieldStartNode);
                                continue;
                            }
                        default:
                            // Other keys are ignored, and a tree has no cursor that would need
                            // skipping.
                            break;
                    }
                } catch (JsonContractException jce) {
                    // Logs the failure and continues. No unwinding is needed because the tree is
                    // already fully read.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing InternalServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public InternalServiceException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Separate labels mark the stream and tree paths in traces.
            final Object _trace = proxy.beginTrace("InternalServiceException:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                // Closes the trace whether parseInternal returns or throws.
                proxy.endTrace(_trace);
            }
        }

        @Override
        public InternalServiceException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object _trace = proxy.beginTrace("InternalServiceException:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                proxy.endTrace(_trace);
            }
        }
    }
}
