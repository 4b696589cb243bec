/*
 * Holds the parameters of an asset request as an immutable value object, and reads that object
 * from JSON. Callers set public fields on Builder and call build(), and the constructor wraps each
 * nullable reference in a Guava Optional while copying the three primitive flags as they are.
 * Parser offers two routes, one over a streaming JsonParser and one over a JsonNode tree, and each
 * fills a Builder field by field. A field that breaks its contract is reported through
 * ServiceTypesProxy and left at its Builder default, so one bad field does not fail the whole
 * request. Both parse calls are wrapped in a ServiceTypesProxy trace.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.AdStitchingSegmentInfoType;
import com.amazon.urlvending.types.AdStitchingType;
import com.amazon.urlvending.types.ConsumptionType;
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
 * GetAssetsRequest captures the parameters for an asset request.
 */
public class GetAssetsRequest {

    /**
     * Absent when the JSON key is missing or holds null; otherwise the result of
     * AssetProperties.Parser.
     */
    public final Optional<AssetProperties> assetProperties;

    /**
     * Contains cdn session ids for each url (clear and drm) asset service provides.
     */
    @Deprecated
    public final Optional<ImmutableMap<String, String>> cdnSessionIds;

    /**
     * Primitive flag that is false unless the JSON supplies it. A JSON null is rejected as a
     * contract error rather than mapped to false, so the flag keeps its earlier value.
     */
    public final boolean withDebInfo;

    /**
     * List of ad assets for the SSAI legacy flow.
     */
    @Deprecated
    public final Optional<ImmutableList<AdAsset>> adAssets;

    /**
     * Read through an EnumParser built for ConsumptionType; absent when the key is missing or
     * null.
     */
    public final Optional<ConsumptionType> consumptionType;

    /**
     * Read through an EnumParser built for AdStitchingType; absent when the key is missing or
     * null.
     */
    public final Optional<AdStitchingType> adStitchingType;

    /**
     * Indicates a string value for video service provider
     */
    public final Optional<String> videoServiceProvider;

    /**
     * Indicates if caller is requesting to enforce the video material type
     */
    public final Optional<String> materialType;

    /**
     * Denotes the marketplace from which we are fetching UrlVendings for.
     */
    public final Optional<String> marketplaceId;

    /**
     * Primitive flag with the same rules as withDebInfo: false by default, and a JSON null is
     * reported as an error instead of being stored.
     */
    public final boolean daiDesired;

    /**
     * Maps each string key to a list of PlaylistComponent values, parsed by the composed
     * map-of-lists parser; absent when the key is missing or null.
     */
    public final Optional<ImmutableMap<String, ImmutableList<PlaylistComponent>>> cuepoints;

    /**
     * Denotes Customer object
     */
    public final Optional<Customer> customer;

    /**
     * This will contain the vast ad parameters passed on by clients
     */
    public final Optional<String> passthroughAdParams;

    /**
     * Key/value pairs read as a map of string to string, kept apart from passthroughAdParams,
     * which is a single unparsed string.
     */
    public final Optional<ImmutableMap<String, String>> adParams;

    /**
     * Optional Asset details.
     */
    public final Optional<Asset> asset;

    /**
     * Optional information about the device.
     */
    public final Optional<Device> device;

    /**
     * Indicates if clients requesting GetAssets requests to disable PMD holdbacks on their end
     */
    @Deprecated
    public final boolean disableHoldbacks;

    /**
     * Segment info types for ad stitching.
     *
     * @see AdStitchingSegmentInfoType
     */
    public final Optional<ImmutableList<AdStitchingSegmentInfoType>> adStitchingSegmentInfoTypes;

    /**
     * Denotes the tenant making the urlvending request.
     */
    public final Optional<String> tenantId;

    /**
     * Reached only through Builder.build(). Each reference field goes through
     * Optional.fromNullable, so a null left on the builder becomes Optional.absent() and never a
     * null field. The boolean flags are copied directly, so an unset flag reads as false.
     */
    private GetAssetsRequest(final Builder builder) {
        assetProperties = Optional.fromNullable(builder.assetProperties);
        cdnSessionIds = Optional.fromNullable(builder.cdnSessionIds);
        withDebInfo = builder.withDebInfo;
        adAssets = Optional.fromNullable(builder.adAssets);
        consumptionType = Optional.fromNullable(builder.consumptionType);
        adStitchingType = Optional.fromNullable(builder.adStitchingType);
        videoServiceProvider = Optional.fromNullable(builder.videoServiceProvider);
        materialType = Optional.fromNullable(builder.materialType);
        marketplaceId = Optional.fromNullable(builder.marketplaceId);
        daiDesired = builder.daiDesired;
        cuepoints = Optional.fromNullable(builder.cuepoints);
        customer = Optional.fromNullable(builder.customer);
        passthroughAdParams = Optional.fromNullable(builder.passthroughAdParams);
        adParams = Optional.fromNullable(builder.adParams);
        asset = Optional.fromNullable(builder.asset);
        device = Optional.fromNullable(builder.device);
        disableHoldbacks = builder.disableHoldbacks;
        adStitchingSegmentInfoTypes = Optional.fromNullable(builder.adStitchingSegmentInfoTypes);
        tenantId = Optional.fromNullable(builder.tenantId);
    }

