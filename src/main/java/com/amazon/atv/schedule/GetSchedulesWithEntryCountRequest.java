/*
 * Models a request for channel schedules, which names a marketplace, a list of channel ids and a
 * configuration token, with an optional start time, and reads it from JSON as a token stream or as
 * a tree. Builder gathers nullable values. The private constructor wraps startingAt in Optional
 * and insists, through Guava Preconditions, that the other three fields are set. Parser maps each
 * known key to a date, enum, string-list or string parser and logs any field that fails. After the
 * loop it checks the three required fields before calling build(), so a request with any of them
 * missing or unreadable never gets built.
 */
package com.amazon.atv.schedule;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetSchedulesWithEntryCountRequest {
    /**
     * Only startingAt may be absent; it is absent when the key is missing, null or unreadable.
     */
    public final Optional<Date> startingAt;
    @Nonnull
    public final MarketPlaceID marketplaceId;
    @Nonnull
    public final ImmutableList<String> channelIds;
    @Nonnull
    public final String configurationToken;

    private GetSchedulesWithEntryCountRequest(@Nonnull final Builder builder) {
        startingAt = Optional.fromNullable(builder.startingAt);
        // Preconditions.checkNotNull throws NullPointerException with the quoted message if the
        // builder left this null. For example, build() on an empty Builder fails at marketplaceId,
        // the first required field checked.
        marketplaceId = Preconditions.checkNotNull(builder.marketplaceId, "Unexpected null field: marketplaceId");
        channelIds = Preconditions.checkNotNull(builder.channelIds, "Unexpected null field: channelIds");
        configurationToken = Preconditions.checkNotNull(builder.configurationToken, "Unexpected null field: configurationToken");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetSchedulesWithEntryCountRequest)) {
            return false;
        }

        final GetSchedulesWithEntryCountRequest other = (GetSchedulesWithEntryCountRequest)obj;
        // startingAt is compared as an Optional, so two requests that both lack a start time
        // compare equal on that field.
        return Objects.equal(startingAt, other.startingAt) &&
               Objects.equal(marketplaceId, other.marketplaceId) &&
               Objects.equal(channelIds, other.channelIds) &&
               Objects.equal(configurationToken, other.configurationToken)
        ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(startingAt, marketplaceId, channelIds, configurationToken);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("startingAt", startingAt)
                .add("marketplaceId", marketplaceId)
                .add("channelIds", channelIds)
                .add("configurationToken", configurationToken)
                .toString();
    }

    /**
     * Every field may be null here. The three that the constructor requires must be set before
     * build(), or it throws.
     */
    static public class Builder {
        @Nullable
        public Date startingAt;
        @Nullable
        public MarketPlaceID marketplaceId;
        @Nullable
        public ImmutableList<String> channelIds;
        @Nullable
        public String configurationToken;

        @Nonnull
        public GetSchedulesWithEntryCountRequest build() {
            return new GetSchedulesWithEntryCountRequest(this);
        }
    }

    static public class Parser extends JacksonJsonParserBase<GetSchedulesWithEntryCountRequest> {
        /**
         * Parsers are fixed when the field is initialised; the constructor only passes the mapper
         * to the base class. This one reads "channelIds" as a list of strings.
         */
        @Nonnull
        private final ListParser<String> mStationListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        @Nonnull
        private final EnumParser<MarketPlaceID> mMarketplaceIDParser = EnumParser.newParser(MarketPlaceID.class);
        @Nonnull
        private final SimpleParsers.DateParser mTimestampParser = SimpleParsers.DateParser.INSTANCE;
        @Nonnull
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        @Nonnull
        public GetSchedulesWithEntryCountRequest parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxyInstance = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxyInstance.beginTrace("GetSchedulesWithEntryCountRequest:Parse");
            try {
                return parseInternal(jp);
            }
            finally {
                serviceTypesProxyInstance.endTrace(traceHandle);
            }
        }

        @Nonnull
        private GetSchedulesWithEntryCountRequest parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final GetSchedulesWithEntryCountRequest.Builder builder = new GetSchedulesWithEntryCountRequest.Builder();

            // jp must sit on this object's START_OBJECT. The saved context lets the catch block
            // drain a half-read value back to this object's level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                JsonToken fieldToken = jp.getCurrentToken();
                if (fieldToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves onto the value, so the null test and the sub-parsers start from its first
                // token.
                jp.nextToken();
                fieldToken = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "startingAt":
                            builder.startingAt = (fieldToken == JsonToken.VALUE_NULL) ? null : mTimestampParser.parse(jp);
                            break;
                        case "marketplaceId":
                            // The enum parser turns the JSON value into a MarketPlaceID; a JSON
                            // null leaves the field null, which the checks after the loop reject.
                            builder.marketplaceId = (fieldToken == JsonToken.VALUE_NULL) ? null : mMarketplaceIDParser.parse(jp);
                            break;
                        case "channelIds":
                            builder.channelIds = (fieldToken == JsonToken.VALUE_NULL) ? null : mStationListParser.parse(jp);
                            break;
                        case "configurationToken":
                            builder.configurationToken = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;
                        default:
                            // Skips the whole nested value of an unknown key, so its inner keys
                            // are not treated as this request's fields.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is logged and parsing goes on. A required field that failed
                    // stays null and is caught by the checks after the loop.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing GetSchedulesWithEntryCountRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Runs only once the whole object is read, so key order does not matter. For example,
            // {"marketplaceId": …, "channelIds": null, "configurationToken": "x"} leaves
            // channelIds null, and this check rejects it before build() reaches the constructor's
            // Preconditions.
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.channelIds, this, "channelIds");
            JsonParsingUtils.checkNotNull(builder.configurationToken, this, "configurationToken");

            return builder.build();
        }

        @Nonnull
        @Override
        public GetSchedulesWithEntryCountRequest parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxyInstance = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxyInstance.beginTrace("GetSchedulesWithEntryCountRequest:ParseTree");
            try {
                return parseInternal(tree);
            }
            finally {
                serviceTypesProxyInstance.endTrace(traceHandle);
            }
        }

        @Nonnull
        private GetSchedulesWithEntryCountRequest parseInternal(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "GetSchedulesWithEntryCountRequest");
            final GetSchedulesWithEntryCountRequest.Builder builder = new GetSchedulesWithEntryCountRequest.Builder();
            final Iterator<String> iter = tree.fieldNames();
            // Unknown keys fall through to the empty default. The tree is complete, so nothing
            // needs skipping.
            while (iter.hasNext()) {
                final String fieldName = iter.next();
                final JsonNode fieldValue = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "startingAt":
                            builder.startingAt = fieldValue.isNull() ? null : mTimestampParser.parse(fieldValue);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = fieldValue.isNull() ? null : mMarketplaceIDParser.parse(fieldValue);
                            break;
                        case "channelIds":
                            builder.channelIds = fieldValue.isNull() ? null : mStationListParser.parse(fieldValue);
                            break;
                        case "configurationToken":
                            builder.configurationToken = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    // With no stream position to restore, logging is the only recovery. A failed
                    // required field is caught after the loop.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing GetSchedulesWithEntryCountRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // These are the same required-field checks as in the stream path, so both input forms
            // accept and reject the same requests.
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.channelIds, this, "channelIds");
            JsonParsingUtils.checkNotNull(builder.configurationToken, this, "configurationToken");

            return builder.build();
        }
    }
}
