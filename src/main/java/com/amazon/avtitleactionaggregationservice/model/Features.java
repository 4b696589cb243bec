/*
 * Carries ten optional feature settings, nine booleans and one filter that maps offer categories
 * to lists of offer features, and builds them from JSON. The Parser reads either a streaming token
 * sequence or a parsed tree; each entry point opens a ServiceTypesProxy trace and closes it in
 * finally. Both paths fill a public mutable Builder, and build wraps every builder field in
 * Optional. A missing key, a JSON null and a field whose parse raises a contract error all end up
 * absent, and a failing field does not stop the others from being read.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class Features {

    /**
     * Absent means the key was missing, null or failed to parse, which is distinct from
     * Optional.of(false); callers must check presence before reading the flag.
     */
    public final Optional<Boolean> consumptionDetails;

    public final Optional<Boolean> entitlementDetails;

    public final Optional<Boolean> download;

    public final Optional<Boolean> supportsLinearData;

    public final Optional<Boolean> customerBookmark;

    public final Optional<Boolean> availabilityChanges;

    public final Optional<Boolean> accessMessaging;

    /**
     * Unlike the boolean fields, this maps each OfferCategory to an immutable list of OfferFeature
     * values; absence means the same as it does for the flags.
     */
    public final Optional<ImmutableMap<OfferCategory, ImmutableList<OfferFeature>>> offerFilter;

    public final Optional<Boolean> supportsPlaybackEnvelope;

    public final Optional<Boolean> languageProperties;

    /**
     * Wraps each builder field with fromNullable, so a Builder left untouched yields a Features
     * with all ten fields absent.
     */
    private Features(final Builder builder) {
        this.consumptionDetails = Optional.fromNullable(builder.consumptionDetails);
        this.entitlementDetails = Optional.fromNullable(builder.entitlementDetails);
        this.download = Optional.fromNullable(builder.download);
        this.supportsLinearData = Optional.fromNullable(builder.supportsLinearData);
        this.customerBookmark = Optional.fromNullable(builder.customerBookmark);
        this.availabilityChanges = Optional.fromNullable(builder.availabilityChanges);
        this.accessMessaging = Optional.fromNullable(builder.accessMessaging);
        this.offerFilter = Optional.fromNullable(builder.offerFilter);
        this.supportsPlaybackEnvelope = Optional.fromNullable(builder.supportsPlaybackEnvelope);
        this.languageProperties = Optional.fromNullable(builder.languageProperties);
    }

    /**
     * Compares all ten Optionals by value, so a present false and an absent flag make two
     * instances unequal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Features)) {
            return false;
        }

        final Features other = (Features) obj;
        return Objects.equal(this.consumptionDetails, other.consumptionDetails) &&
            Objects.equal(this.entitlementDetails, other.entitlementDetails) &&
            Objects.equal(this.download, other.download) &&
            Objects.equal(this.supportsLinearData, other.supportsLinearData) &&
            Objects.equal(this.customerBookmark, other.customerBookmark) &&
            Objects.equal(this.availabilityChanges, other.availabilityChanges) &&
            Objects.equal(this.accessMessaging, other.accessMessaging) &&
            Objects.equal(this.offerFilter, other.offerFilter) &&
            Objects.equal(this.supportsPlaybackEnvelope, other.supportsPlaybackEnvelope) &&
            Objects.equal(this.languageProperties, other.languageProperties);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares; a field added to one must be added to
        // the other, so that equal objects keep equal hashes.
        return Objects.hashCode(
                consumptionDetails,
                entitlementDetails,
                download,
                supportsLinearData,
                customerBookmark,
                availabilityChanges,
                accessMessaging,
                offerFilter,
                supportsPlaybackEnvelope,
                languageProperties);
    }

    @Override
    public String toString() {
        // Prints each Optional through its own toString, so absent fields are shown as absent
        // rather than left out.
        return MoreObjects.toStringHelper(this)
                .add("consumptionDetails", consumptionDetails)
                .add("entitlementDetails", entitlementDetails)
                .add("download", download)
                .add("supportsLinearData", supportsLinearData)
                .add("customerBookmark", customerBookmark)
                .add("availabilityChanges", availabilityChanges)
                .add("accessMessaging", accessMessaging)
                .add("offerFilter", offerFilter)
                .add("supportsPlaybackEnvelope", supportsPlaybackEnvelope)
                .add("languageProperties", languageProperties)
                .toString();
    }

    /** A Jackson-based parser for a Features. */
    public static class Parser extends JacksonJsonParserBase<Features > {

        /**
         * Shared by all nine boolean fields.
         */
        private final SimpleParsers.BooleanParser mBooleanParser;
        /**
         * Parser for the offerFilter value alone, set in the instance initializer below rather
         * than in the constructor.
         */
        private final
            MapParser<
                OfferCategory,
                ImmutableList<OfferFeature>
            >
            mOfferCategoryToOfferFeatureListMapParser;

        {
            // The instance initializer runs during construction right after super(objectMapper),
            // so both parser fields are set before any parse call.
            this.mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            // Builds the map parser from an enum parser for the OfferCategory keys and a list
            // parser, wrapping an enum parser, for the OfferFeature values.
            this.mOfferCategoryToOfferFeatureListMapParser = MapParser.newParser(
                    EnumParser.newParser(OfferCategory.class),
                    ListParser.newParser(EnumParser.newParser(OfferFeature.class)));
        }

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        public Features parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            // Opening the trace before parsing and ending it in finally closes it both on success
            // and on any exception.
            final Object trace = ServiceTypesProxy.getInstance().beginTrace("Features:Parse");
            try {
                return parseInternal(jp);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trace);
            }
        }

        /**
         * Streaming variant: checkEqual requires the parser to sit on START_OBJECT, then
         * name/value pairs are consumed until isInsideObject rejects the current token.
         */
        private Features parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException  {
            final Builder builder = new Builder();

            JsonParser _jp = jp;

            JsonValidator.checkEqual(JsonToken.START_OBJECT, _jp.getCurrentToken(), _jp);

            JsonToken t = _jp.nextToken();
            while (JsonValidator.isInsideObject(t)) {
                if (t == JsonToken.FIELD_NAME) {
                    final String fieldName = _jp.getCurrentName();
                    // Moves from the name onto its value; the type of that value token decides
                    // whether the null branch applies.
                    t = _jp.nextToken();
                    final JsonToken token = _jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "consumptionDetails":
                                // Each case tests the value token for a JSON null first, so a null
                                // clears the field to absent instead of reaching the boolean
                                // parser.
                                builder.consumptionDetails =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mBooleanParser.parse(_jp);
                                break;
                            case "entitlementDetails":
                                builder.entitlementDetails =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mBooleanParser.parse(_jp);
                                break;
                            // A repeated key overwrites its builder field, so
                            // {"download":true,"download":null} leaves download absent; if the
                            // later occurrence fails to parse, the earlier value stays.
                            case "download":
                                builder.download =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mBooleanParser.parse(_jp);
                                break;
                            case "supportsLinearData":
                                builder.supportsLinearData =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mBooleanParser.parse(_jp);
                                break;
                            case "customerBookmark":
                                builder.customerBookmark =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mBooleanParser.parse(_jp);
                                break;
                            case "availabilityChanges":
                                builder.availabilityChanges =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mBooleanParser.parse(_jp);
                                break;
                            case "accessMessaging":
                                builder.accessMessaging =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mBooleanParser.parse(_jp);
                                break;
                            case "offerFilter":
                                // The map parser receives the parser positioned on the value's
                                // first token; a JSON null skips it and leaves offerFilter absent.
                                builder.offerFilter =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mOfferCategoryToOfferFeatureListMapParser.parse(_jp);
                                break;
                            case "supportsPlaybackEnvelope":
                                builder.supportsPlaybackEnvelope =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mBooleanParser.parse(_jp);
                                break;
                            case "languageProperties":
                                builder.languageProperties =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mBooleanParser.parse(_jp);
                                break;
                            default:
                                // Unrecognised keys are dropped: skipChildren jumps over a nested
                                // object or array value and leaves a scalar in place, and _jp is
                                // reassigned to the parser it returns.
                                _jp = _jp.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Features so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                // Steps past the value just handled, so the next pass sees the following key or
                // the end of the object.
                t = _jp.nextToken();
            }
            // Builds from whichever fields were set; for example
            // {"download":false,"customerBookmark":null,"extra":1} gives download =
            // Optional.of(false) and all nine other fields absent.
            return builder.build();
        }

        @Override
        public Features parse(final JsonNode node)
                throws IOException, JsonContractException {
            // Uses the same trace bracketing as the streaming entry point, under its own trace
            // name.
            final Object trace = ServiceTypesProxy.getInstance().beginTrace("Features:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trace);
            }
        }

        private Features parseInternal(final JsonNode node)
            throws IOException, JsonContractException  {
            // Tree variant: a non-object node is rejected up front, then each field name is looked
            // up and dispatched like the streaming switch.
            JsonParsingUtils.throwIfNotObject(node, "Features");

            final Builder builder = new Builder();

            Iterator<String> fieldItr = node.fieldNames();
            while (fieldItr.hasNext()) {
                final String fieldName = fieldItr.next();
                // Looking up a name that fieldNames produced returns that key's stored node, so
                // nodeValue is a real node here and isNull tests for a JSON null literal.
                final JsonNode nodeValue = node.get(fieldName);
                try {
                    // No default branch is needed, because unknown keys are simply never read from
                    // the tree.
                    switch (fieldName) {
                        case "consumptionDetails":
                            builder.consumptionDetails =
                                    nodeValue.isNull()
                                        ? null
                                        : mBooleanParser.parse(nodeValue);
                            break;
                        case "entitlementDetails":
                            builder.entitlementDetails =
                                    nodeValue.isNull()
                                        ? null
                                        : mBooleanParser.parse(nodeValue);
                            break;
                        case "download":
                            builder.download =
                                    nodeValue.isNull()
                                        ? null
                                        : mBooleanParser.parse(nodeValue);
                            break;
                        case "supportsLinearData":
                            builder.supportsLinearData =
                                    nodeValue.isNull()
                                        ? null
                                        : mBooleanParser.parse(nodeValue);
                            break;
                        case "customerBookmark":
                            builder.customerBookmark =
                                    nodeValue.isNull()
                                        ? null
                                        : mBooleanParser.parse(nodeValue);
                            break;
                        case "availabilityChanges":
                            builder.availabilityChanges =
                                    nodeValue.isNull()
                                        ? null
                                        : mBooleanParser.parse(nodeValue);
                            break;
                        case "accessMessaging":
                            builder.accessMessaging =
                                    nodeValue.isNull()
                                        ? null
                                        : mBooleanParser.parse(nodeValue);
                            break;
                        case "offerFilter":
                            builder.offerFilter =
                                    nodeValue.isNull()
                                        ? null
                                        : mOfferCategoryToOfferFeatureListMapParser.parse(nodeValue);
                            break;
                        case "supportsPlaybackEnvelope":
                            builder.supportsPlaybackEnvelope =
                                    nodeValue.isNull()
                                        ? null
                                        : mBooleanParser.parse(nodeValue);
                            break;
                        case "languageProperties":
                            builder.languageProperties =
                                    nodeValue.isNull()
                                        ? null
                                        : mBooleanParser.parse(nodeValue);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Features so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /** Builder class for Features. */
    public static class Builder {

        /**
         * Public mutable fields that callers and the parser assign directly; null here means
         * absent after build.
         */
        public Boolean consumptionDetails;

        public Boolean entitlementDetails;

        public Boolean download;

        public Boolean supportsLinearData;

        public Boolean customerBookmark;

        public Boolean availabilityChanges;

        public Boolean accessMessaging;

        public ImmutableMap<OfferCategory, ImmutableList<OfferFeature>> offerFilter;

        public Boolean supportsPlaybackEnvelope;

        public Boolean languageProperties;

        public Builder() {}

        /**
         * Each call creates a new Features from the current field values, so reassigning builder
         * fields later does not change instances already built.
         */
        public Features build() {
            return new Features(this);
        }
    }
}
