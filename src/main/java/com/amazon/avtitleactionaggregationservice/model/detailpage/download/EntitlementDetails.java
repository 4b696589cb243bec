/*
 * Holds a detail page's entitlement details as five optional values and builds them from JSON. The
 * values are a rental policy, a source id, a benefit tier id, an end date and an entitlement type.
 * The Parser walks either a streaming JsonParser or a JsonNode tree and hands each known key to a
 * per-type parser: a nested RentalPolicyMetadata.Parser, an EntitlementType enum parser, or the
 * shared date and string parsers. Results go into a Builder, whose build wraps every field with
 * Optional.fromNullable. A key that is missing, null or unknown, or whose value throws
 * JsonContractException, leaves its field absent; failures are reported through ServiceTypesProxy
 * and parsing continues with the next key.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.download;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.detailpage.RentalPolicyMetadata;
import com.amazon.avtitleactionaggregationservice.model.detailpage.playback.EntitlementType;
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
import java.util.Date;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Entitlement details for a detail page response.
 */
public class EntitlementDetails {
    /**
     * Present only when rentalPolicy held a non-null value that RentalPolicyMetadata.Parser
     * returned without throwing JsonContractException.
     */
    public final Optional<RentalPolicyMetadata> rentalPolicy;
    public final Optional<String> entitlementSourceId;
    public final Optional<String> benefitTierId;
    /**
     * Holds whatever Date SimpleParsers.DateParser produced; this class does no format or time
     * zone handling of its own.
     */
    public final Optional<Date> entitlementEndDate;
    public final Optional<EntitlementType> entitlementType;