    /**
     * Value equality over all nineteen fields; any field added to the class must also be added
     * here and to hashCode so the two stay consistent.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof GetAssetsRequest))
        {
            return false;
        }

        final GetAssetsRequest request = (GetAssetsRequest)o;

        // The three boolean flags are autoboxed for Objects.equal, which compares them by value.
        // The Optional fields compare equal when both are absent, or when both hold equal
        // contents.
        return Objects.equal(assetProperties, request.assetProperties) &&
               Objects.equal(cdnSessionIds, request.cdnSessionIds) &&
               Objects.equal(withDebInfo, request.withDebInfo) &&
               Objects.equal(adAssets, request.adAssets) &&
               Objects.equal(consumptionType, request.consumptionType) &&
               Objects.equal(adStitchingType, request.adStitchingType) &&
               Objects.equal(videoServiceProvider, request.videoServiceProvider) &&
               Objects.equal(materialType, request.materialType) &&
               Objects.equal(marketplaceId, request.marketplaceId) &&
               Objects.equal(daiDesired, request.daiDesired) &&
               Objects.equal(cuepoints, request.cuepoints) &&
               Objects.equal(customer, request.customer) &&
               Objects.equal(passthroughAdParams, request.passthroughAdParams) &&
               Objects.equal(adParams, request.adParams) &&
               Objects.equal(asset, request.asset) &&
               Objects.equal(device, request.device) &&
               Objects.equal(disableHoldbacks, request.disableHoldbacks) &&
               Objects.equal(adStitchingSegmentInfoTypes, request.adStitchingSegmentInfoTypes) &&
               Objects.equal(tenantId, request.tenantId);
    }

    /**
     * Hashes the same nineteen fields that equals compares, so equal requests always produce equal
     * hash codes.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(assetProperties, cdnSessionIds, withDebInfo, adAssets,
                consumptionType, adStitchingType, videoServiceProvider, materialType, marketplaceId,
                daiDesired, cuepoints, customer, passthroughAdParams, adParams, asset, device,
                disableHoldbacks, adStitchingSegmentInfoTypes, tenantId);
    }

    /**
     * Lists every field by name, and Optional fields print in their absent or wrapped form, so an
     * unset field stays visible in the output.
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("assetProperties", assetProperties)
                .add("cdnSessionIds", cdnSessionIds)
                .add("withDebInfo", withDebInfo)
                .add("adAssets", adAssets)
                .add("consumptionType", consumptionType)
                .add("adStitchingType", adStitchingType)
                .add("videoServiceProvider", videoServiceProvider)
                .add("materialType", materialType)
                .add("marketplaceId", marketplaceId)
                .add("daiDesired", daiDesired)
                .add("cuepoints", cuepoints)
                .add("customer", customer)
                .add("passthroughAdParams", passthroughAdParams)
                .add("adParams", adParams)
                .add("asset", asset)
                .add("device", device)
                .add("disableHoldbacks", disableHoldbacks)
                .add("adStitchingSegmentInfoTypes", adStitchingSegmentInfoTypes)
                .add("tenantId", tenantId)
                .toString();
    }

    /**
     * Mutable holder whose public fields are assigned directly, either by callers or by Parser.
     * Unassigned references stay null and unassigned flags stay false. A builder can be reused,
     * because build() copies the current values into a new request each time.
     */
    public static class Builder
    {
        /**
         * Null means "not supplied"; the constructor turns it into an absent Optional.
         */
        public AssetProperties assetProperties;
        @Deprecated
        public ImmutableMap<String, String> cdnSessionIds;
        public boolean withDebInfo;
        @Deprecated
        public ImmutableList<AdAsset> adAssets;
        public ConsumptionType consumptionType;
        public AdStitchingType adStitchingType;
        public String videoServiceProvider;
        public String marketplaceId;
        public boolean daiDesired;
        public ImmutableMap<String, ImmutableList<PlaylistComponent>> cuepoints;
        public Customer customer;
        public String materialType;
        public String passthroughAdParams;
        public ImmutableMap<String, String> adParams;
        public Asset asset;
        public Device device;
        @Deprecated
        public boolean disableHoldbacks;
        public ImmutableList<AdStitchingSegmentInfoType> adStitchingSegmentInfoTypes;
        public String tenantId;

