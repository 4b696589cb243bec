/*
 * Turns a JSON object into an immutable DecorationException value whose only data is an optional
 * message. Callers either fill the mutable Builder directly or pass a Jackson stream or tree to
 * Parser. Each public parse opens a ServiceTypesProxy trace, runs the matching parseInternal, and
 * closes the trace in finally. Both paths copy the "message" field into the Builder and ignore
 * other keys. A field that breaks its contract is logged through ServiceTypesProxy instead of
 * aborting the parse, so the result comes back with that field absent.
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

public class DecorationException {
    /**
     * Absent when the JSON had no "message" key, had it as null, or the value failed to parse;
     * once built, these three cases cannot be told apart.
     */
    public final Optional<String> message;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DecorationException)) {
            return false;
        }
        DecorationException that = (DecorationException)other;
        // Optional equality makes two instances with absent messages equal; present messages
        // compare by String.equals.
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
     * Protected, so a subclass can also be built from a Builder; a null builder message becomes
     * Optional.absent().
     */
    protected DecorationException(final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    /**
     * The Builder's fields are public and mutable, while build() wraps them into a new immutable
     * value, so one Builder can produce several results.
     */
    public static class Builder {
        public String message;

        public DecorationException build() {
            return new DecorationException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DecorationException> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper om) {
            super(om);
        }

        private DecorationException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final DecorationException.Builder builder = new DecorationException.Builder();

            // The parser must already be on the object's START_OBJECT token, and this is checked
            // before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The catch block below reads tokens until this captured context is current again.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for(JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                // Only FIELD_NAME tokens start a field. After a handled value the parser is on
                // that value's last token, so the next nextToken returns the following name or the
                // closing brace.
                if (token != JsonToken.FIELD_NAME) continue;
                final String fieldName = parser.getCurrentName();
                // Moves onto the value so that fieldStartToken is its first token; the value
                // parser is expected to consume exactly that value.
                parser.nextToken();
                JsonToken fieldStartToken = parser.getCurrentToken();

                try {
                    // The hash switch only narrows the choice and equals confirms the exact name;
                    // a different name with the same hash falls through to default and its value
                    // is skipped.
                    switch(fieldName.hashCode()) {

                        case 954925063:
                            if(fieldName.equals("message")) {
                                builder.message = fieldStartToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(parser);
                                // continue restarts the for loop and bypasses skipChildren. On
                                // VALUE_NULL nothing is read, so {"message":null} yields the same
                                // absent message as {}.
                                continue;
                            }
                        default:
                            // For an unknown object or array, skipChildren moves to its matching
                            // end token; a scalar is already fully consumed, so nothing moves. For
                            // example, {"extra":{"a":1},"message":"m"} skips to the inner
                            // END_OBJECT and then reads "m".
                            parser.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Parsing then continues with the next field. builder.message keeps its
                    // earlier value, so if a later duplicate key fails, an earlier good value
                    // stays. Only JsonContractException is caught here; IOException and
                    // JsonParseException reach the caller.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing DecorationException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private DecorationException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A non-object node is rejected before any field is read. Each field is a complete
            // node, so unknown keys need no skipping.
            JsonParsingUtils.throwIfNotObject(node, "DecorationException");
            final DecorationException.Builder builder = new DecorationException.Builder();

            for (final Iterator<String> iter = node.fieldNames(); iter.hasNext(); ) {
                final String fieldName = iter.next();
                final JsonNode fieldStartNode = node.get(fieldName);

                try {
                    switch(fieldName.hashCode()) {

                        case 954925063:
                            if(fieldName.equals("message")) {
                                // Only names present in the node are iterated, so a missing key
                                // never gets here; isNull catches an explicit JSON null.
                                builder.message = fieldStartNode.isNull() ? null : this.mStringParser.parse(fieldStartNode);
                                continue;
                            }
                        default:
                            break;
                    }
                } catch (JsonContractException jce) {
                    // Uses the same per-field recovery as the stream path, but without unwinding,
                    // because a tree has no cursor to repair.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing DecorationException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DecorationException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The stream path ("Parse") and the tree path ("ParseTree") use different labels, so
            // they appear separately in traces.
            final Object _trace = proxy.beginTrace("DecorationException:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                // Because endTrace is in finally, the trace is closed even when parseInternal
                // throws.
                proxy.endTrace(_trace);
            }
        }

        @Override
        public DecorationException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object _trace = proxy.beginTrace("DecorationException:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                proxy.endTrace(_trace);
            }
        }
    }
}
