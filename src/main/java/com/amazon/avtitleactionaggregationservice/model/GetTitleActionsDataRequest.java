/*
 * Defines a request whose data and builder state come entirely from TitleActionsDataRequest, plus
 * a Parser that turns JSON into it. The parser accepts either a streaming Jackson JsonParser or a
 * parsed JsonNode tree. Both paths fill a fresh Builder field by field and send a JSON null
 * straight to null. When a field fails with a JsonContractException, they log it and keep going.
 * After the loop they pass identifiers, deviceId and deviceTypeId to
 * JsonParsingUtils.checkNotNull, then build. The public parse methods only wrap parseInternal in a
 * ServiceTypesProxy trace.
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
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Declares no fields of its own, so equality, hashing and state all rest on the base class; only
 * the type and the builder differ.
 */
public class GetTitleActionsDataRequest
        extends TitleActionsDataRequest {
    /**
     * Private, so instances come only from Builder.build, which hands the filled builder up to the
     * base constructor.
     */
    private GetTitleActionsDataRequest(@Nonnull final Builder builder) {
        super(builder);
    }

    /**
     * Equal only to another GetTitleActionsDataRequest that the base class also judges equal; a
     * plain base-class instance is rejected by the instanceof check before super.equals is
     * reached.
     */
    @Override
    public boolean equals(final @Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetTitleActionsDataRequest)) {
            return false;
        }

        final GetTitleActionsDataRequest other = (GetTitleActionsDataRequest)obj;
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Guava's Objects.hashCode wraps its single argument in a one-element array, so the result
        // is 31 plus the base hash; for example, a base hash of 7 gives 38. Equal objects still
        // hash alike because equals also defers to the base class.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No fields are added to the helper, so the text is only the simple class name with empty
        // braces, GetTitleActionsDataRequest{}.
        final MoreObjects.ToStringHelper result =
                MoreObjects.toStringHelper(this);

        return result.toString();
    }

    /**
     * Parser for converting between Json and GetTitleActionsDataRequest
     */
    public static class Parser extends JacksonJsonParserBase<GetTitleActionsDataRequest> {
        /**
         * Built once per Parser from the same ObjectMapper and reused for every features value it
         * reads.
         */
        private final Features.Parser mFeaturesParser;
        private final ListParser<String> mIdentifiersParser;
        private final ListParser<String> mLocaleListParser;
        private final ListParser<DebugMode> mEnabledDebugModesParser;
        private final MapParser<String, String> mWeblabOverridesParser;
        /**
         * Every string parser field refers to the same StringParser.INSTANCE; the separate fields
         * only name each use, and this one serves both homeTerritory and currentTerritory.
         */
        private final SimpleParsers.StringParser mTerritoryParser;
        private final SimpleParsers.StringParser mDeviceIdParser;
        private final SimpleParsers.StringParser mMarketplaceIdParser;
        private final SimpleParsers.StringParser mIdentityContextParser;
        private final SimpleParsers.StringParser mDeviceTypeIdParser;
        private final SimpleParsers.StringParser mGeoTokenParser;
        private final SimpleParsers.StringParser mIpAddressParser;
        private final SimpleParsers.StringParser mCustomerIdParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mFeaturesParser = new Features.Parser(objectMapper);
            mIdentifiersParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            mLocaleListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            // Each list element is read as a DebugMode constant through EnumParser.
            mEnabledDebugModesParser = ListParser.newParser(EnumParser.newParser(DebugMode.class));
            // Both the keys and the values of weblabOverrides are read as strings.
            mWeblabOverridesParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mTerritoryParser = SimpleParsers.StringParser.INSTANCE;
            mDeviceIdParser = SimpleParsers.StringParser.INSTANCE;
            mMarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
            mIdentityContextParser = SimpleParsers.StringParser.INSTANCE;
            mDeviceTypeIdParser = SimpleParsers.StringParser.INSTANCE;
            mGeoTokenParser = SimpleParsers.StringParser.INSTANCE;
            mIpAddressParser = SimpleParsers.StringParser.INSTANCE;
            mCustomerIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser to sit on the START_OBJECT of the request, which
         * JsonValidator.checkEqual verifies before anything is read. Fields may come in any order;
         * if a key repeats, the last occurrence wins because each case simply reassigns the
         * builder field.
         */
        private GetTitleActionsDataRequest parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder =
                    new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's context so the catch block can tell when it has climbed back
            // out of a half-read value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only FIELD_NAME tokens start work; any other token seen at this level is passed
                // over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String field =
                        parser.getCurrentName();
                // Moves onto the value, so each field parser starts on its first token and the
                // null test below sees the value rather than the name.
                parser.nextToken();           

                final JsonToken token =
                        parser.getCurrentToken();
                
                try {
                    switch(field) {
                        case "homeTerritory":
                            // A JSON null stores null without calling the parser; a key that never
                            // appears leaves its builder field untouched.
                            builder.homeTerritory = (token == JsonToken.VALUE_NULL) ? null : mTerritoryParser.parse(parser);
                            break;
                          case "weblabOverrides":
                            builder.weblabOverrides = (token == JsonToken.VALUE_NULL) ? null : mWeblabOverridesParser.parse(parser);
                            break;
                          case "identifiers":
                            builder.identifiers = (token == JsonToken.VALUE_NULL) ? null : mIdentifiersParser.parse(parser);
                            break;
                          case "preferredLocaleList":
                            builder.preferredLocaleList = (token == JsonToken.VALUE_NULL) ? null : mLocaleListParser.parse(parser);
                            break;
                          case "features":
                            builder.features = (token == JsonToken.VALUE_NULL) ? null : mFeaturesParser.parse(parser);
                            break;
                          case "enabledDebugModes":
                            builder.enabledDebugModes = (token == JsonToken.VALUE_NULL) ? null : mEnabledDebugModesParser.parse(parser);
                            break;
                          case "deviceId":
                            builder.deviceId = (token == JsonToken.VALUE_NULL) ? null : mDeviceIdParser.parse(parser);
                            break;
                          case "currentTerritory":
                            builder.currentTerritory = (token == JsonToken.VALUE_NULL) ? null : mTerritoryParser.parse(parser);
                            break;
                          case "marketplaceId":
                            builder.marketplaceId = (token == JsonToken.VALUE_NULL) ? null : mMarketplaceIdParser.parse(parser);
                            break;
                          case "identityContext":
                            builder.identityContext = (token == JsonToken.VALUE_NULL) ? null : mIdentityContextParser.parse(parser);
                            break;
                          case "deviceTypeId":
                            builder.deviceTypeId = (token == JsonToken.VALUE_NULL) ? null : mDeviceTypeIdParser.parse(parser);
                            break;
                          case "geoToken":
                            builder.geoToken = (token == JsonToken.VALUE_NULL) ? null : mGeoTokenParser.parse(parser);
                            break;
                          case "ipAddress":
                            builder.ipAddress = (token == JsonToken.VALUE_NULL) ? null : mIpAddressParser.parse(parser);
                            break;
                          case "customerId":
                            builder.customerId = (token == JsonToken.VALUE_NULL) ? null : mCustomerIdParser.parse(parser);
                            break;
                        default:
                            // For an object or array, skipChildren moves to its matching end token
                            // so inner names are not read as this object's fields; on a scalar it
                            // stays put and the next loop step passes it.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is caught; IOException and JsonParseException
                    // leave the method. Because the throw happens before assignment, the failed
                    // field keeps whatever value the builder held before this key.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing GetTitleActionsDataRequest so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs after the loop, so a required field that was absent, JSON null, or failed to
            // parse all reach this check; the other eleven fields parsed here are not checked.
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
            JsonParsingUtils.checkNotNull(builder.deviceId, this, "deviceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");

            return builder.build();
        }

        /**
         * Tree form of the same mapping: JsonParsingUtils.throwIfNotObject rejects non-object
         * input, then each field name of the node is looked up and dispatched through the same
         * switch. A JsonNode object holds each key once, so no last-wins case arises.
         */
        private GetTitleActionsDataRequest parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetTitleActionsDataRequest");

            final Builder builder =
                    new Builder();

            final Iterator<String> fields =
                    node.fieldNames();

            while(fields.hasNext()) {
                final String field =
                        fields.next();

                final JsonNode value =
                        node.get(field);

                try {
                    switch(field) {
                        case "homeTerritory":
                            // value.isNull is true only for an explicit JSON null; such fields are
                            // set to null without calling the parser.
                            builder.homeTerritory = value.isNull() ? null : mTerritoryParser.parse(value);
                            break;
                          case "weblabOverrides":
                            builder.weblabOverrides = value.isNull() ? null : mWeblabOverridesParser.parse(value);
                            break;
                          case "identifiers":
                            builder.identifiers = value.isNull() ? null : mIdentifiersParser.parse(value);
                            break;
                          case "preferredLocaleList":
                            builder.preferredLocaleList = value.isNull() ? null : mLocaleListParser.parse(value);
                            break;
                          case "features":
                            builder.features = value.isNull() ? null : mFeaturesParser.parse(value);
                            break;
                          case "enabledDebugModes":
                            builder.enabledDebugModes = value.isNull() ? null : mEnabledDebugModesParser.parse(value);
                            break;
                          case "deviceId":
                            builder.deviceId = value.isNull() ? null : mDeviceIdParser.parse(value);
                            break;
                          case "currentTerritory":
                            builder.currentTerritory = value.isNull() ? null : mTerritoryParser.parse(value);
                            break;
                          case "marketplaceId":
                            builder.marketplaceId = value.isNull() ? null : mMarketplaceIdParser.parse(value);
                            break;
                          case "identityContext":
                            builder.identityContext = value.isNull() ? null : mIdentityContextParser.parse(value);
                            break;
                          case "deviceTypeId":
                            builder.deviceTypeId = value.isNull() ? null : mDeviceTypeIdParser.parse(value);
                            break;
                          case "geoToken":
                            builder.geoToken = value.isNull() ? null : mGeoTokenParser.parse(value);
                            break;
                          case "ipAddress":
                            builder.ipAddress = value.isNull() ? null : mIpAddressParser.parse(value);
                            break;
                          case "customerId":
                            builder.customerId = value.isNull() ? null : mCustomerIdParser.parse(value);
                            break;
                        default:
                            // Unknown fields are allowed
                    }
                } catch (JsonContractException e) {
                    // No unwinding is needed here because each value is its own subtree, so after
                    // logging the loop simply moves to the next name.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing GetTitleActionsDataRequest so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required-field checks as the streaming path, so both input forms follow the
            // same rules.
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
            JsonParsingUtils.checkNotNull(builder.deviceId, this, "deviceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");

            return builder.build();
        }

        @Override
        @Nonnull
        public GetTitleActionsDataRequest parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("GetTitleActionsDataRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public GetTitleActionsDataRequest parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("GetTitleActionsDataRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Adds only build to the base builder; the fields the parser assigns, such as identifiers and
     * deviceId, are inherited and set directly rather than through setters.
     */
    public static class Builder
            extends TitleActionsDataRequest.Builder {
        @Nonnull
        public GetTitleActionsDataRequest build() {
            return new GetTitleActionsDataRequest(this);
        }
    }
}