        /**
         * Each call returns a new request reflecting the field values at the time of the call;
         * later changes to the builder do not affect requests already built.
         */
        public GetAssetsRequest build()
        {
            return new GetAssetsRequest(this);
        }
    }

    /**
     * JSON reader for GetAssetsRequest. It accepts either a token stream or an already built tree.
     * Both paths recognise the same field names and apply the same null and primitive rules.
     */
    public static class Parser extends JacksonJsonParserBase<GetAssetsRequest>
    {
        /**
         * Each nested parser is built once in the constructor and reused for every parse call on
         * this instance.
         */
        private final AssetProperties.Parser mAssetPropertiesParser;
        private final SimpleParsers.StringParser mStringParser;
        private final MapParser<String, String> mCdnSessionIdMapParser;
        private final EnumParser<ConsumptionType> mConsumptionTypeParser;
        private final ListParser<AdAsset> mAdAssetListParser;
        private final EnumParser<AdStitchingType> mAdStitchingTypeParser;
        private final Customer.Parser mCustomerParser;
        private final SimpleParsers.StringParser mMaterialTypeParser;
        private final MapParser<String, String> mAdParamMapParser;
        private final Asset.Parser mAssetParser;
        private final Device.Parser mDeviceParser;
        private final ListParser<AdStitchingSegmentInfoType> mAdStitchingSegmentInfoTypesParser;
        private final MapParser<String, ImmutableList<PlaylistComponent>> mCuepointMapParser;

