/*
 * Models an error payload that carries one optional text message, and reads it from JSON either by
 * streaming tokens or from a prebuilt tree. Each public parse method opens a trace, hands off to
 * the matching private parseInternal overload, and closes the trace even when parsing throws. That
 * overload fills a mutable Builder and then builds the immutable result. Unknown fields are
 * ignored, and a message value that breaks the string contract is reported through the shared
 * proxy instead of aborting the parse, so the result may simply have no message.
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

public class InternalServerException {
    /**
     * Absent when the JSON lacked the field or held null for it; the field itself is never null.
     */
    public final Optional<String> message;

    private InternalServerException(final Builder builder) {
        message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof InternalServerException)) {
            return false;
        }
        final InternalServerException other = (InternalServerException)o;
        // Equality and hashCode both depend only on message, so two instances with the same text,
        // or with none, compare equal.
        return Objects.equal(message, other.message);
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
     * Mutable and reusable: each build call copies the current message into a new immutable
     * instance, so later changes to the builder leave earlier results untouched.
     */
    public static class Builder {
        public String message;

        public InternalServerException build() {
            return new InternalServerException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<InternalServerException> {
        private final SimpleParsers.StringParser merrorMessageParser =
                    SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper mapper) {
            super(mapper);
        }

        private InternalServerException parseInternal(final JsonParser jp) throws IOException,
            JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on the object's opening token; the loop below then
            // reads fields until the object closes.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so that recovery after a failed value can tell when the parser is back at this
            // object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken token = jp.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                // Only field names start a unit of work here; any other token at this level is
                // passed over.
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
                            // An explicit null leaves message null, which the constructor turns
                            // into absent. If the key repeats, the later value overwrites the
                            // earlier one.
                            builder.message =
                                (token == JsonToken.VALUE_NULL) ? null : merrorMessageParser.parse(jp);
                            break;
                        // For a scalar value skipChildren does nothing; for an object or array it
                        // moves to the matching end token, so {"extra":[1,2]} is passed over
                        // whole.
                        default:
                            // Unknown fields are skipped.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The error is logged and swallowed, so message keeps whatever it held before,
                    // usually null, and parsing resumes with the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when"
                        + " parsing InternalServerException so we may drop this from the response (if field was "
                        + "required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private InternalServerException parseInternal(final JsonNode jn) throws IOException,
            JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(jn, "InternalServerException");
            final Builder builder = new Builder();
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
                        // A tree needs no skipping, so unknown fields are simply ignored.
                        default:
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when"
                        + " parsing InternalServerException so we may drop this from the response (if field was "
                        + "required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public InternalServerException parse(final JsonParser input) throws IOException,
            JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace ends in finally, so it is closed even when parsing throws; exceptions that
            // parseInternal does not catch still reach the caller.
            final Object handle = proxy.beginTrace("InternalServerException:Parse");
            try {
                return parseInternal(input);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public InternalServerException parse(final JsonNode input) throws IOException,
            JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same wrapper for the tree path, under a separate trace name.
            final Object handle = proxy.beginTrace("InternalServerException:ParseTree");
            try {
                return parseInternal(input);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
