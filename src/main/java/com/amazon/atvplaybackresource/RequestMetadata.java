/*
 * Holds the request metadata as an immutable value and builds it from JSON read either as a token
 * stream or as a JsonNode tree. Both parse paths fill a mutable Builder one field at a time, check
 * that the five required fields are set, and call build, whose constructor guards those fields
 * again and wraps testOverrides and tenantId in Optional. A field whose value throws
 * JsonContractException is reported through ServiceTypesProxy and left unset, so parsing goes on
 * and only a missing required field stops the result. The public parse methods wrap the private
 * parseInternal pair in begin/end tracing.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.ResourceUsage;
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
import java.util.Iterator;

/**
 * Request metadata that accompanies the playback parameters.
 */
public class RequestMetadata {
    /**
     * The resource usage.
     */
    public final ResourceUsage resourceUsage;

    /**
     * The marketplace ID.
     */
    public final String marketplaceId;

    /**
     * The set of resources desired by the client.
     */
    public final ImmutableList<Resource> desiredResources;

    /**
     * The API version.
     */
    public final String apiVersion;

    /**
     * Optional test-only overrides.
     */
    public final Optional<TestOverrides> testOverrides;

    /**
     * The consumption type.
     */
    public final ConsumptionType consumptionType;

    /**
     * ID of the tenant associated with a given resource set.
     */
    public final Optional<String> tenantId;

    /**
     * Reads the builder's current values: each required field goes through
     * Preconditions.checkNotNull, which throws NullPointerException with the given message on
     * null, while testOverrides and tenantId become Optional.absent() when null. For example, a
     * builder with tenantId never set gives tenantId equal to Optional.absent().
     */
    private RequestMetadata(final RequestMetadata.Builder builder) {
        resourceUsage = Preconditions.checkNotNull(builder.resourceUsage, "Unexpected null field: resourceUsage");
        marketplaceId = Preconditions.checkNotNull(builder.marketplaceId, "Unexpected null field: marketplaceId");
        desiredResources = Preconditions.checkNotNull(builder.desiredResources, "Unexpected null field: desiredResources");
        apiVersion = Preconditions.checkNotNull(builder.apiVersion, "Unexpected null field: apiVersion");
        testOverrides = Optional.fromNullable(builder.testOverrides);
        consumptionType = Preconditions.checkNotNull(builder.consumptionType, "Unexpected null field: consumptionType");
        tenantId = Optional.fromNullable(builder.tenantId);
    }

