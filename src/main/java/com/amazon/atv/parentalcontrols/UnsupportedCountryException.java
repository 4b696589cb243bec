/*
 * Models an unsupported-country error as a NonRetryableException with an optional country code,
 * and builds it from JSON. Its Parser reads either a streaming JsonParser or a JsonNode tree into
 * a Builder. The "countryCode" key goes into the builder's own field, and "message" goes into the
 * field that NonRetryableException.Builder provides. Both keys are optional, so parsing never
 * fails just because a key is missing. A key whose value breaks its contract is logged through
 * ServiceTypesProxy and left unset, and each public parse call is wrapped in a named trace.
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

public class UnsupportedCountryException extends NonRetryableException {

    public final Optional<String> countryCode;

    private UnsupportedCountryException(final Builder builder) {
        // The parent constructor reads its share of the same builder first; countryCode is then
        // wrapped so a null becomes Optional.absent().
        super(builder);
        
        this.countryCode =  Optional.fromNullable(builder.countryCode);
    }

    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UnsupportedCountryException)) {
            return false;
        }
        final UnsupportedCountryException obj0 = (UnsupportedCountryException)other;
        // Returns true only when NonRetryableException's equals accepts the pair and the
        // countryCode Optionals match; two absent codes are equal.
        return 
                (!super.equals(other)) ||
                (!Objects.equal(this.countryCode, obj0.countryCode)) ? false : true;
    }

    public int hashCode() {
        // Hashes the parent hash together with countryCode, in step with equals.
        return Objects.hashCode(super.hashCode(), this.countryCode);
    }

    public String toString() {
        return MoreObjects
            .toStringHelper(this)
            .add("countryCode", this.countryCode)
            .toString();
    }

    /**
     * Inherits the message field from the parent builder, and its build returns this subtype
     * rather than the parent type.
     */
    public static class Builder extends NonRetryableException.Builder {
        public String countryCode;

        @Override
        public UnsupportedCountryException build() {
            return new UnsupportedCountryException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<UnsupportedCountryException> {

        /**
         * Both names point at the same StringParser singleton.
         */
        private final SimpleParsers.StringParser mcountryCodeParser;
        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser(ObjectMapper objectMapper) {

            super(objectMapper);
            this.mcountryCodeParser = SimpleParsers.StringParser.INSTANCE;
            this.merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private UnsupportedCountryException parseInternal(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Stored so that, after a failed value, the recovery loop can advance token by token
            // until the parser is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();

                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        parser.nextToken();
                        final JsonToken fieldValue = parser.getCurrentToken();

                        try {
                            switch (fieldName) {
                                case "countryCode":
                                    // A JSON null leaves countryCode null, and the constructor
                                    // then makes it absent; a string such as "XX" is read by the
                                    // StringParser unchanged in form.
                                    builder.countryCode = fieldValue == JsonToken.VALUE_NULL ? null : mcountryCodeParser.parse(parser);
                                    break;
                                case "message":
                                    builder.message = fieldValue == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(parser);
                                    break;
                                default:
                                    // Skips an unknown key's value, stepping over nested
                                    // structures too, so the loop lands on the next field name or
                                    // this object's end.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            ServiceTypesProxy.getInstance()
                                .exception(e,
                                "" + fieldName + " failed to parse when parsing UnsupportedCountryException so we may drop this from the response " +
                                "(if field was required). Will try to continue parsing.");
                            // Bypasses the break below and goes on with the failed key left unset.
                            continue;
                        }

                        break;
                    default:
                        // For other tokens, just do nothing
                }
            }


            // With no required checks, an object such as {} builds an exception whose countryCode
            // is absent.
            return builder.build();
        }

        private UnsupportedCountryException parseInternal(final JsonNode node)
            throws IOException, JsonContractException
        {
            // Rejects a node that is not an object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "UnsupportedCountryException");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {

                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "countryCode":
                            builder.countryCode = fieldValue.isNull() ? null : mcountryCodeParser.parse(fieldValue);
                            break;
                        case "message":
                            builder.message = fieldValue.isNull() ? null : merrorMessageParser.parse(fieldValue);
                            break;
                        default:
                            // Unrecognised keys are passed over; nothing needs skipping in a tree.
                            continue;
                    }
                } catch (final JsonContractException e) {
                    // The failure is only logged, so the built exception simply lacks that value.
                    ServiceTypesProxy.getInstance()
                        .exception(e,
                        "" + fieldName + " failed to parse when parsing UnsupportedCountryException so we may drop this from the response " +
                        "(if field was required). Will try to continue parsing.");
                }
            }


            return builder.build();
        }

        @Override
        public UnsupportedCountryException parse(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The trace closes in the finally block whether parsing returns or throws.
            final Object trace = stp.beginTrace("UnsupportedCountryException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(trace);
            }
        }

        @Override
        public UnsupportedCountryException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // Uses the "ParseTree" label to keep tree reads apart from streaming reads.
            final Object trace = stp.beginTrace("UnsupportedCountryException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(trace);
            }
        }
    }
}
