/*
 * Models the non-retryable CSS error for a station that is absent, and it carries only a message
 * inherited through its builder chain. Builder.build() is the only way to create one, because the
 * constructor is private. Parser turns JSON into an instance along a streaming path or a tree
 * path. Both paths write the "message" field into a new Builder, report any field that breaks the
 * contract and keep reading. Equality and hashing come from NonRetryableCSSException, with only a
 * type check added here.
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

/**
 * This is an exception that is raised when provided CSS station does not exist.
 */
public class StationNotFoundException extends NonRetryableCSSException {

    /**
     * Private, yet the nested Builder can still call it. The builder is passed unchanged to
     * NonRetryableCSSException's constructor.
     */
    private StationNotFoundException(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Objects of other classes, including other NonRetryableCSSException subclasses, fail this
        // check here. After it passes, the parent's equals decides.
        if (!(o instanceof StationNotFoundException)) {
            return false;
        }
        final StationNotFoundException rhs = (StationNotFoundException) o;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // The result is 31 plus the parent's hash, because Guava hashes a one-element array. For
        // example, a parent hash of 10 gives 41.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Prints StationNotFoundException{} with no fields, whatever message was set.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    public static class Builder extends NonRetryableCSSException.Builder {

        @Override
        public StationNotFoundException build() {
            return new StationNotFoundException(this);
        }

    }

    public static class Parser extends JacksonJsonParserBase<StationNotFoundException> {

        /**
         * The string parser for "message" is used by both parseInternal overloads.
         */
        private final SimpleParsers.StringParser mErrorMessageParser = SimpleParsers.StringParser.INSTANCE;


        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Consumes exactly one JSON object from the stream and stops when
         * JsonValidator.isInsideObject reports that the object has ended. Stream errors propagate
         * to the caller.
         */
        private StationNotFoundException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final StationNotFoundException.Builder builder = new StationNotFoundException.Builder();
            JsonToken token;

            // A precondition: the parser must already sit on the object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records the object's own nesting level so that recovery after a bad value can tell
            // when it is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Anything other than a field name at this point is skipped, so only key/value
                // pairs are handled.
                if (token != JsonToken.FIELD_NAME) { continue;  }

                final String name = parser.getCurrentName();
                // move onto the field's value
                token = parser.nextToken();

                try {
                    switch (name) {
                        case "message":
                            // A null token yields a null message without calling the string
                            // parser. A duplicated key is overwritten, so the last value is kept.
                            builder.message = (token == JsonToken.VALUE_NULL) ? null : mErrorMessageParser.parse(parser);
                            break;
                        default:
                            // Unrecognised keys are tolerated. skipChildren steps over a whole
                            // nested object or array, and a scalar needs no skipping.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error goes to the service-types proxy and parsing continues. The message
                    // keeps whatever value the builder had before this field.
                    ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing StationNotFoundException so we may drop this"
                            + " from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Builds an instance even when the object had no recognised keys.
            return builder.build();
        }

        /**
         * The tree form reads fields from a JsonNode that is already parsed, in the node's field
         * order.
         */
        private StationNotFoundException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Fails at once unless the node is a JSON object.
            JsonParsingUtils.throwIfNotObject(node, "StationNotFoundException");
            final StationNotFoundException.Builder builder = new StationNotFoundException.Builder();

            for (final Iterator<String> iter = node.fieldNames(); iter.hasNext() ;) {
                final String name = iter.next();
                final JsonNode fieldValue = node.get(name);
                try {
                    switch (name) {
                        case "message":
                            // A JSON null node gives a null message; other nodes go through the
                            // shared string parser.
                            builder.message = fieldValue.isNull() ? null : mErrorMessageParser.parse(fieldValue);
                            break;
                        // Other keys need no action, because the tree needs no skipping.
                        default:
                    }
                } catch (final JsonContractException ex) {
                    // A failed field is logged and the loop goes on to the rest of the node's
                    // fields.
                    ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing StationNotFoundException so we may drop this"
                        + " from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public StationNotFoundException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Opens a trace for this parse. The finally block closes it whether parseInternal
            // returns or throws.
            final Object token = proxy.beginTrace("StationNotFoundException:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public StationNotFoundException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The tree path uses its own trace label, which keeps it apart from stream parsing.
            final Object token = proxy.beginTrace("StationNotFoundException:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                proxy.endTrace(token);
            }
        }
    }
}
