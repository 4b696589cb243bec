/*
 * Request object with final fields that adds a required age band and an optional PIN proof to what
 * AgeBandRequest holds; it is built from a mutable Builder and can be read from JSON. Callers fill
 * the Builder's public fields and then call build(). The private constructor rejects a null
 * ageBand and wraps pinProof in an Optional. The nested Parser reads either a streaming JsonParser
 * or a JsonNode tree into a fresh Builder. It logs and passes over any field whose value breaks
 * the contract, then checks ageBand before building, and both parse entry points run inside a
 * trace from ServiceTypesProxy.getInstance().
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Request to set the age band on a profile.
 */
public class SetAgeBandRequest extends AgeBandRequest
{
    /** parental control age band identifier; required */
    public final String ageBand;

    /**
     * Absent when the Builder's pinProof was null, which covers both a missing key and an explicit
     * JSON null.
     */
    public final Optional<String> pinProof;

    /**
     * Mutable holder with no checks until build(); profileACI, which the Parser also sets, is
     * inherited rather than declared here.
     */
    public static class Builder extends AgeBandRequest.Builder
    {
        public String pinProof;

        public String ageBand;

        /**
         * Each call makes a new request from the fields as they stand at that moment, so a null
         * ageBand makes it throw from the constructor.
         */
        public SetAgeBandRequest build() {
            return new SetAgeBandRequest(this);
        }
    }

