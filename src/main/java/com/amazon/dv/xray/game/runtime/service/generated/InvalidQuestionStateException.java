/*
 * Holds the body of an invalid-question-state error, a single optional message, and parses it from
 * JSON as a token stream or as a tree node. The public parse overloads wrap the private
 * parseInternal methods in a begin/end trace pair. Each parseInternal fills a Builder and calls
 * build once at the end. A message that fails to parse is logged and left unset rather than
 * failing the whole object. Fields other than message are skipped without error.
 */
package com.amazon.dv.xray.game.runtime.service.generated;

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

public class InvalidQuestionStateException {
    /**
     * Built with Optional.fromNullable, so it is absent for both a missing key and a JSON null.
     */
    public final Optional<String> message;

    private InvalidQuestionStateException(final Builder builder) {
        message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object o) {
        // Identity shortcut; the instanceof test below also returns false for a null argument.
        if (o == this) {
            return true;
        }
        if (!(o instanceof InvalidQuestionStateException)) {
            return false;
        }
        final InvalidQuestionStateException other = (InvalidQuestionStateException)o;
        return Objects.equal(message, other.message);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("message", message)
            .toString();
    }

    /**
     * Public field with no validation; any String, including null, is accepted and wrapped on
     * build.
     */
    public static class Builder {
        public String message;

        public InvalidQuestionStateException build() {
            return new InvalidQuestionStateException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<InvalidQuestionStateException> {
        /**
         * One shared string parser serves both the streaming path and the tree path.
         */
        private final SimpleParsers.StringParser merrorMessageParser =
                    SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper mapper) {
            super(mapper);
        }

        private InvalidQuestionStateException parseInternal(final JsonParser jp) throws IOException,
            JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the current token must already be START_OBJECT, so the caller
            // positions the parser before calling parse.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken token = jp.nextToken();
                // The loop stops once the token no longer belongs to the object, for example at
                // its closing brace or at end of input.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                // we are in a field name
                final String fieldName = jp.getCurrentName();
                // move to the field content
                jp.nextToken();
                // The value's first token, used to detect an explicit null without consuming it.
                token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "message":
                            builder.message =
                                (token == JsonToken.VALUE_NULL) ? null : merrorMessageParser.parse(jp);
                            break;
                        // Fields that are not recognised are passed over, including nested
                        // structures, so the next nextToken lands on the following field name or
                        // the object's end.
                        default:
                            // Unknown fields are skipped.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported, not rethrown; the loop then carries on with the
                    // next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when"
                        + " parsing InvalidQuestionStateException so we may drop this from the response (if field was "
                        + "required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private InvalidQuestionStateException parseInternal(final JsonNode jn) throws IOException,
            JsonContractException {
            // Fails before building anything when the node is not an object, naming this type.
            JsonParsingUtils.throwIfNotObject(jn, "InvalidQuestionStateException");
            final Builder builder = new Builder();
            final Iterator<String> iter = jn.fieldNames();
            while (iter.hasNext()) {
                final String fieldName = iter.next();
                // Always present, since the name came from the node's own field iterator.
                final JsonNode fieldNode = jn.get(fieldName);
                try {
                    switch (fieldName) {
                        case "message":
                            builder.message =
                                fieldNode.isNull() ? null : merrorMessageParser.parse(fieldNode);
                            break;
                        default:
                    }
                } catch (final JsonContractException e) {
                    // Same recovery as the streaming path: report the failure and leave message
                    // unset.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when"
                        + " parsing InvalidQuestionStateException so we may drop this from the response (if field was "
                        + "required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public InvalidQuestionStateException parse(final JsonParser input) throws IOException,
            JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Trace name differs from the tree variant's, so the two paths are counted apart.
            final Object handle = proxy.beginTrace("InvalidQuestionStateException:Parse");
            try {
                return parseInternal(input);
            } finally {
                // Runs whether parseInternal returns or throws, so every begun trace is ended.
                proxy.endTrace(handle);
            }
        }

        @Override
        public InvalidQuestionStateException parse(final JsonNode input) throws IOException,
            JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("InvalidQuestionStateException:ParseTree");
            try {
                return parseInternal(input);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
