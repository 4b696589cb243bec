/*
 * Holds an immutable pair of optional strings, name and payload, and builds it from JSON in two
 * ways: by streaming over a JsonParser or by walking a JsonNode tree. Both paths fill a mutable
 * Builder field by field and then call build(). The private constructor wraps each builder value
 * with Optional.fromNullable, so a JSON null and a missing key both end up as Optional.absent(). A
 * field that fails to parse is reported through ServiceTypesProxy and left unset instead of ending
 * the parse, and unknown keys are ignored. Each public parse method wraps its private counterpart
 * in a begin/end trace.
 */
package com.amazon.atvplaybackoptimizationservice;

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

public class GetPolicyResponse {

    /**
     * Absent when the JSON had no "name" key, had it as null, or its value failed to parse;
     * afterwards these three cases cannot be told apart.
     */
    public final Optional<String> name;
    public final Optional<String> payload;

    /**
     * Reached only through Builder.build(). It reads the builder's fields at that moment, so later
     * changes to the same builder do not affect this instance.
     */
    private GetPolicyResponse(@Nonnull final Builder builder) {
        this.name = Optional.fromNullable(builder.name);
        this.payload = Optional.fromNullable(builder.payload);
    }

    @Override
    public boolean equals(final Object rawOther) {
        if (rawOther == this) {
            return true;
        } else if (!(rawOther instanceof GetPolicyResponse)) {
            return false;
        }

        final GetPolicyResponse other = (GetPolicyResponse) rawOther;
        // Objects.equal compares the Optional wrappers, so two absent values are equal and an
        // absent value never equals a present one.
        return Objects.equal(this.name, other.name)
            && Objects.equal(this.payload, other.payload);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name, payload);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("name", name)
            .add("payload", payload).toString();
    }

    /**
     * Builder to build up a {@link GetPolicyResponse}.
     */
    public static class Builder {

        /**
         * Mutable and unchecked; null is allowed and becomes Optional.absent() in the built
         * object.
         */
        public String name;
        public String payload;

        /**
         * Can be called more than once; each call creates a new instance from the builder's
         * current field values.
         */
        @Nonnull
        public GetPolicyResponse build() {
            return new GetPolicyResponse(this);
        }
    }

    /**
     * Parser implementation for {@link GetPolicyResponse}.
     */
    public static class Parser extends JacksonJsonParserBase<GetPolicyResponse> {
        /**
         * One instance serves both string fields in both the streaming path and the tree path.
         */
        @Nonnull private final SimpleParsers.StringParser stringParser
            = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Expects the parser to already sit on the object's START_OBJECT token. For
         * {"name":"a","extra":[1,2],"payload":null} the loop sets name to "a", skips the array and
         * sets payload to null, giving name present and payload absent.
         */
        @Nonnull
        private GetPolicyResponse parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final GetPolicyResponse.Builder builder = new GetPolicyResponse.Builder();

            // Confirm we are at the start of the object now
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the error recovery below can tell when the parser is back at this object's
            // own nesting level; it is compared by reference, not by content.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            // Iterate through all the fields
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Only a field name starts a step; any other token the loop sees here is passed
                // over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Move to the field value
                parser.nextToken();
                // Read after advancing, so it is the value's first token, for example START_ARRAY
                // when the value is an array.
                final JsonToken valueToken = parser.getCurrentToken();

                // If stringParser throws while the parser is on the START_ARRAY of "name":["x"],
                // the parsing context is the array's own, so the catch below advances until
                // END_ARRAY returns it to this object. A wrong scalar such as a number leaves the
                // context unchanged, so nothing is skipped. End of input (a null token) also stops
                // the skipping.
                try {
                    switch (fieldName) {
                        case "name":
                            // A JSON null is stored as null without calling stringParser. A later
                            // duplicate "name" key overwrites the earlier value.
                            builder.name = valueToken == JsonToken.VALUE_NULL ? null
                                : stringParser.parse(parser);
                            break;
                        case "payload":
                            builder.payload = valueToken == JsonToken.VALUE_NULL ? null
                                : stringParser.parse(parser);
                            break;
                        default:
                            // Consumes the whole value of an unknown field when that value is an
                            // array or object, so the next nextToken() lands on the following
                            // field name; a scalar value needs no skipping.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the bad field and keep parsing the rest of the object
                    ServiceTypesProxy.getInstance().exception(ex,
                        fieldName
                            + " failed to parse when parsing GetPolicyResponse "
                            + "so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            // Both fields are optional, so nothing is checked before building.
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method. There are no token positions to manage, so a
         * failed field needs no skipping and unknown keys are simply never matched.
         */
        @Nonnull
        private GetPolicyResponse parseInternal(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetPolicyResponse");

            final GetPolicyResponse.Builder builder = new GetPolicyResponse.Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The key comes from the node's own field names, so get() finds a value; a JSON
                // null comes back as a node whose isNull() is true.
                final JsonNode fieldValueNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "name":
                            builder.name = fieldValueNode.isNull() ? null
                                : stringParser.parse(fieldValueNode);
                            break;
                        case "payload":
                            builder.payload = fieldValueNode.isNull() ? null
                                : stringParser.parse(fieldValueNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Report the bad field and keep parsing the rest of the object
                    ServiceTypesProxy.getInstance().exception(ex, fieldName
                        + " failed to parse when parsing GetPolicyResponse "
                        + "so we may drop this from the response (if field was required). "
                        + "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Nonnull
        @Override
        public GetPolicyResponse parse(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The token from beginTrace must be handed back to endTrace; the finally block ends
            // the trace even when parsing throws.
            final Object token = proxy.beginTrace("GetPolicyResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        @Override
        public GetPolicyResponse parse(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses its own trace label, so tree parses can be told apart from streaming parses.
            final Object token = proxy.beginTrace("GetPolicyResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