    /**
    * Override equals from Object.
    * 
    */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) return true;
        // The instanceof test also returns false for a null argument, so no null check is needed
        // before the cast.
        if (!(obj instanceof RequestMetadata)) return false;
        RequestMetadata other = (RequestMetadata) obj;
        // Starts true and is ANDed with each field comparison; once one is false, && skips the
        // rest. Optional fields compare by content, so two instances that both lack tenantId are
        // equal on that field.
        boolean equals = true;
        equals = equals && Objects.equal(resourceUsage, other.resourceUsage);
        equals = equals && Objects.equal(marketplaceId, other.marketplaceId);
        equals = equals && Objects.equal(desiredResources, other.desiredResources);
        equals = equals && Objects.equal(apiVersion, other.apiVersion);
        equals = equals && Objects.equal(testOverrides, other.testOverrides);
        equals = equals && Objects.equal(consumptionType, other.consumptionType);
        equals = equals && Objects.equal(tenantId, other.tenantId);
        return equals;
    }

    /**
    * Override hashCode from Object.
    * 
    */
    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hashCode(resourceUsage, marketplaceId, desiredResources, apiVersion, testOverrides, consumptionType, tenantId);
    }

    /**
    * Allows for logging an instance of the object with useful field information.
    * 
    */
    @Override
    public String toString() {
        // Optional fields print in their Optional form, for example Optional.absent() for an unset
        // tenantId.
        return MoreObjects.toStringHelper(this)
                .add("resourceUsage", resourceUsage)
                .add("marketplaceId", marketplaceId)
                .add("desiredResources", desiredResources)
                .add("apiVersion", apiVersion)
                .add("testOverrides", testOverrides)
                .add("consumptionType", consumptionType)
                .add("tenantId", tenantId)
                .toString();
    }

    /**
     * The builder class is used to create the immutable datatype.
     * All fields are required, except testOverrides and tenantId.
    * 
    */
    public static class Builder {
        /**
         * Builder fields are public and unchecked; nothing validates them until build, where a
         * null required field is rejected and a null testOverrides or tenantId becomes absent.
         */
        public String apiVersion;

        public ConsumptionType consumptionType;

        public ImmutableList<Resource> desiredResources;

        public String marketplaceId;

        public ResourceUsage resourceUsage;

        public String tenantId;

        public TestOverrides testOverrides;

        /**
        * Returns an instance of RequestMetadata that is immutable.
        * 
        */
        public RequestMetadata build() {
            // Each call makes a new instance from the fields as they are at that moment, so the
            // same builder can be changed and built again.
            return new RequestMetadata(this);
        }
    }

    /**
    * The parser class used to convert from JSON.
    */
    public static class Parser extends JacksonJsonParserBase<RequestMetadata> {
        private final EnumParser<ConsumptionType> consumptionTypeParser;

        private final ListParser<Resource> desiredResourcesParser;

        /**
         * One string parser serves marketplaceId, apiVersion and tenantId.
         */
        private final SimpleParsers.StringParser stringParser;

        private final EnumParser<ResourceUsage> resourceUsageParser;

        private final TestOverrides.Parser testOverridesParser;

        /**
         * Creates a new parser using the given object mapper.
         * Fields that are required in the builder are also required in the JSON.
         *
         * @see Builder
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            consumptionTypeParser = EnumParser.newParser(ConsumptionType.class);
            // Wraps an enum parser for Resource in a list parser, so desiredResources is read as a
            // JSON array of Resource values.
            desiredResourcesParser = ListParser.newParser(EnumParser.newParser(Resource.class));
            stringParser = SimpleParsers.StringParser.INSTANCE;
            resourceUsageParser = EnumParser.newParser(ResourceUsage.class);
            // The nested parser is built with the same ObjectMapper as this one.
            testOverridesParser = new TestOverrides.Parser(objectMapper);
        }

        /**
         * Needs the parser on the object's START_OBJECT token, which the first check enforces, and
         * reads fields until isInsideObject reports the object is over. A field that appears twice
         * is assigned twice, so the later value wins, and an explicit null clears any earlier
         * value.
         */
        private RequestMetadata parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            RequestMetadata.Builder builder = new RequestMetadata.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the recovery loop after a failed field can tell when the cursor is back at
            // this object's own level.
            JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken();
                    JsonValidator.isInsideObject(token);
                    token = jp.nextToken()) {
                // After a value parser returns, the cursor is on that value's last token, so the
                // next token is normally a field name or the closing brace; anything else is
                // passed over here.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String jsonFieldName = jp.getCurrentName();
                // Moves from the field name to its value; every case below depends on the value
                // parser starting on the value's first token.
                jp.nextToken();
                JsonToken valueToken = jp.getCurrentToken();
                try {
                    switch (jsonFieldName) {
                        case "resourceUsage":
                            // A JSON null stores null without calling the enum parser; for a
                            // required field such as this one that null later fails the
                            // required-field checks.
                            builder.resourceUsage = valueToken == JsonToken.VALUE_NULL ? null : this.resourceUsageParser.parse(jp);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = valueToken == JsonToken.VALUE_NULL ? null : this.stringParser.parse(jp);
                            break;
                        case "desiredResources":
                            builder.desiredResources = valueToken == JsonToken.VALUE_NULL ? null : this.desiredResourcesParser.parse(jp);
                            break;
                        case "apiVersion":
                            builder.apiVersion = valueToken == JsonToken.VALUE_NULL ? null : this.stringParser.parse(jp);
                            break;
                        case "testOverrides":
                            // A null or a failed parse here leaves testOverrides absent in the
                            // result without stopping the parse.
                            builder.testOverrides = valueToken == JsonToken.VALUE_NULL ? null : this.testOverridesParser.parse(jp);
                            break;
                        case "consumptionType":
                            builder.consumptionType = valueToken == JsonToken.VALUE_NULL ? null : this.consumptionTypeParser.parse(jp);
                            break;
                        case "tenantId":
                            builder.tenantId = valueToken == JsonToken.VALUE_NULL ? null : this.stringParser.parse(jp);
                            break;
                        default:
                            // For an unknown field, skipChildren passes over a nested object or
                            // array so its inner field names are not read as this object's; for a
                            // scalar it does nothing and the loop's next nextToken moves past it.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught; IOException and JsonParseException
                    // leave parse. Example: if consumptionType fails, it stays null, the loop goes
                    // on with the next field, and the checks below then reject the object; if
                    // testOverrides fails instead, the result just has it absent.
                    ServiceTypesProxy.getInstance().exception(e, jsonFieldName + " failed to parse when parsing RequestMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Checks the five required fields before build, the same ones the constructor guards
            // with Preconditions; testOverrides and tenantId are not checked.
            JsonParsingUtils.checkNotNull(builder.resourceUsage, this, "resourceUsage");
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.desiredResources, this, "desiredResources");
            JsonParsingUtils.checkNotNull(builder.apiVersion, this, "apiVersion");
            JsonParsingUtils.checkNotNull(builder.consumptionType, this, "consumptionType");
            return builder.build();
        }

        /**
         * Same field mapping over a tree already read into memory, in the order jn.fieldNames()
         * gives; nothing is consumed, so unknown fields need no skipping and a failed field leaves
         * no cursor to restore.
         */
        private RequestMetadata parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "RequestMetadata");
            RequestMetadata.Builder builder = new RequestMetadata.Builder();
            for (Iterator<String> fieldNameIter = jn.fieldNames(); fieldNameIter.hasNext(); ) {
                String jsonFieldName = fieldNameIter.next();
                // The name comes from jn's own field names, so value is never null here; a JSON
                // null shows up as a node whose isNull() is true.
                JsonNode value = jn.get(jsonFieldName);
                try {
                    switch (jsonFieldName) {
                        case "resourceUsage":
                            builder.resourceUsage = value.isNull() ? null : this.resourceUsageParser.parse(value);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = value.isNull() ? null : this.stringParser.parse(value);
                            break;
                        case "desiredResources":
                            builder.desiredResources = value.isNull() ? null : this.desiredResourcesParser.parse(value);
                            break;
                        case "apiVersion":
                            builder.apiVersion = value.isNull() ? null : this.stringParser.parse(value);
                            break;
                        case "testOverrides":
                            builder.testOverrides = value.isNull() ? null : this.testOverridesParser.parse(value);
                            break;
                        case "consumptionType":
                            builder.consumptionType = value.isNull() ? null : this.consumptionTypeParser.parse(value);
                            break;
                        case "tenantId":
                            builder.tenantId = value.isNull() ? null : this.stringParser.parse(value);
                            break;
                        default:
                            // Unknown names are ignored.
                            break;
                    }
                } catch (JsonContractException e) {
                    // Same recovery as the streaming path: the field stays unset and the
                    // required-field checks below decide whether the object can still be built.
                    ServiceTypesProxy.getInstance().exception(e, jsonFieldName + " failed to parse when parsing RequestMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.resourceUsage, this, "resourceUsage");
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.desiredResources, this, "desiredResources");
            JsonParsingUtils.checkNotNull(builder.apiVersion, this, "apiVersion");
            JsonParsingUtils.checkNotNull(builder.consumptionType, this, "consumptionType");
            return builder.build();
        }

        /**
        * Parses an instance from the JsonParser, with tracing.
        * 
        */
        @Override
        public RequestMetadata parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The token from beginTrace is handed back to endTrace in finally, so the trace is
            // closed even when parseInternal throws.
            Object obj = serviceTypesProxy.beginTrace("RequestMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(obj);
            }
        }

        /**
        * Parses an instance from the JsonNode (parsed tree), with tracing.
        * 
        */
        @Override
        public RequestMetadata parse(final JsonNode jn) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses its own trace label, so tree parses are told apart from streaming parses.
            Object obj = serviceTypesProxy.beginTrace("RequestMetadata:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                serviceTypesProxy.endTrace(obj);
            }
        }
    }
}
