/*
 * Holds a request with one required string, name, and builds it from JSON either by streaming over
 * a JsonParser or by walking a JsonNode tree. Both paths collect values into a mutable Builder,
 * skip or ignore unknown keys, and report a field that fails to parse through ServiceTypesProxy
 * before continuing. After reading every field they call JsonParsingUtils.checkNotNull on name and
 * then build(). The private constructor applies its own Preconditions null check, so a Builder
 * whose name is null cannot produce an instance. The public parse methods wrap the work in a
 * begin/end trace.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class GetTreatmentRequest {

    /**
     * Never null in a built instance, because the constructor rejects null.
     */
    public final String name;

    private GetTreatmentRequest(@Nonnull final Builder builder) {
        // Throws NullPointerException with this message when the builder's name is null, whether
        // build() is called by a parser or directly by other code.
        this.name = Preconditions.checkNotNull(builder.name, "Unexpected null field: name");
    }

    @Override
    public boolean equals(final Object rawOther) {
        if (rawOther == this) {
            return true;
        } else if (!(rawOther instanceof GetTreatmentRequest)) {
            return false;
        }

        final GetTreatmentRequest other = (GetTreatmentRequest) rawOther;
        // Since name is never null, this compares two real strings, and hashCode below always
        // hashes a non-null value.
        return Objects.equal(this.name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("name", name).toString();
    }

    /**
     * Builder to build up a {@link GetTreatmentRequest}.
     */
    public static class Builder {

        /**
         * May be null while building, but build() fails if it still is.
         */
        public String name;

        @Nonnull
        public GetTreatmentRequest build() {
            return new GetTreatmentRequest(this);
        }
    }

    /**
     * Parser implementation for {@link GetTreatmentRequest}.
     */
    public static class Parser extends JacksonJsonParserBase<GetTreatmentRequest> {
        @Nonnull private final SimpleParsers.StringParser stringParser
            = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Must be called with the parser on START_OBJECT. For {"id":7,"name":"t"} the loop skips
         * 7, sets name to "t", and the null check after the loop passes.
         */
        @Nonnull
        private GetTreatmentRequest parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final GetTreatmentRequest.Builder builder = new GetTreatmentRequest.Builder();

            // Confirm we are at the start of the object now
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the recovery loop in the catch can advance until the parser is back at this
            // object's own level; compared by reference.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            // Iterate through all the fields
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Move to the field value
                parser.nextToken();
                // This is the value's first token. It is compared with VALUE_NULL so that a JSON
                // null sets name to null without calling stringParser.
                final JsonToken valueToken = parser.getCurrentToken();

                // When parsing "name" fails on an array or object value, the catch keeps reading
                // tokens until the context is this object's again, so the next loop step starts at
                // the following field. Name then keeps whatever value it had before, which is null
                // unless an earlier duplicate key set it.
                try {
                    switch (fieldName) {
                        case "name":
                            // A duplicate "name" key overwrites the earlier value, so the last one
                            // wins, even when it is null.
                            builder.name = valueToken == JsonToken.VALUE_NULL ? null
                                : stringParser.parse(parser);
                            break;
                        default:
                            // Moves past a nested array or object under an unknown key; scalar
                            // values need no skipping.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the bad field and keep parsing the rest of the object
                    ServiceTypesProxy.getInstance().exception(ex,
                        fieldName
                            + " failed to parse when parsing GetTreatmentRequest "
                            + "so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            // Runs only after the loop, because a later duplicate key, a null value or a failed
            // parse can each leave name null.
            JsonParsingUtils.checkNotNull(builder.name, this, "name");

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method. It walks the keys of an already built node, so
         * unknown keys need no skipping and a failed field needs no recovery.
         */
        @Nonnull
        private GetTreatmentRequest parseInternal(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetTreatmentRequest");

            final GetTreatmentRequest.Builder builder = new GetTreatmentRequest.Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The key comes from the node's own field names, so get() finds a value; a JSON
                // null arrives as a node whose isNull() is true.
                final JsonNode fieldValueNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "name":
                            builder.name = fieldValueNode.isNull() ? null
                                : stringParser.parse(fieldValueNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Report the bad field and keep parsing the rest of the object
                    ServiceTypesProxy.getInstance().exception(ex, fieldName
                        + " failed to parse when parsing GetTreatmentRequest "
                        + "so we may drop this from the response (if field was required). "
                        + "Will try to continue parsing.");
                }
            }

            // A missing, null or failed "name" leaves builder.name null when this check runs,
            // exactly as in the streaming path.
            JsonParsingUtils.checkNotNull(builder.name, this, "name");

            return builder.build();
        }

        @Nonnull
        @Override
        public GetTreatmentRequest parse(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace token must reach endTrace, and the finally block ensures it does even when
            // parsing throws.
            final Object token = proxy.beginTrace("GetTreatmentRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        @Override
        public GetTreatmentRequest parse(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("GetTreatmentRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
