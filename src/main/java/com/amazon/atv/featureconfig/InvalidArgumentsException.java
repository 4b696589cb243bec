/*
 * Models an error payload that holds nothing but an optional message, readable from a JSON token
 * stream or from a JsonNode tree. Both paths gather the message into a fresh Builder, and build
 * freezes it into an Optional field. The message is read by the shared StringParser singleton. A
 * message that fails its contract is logged through ServiceTypesProxy and dropped, so the rest of
 * the object is still read. Any key other than "message" is skipped.
 */
package com.amazon.atv.featureconfig;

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

public class InvalidArgumentsException {

    /**
     * Present only when "message" held a non-null value that parsed; otherwise it is absent.
     */
    public final Optional<String> message;

    public static class Builder {
        // Non-final fields used by the parsers.
        public String message;

        public InvalidArgumentsException build() {
            return new InvalidArgumentsException(this);
        }
    }

    /**
     * fromNullable maps a message the parsers never set, or set to null, to Optional.absent().
     */
    private InvalidArgumentsException(@Nonnull final Builder builder) {
        message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InvalidArgumentsException)) {
            return false;
        }

        final InvalidArgumentsException that = (InvalidArgumentsException)other;
        // Two instances are equal exactly when their message Optionals are equal, for example both
        // absent.
        return Objects.equal(this.message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("message", this.message)
                .toString();
    }

    /**
     * Both public parse methods wrap their private parseInternal in a named trace, closed in
     * finally whether parsing succeeds or throws.
     */
    public static class Parser extends JacksonJsonParserBase<InvalidArgumentsException> {
        /**
         * Reuses the StringParser singleton for the only value this type parses.
         */
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        public InvalidArgumentsException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypes.beginTrace("InvalidArgumentsException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        private InvalidArgumentsException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            String fieldName;

            // Requires the current token to be START_OBJECT; the caller positions the parser there
            // before calling parse.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so that the catch block can drain a half-read value until the parser returns to
            // this object's context.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    fieldName = jp.getCurrentName();
                    // Advances onto the value so value names its first token, which decides
                    // between the null case and the string parser.
                    jp.nextToken();
                    final JsonToken value = jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                        case Keys.MESSAGE:
                            // Null is checked before parsing, so a JSON null yields an absent
                            // message; a later duplicate key replaces an earlier one.
                            builder.message = value == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(jp);
                            break;
                        default:
                            // skipChildren consumes a nested object or array entirely and leaves a
                            // scalar in place, keeping the loop aligned on field names.
                            jp.skipChildren();
                            break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                        // Reports and moves on; message keeps its previous value, because the
                        // assignment was skipped by the exception.
                        serviceTypes.exception(jce, fieldName + " failed to parse when parsing InvalidArgumentsException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        @Override
        public InvalidArgumentsException parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypes.beginTrace("InvalidArgumentsException:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        private InvalidArgumentsException parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Throws when the node is not a JSON object, so the field loop only ever sees object
            // nodes.
            JsonParsingUtils.throwIfNotObject(jsonNode, "InvalidArgumentsException");

            final Builder builder = new Builder();
            final Iterator<String> iterator = jsonNode.fieldNames();

            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                final JsonNode value = jsonNode.get(fieldName);
                try {
                    switch(fieldName) {
                    case Keys.MESSAGE:
                        // Same null handling as the streaming path, with the value node passed
                        // straight to the string parser.
                        builder.message = value.isNull() ? null : merrorMessageParser.parse(value);
                        break;
                    default:
                        // Unrecognized keys are left alone; there are no tokens to consume in a
                        // tree.
                        break;
                    }
                } catch (final JsonContractException jce) {
                    // Only the parse of this one field failed, so the loop goes on with the next
                    // key.
                    final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                    serviceTypes.exception(jce, fieldName + " failed to parse when parsing InvalidArgumentsException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /**
     * Keeps the JSON key in one place for both switch statements.
     */
    private static class Keys {
        public static final String MESSAGE = "message";
    }
}