        /**
         * Passes the same ObjectMapper to the base class and to every nested object parser, so all
         * levels of the request are read with one mapper.
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mAssetPropertiesParser = new AssetProperties.Parser(objectMapper);
            // Both the general string parser and the materialType parser point at the same
            // StringParser.INSTANCE.
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mCdnSessionIdMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mConsumptionTypeParser = EnumParser.newParser(ConsumptionType.class);
            mAdAssetListParser = ListParser.newParser(new AdAsset.Parser(objectMapper));
            mAdStitchingTypeParser = EnumParser.newParser(AdStitchingType.class);
            mCustomerParser = new Customer.Parser(objectMapper);
            mMaterialTypeParser = SimpleParsers.StringParser.INSTANCE;
            mAdParamMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAssetParser = new Asset.Parser(objectMapper);
            mDeviceParser = new Device.Parser(objectMapper);
            // Each list element is parsed as an AdStitchingSegmentInfoType enum value by an
            // element parser wrapped inside the list parser.
            mAdStitchingSegmentInfoTypesParser = ListParser.newParser(EnumParser.newParser(AdStitchingSegmentInfoType.class));
            // Composed from a string-key parser and a list parser over PlaylistComponent, so each
            // map value is parsed as a whole list.
            mCuepointMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new PlaylistComponent.Parser(objectMapper)));
        }

        /**
         * Streaming path. The caller must leave the parser positioned on the object's START_OBJECT
         * token. The method reads tokens until it leaves that object, assigning known fields to a
         * Builder. IOException and JsonParseException are not caught here and propagate to the
         * caller.
         */
        private GetAssetsRequest parseInternal(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            // Fails straight away unless the current token opens an object; nothing is consumed
            // before this check.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that the catch block below can recognise when the stream is back at this
            // object's own nesting level after a nested value fails midway.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for(;;) {
                final JsonToken token = parser.nextToken();
                // The loop ends when the validator reports that the token is no longer inside the
                // object, normally at this object's END_OBJECT.
                if (!JsonValidator.isInsideObject(token)) break;

                // Only FIELD_NAME tokens are acted on. Value tokens are consumed inside the field
                // cases or by skipChildren, so any other token is ignored.
                switch (token) {
                    case FIELD_NAME: {
                        final String fieldName = parser.getCurrentName();
                        // Moves onto the field's value, so each nested parser starts on the first
                        // token of its own value (for example START_OBJECT or START_ARRAY).
                        parser.nextToken();
                        final JsonToken fieldToken = parser.getCurrentToken();

                        // Only JsonContractException is caught per field. For example,
                        // {"withDebInfo": null, "tenantId": "t"} reports withDebInfo, leaves it
                        // false, and still yields tenantId as Optional.of("t").
                        try {
                            switch (fieldName) {
                                case "assetProperties":
                                    // A JSON null stores null, which the constructor turns into an
                                    // absent Optional. If a key repeats, the later value
                                    // overwrites the earlier one.
                                    builder.assetProperties = (fieldToken == JsonToken.VALUE_NULL) ? null
                                            : mAssetPropertiesParser.parse(parser);
                                    break;
                                case "cdnSessionIds":
                                    builder.cdnSessionIds = (fieldToken == JsonToken.VALUE_NULL) ? null
                                            : mCdnSessionIdMapParser.parse(parser);
                                    break;
                                // Booleans cannot hold null, so a null value is raised as a
                                // contract error. The catch below reports it, and any value set
                                // earlier for this flag is kept.
                                case "withDebInfo":
                                    if (fieldToken != JsonToken.VALUE_NULL) {
                                        builder.withDebInfo = SimpleParsers.parsePrimitiveBoolean(parser);
                                    } else {
                                        throw new JsonContractException("primitive field withDebInfo can't be null");
                                    }
                                    break;
                                case "adAssets":
                                    builder.adAssets = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mAdAssetListParser.parse(parser);
                                    break;
                                case "consumptionType":
                                    builder.consumptionType = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mConsumptionTypeParser.parse(parser);
                                    break;
                                case "adStitchingType":
                                    builder.adStitchingType = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mAdStitchingTypeParser.parse(parser);
                                    break;
                                case "videoServiceProvider":
                                    builder.videoServiceProvider = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mStringParser.parse(parser);
                                    break;
                                case "materialType":
                                    builder.materialType = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mMaterialTypeParser.parse(parser);
                                    break;
                                case "marketplaceId":
                                    builder.marketplaceId = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mStringParser.parse(parser);
                                    break;
                                // The whole map, including every list inside it, is read from the
                                // stream here. A failure deep inside it is recovered by the
                                // context-unwinding loop in the catch block.
                                case "cuepoints":
                                    builder.cuepoints = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mCuepointMapParser.parse(parser);
                                    break;
                                // Same null rule as withDebInfo; a JSON null leaves daiDesired at
                                // its previous value, false when it was never set.
                                case "daiDesired":
                                    if (fieldToken != JsonToken.VALUE_NULL) {
                                        builder.daiDesired = SimpleParsers.parsePrimitiveBoolean(parser);
                                    } else {
                                        throw new JsonContractException("primitive field daiDesired can't be null");
                                    }
                                    break;
                                case "customer":
                                    builder.customer = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mCustomerParser.parse(parser);
                                    break;
                                case "passthroughAdParams":
                                    builder.passthroughAdParams = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mStringParser.parse(parser);
                                    break;
                                case "adParams":
                                    builder.adParams = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mAdParamMapParser.parse(parser);
                                    break;
                                case "asset":
                                    builder.asset = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mAssetParser.parse(parser);
                                    break;
                                case "device":
                                    builder.device = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mDeviceParser.parse(parser);
                                    break;
                                // Same null rule as the other primitive flags.
                                case "disableHoldbacks":
                                    if (fieldToken != JsonToken.VALUE_NULL) {
                                        builder.disableHoldbacks = SimpleParsers.parsePrimitiveBoolean(parser);
                                    } else {
                                        throw new JsonContractException("primitive field disableHoldbacks can't be null");
                                    }
                                    break;
                                case "adStitchingSegmentInfoTypes":
                                    builder.adStitchingSegmentInfoTypes = (fieldToken == JsonToken.VALUE_NULL) ? null:
                                            mAdStitchingSegmentInfoTypesParser.parse(parser);
                                    break;
                                case "tenantId":
                                    builder.tenantId = (fieldToken == JsonToken.VALUE_NULL) ? null :
                                            mStringParser.parse(parser);
                                    break;

                                // Unknown keys are skipped. skipChildren passes over an entire
                                // object or array value, and leaves a scalar value as the current
                                // token so the next nextToken moves past it.
                                default:
                                    parser.skipChildren();
                            }
                        }
                        catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetAssetsRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        // Leaves the outer switch after a field has been handled or recovered, and
                        // the loop then reads the next field name or the closing token.
                        break;
                    }
                }
            }

            // Returns a request even when some fields failed, and a failed field is simply absent
            // or false in the result.
            return builder.build();
        }