    /**
     * Private, so instances come only from Builder.build. Each field is wrapped on its own; for
     * example, a builder with only benefitTierId set gives one present Optional and four absent
     * ones.
     */
    private EntitlementDetails(@Nonnull final Builder builder) {
        this.rentalPolicy = Optional.fromNullable(builder.rentalPolicy);
        this.entitlementSourceId = Optional.fromNullable(builder.entitlementSourceId);
        this.benefitTierId = Optional.fromNullable(builder.benefitTierId);
        this.entitlementEndDate = Optional.fromNullable(builder.entitlementEndDate);
        this.entitlementType = Optional.fromNullable(builder.entitlementType);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof EntitlementDetails)) {
            return false;
        }

        final EntitlementDetails other = (EntitlementDetails) obj;

        // All five Optionals are compared in turn, and absent equals absent, so objects parsed
        // from {} and from {"entitlementType": null} are equal.
        return Objects.equal(this.rentalPolicy, other.rentalPolicy)
                && Objects.equal(this.entitlementSourceId, other.entitlementSourceId)
                && Objects.equal(this.benefitTierId, other.benefitTierId)
                && Objects.equal(this.entitlementEndDate, other.entitlementEndDate)
                && Objects.equal(this.entitlementType, other.entitlementType);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(
                rentalPolicy,
                entitlementSourceId,
                benefitTierId,
                entitlementEndDate,
                entitlementType
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("rentalPolicy", rentalPolicy)
                .add("entitlementSourceId", entitlementSourceId)
                .add("benefitTierId", benefitTierId)
                .add("entitlementEndDate", entitlementEndDate)
                .add("entitlementType", entitlementType)
                .toString();
    }

    /**
     * Parser that handles parsing a JSON response into an EntitlementDetails object.
     */
    public static class Parser extends JacksonJsonParserBase<EntitlementDetails> {
        private final com.amazon.avtitleactionaggregationservice.model.detailpage.RentalPolicyMetadata.Parser mRentalPolicyMetadataParser;
        private final EnumParser<EntitlementType> mEntitlementTypeParser;
        private final SimpleParsers.DateParser mDateTimeParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Creates a parser.
         *
         * @param objectMapper ObjectMapper object
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            // The nested rental policy parser shares this parser's ObjectMapper, the enum parser
            // is bound to EntitlementType, and the date and string parsers are shared INSTANCE
            // singletons.
            mRentalPolicyMetadataParser = new RentalPolicyMetadata.Parser(objectMapper);
            mEntitlementTypeParser = EnumParser.newParser(EntitlementType.class);
            mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * jp must already sit on this object's START_OBJECT, and checkEqual verifies this.
         * Key/value pairs are read until JsonValidator.isInsideObject rejects the next token.
         * IOException and JsonParseException are not caught and abort the whole object, unlike a
         * per-field JsonContractException.
         */
        private EntitlementDetails parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new EntitlementDetails.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken token;
            while (JsonValidator.isInsideObject((token = jp.nextToken()))) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Advances from the key to its value, so token describes the value and a JSON null
                // is recognized before any typed parser runs.
                jp.nextToken();
                token = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "rentalPolicy":
                            builder.rentalPolicy = (token == JsonToken.VALUE_NULL ? null : mRentalPolicyMetadataParser.parse(jp));
                            break;
                        case "entitlementSourceId":
                            // Both id fields use the same string parser; if a key repeats, the
                            // later value replaces the earlier one.
                            builder.entitlementSourceId = (token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp));
                            break;
                        case "benefitTierId":
                            builder.benefitTierId = (token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp));
                            break;
                        case "entitlementEndDate":
                            builder.entitlementEndDate = (token == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(jp));
                            break;
                        case "entitlementType":
                            // If the enum parser throws JsonContractException for the given text,
                            // entitlementType stays unset and the other keys are still read.
                            builder.entitlementType = (token == JsonToken.VALUE_NULL ? null : mEntitlementTypeParser.parse(jp));
                            break;

                        default:
                            // An unknown key's object or array value is skipped whole, and a
                            // scalar value is left for the next nextToken, so the loop stays
                            // aligned on this object's keys.
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Example: if rentalPolicy fails midway through its nested object, the loop
                    // above reads on until that object's END_OBJECT returns the context to
                    // objectContext, and the next outer key is then read normally.
                    ServiceTypesProxy.getInstance().exception(ex, String.format("%s failed to parse when parsing EntitlementDetails so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName));
                }
            }
            return builder.build();
        }

        /**
         * Tree variant with the same key mapping. Non-object input is rejected before a builder is
         * made, unknown keys are ignored, and a failed field needs no token skipping because the
         * tree is already fully read.
         */
        private EntitlementDetails parseInternal(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "EntitlementDetails");
            final Builder builder = new EntitlementDetails.Builder();

            final Iterator<String> fieldNameIter = tree.fieldNames();

            while (fieldNameIter.hasNext()) {
                final String fieldName = fieldNameIter.next();
                final JsonNode child = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "rentalPolicy":
                            builder.rentalPolicy = (child.isNull() ? null : mRentalPolicyMetadataParser.parse(child));
                            break;
                        case "entitlementSourceId":
                            builder.entitlementSourceId = (child.isNull() ? null : mStringParser.parse(child));
                            break;
                        case "benefitTierId":
                            builder.benefitTierId = (child.isNull() ? null : mStringParser.parse(child));
                            break;
                        case "entitlementEndDate":
                            builder.entitlementEndDate = (child.isNull() ? null : mDateTimeParser.parse(child));
                            break;
                        case "entitlementType":
                            builder.entitlementType = (child.isNull() ? null : mEntitlementTypeParser.parse(child));
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // After reporting, iteration simply continues with the next field name; the
                    // failed field keeps its earlier value, null unless set before.
                    ServiceTypesProxy.getInstance().exception(ex, String.format("%s failed to parse when parsing EntitlementDetails so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName));
                }
            }
            return builder.build();
        }

        @Override
        public EntitlementDetails parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace opens before parsing and is ended in finally, so it still closes when
            // parsing throws; the tree entry point uses a separate trace name.
            final Object trace = proxy.beginTrace("EntitlementDetails:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public EntitlementDetails parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("EntitlementDetails:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder for EntitlementDetails.
     */
    public static class Builder {
        /**
         * These fields are public and mutable, so callers may fill them directly and then call
         * build; null in any of them means absent.
         */
        public RentalPolicyMetadata rentalPolicy;

        public String entitlementSourceId;

        public String benefitTierId;

        public Date entitlementEndDate;

        public EntitlementType entitlementType;

        /**
         * @return Built instance of EntitlementDetails.
         */
        @Nonnull
        public EntitlementDetails build() {
            return new EntitlementDetails(this);
        }
    }
}