    private SetAgeBandRequest(final SetAgeBandRequest.Builder builder)
    {
        super(builder);
        // Preconditions.checkNotNull throws NullPointerException with this message when ageBand is
        // null; an empty string still passes.
        this.ageBand = Preconditions.checkNotNull(builder.ageBand, "Unexpected null field: ageBand");
        // fromNullable turns null into Optional.absent(), so an unset pinProof and an explicit
        // null cannot be told apart afterwards.
        this.pinProof = Optional.fromNullable(builder.pinProof);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(o instanceof SetAgeBandRequest)) return false;
        final SetAgeBandRequest that = (SetAgeBandRequest)o;
        // The superclass fields must match as well; Optional compares the values it wraps, and two
        // absent pinProofs are equal.
        return super.equals(o)
               && Objects.equal(this.ageBand, that.ageBand)
               && Objects.equal(this.pinProof, that.pinProof);
    }
    @Override
    public int hashCode() {
        // Mixes the superclass hash with both fields, the same parts equals compares, so equal
        // requests hash alike.
        return Objects.hashCode(super.hashCode(), this.ageBand, this.pinProof);
    }
    @Override
    public String toString() {
        // Prints ageBand and the Optional pinProof, shown as Optional.of(...) or
        // Optional.absent(), but no superclass fields.
        return MoreObjects.toStringHelper(this).
                add("ageBand", ageBand).
                add("pinProof", pinProof).
                toString();
    }

    /**
     * JSON parser.
     */
    public static class Parser extends JacksonJsonParserBase<SetAgeBandRequest>
    {
        /**
         * All three fields point to the one shared StringParser instance.
         */
        private final SimpleParsers.StringParser mprofileACIParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mpinProofParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mageBandIdentifierParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Creates a new parser given a Jackson mapper.
         *
         * @param mapper A Jackson ObjectMapper.
         */
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
        }

        /**
         * Performs the actual parsing work.
         *
         * @param parser A Jackson JsonParser to read.
         * @return A SetAgeBandRequest object.
         * @throws IOException If an I/O error occurs while reading the JSON stream.
         * @throws JsonParseException If the JSON stream is malformed.
         * @throws JsonContractException If the JSON stream is valid but does not match the expected schema.
         */
        private SetAgeBandRequest parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder setAgeBandRequestBuilder = new Builder();

            // Precondition: the caller must already have moved the parser onto the object's
            // START_OBJECT, and checkEqual compares that with the current token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured while on START_OBJECT, this is the object's own context, which is where the
            // recovery loop in the catch stops.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Keeps the switch to field names only, passing over any other token the loop
                // lands on.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) continue;

                final String fieldName = parser.getCurrentName();
                // Steps onto the value so that the string parser or skipChildren starts at its
                // first token.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "profileACI":
                            // An explicit JSON null is stored as null without calling the parser;
                            // a repeated key overwrites the earlier value, e.g.
                            // {"ageBand":"a","ageBand":"b"} keeps "b".
                            setAgeBandRequestBuilder.profileACI = valueToken == JsonToken.VALUE_NULL ? null
                                    : mprofileACIParser.parse(parser);
                            break;
                        case "pinProof":
                            setAgeBandRequestBuilder.pinProof = valueToken == JsonToken.VALUE_NULL ? null
                                    : mpinProofParser.parse(parser);
                            break;
                        case "ageBand":
                            setAgeBandRequestBuilder.ageBand = valueToken == JsonToken.VALUE_NULL ? null
                                    : mageBandIdentifierParser.parse(parser);
                            break;
                        default:
                            // skipChildren jumps past a whole nested object or array and does
                            // nothing on a scalar, so unknown keys of any shape are passed over.
                            parser.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error is logged and not rethrown; the builder field keeps its earlier
                    // value, so an unreadable ageBand stays null and meets the check after the
                    // loop.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing SetAgeBandRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // A missing, null or unreadable ageBand goes to JsonParsingUtils.checkNotNull, with
            // this parser and the field name, before build() reaches the constructor's own null
            // check.
            JsonParsingUtils.checkNotNull(setAgeBandRequestBuilder.ageBand, this, "ageBand");

            final SetAgeBandRequest setAgeBandRequest = setAgeBandRequestBuilder.build();

            return setAgeBandRequest;
        }

        /**
         * Perform parsing work given a JsonNode tree instead of a parser.
         *
         * @param node tree of JsonNode to be parsed
         * @return A SetAgeBandRequest object.
         * @throws IOException If an I/O error occurs while parsing.
         * @throws JsonContractException If the tree does not match the expected schema.
         */
        private SetAgeBandRequest parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            // Takes the place of the START_OBJECT check in the streaming path; a tree needs no
            // context tracking.
            JsonParsingUtils.throwIfNotObject(node, "SetAgeBandRequest");
            final SetAgeBandRequest.Builder setAgeBandRequestBuilder = new SetAgeBandRequest.Builder();

            // Keys absent from the tree are never visited, so their builder fields stay null, and
            // unknown keys fall through to the empty default.
            for (Iterator<String> iter = node.fieldNames(); iter.hasNext();) {
                final String fieldName = iter.next();
                final JsonNode valueToken = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "profileACI":
                            // isNull() is true only for a JSON null node, which is stored as null
                            // and not passed to the string parser.
                            setAgeBandRequestBuilder.profileACI = valueToken.isNull() ? null
                                    : mprofileACIParser.parse(valueToken);
                            break;
                        case "pinProof":
                            setAgeBandRequestBuilder.pinProof = valueToken.isNull() ? null
                                    : mpinProofParser.parse(valueToken);
                            break;
                        case "ageBand":
                            setAgeBandRequestBuilder.ageBand = valueToken.isNull() ? null
                                    : mageBandIdentifierParser.parse(valueToken);
                            break;
                        default:
                            // (no-op) dropping unknown field
                    }
                } catch (JsonContractException jce) {
                    // A tree has no cursor to put back in step, so logging the error and moving to
                    // the next key is enough.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName
                            + " failed to parse when parsing SetAgeBandRequest so we may drop this from the response"
                            + " (if field was required). Will try to continue parsing.");
                }
            }
            // The same required-field check as the streaming path, so both kinds of input handle a
            // request without ageBand in the same way.
            JsonParsingUtils.checkNotNull(setAgeBandRequestBuilder.ageBand, this, "ageBand");

            return setAgeBandRequestBuilder.build();
        }

        @Override
        public SetAgeBandRequest parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The token from beginTrace has to go back to endTrace, and the finally block does
            // that even when parsing throws.
            final Object stpToken = stp.beginTrace("SetAgeBandRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(stpToken);
            }
        }

        @Override
        public SetAgeBandRequest parse(final JsonNode node)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // A separate trace name from the streaming path, so tree parses and stream parses can
            // be told apart.
            final Object stpToken = stp.beginTrace("SetAgeBandRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(stpToken);
            }
        }
    }
}
