/*
 * Holds one request to decorate a list of title IDs, built from JSON either token by token through
 * a Jackson JsonParser or from an already-read JsonNode tree. Both parse paths fill a mutable
 * Builder field by field. They then check that titleIds, decorationScheme, marketplaceId and
 * deviceTypeId are set before build() hands the Builder to the private constructor, which wraps
 * the other nine fields in Optional. A field whose value throws JsonContractException is reported
 * to ServiceTypesProxy and left unset, and parsing goes on with the next field. The resulting
 * object is immutable, and equals, hashCode and toString cover the same thirteen fields.
 */
package com.amazon.atv.titledecoration;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
import java.util.Iterator;

/**
 * Represents an AVOD decoration request.
 */
public class DecorateTitlesRequest {
    /**
     * Absent when the JSON had no clientIp, had it as null, or its value failed to parse; every
     * other Optional field below follows the same rule.
     */
    public final Optional<String> clientIp;

    /**
     * Required and never null once constructed; the same holds for decorationScheme, marketplaceId
     * and deviceTypeId.
     */
    public final ImmutableList<String> titleIds;

    public final String decorationScheme;

    public final Optional<String> osLocale;

    public final Optional<String> deviceId;

    public final Optional<String> currentTerritory;

    public final String marketplaceId;

    public final Optional<String> recordTerritory;

    public final Optional<String> geoToken;

    public final Optional<String> customerId;

    public final Optional<String> language;

    public final Optional<String> identityContext;

    public final String deviceTypeId;

    /**
     * Copies the Builder's values: nullable fields become Optional.absent() when null, and the
     * four required fields go through Preconditions.checkNotNull, which throws
     * NullPointerException with a message naming the field. Both parse paths check these four
     * first, so this throw is reached mainly when a Builder is filled by hand.
     */
    private DecorateTitlesRequest(final Builder builder)
    {
        clientIp = Optional.fromNullable(builder.clientIp);
        titleIds = Preconditions.checkNotNull(builder.titleIds, "Unexpected null field: titleIds");
        decorationScheme = Preconditions.checkNotNull(builder.decorationScheme, "Unexpected null field: decorationScheme");
        osLocale = Optional.fromNullable(builder.osLocale);
        deviceId = Optional.fromNullable(builder.deviceId);
        currentTerritory = Optional.fromNullable(builder.currentTerritory);
        marketplaceId = Preconditions.checkNotNull(builder.marketplaceId, "Unexpected null field: marketplaceId");
        recordTerritory = Optional.fromNullable(builder.recordTerritory);
        geoToken = Optional.fromNullable(builder.geoToken);
        customerId = Optional.fromNullable(builder.customerId);
        language = Optional.fromNullable(builder.language);
        identityContext = Optional.fromNullable(builder.identityContext);
        deviceTypeId = Preconditions.checkNotNull(builder.deviceTypeId, "Unexpected null field: deviceTypeId");
    }

    /**
     * Turns JSON into a DecorateTitlesRequest from a token stream or a tree; both paths recognise
     * the same thirteen field names and route each value to one of the parsers created in the
     * constructor.
     */
    public static class Parser extends JacksonJsonParserBase<DecorateTitlesRequest> {
        
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);

