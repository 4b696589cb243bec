/*
 * Describes a question-not-found error reduced to one optional message, and turns JSON into it in
 * one of two ways: a forward-only token stream or an already parsed tree. The public parse entry
 * points trace the work and delegate to matching private parseInternal overloads. Those overloads
 * read fields into a Builder and build the result only after the whole object has been read.
 * Unknown fields are dropped, and a message that fails parsing is reported and treated as missing.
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

public class QuestionNotFoundException {
    /**
     * Present only when the input carried a non-null message that parsed successfully.
     */
    public final Optional<String> message;

    private QuestionNotFoundException(final Builder builder) {
        // Converts the builder's possibly null string into an Optional once, at construction.
        message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QuestionNotFoundException)) {
            return false;
        }
        final QuestionNotFoundException other = (QuestionNotFoundException)o;
        // Only message takes part in equality; the class has no other state.
        return Objects.equal(message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        // Shows the Optional itself, so an absent message is printed as absent rather than as
        // null.
        return MoreObjects.toStringHelper(this)
            .add("message", message)
            .toString();
    }

    /**
     * Builder fields are filled directly by the parser; there is no setter logic or validation
     * here.
     */
    public static class Builder {
        public String message;

        public QuestionNotFoundException build() {
            return new QuestionNotFoundException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<QuestionNotFoundException> {
        private final SimpleParsers.StringParser merrorMessageParser =
                    SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper mapper) {
            super(mapper);
        }

        private QuestionNotFoundException parseInternal(final JsonParser jp) throws IOException,
            JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Rejects input that does not start at an object; the field loop assumes it is inside
            // one.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured before reading any field, while the parser is still at the object's own
            // level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken token = jp.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                // Guards the switch so that only a field name is read as a key.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                // we are in a field name
                final String fieldName = jp.getCurrentName();
                // move to the field content
                jp.nextToken();
                token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "message":
                            builder.message =
                                (token == JsonToken.VALUE_NULL) ? null : merrorMessageParser.parse(jp);
                            break;
                        default:
                            // Unknown fields are skipped.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The partly built object survives: the failure is logged and the loop goes on
                    // to the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when"
                        + " parsing QuestionNotFoundException so we may drop this from the response (if field was "
                        + "required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private QuestionNotFoundException parseInternal(final JsonNode jn) throws IOException,
            JsonContractException {
            // Object check happens before any builder work, so a non-object node yields no
            // instance.
            JsonParsingUtils.throwIfNotObject(jn, "QuestionNotFoundException");
            final Builder builder = new Builder();
            // Tree iteration visits each field name once, so the streaming path's
            // overwrite-on-repeat case has no counterpart here.
            final Iterator<String> iter = jn.fieldNames();
            while (iter.hasNext()) {
                final String fieldName = iter.next();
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
                    // Logged and tolerated, leaving message unset for this result.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when"
                        + " parsing QuestionNotFoundException so we may drop this from the response (if field was "
                        + "required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public QuestionNotFoundException parse(final JsonParser input) throws IOException,
            JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Starts a trace before delegating; the finally block ends it even if parseInternal
            // throws.
            final Object handle = proxy.beginTrace("QuestionNotFoundException:Parse");
            try {
                return parseInternal(input);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public QuestionNotFoundException parse(final JsonNode input) throws IOException,
            JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Separate trace name for the tree path, ended the same way in finally.
            final Object handle = proxy.beginTrace("QuestionNotFoundException:ParseTree");
            try {
                return parseInternal(input);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
