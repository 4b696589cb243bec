/*
 * Holds an optional message read from JSON and supports equality, hashing and a readable string
 * form. Parser fills a Builder from either a streaming JsonParser or a JsonNode tree and reads
 * only the "message" key. build() wraps that message in Optional, so a missing or JSON-null
 * message becomes absent. The class is a plain value object, not a Throwable. A contract failure
 * on the message is logged through ServiceTypesProxy and leaves the message unset rather than
 * ending the parse.
 */
package com.amazon.atvsubtitlepresets;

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

public class InvalidRequestException {
    public final Optional<String> message;

    /**
     * A null message becomes Optional.absent(), so the field itself is never null.
     */
    private InvalidRequestException(final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    /**
     * Equal only to another InvalidRequestException whose message Optional matches, so two
     * instances with absent messages are equal.
     */
    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof InvalidRequestException)) {
            return false;
        }
        final InvalidRequestException t = (InvalidRequestException)o;
        result = result && Objects.equal(message, t.message);
        return result;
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
     * If no message is assigned, build() gives an instance with the message absent; each build()
     * call returns a new instance.
     */
    public static class Builder {

        public String message;

        public InvalidRequestException build() {
            return new InvalidRequestException(this);
        }

    }

    public static class Parser extends JacksonJsonParserBase<InvalidRequestException> {

        /**
         * The field is named merrorMessageParser but reads the "message" key; it holds the shared
         * StringParser instance.
         */
        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The caller must place the parser on the object's START_OBJECT token. The captured
         * context marks the object's own level, which recovery after a failed value returns to.
         */
        private InvalidRequestException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final InvalidRequestException.Builder builder = new InvalidRequestException.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Moves onto the value; a JSON null stores null instead of calling the string
                // parser.
                jp.nextToken();
                final JsonToken jsonToken = jp.getCurrentToken();
                try {
                    switch (fieldName) {

                        case "message":
                            builder.message = jsonToken == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(jp);
                            break;
                        default:
                            // Every key other than "message" is skipped, nested structures
                            // included. For example, {"code":{"x":1},"message":"bad"} yields the
                            // message "bad".
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Logs the failure and carries on; only JsonContractException is absorbed, and
                    // other IO errors leave the method.
                    ServiceTypesProxy.getInstance().exception(ex,
                            fieldName + " failed to parse when parsing InvalidRequestException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree form: a non-object node is rejected up front, unknown keys are ignored, and a
         * failed message is only logged.
         */
        private InvalidRequestException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "InvalidRequestException");
            final InvalidRequestException.Builder builder = new InvalidRequestException.Builder();
            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName) {

                        case "message":
                            builder.message = jsonNode.isNull() ? null : merrorMessageParser.parse(jsonNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex,
                            fieldName + " failed to parse when parsing InvalidRequestException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public InvalidRequestException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace span is closed in finally, whether parsing returns or throws.
            final Object token = proxy.beginTrace("InvalidRequestException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public InvalidRequestException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace name marks parses of a JsonNode tree.
            final Object token = proxy.beginTrace("InvalidRequestException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
