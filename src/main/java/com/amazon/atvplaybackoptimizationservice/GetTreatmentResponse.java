/*
 * Holds an immutable pair of optional strings, payload and name, read from JSON either by
 * streaming over a JsonParser or by walking a JsonNode tree. Each path writes values into a
 * mutable Builder and then calls build(), whose constructor turns every null into
 * Optional.absent(). No field is required: a field that fails to parse is reported through
 * ServiceTypesProxy and left unset, and unknown keys are skipped. Both public parse methods run
 * their private counterpart inside a begin/end trace.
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

public class GetTreatmentResponse {

    /**
     * Absent when "payload" is missing, is JSON null, or failed to parse.
     */
    public final Optional<String> payload;
    public final Optional<String> name;

    /**
     * Reached only via Builder.build(). It copies the builder's current references, so reusing the
     * builder afterwards does not change this instance.
     */
    private GetTreatmentResponse(@Nonnull final Builder builder) {
        this.payload = Optional.fromNullable(builder.payload);
        this.name = Optional.fromNullable(builder.name);
    }

    @Override
    public boolean equals(final Object rawOther) {
        if (rawOther == this) {
            return true;
        } else if (!(rawOther instanceof GetTreatmentResponse)) {
            return false;
        }

        final GetTreatmentResponse other = (GetTreatmentResponse) rawOther;
        // Compares the Optional wrappers, so absent equals absent and absent never equals a
        // present value.
        return Objects.equal(this.payload, other.payload)
            && Objects.equal(this.name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(payload, name);
    }

    @Override
    public String toString() {
        // Lists payload before name, in the same order as the fields.
        return MoreObjects.toStringHelper(this)
            .add("payload", payload)
            .add("name", name).toString();
    }

    /**
     * Builder to build up a {@link GetTreatmentResponse}.
     */
    public static class Builder {

        /**
         * Public and mutable; null is allowed and becomes Optional.absent().
         */
        public String payload;
        public String name;

        /**
         * Each call creates a new instance, so one builder can produce several responses.
         */
        @Nonnull
        public GetTreatmentResponse build() {
            return new GetTreatmentResponse(this);
        }
    }

    /**
     * Parser implementation for {@link GetTreatmentResponse}.
     */
    public static class Parser extends JacksonJsonParserBase<GetTreatmentResponse> {
        /**
         * One instance handles both string fields on both parsing paths.
         */
        @Nonnull private final SimpleParsers.StringParser stringParser
            = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * The parser must already be on START_OBJECT. For
         * {"payload":"p","meta":{"a":1},"name":"n"} the loop sets payload to "p", skips the whole
         * "meta" object with skipChildren, and sets name to "n".
         */
        @Nonnull
        private GetTreatmentResponse parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final GetTreatmentResponse.Builder builder = new GetTreatmentResponse.Builder();

            // Confirm we are at the start of the object now
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The object's own context, kept so the recovery in the catch can advance until the
            // parser returns to this exact level; compared by reference.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            // Iterate through all the fields
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Only field names are handled; any other token seen here is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Move to the field value
                parser.nextToken();
                // The value's first token after the move, such as VALUE_STRING, VALUE_NULL or
                // START_OBJECT.
                final JsonToken valueToken = parser.getCurrentToken();

                // If a value such as {"x":1} makes stringParser throw, the parser is inside that
                // object, so the catch reads on until the closing END_OBJECT brings the context
                // back. If the bad value is a scalar, the context already matches and nothing is
                // skipped.
                try {
                    switch (fieldName) {
                        case "payload":
                            // JSON null is stored as null without calling stringParser; a repeated
                            // "payload" key overwrites the earlier value.
                            builder.payload = valueToken == JsonToken.VALUE_NULL ? null
                                : stringParser.parse(parser);
                            break;
                        case "name":
                            builder.name = valueToken == JsonToken.VALUE_NULL ? null
                                : stringParser.parse(parser);
                            break;
                        default:
                            // Consumes an unknown key's nested array or object, so the next
                            // nextToken() starts at the following field; a scalar value needs no
                            // skipping.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the bad field and keep parsing the rest of the object
                    ServiceTypesProxy.getInstance().exception(ex,
                        fieldName
                            + " failed to parse when parsing GetTreatmentResponse "
                            + "so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            // Neither field is required, so the builder is built as it stands.
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method. Navigation works by key, so a failure leaves
         * no tokens to skip, and unknown keys fall through to the empty default.
         */
        @Nonnull
        private GetTreatmentResponse parseInternal(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetTreatmentResponse");

            final GetTreatmentResponse.Builder builder = new GetTreatmentResponse.Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // Taken from the node's own key list, so a value is always found; JSON null
                // arrives as a node whose isNull() is true.
                final JsonNode fieldValueNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "payload":
                            builder.payload = fieldValueNode.isNull() ? null
                                : stringParser.parse(fieldValueNode);
                            break;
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
                        + " failed to parse when parsing GetTreatmentResponse "
                        + "so we may drop this from the response (if field was required). "
                        + "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Nonnull
        @Override
        public GetTreatmentResponse parse(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace in the finally block closes the trace even when parsing throws.
            final Object token = proxy.beginTrace("GetTreatmentResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        @Override
        public GetTreatmentResponse parse(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A distinct label separates tree parses from streaming parses in the trace.
            final Object token = proxy.beginTrace("GetTreatmentResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
