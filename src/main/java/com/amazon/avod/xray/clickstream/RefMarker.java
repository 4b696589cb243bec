/*
 * Wraps a single required string, refMarker, and builds it from JSON either by streaming tokens or
 * from a parsed tree. Both parse routes fill a Builder, report a failing value through
 * ServiceTypesProxy and keep going, then call build(). The private constructor behind build()
 * throws NullPointerException if the value is still null. Each public parse call is enclosed in a
 * begin/end trace pair that is closed in finally.
 */
package com.amazon.avod.xray.clickstream;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class RefMarker {
    public final String refMarker;

    /**
     * Guava's checkNotNull guarantees every instance holds a non-null refMarker, so a Builder that
     * never received one fails here.
     */
    private RefMarker(final Builder builder) {
        this.refMarker = Preconditions.checkNotNull(builder.refMarker, "Unexpected null field: refMarker");
    }

    /**
     * Equality and hashCode below both depend only on refMarker, which keeps them consistent for
     * use in hash-based collections.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RefMarker)) {
            return false;
        }
        RefMarker other = (RefMarker) obj;
        boolean result = true;
        result = result && Objects.equal(refMarker, other.refMarker);
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(refMarker);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("refMarker", refMarker)
                .toString();
    }

    /**
     * Public mutable field written directly by the parsers; assigning it again replaces the
     * earlier value.
     */
    static public class Builder {
        public String refMarker;

        public Builder() {
        }

        public RefMarker build() {
            return new RefMarker(this);
        }
    }

    static public class Parser extends JacksonJsonParserBase<RefMarker> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * endTrace runs in finally, so the trace closes even when parsing throws.
         */
        @Override
        public RefMarker parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("RefMarker:Parse");
            try {
              return parseInternal(parser);
            } finally {
              proxy.endTrace(traceToken);
            }
        }

        @Override
        public RefMarker parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("RefMarker:ParseTree");
            try {
              return parseInternal(tree);
            } finally {
              proxy.endTrace(traceToken);
            }
        }

        private RefMarker parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // The parser must already sit on START_OBJECT; the context saved next is what the
            // error handler compares against by reference to get back to this object's level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String name = parser.getCurrentName();
                // Steps from the key to its value, so currentToken is the value's first token, for
                // example VALUE_STRING or VALUE_NULL.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (name) {
                        case "refMarker":
                            // An explicit null leaves refMarker null, the same state as a missing
                            // key.
                            builder.refMarker = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        default:
                            // Other keys are skipped whole: skipChildren moves to the end of a
                            // nested object or array and leaves a scalar as it is.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // After the realignment above, the outer loop resumes with the next key. For
                    // {"refMarker": [1], "x": 2}, if the string parser rejects the array, it is
                    // read through to its closing bracket, "x" is then skipped normally, and
                    // refMarker remains null.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing RefMarker so we may drop this from the response " +
                            "(if field was required). Will try to continue parsing.");
                }
            }

            // Checked only after the full object is read, so the key may appear in any position;
            // absent, null and failed values all arrive here as null.
            JsonParsingUtils.checkNotNull(builder.refMarker, this, "refMarker");

            return builder.build();
        }

        private RefMarker parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Tree path: rejects a non-object node up front, then walks its field names; values
            // are whole nodes, so a failure needs no token skipping.
            JsonParsingUtils.throwIfNotObject(tree, "RefMarker");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameIterator = tree.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldValue = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "refMarker":
                            builder.refMarker = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        default:
                            // Unknown fields are ignored.
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The failure leaves refMarker null and the loop moves on to the next field
                    // name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing RefMarker so we may drop this from the response " +
                            "(if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.refMarker, this, "refMarker");

            return builder.build();
        }
    }
}
