/*
 * Request object with final fields that adds an optional new PIN string and optional PIN usages to
 * the InternationalCustomerRequest fields. Callers set the public Builder fields and call build().
 * The constructor wraps both values in Optionals, so this class requires neither. The nested
 * Parser fills a fresh Builder from either a streaming JsonParser or a JsonNode tree, using a
 * usages parser built from the mapper and the shared string parser. A value that breaks the
 * contract is logged through ServiceTypesProxy and skipped, so the remaining keys are still read,
 * and each public parse call runs inside a trace.
 */
package com.amazon.atv.parentalcontrols;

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
 * Request to set the customer's PIN to a new value.
 */
public class SetIntlPinRequest extends InternationalCustomerRequest
{
    /**
     * Absent when the Builder's usages was null, as for a missing key or an explicit JSON null.
     */
    public final Optional<IntlPinUsages> usages;

    /**
     * Holds the string exactly as read from JSON; no format or length check is made here.
     */
    public final Optional<String> pin;

    /**
     * Fields are only read when build() is called, so they can be set in any order.
     */
    public static class Builder extends InternationalCustomerRequest.Builder
    {
        public IntlPinUsages usages;

        public String pin;

        /**
         * Adds no required-field check, so a Builder with both pin and usages unset still reaches
         * the constructor and gets two absent Optionals.
         */
        public SetIntlPinRequest build() {
            return new SetIntlPinRequest(this);
        }
    }

    private SetIntlPinRequest(final SetIntlPinRequest.Builder builder)
    {
        super(builder);
        // fromNullable maps null to Optional.absent(), so an unset field and an explicit JSON null
        // end up the same.
        this.usages = Optional.fromNullable(builder.usages);
        this.pin = Optional.fromNullable(builder.pin);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SetIntlPinRequest)) return false;
        final SetIntlPinRequest that = (SetIntlPinRequest)o;
        // The superclass fields must match too; each Optional compares the value it wraps, and two
        // absent values are equal.
        return super.equals(o)
               && Objects.equal(this.usages, that.usages)
               && Objects.equal(this.pin, that.pin);
    }
    @Override
    public int hashCode() {
        // Built from the same parts as equals, so equal requests give equal hashes.
        return Objects.hashCode(super.hashCode(), this.usages, this.pin);
    }
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).
                add("usages", usages).
                add("pin", pin).
                toString();
    }

    /**
     * JSON parser.
     */
    public static class Parser extends JacksonJsonParserBase<SetIntlPinRequest>
    {
        /**
         * Created in the constructor from the same mapper and reused by every parse call on this
         * Parser.
         */
        private final IntlPinUsages.Parser mIntlPinUsagesParser;
        /**
         * Points to the shared StringParser singleton rather than to a new parser.
         */
        private final SimpleParsers.StringParser mpinValueParser;

        /**
         * Creates a new parser given a Jackson mapper.
         *
         * @param mapper A Jackson ObjectMapper.
         */
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            this.mIntlPinUsagesParser = new IntlPinUsages.Parser(mapper);
            this.mpinValueParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Performs the actual parsing work.
         *
         * @param parser A Jackson JsonParser to read.
         * @return A SetIntlPinRequest object.
         * @throws IOException If an I/O error occurs while reading the JSON stream.
         * @throws JsonParseException If the JSON stream is malformed.
         * @throws JsonContractException If the JSON stream is valid but does not match the expected schema.
         */
        private SetIntlPinRequest parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder setIntlPinRequestBuilder = new Builder();

            // The caller must already have moved the parser onto START_OBJECT; checkEqual compares
            // that with the current token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured on START_OBJECT, this is the object's own context, which is where the
            // recovery loop in the catch stops.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only a field name begins a field; other tokens are passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) continue;

                final String fieldName = parser.getCurrentName();
                // Moves to the value so the chosen parser or skipChildren starts at its first
                // token.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "usages":
                            setIntlPinRequestBuilder.usages = valueToken == JsonToken.VALUE_NULL ? null
                                    : mIntlPinUsagesParser.parse(parser);
                            break;
                        case "pin":
                            // A JSON null stores null without calling the string parser, and a
                            // repeated key overwrites the earlier value, e.g.
                            // {"pin":"1","pin":null} ends with pin absent.
                            setIntlPinRequestBuilder.pin = valueToken == JsonToken.VALUE_NULL ? null
                                    : mpinValueParser.parse(parser);
                            break;
                        default:
                            // skipChildren passes over a whole object or array and does nothing on
                            // a scalar, so the loop's next token is the following key.
                            parser.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error is logged and not rethrown; the builder field keeps whatever it
                    // held before, normally null, so the result just lacks that field.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing SetIntlPinRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Unlike the age-band request, no required-field check comes before build.
            final SetIntlPinRequest setIntlPinRequest = setIntlPinRequestBuilder.build();

            return setIntlPinRequest;
        }

        /**
         * Perform parsing work given a JsonNode tree instead of a parser.
         *
         * @param node tree of JsonNode to be parsed
         * @return A SetIntlPinRequest object.
         * @throws IOException If an I/O error occurs while parsing.
         * @throws JsonContractException If the tree does not match the expected schema.
         */
        private SetIntlPinRequest parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            // Takes the place of the START_OBJECT check in the streaming path; a tree needs no
            // context tracking.
            JsonParsingUtils.throwIfNotObject(node, "SetIntlPinRequest");
            final SetIntlPinRequest.Builder setIntlPinRequestBuilder = new SetIntlPinRequest.Builder();

            // Keys missing from the tree are never visited and stay null, and unknown keys hit the
            // empty default.
            for (Iterator<String> iter = node.fieldNames(); iter.hasNext();) {
                final String fieldName = iter.next();
                final JsonNode valueToken = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "usages":
                            // isNull() is true only for an explicit JSON null node, which is
                            // stored as null.
                            setIntlPinRequestBuilder.usages = valueToken.isNull() ? null
                                    : mIntlPinUsagesParser.parse(valueToken);
                            break;
                        case "pin":
                            setIntlPinRequestBuilder.pin = valueToken.isNull() ? null
                                    : mpinValueParser.parse(valueToken);
                            break;
                        default:
                            // (no-op) dropping unknown field
                    }
                } catch (JsonContractException jce) {
                    // Tree parsing has no cursor to put back in step, so logging the error and
                    // going on with the next key is enough.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName
                            + " failed to parse when parsing SetIntlPinRequest so we may drop this from the response"
                            + " (if field was required). Will try to continue parsing.");
                }
            }

            return setIntlPinRequestBuilder.build();
        }

        @Override
        public SetIntlPinRequest parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The token from beginTrace has to reach endTrace, and the finally block passes it
            // back even when parsing throws.
            final Object stpToken = stp.beginTrace("SetIntlPinRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(stpToken);
            }
        }

        @Override
        public SetIntlPinRequest parse(final JsonNode node)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The ParseTree name separates tree parses from streaming ones in the trace.
            final Object stpToken = stp.beginTrace("SetIntlPinRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(stpToken);
            }
        }
    }
}