            // titleIds is the only list field; every other field is read as a plain string, and
            // all four StringParser fields below refer to the same shared INSTANCE, kept under
            // separate names per field.
            mTitleIdListParser = ListParser.<String>newParser(SimpleParsers.StringParser.INSTANCE);
            mIPAddressParser = SimpleParsers.StringParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mMarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
            mDeviceTypeIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects jp to sit on the START_OBJECT of the request and reads until the end of that
         * object. Example:
         * {"titleIds":["t1","t2"],"decorationScheme":"s","marketplaceId":"m","deviceTypeId":"d","clientIp":null}
         * yields two title IDs and an absent clientIp, and the other optional fields are absent
         * because they never appeared.
         */
        private DecorateTitlesRequest parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException 
        {
            Builder builder = new Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so that, after a failed value, the catch block can tell when the parser
            // is back at this object's own level.
            JsonStreamContext objectContext = jp.getParsingContext();

            // Read tokens until the end of the object, handling only field names
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                JsonToken token = jp.getCurrentToken();

                // Only a field name starts a new entry; any other token seen at this level is
                // passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                String fieldName = jp.getCurrentName();

                // We completed the field name, each Parser starts on the token after the
                // field name, i.e. on the first token of value of the field
                jp.nextToken();
                token = jp.getCurrentToken();

                try {
                    // A JSON null stores null in the Builder, which ends as Optional.absent() for
                    // an optional field and fails the checks after the loop for a required one. If
                    // a key appears twice, the last value that parsed without error wins, because
                    // the assignment happens only after the parse returns.
                    switch (fieldName) {
                        case "clientIp":
                            builder.clientIp = (token == JsonToken.VALUE_NULL) ? null :
                                    mIPAddressParser.parse(jp);
                            break;
                        case "titleIds":
                            builder.titleIds = (token == JsonToken.VALUE_NULL) ? null :
                                    mTitleIdListParser.parse(jp);
                            break;
                        case "decorationScheme":
                            builder.decorationScheme = (token == JsonToken.VALUE_NULL) ? null :
                                    mStringParser.parse(jp);
                            break;
                        case "osLocale":
                            builder.osLocale = (token == JsonToken.VALUE_NULL) ? null :
                                    mStringParser.parse(jp);
                            break;
                        case "deviceId":
                            builder.deviceId = (token == JsonToken.VALUE_NULL) ? null :
                                    mStringParser.parse(jp);
                            break;
                        case "currentTerritory":
                            builder.currentTerritory = (token == JsonToken.VALUE_NULL) ? null :
                                    mStringParser.parse(jp);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = (token == JsonToken.VALUE_NULL) ? null :
                                    mMarketplaceIdParser.parse(jp);
                            break;
                        case "recordTerritory":
                            builder.recordTerritory = (token == JsonToken.VALUE_NULL) ? null :
                                    mStringParser.parse(jp);
                            break;
                        case "geoToken":
                            builder.geoToken = (token == JsonToken.VALUE_NULL) ? null :
                                    mStringParser.parse(jp);
                            break;
                        case "customerId":
                            builder.customerId = (token == JsonToken.VALUE_NULL) ? null :
                                    mStringParser.parse(jp);
                            break;
                        case "language":
                            builder.language = (token == JsonToken.VALUE_NULL) ? null :
                                    mStringParser.parse(jp);
                            break;
                        case "identityContext":
                            builder.identityContext = (token == JsonToken.VALUE_NULL) ? null :
                                    mStringParser.parse(jp);
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = (token == JsonToken.VALUE_NULL) ? null :
                                    mDeviceTypeIdParser.parse(jp);
                            break;
                        default:
                            // Unknown field names are skipped together with any nested object or
                            // array, so the next nextToken lands on the following field and not
                            // inside the skipped value.
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported through ServiceTypesProxy instead of rethrown, and
                    // the Builder field keeps whatever it held before this value, usually null.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +
                            " failed to parse when parsing DecorateTitlesRequest so we may drop this" +
                            " from the response (if field was required). Will try to continue parsing.");
                }
            }

            // These four checks run before build(), whose constructor would otherwise throw
            // NullPointerException for the same missing fields.
            JsonParsingUtils.checkNotNull(builder.titleIds, this, "titleIds");
            JsonParsingUtils.checkNotNull(builder.decorationScheme, this, "decorationScheme");
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");