        /**
         * Tree path over an already parsed JsonNode. No token bookkeeping is needed, because each
         * field value is a self-contained subtree.
         */
        private GetAssetsRequest parseInternal(final JsonNode treeNode) throws IOException, JsonContractException
        {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(treeNode, "GetAssetsRequest");

            final Builder builder = new Builder();

            // Visits each field name of the object once, in the node's own iteration order.
            for (Iterator<String> it = treeNode.fieldNames(); it.hasNext(); )
            {
                final String fieldName = it.next();
                // The lookup uses a name returned by fieldNames(), so it yields that field's node;
                // a JSON null comes back as a null node, not as a Java null.
                final JsonNode fieldNode = treeNode.get(fieldName);

                // A contract error on one field is reported and the loop moves on to the next
                // field. Other exceptions propagate out of the method.
                try {
                    switch (fieldName) {
                        case "assetProperties":
                            builder.assetProperties = (fieldNode.isNull()) ? null: mAssetPropertiesParser.parse(fieldNode);
                            break;
                        case "cdnSessionIds":
                            builder.cdnSessionIds = (fieldNode.isNull()) ? null : mCdnSessionIdMapParser.parse(fieldNode);
                            break;
                        case "withDebInfo":
                            // A null node for a primitive flag is a contract error here as well,
                            // which keeps the tree path consistent with the streaming path.
                            if (!fieldNode.isNull()) {
                                builder.withDebInfo = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            } else {
                                throw new JsonContractException("primitive field withDebInfo can't be null");
                            }
                            break;
                        case "adAssets":
                            builder.adAssets = (fieldNode.isNull()) ? null: mAdAssetListParser.parse(fieldNode);
                            break;
                        case "consumptionType":
                            builder.consumptionType = (fieldNode.isNull()) ? null: mConsumptionTypeParser.parse(fieldNode);
                            break;
                        case "adStitchingType":
                            builder.adStitchingType = (fieldNode.isNull()) ? null: mAdStitchingTypeParser.parse(fieldNode);
                            break;
                        case "videoServiceProvider":
                            builder.videoServiceProvider = (fieldNode.isNull()) ? null: mStringParser.parse(fieldNode);
                            break;
                        case "materialType":
                            builder.materialType = (fieldNode.isNull()) ? null: mMaterialTypeParser.parse(fieldNode);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = (fieldNode.isNull()) ? null: mStringParser.parse(fieldNode);
                            break;
                        case "cuepoints":
                            builder.cuepoints = (fieldNode.isNull()) ? null: mCuepointMapParser.parse(fieldNode);
                            break;
                        case "daiDesired":
                            if (!fieldNode.isNull()) {
                                builder.daiDesired = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            } else {
                                throw new JsonContractException("primitive field daiDesired can't be null");
                            }
                            break;
                        case "customer":
                            builder.customer = (fieldNode.isNull()) ? null: mCustomerParser.parse(fieldNode);
                            break;
                        case "passthroughAdParams":
                            builder.passthroughAdParams = (fieldNode.isNull()) ? null: mStringParser.parse(fieldNode);
                            break;
                        case "adParams":
                            builder.adParams = (fieldNode.isNull()) ? null: mAdParamMapParser.parse(fieldNode);
                            break;
                        case "asset":
                            builder.asset = (fieldNode.isNull()) ? null : mAssetParser.parse(fieldNode);
                            break;
                        case "device":
                            builder.device = (fieldNode.isNull()) ? null: mDeviceParser.parse(fieldNode);
                            break;
                        case "disableHoldbacks":
                            if (!fieldNode.isNull()) {
                                builder.disableHoldbacks = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            } else {
                                throw new JsonContractException("primitive field disableHoldbacks can't be null");
                            }
                            break;
                        case "adStitchingSegmentInfoTypes":
                            builder.adStitchingSegmentInfoTypes = (fieldNode.isNull()) ? null: mAdStitchingSegmentInfoTypesParser.parse(fieldNode);
                            break;
                        case "tenantId":
                            builder.tenantId = (fieldNode.isNull()) ? null: mStringParser.parse(fieldNode);
                            break;
                        // Unknown keys need no skipping here, because the subtree has already been
                        // read into memory.
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Reports the failure together with the field name; the builder keeps whatever
                    // value that field already had.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetAssetsRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Wraps the streaming path in a trace named "GetAssetsRequest:Parse".
         */
        @Override
        public GetAssetsRequest parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("GetAssetsRequest:Parse");

            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }

        /**
         * Wraps the tree path in its own trace name, so stream and tree parses can be told apart.
         */
        @Override
        public GetAssetsRequest parse(final JsonNode treeNode) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();

            final Object traceHandle = proxy.beginTrace("GetAssetsRequest:ParseTree");
            try {
                return parseInternal(treeNode);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    }
}
