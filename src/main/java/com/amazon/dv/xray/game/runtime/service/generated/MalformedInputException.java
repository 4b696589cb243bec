/*
 * Represents a malformed-input error whose only content is an optional message, with a Parser that
 * builds it from JSON. Both the streaming path and the tree path collect fields into a Builder and
 * construct the immutable object once all fields are read. Each public parse method brackets its
 * work with a trace from the shared ServiceTypesProxy. Contract failures on the message value are
 * logged and tolerated, so a well-formed object with a bad message still yields an instance whose
 * message is absent.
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

/**
 * Value type: its only state is one immutable message, set once at construction.
 */
public class MalformedInputException {
    public final Optional<String> message;

    private MalformedInputException(final Builder builder) {
        // A null from the builder becomes absent, so callers test isPresent instead of checking
        // for null.
        message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MalformedInputException)) {
            return false;
        }
        final MalformedInputException other = (MalformedInputException)o;
        // Compares the Optionals, so absent equals absent and present values compare by their
        // text.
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
     * Collects parsed values before construction; build may be called more than once, each time
     * making a new instance.
     */
    public static class Builder {
        public String message;

        public MalformedInputException build() {
            return new MalformedInputException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<MalformedInputException> {
        /**
         * The parser holds no mutable state of its own beyond the mapper passed to the base class.
         */
        private final SimpleParsers.StringParser merrorMessageParser =
                    SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper mapper) {
            super(mapper);
        }

        private MalformedInputException parseInternal(final JsonParser jp) throws IOException,
            JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Reference to the object's own context; the recovery loop compares against it by
            // identity to know when the failed value has been fully consumed.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken token = jp.nextToken();
                // Ends on the closing token of this object, or when input runs out.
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
                    // Logged through the proxy and not rethrown, so the caller still receives an
                    // object.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when"
                        + " parsing MalformedInputException so we may drop this from the response (if field was "
                        + "required). Will try to continue parsing.");
                }
            }
            // Built even if every field failed or none was present.
            return builder.build();
        }

        private MalformedInputException parseInternal(final JsonNode jn) throws IOException,
            JsonContractException {
            // Ensures the tree node is an object; otherwise no fields are read.
            JsonParsingUtils.throwIfNotObject(jn, "MalformedInputException");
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
                        default:
                    }
                } catch (final JsonContractException e) {
                    // Caught per field, so one failure does not stop the remaining fields from
                    // being read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when"
                        + " parsing MalformedInputException so we may drop this from the response (if field was "
                        + "required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public MalformedInputException parse(final JsonParser input) throws IOException,
            JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace wraps only the parse; the finally block below ends it even on an
            // exception.
            final Object handle = proxy.beginTrace("MalformedInputException:Parse");
            try {
                return parseInternal(input);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public MalformedInputException parse(final JsonNode input) throws IOException,
            JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tree variant of the same traced wrapper, with its own trace name.
            final Object handle = proxy.beginTrace("MalformedInputException:ParseTree");
            try {
                return parseInternal(input);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