            return builder.build();
        }

        /**
         * Tree variant of the same mapping. The whole object is already in memory, so fields are
         * visited through the node's field names, and no token positioning or skipping is needed
         * after a failure. Field names not listed in the switch match no case and are ignored.
         */
        private DecorateTitlesRequest parseInternal(final JsonNode tree) throws IOException,
                JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(tree, "DecorateTitlesRequest");

            Builder builder = new Builder();
            
            Iterator<String> fieldNames = tree.fieldNames();
            
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                // For a field holding JSON null, tree.get returns a node whose isNull() is true
                // rather than a Java null, so the checks below store null in the Builder for it.
                JsonNode currentNode = tree.get(fieldName);
                
                try {
                    switch (fieldName) {
                        case "clientIp":
                            builder.clientIp = (currentNode.isNull()) ? null :
                                    mIPAddressParser.parse(currentNode);
                            break;
                        case "titleIds":
                            builder.titleIds = (currentNode.isNull()) ? null :
                                    mTitleIdListParser.parse(currentNode);
                            break;
                        case "decorationScheme":
                            builder.decorationScheme = (currentNode.isNull()) ? null :
                                    mStringParser.parse(currentNode);
                            break;
                        case "osLocale":
                            builder.osLocale = (currentNode.isNull()) ? null :
                                    mStringParser.parse(currentNode);
                            break;
                        case "deviceId":
                            builder.deviceId = (currentNode.isNull()) ? null :
                                    mStringParser.parse(currentNode);
                            break;
                        case "currentTerritory":
                            builder.currentTerritory = (currentNode.isNull()) ? null :
                                    mStringParser.parse(currentNode);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = (currentNode.isNull()) ? null :
                                    mMarketplaceIdParser.parse(currentNode);
                            break;
                        case "recordTerritory":
                            builder.recordTerritory = (currentNode.isNull()) ? null :
                                    mStringParser.parse(currentNode);
                            break;
                        case "geoToken":
                            builder.geoToken = (currentNode.isNull()) ? null :
                                    mStringParser.parse(currentNode);
                            break;
                        case "customerId":
                            builder.customerId = (currentNode.isNull()) ? null :
                                    mStringParser.parse(currentNode);
                            break;
                        case "language":
                            builder.language = (currentNode.isNull()) ? null :
                                    mStringParser.parse(currentNode);
                            break;
                        case "identityContext":
                            builder.identityContext = (currentNode.isNull()) ? null :
                                    mStringParser.parse(currentNode);
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = (currentNode.isNull()) ? null :
                                    mDeviceTypeIdParser.parse(currentNode);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // As in the streaming path, the failing field is reported and left unset, so
                    // the remaining fields are still read.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +
                            " failed to parse when parsing DecorateTitlesRequest so we may drop this" +
                            " from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The same required-field checks as the streaming path, applied to whatever the tree
            // loop managed to fill.
            JsonParsingUtils.checkNotNull(builder.titleIds, this, "titleIds");
            JsonParsingUtils.checkNotNull(builder.decorationScheme, this, "decorationScheme");
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");

            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace named for this type; endTrace runs in finally, so
         * the trace is closed even when parseInternal throws.
         */
        @Override
        public DecorateTitlesRequest parse(final JsonParser jp) throws IOException,
                JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object guard = proxy.beginTrace("DecorateTitlesRequest:Parse");

            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(guard);
            }
        }

        /**
         * Same tracing as the streaming parse but under the ParseTree label, so the two input
         * paths are recorded separately.
         */
        @Override
        public DecorateTitlesRequest parse(final JsonNode node) throws IOException,
                JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object guard = proxy.beginTrace("DecorateTitlesRequest:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(guard);
            }
        }

        private final ListParser<String> mTitleIdListParser;
        private final SimpleParsers.StringParser mIPAddressParser;
        private final SimpleParsers.StringParser mStringParser;
        private final SimpleParsers.StringParser mMarketplaceIdParser;
        private final SimpleParsers.StringParser mDeviceTypeIdParser;
    }

    /**
     * Two requests are equal only when all thirteen fields are equal; the negated chain of ==
     * false tests is true exactly when no field differs, and Optional fields compare by presence
     * and value.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DecorateTitlesRequest)) {
            return false;
        }

        DecorateTitlesRequest that = (DecorateTitlesRequest)other;

        return !(Objects.equal(this.clientIp, that.clientIp) == false ||
                Objects.equal(this.titleIds, that.titleIds) == false ||
                Objects.equal(this.decorationScheme, that.decorationScheme) == false ||
                Objects.equal(this.osLocale, that.osLocale) == false ||
                Objects.equal(this.deviceId, that.deviceId) == false ||
                Objects.equal(this.currentTerritory, that.currentTerritory) == false ||
                Objects.equal(this.marketplaceId, that.marketplaceId) == false ||
                Objects.equal(this.recordTerritory, that.recordTerritory) == false ||
                Objects.equal(this.geoToken, that.geoToken) == false ||
                Objects.equal(this.customerId, that.customerId) == false ||
                Objects.equal(this.language, that.language) == false ||
                Objects.equal(this.identityContext, that.identityContext) == false ||
                Objects.equal(this.deviceTypeId, that.deviceTypeId) == false);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, so equal requests get equal hash
        // codes.
        return Objects.hashCode(clientIp, titleIds, decorationScheme, osLocale, deviceId, currentTerritory, marketplaceId, recordTerritory, geoToken, customerId, language, identityContext, deviceTypeId);
    }

    @Override
    public String toString() {
        // Optional fields print in Optional's own form, so an absent value shows as absent rather
        // than as null.
        return MoreObjects.toStringHelper(this)
            .add("clientIp", clientIp)
            .add("titleIds", titleIds)
            .add("decorationScheme", decorationScheme)
            .add("osLocale", osLocale)
            .add("deviceId", deviceId)
            .add("currentTerritory", currentTerritory)
            .add("marketplaceId", marketplaceId)
            .add("recordTerritory", recordTerritory)
            .add("geoToken", geoToken)
            .add("customerId", customerId)
            .add("language", language)
            .add("identityContext", identityContext)
            .add("deviceTypeId", deviceTypeId)
            .toString();
    }

    /**
     * Mutable holder filled by the parsers or by callers before build(); a field left null means
     * unset. build() reads the fields at call time, so one Builder can produce several requests,
     * each reflecting the values set so far.
     */
    public static class Builder {
        public String clientIp;
        /**
         * The list is stored as given; because it is an ImmutableList, the built request can share
         * the same instance and later Builder changes can only replace it, not alter it.
         */
        public ImmutableList<String> titleIds;
        public String decorationScheme;
        public String osLocale;
        public String deviceId;
        public String currentTerritory;
        public String marketplaceId;
        public String recordTerritory;
        public String geoToken;
        public String customerId;
        public String language;
        public String identityContext;
        public String deviceTypeId;

        public Builder()
        {
        }

        public DecorateTitlesRequest build() {
            return new DecorateTitlesRequest(this);
        }
    }
}
