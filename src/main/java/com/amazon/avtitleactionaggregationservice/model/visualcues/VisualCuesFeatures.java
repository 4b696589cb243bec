/*
 * Holds four optional feature settings read from JSON: three boolean flags and a map from offer
 * category to a list of offer features. The Parser fills a mutable Builder field by field, from
 * either a streaming JsonParser or a JsonNode tree. build() then wraps each value in an Optional,
 * so a missing field and an explicit JSON null both end up absent. A field whose value breaks the
 * contract is reported through ServiceTypesProxy and left unset, and parsing continues with the
 * next field. Unknown field names are skipped.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.OfferCategory;
import com.amazon.avtitleactionaggregationservice.model.OfferFeature;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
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

/**
 * The optional visual cues features: linear data support, entitlement details, offer filter, and access messaging.
 *
 */
public class VisualCuesFeatures {
    public final Optional<Boolean> supportsLinearData;
    public final Optional<Boolean> entitlementDetails;
    /**
     * The instance keeps the builder's map reference as given; nothing here copies it.
     */
    public final Optional<ImmutableMap<OfferCategory, ImmutableList<OfferFeature>>> offerFilter;
    public final Optional<Boolean> accessMessaging;

    private VisualCuesFeatures(VisualCuesFeatures.Builder builder) {
        // Optional.fromNullable turns each null builder field into Optional.absent(), so these
        // final fields hold an absent or present Optional and never null.
        this.supportsLinearData = Optional.fromNullable(builder.supportsLinearData);
        this.entitlementDetails = Optional.fromNullable(builder.entitlementDetails);
        this.offerFilter = Optional.fromNullable(builder.offerFilter);
        this.accessMessaging = Optional.fromNullable(builder.accessMessaging);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof VisualCuesFeatures)) {
            return false;
        }
        final VisualCuesFeatures that = (VisualCuesFeatures) other;
        // Compares the four Optionals in order and returns false at the first mismatch. Two absent
        // values are equal, and present maps compare by their entries regardless of order.
        return !Objects.equal(this.supportsLinearData, that.supportsLinearData) ? false :
                !Objects.equal(this.entitlementDetails, that.entitlementDetails) ? false :
                        !Objects.equal(this.offerFilter, that.offerFilter) ? false :
                                !Objects.equal(this.accessMessaging, that.accessMessaging) ? false :
                                        true;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hashCode(supportsLinearData, entitlementDetails, offerFilter, accessMessaging);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("supportsLinearData", this.supportsLinearData)
                .add("entitlementDetails", this.entitlementDetails)
                .add("offerFilter", this.offerFilter)
                .add("accessMessaging", this.accessMessaging)
                .toString();
    }

    /**
     * Mutable holder whose public fields the parser assigns directly; any field left null becomes
     * absent after build.
     */
    public static class Builder {
        public Boolean supportsLinearData;
        public Boolean entitlementDetails;
        public ImmutableMap<OfferCategory, ImmutableList<OfferFeature>> offerFilter;
        public Boolean accessMessaging;

        /**
         * Each call makes a new instance from the current field values, so the builder can be
         * changed and built again.
         */
        public VisualCuesFeatures build() {
            return new VisualCuesFeatures(this);
        }
    }

    /**
     * Both parse paths accept the same four field names and treat an explicit null the same way.
     */
    public static class Parser extends JacksonJsonParserBase<VisualCuesFeatures> {
        /**
         * One shared boolean parser serves all three flag fields.
         */
        private final SimpleParsers.BooleanParser mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
        /**
         * Built once per Parser and reused for every parse: keys are read as OfferCategory enum
         * values and each value as a list of OfferFeature enum values.
         */
        private final MapParser<OfferCategory, ImmutableList<OfferFeature>>
                mOfferCategoryToOfferFeatureListMapParser =
                MapParser.newParser(
                        EnumParser.newParser(OfferCategory.class),
                        ListParser.newParser(EnumParser.newParser(OfferFeature.class)));

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Parses the stream when the START_OBJECT token is the current token.
         * Otherwise, throws a JsonContractException.
         *
         * @param parser the JsonParser to use
         * @return VisualCuesFeatures
         * @throws JsonParseException    if the JSON is not valid
         * @throws JsonContractException if the JSON does not fulfill the contract imposed by reflecting the JSON fields
         * @throws IOException           if an IOException occurs during parsing
         */
        private VisualCuesFeatures parseInternal(final JsonParser parser) throws JsonParseException, JsonContractException, IOException {
            // All builder fields start null, so any field not seen in the object stays absent.
            VisualCuesFeatures.Builder visualCuesFeaturesBuilder = new VisualCuesFeatures.Builder();
            // The caller must leave the stream on the object's opening brace before calling;
            // nothing is read into the builder until this check passes.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records the object's own parsing context so that error recovery can tell when the
            // stream is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the field's value, whose token decides below whether it is an
                // explicit null.
                parser.nextToken();
                final JsonToken jToken = parser.getCurrentToken();
                try {
                    // Matching is exact and case-sensitive. A repeated field is parsed again and
                    // overwrites the earlier value.
                    switch (fieldName) {
                        case "supportsLinearData":
                            // An explicit null leaves the flag null, which build() turns into
                            // absent, exactly like an omitted field.
                            visualCuesFeaturesBuilder.supportsLinearData = jToken == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(parser);
                            break;
                        case "entitlementDetails":
                            visualCuesFeaturesBuilder.entitlementDetails = jToken == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(parser);
                            break;
                        case "offerFilter":
                            visualCuesFeaturesBuilder.offerFilter = jToken == JsonToken.VALUE_NULL ? null : mOfferCategoryToOfferFeatureListMapParser.parse(parser);
                            break;
                        case "accessMessaging":
                            visualCuesFeaturesBuilder.accessMessaging = jToken == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(parser);
                            break;
                        default:
                            // skipChildren jumps past the whole nested object or array of an
                            // unknown field and does nothing for a scalar, so the next token read
                            // is the following field.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is recovered from; any other exception still ends
                    // the whole parse. The failed field keeps its earlier builder value, which is
                    // null unless the same name appeared before.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing VisualCuesFeatures so we"
                            + " may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Reached once the object has been read, even when some fields failed.
            return visualCuesFeaturesBuilder.build();
        }

        /**
         * Parses the JsonNode when it is an object.
         * Otherwise, throws a JsonContractException.
         *
         * @param node the JsonNode to use
         * @return VisualCuesFeatures
         * @throws JsonContractException if the JSON does not fulfill the contract imposed by reflecting the JSON fields
         * @throws IOException           if an IOException occurs during parsing
         */
        private VisualCuesFeatures parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A node that is not a JSON object fails here before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "VisualCuesFeatures");
            VisualCuesFeatures.Builder visualCuesFeaturesBuilder = new VisualCuesFeatures.Builder();
            // No recovery step is needed in this loop, because a failed field moves no cursor;
            // iteration simply goes on to the next name.
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String fieldName = iterator.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "supportsLinearData":
                            visualCuesFeaturesBuilder.supportsLinearData = jsonNode.isNull() ? null : mBooleanParser.parse(jsonNode);
                            break;
                        case "entitlementDetails":
                            visualCuesFeaturesBuilder.entitlementDetails = jsonNode.isNull() ? null : mBooleanParser.parse(jsonNode);
                            break;
                        case "offerFilter":
                            visualCuesFeaturesBuilder.offerFilter = jsonNode.isNull() ? null : mOfferCategoryToOfferFeatureListMapParser.parse(jsonNode);
                            break;
                        case "accessMessaging":
                            visualCuesFeaturesBuilder.accessMessaging = jsonNode.isNull() ? null : mBooleanParser.parse(jsonNode);
                            break;
                        default:
                            // Unknown names are ignored; unlike the stream path, nothing has to be
                            // skipped.
                            break;
                    }
                } catch (JsonContractException e) {
                    // The failed field stays null in the builder and so comes out absent.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing VisualCuesFeatures so we"
                            + " may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return visualCuesFeaturesBuilder.build();
        }

        @Override
        public VisualCuesFeatures parse(final JsonParser parser) throws JsonParseException, JsonContractException, IOException {
            // Wraps the stream parse in a trace. The finally block ends the trace even when
            // parsing throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("VisualCuesFeatures:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public VisualCuesFeatures parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a separate trace label so tree parses can be told apart from stream parses.
            final Object token = proxy.beginTrace("VisualCuesFeatures:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
