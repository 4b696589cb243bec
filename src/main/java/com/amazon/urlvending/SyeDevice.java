/*
 * Holds optional descriptive properties of a playback device and reads them from JSON, either from
 * a streaming JsonParser or from an already built JsonNode tree. Both parse paths fill a mutable
 * Builder field by field and finish with build(), which wraps every builder field in an Optional.
 * A field that is missing, null or fails to parse therefore comes out absent. A field whose value
 * breaks its parser's contract is reported through ServiceTypesProxy and left unset, and parsing
 * continues with the next field. Equality, hashing and string output all cover the same eleven
 * fields.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Value type with final fields; each field is absent when the JSON lacked it, held null, or failed
 * to parse.
 */
public class SyeDevice {
    public final Optional<String> playerType;
    public final Optional<String> userAgent;
    public final Optional<String> deviceId;
    /**
     * Read by a MapParser whose keys and values both go through StringParser; absent when the JSON
     * omits the field or holds null for it.
     */
    public final Optional<ImmutableMap<String, String>> playerAttributes;
    public final Optional<String> operatingSystemName;
    public final Optional<String> deviceCategory;
    public final Optional<String> devicePlatform;
    public final Optional<String> deviceTypeId;
    public final Optional<String> firmware;
    public final Optional<String> manufacturer;
    public final Optional<String> operatingSystemVersion;

    /**
     * Only reachable through Builder.build(); fromNullable turns each unset builder field into
     * Optional.absent(), so callers never see null fields.
     */
    private SyeDevice(Builder builder) {
        playerType = Optional.<String>fromNullable(builder.playerType);
        userAgent = Optional.<String>fromNullable(builder.userAgent);
        deviceId = Optional.<String>fromNullable(builder.deviceId);
        playerAttributes = Optional.<ImmutableMap<String, String>>fromNullable(builder.playerAttributes);
        operatingSystemName = Optional.<String>fromNullable(builder.operatingSystemName);
        deviceCategory = Optional.<String>fromNullable(builder.deviceCategory);
        devicePlatform = Optional.<String>fromNullable(builder.devicePlatform);
        deviceTypeId = Optional.<String>fromNullable(builder.deviceTypeId);
        firmware = Optional.<String>fromNullable(builder.firmware);
        manufacturer = Optional.<String>fromNullable(builder.manufacturer);
        operatingSystemVersion = Optional.<String>fromNullable(builder.operatingSystemVersion);
    }

    /**
     * Compares all eleven Optionals, and two absent values are equal. So devices parsed from JSON
     * holding the same field values in any order compare equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SyeDevice)) {
            return false;
        }

        final SyeDevice other = (SyeDevice)obj;
        return Objects.equal(this.playerType, other.playerType)
            && Objects.equal(this.userAgent, other.userAgent)
            && Objects.equal(this.deviceId, other.deviceId)
            && Objects.equal(this.playerAttributes, other.playerAttributes)
            && Objects.equal(this.operatingSystemName, other.operatingSystemName)
            && Objects.equal(this.deviceCategory, other.deviceCategory)
            && Objects.equal(this.devicePlatform, other.devicePlatform)
            && Objects.equal(this.deviceTypeId, other.deviceTypeId)
            && Objects.equal(this.firmware, other.firmware)
            && Objects.equal(this.manufacturer, other.manufacturer)
            && Objects.equal(this.operatingSystemVersion, other.operatingSystemVersion);
    }

    /**
     * Hashes the same eleven fields that equals compares, which keeps the two consistent; both
     * lists must change together when a field is added.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.playerType,
            this.userAgent,
            this.deviceId,
            this.playerAttributes,
            this.operatingSystemName,
            this.deviceCategory,
            this.devicePlatform,
            this.deviceTypeId,
            this.firmware,
            this.manufacturer,
            this.operatingSystemVersion);
    }

    /**
     * Lists every field for logging, with absent ones printed as Optional.absent().
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("playerType", this.playerType)
            .add("userAgent", this.userAgent)
            .add("deviceId", this.deviceId)
            .add("playerAttributes", this.playerAttributes)
            .add("operatingSystemName", this.operatingSystemName)
            .add("deviceCategory", this.deviceCategory)
            .add("devicePlatform", this.devicePlatform)
            .add("deviceTypeId", this.deviceTypeId)
            .add("firmware", this.firmware)
            .add("manufacturer", this.manufacturer)
            .add("operatingSystemVersion", this.operatingSystemVersion)
            .toString();
    }

    /**
     * Mutable staging area the parsers write into, where null means not set. build() accepts any
     * subset of fields, including none, which yields a device with every field absent. Assigning a
     * field again overwrites it, so a JSON field repeated in the input keeps its last value.
     */
    public static class Builder {
        public String playerType;
        public String userAgent;
        public String deviceId;
        public ImmutableMap<String, String> playerAttributes;
        public String operatingSystemName;
        public String deviceCategory;
        public String devicePlatform;
        public String deviceTypeId;
        public String firmware;
        public String manufacturer;
        public String operatingSystemVersion;

        /**
         * Each call creates a new SyeDevice from the builder's current values; reassigning builder
         * fields afterwards does not change a device already built.
         */
        public SyeDevice build() {
            return new SyeDevice(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<SyeDevice> {
        /**
         * Keys and values are both read with the shared StringParser instance.
         */
        private final MapParser<String, String> mPlayerAttributesMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        /**
         * These two hold the same StringParser.INSTANCE as mStringParser, so category and platform
         * are read as plain strings.
         */
        private final SimpleParsers.StringParser mSyeDeviceCategoryParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mSyeDevicePlatformParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Wraps parseInternal in a trace named "SyeDevice:Parse". The finally block hands the
         * handle back to endTrace even when parsing throws. Exceptions that escape parseInternal
         * reach the caller only after endTrace has run.
         */
        @Override
        public SyeDevice parse (final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxy.beginTrace("SyeDevice:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }

        private SyeDevice parseInternal (final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken currentToken;
            // Precondition: the parser must already sit on this object's START_OBJECT token, so
            // the caller advances to it first. Capturing the parsing context right after lets the
            // recovery loop in the catch block tell when it is back at this object's level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            // Each pass reads one token, and the loop continues while JsonValidator.isInsideObject
            // accepts it. Tokens other than FIELD_NAME are passed over, because once a case has
            // consumed a value the next token should be the following field name or the object's
            // end.
            while (JsonValidator.isInsideObject(currentToken = jsonParser.nextToken())) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = jsonParser.getCurrentName();
                // Advances from the field name to its value, so each parser below starts on the
                // value's first token. For "deviceId": "abc", the parser then sits on the
                // VALUE_STRING token holding abc.
                jsonParser.nextToken();
                currentToken = jsonParser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "playerType":
                            // A JSON null is stored as null without calling the parser, which
                            // later makes build() report the field as absent.
                            builder.playerType = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "userAgent":
                            builder.userAgent = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "deviceId":
                            builder.deviceId = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "playerAttributes":
                            builder.playerAttributes = currentToken == JsonToken.VALUE_NULL ? null : this.mPlayerAttributesMapParser.parse(jsonParser);
                            break;
                        case "operatingSystemName":
                            builder.operatingSystemName = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "deviceCategory":
                            builder.deviceCategory = currentToken == JsonToken.VALUE_NULL ? null : this.mSyeDeviceCategoryParser.parse(jsonParser);
                            break;
                        case "devicePlatform":
                            builder.devicePlatform = currentToken == JsonToken.VALUE_NULL ? null : this.mSyeDevicePlatformParser.parse(jsonParser);
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "firmware":
                            builder.firmware = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "manufacturer":
                            builder.manufacturer = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "operatingSystemVersion":
                            builder.operatingSystemVersion = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        default:
                            // Unknown field: skipChildren jumps past a nested object or array so
                            // its inner field names are not mistaken for this object's fields. For
                            // a scalar value it moves nothing, and the loop's next read passes it.
                            jsonParser.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // The builder field keeps whatever it held before the failed value, null
                    // unless the same field appeared earlier, and the loop goes on with the next
                    // field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SyeDevice so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree-based counterpart of the streaming parse, traced as "SyeDevice:ParseTree" with the
         * same guarantee that endTrace runs.
         */
        @Override
        public SyeDevice parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxy.beginTrace("SyeDevice:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }

        private SyeDevice parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A node that is not a JSON object is handed to throwIfNotObject with "SyeDevice" as
            // the type name before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "SyeDevice");
            final Builder builder = new Builder();
            // Walks the node's field names in the tree's order. The whole tree is already in
            // memory, so unknown fields need no skipping and a failed field needs no stream
            // recovery, unlike the streaming path.
            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode childNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "playerType":
                            // isNull() is true only for an explicit JSON null; the field then
                            // stays null and becomes absent in build().
                            builder.playerType = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        case "userAgent":
                            builder.userAgent = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        case "deviceId":
                            builder.deviceId = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        case "playerAttributes":
                            builder.playerAttributes = childNode.isNull() ? null : this.mPlayerAttributesMapParser.parse(childNode);
                            break;
                        case "operatingSystemName":
                            builder.operatingSystemName = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        case "deviceCategory":
                            builder.deviceCategory = childNode.isNull() ? null : this.mSyeDeviceCategoryParser.parse(childNode);
                            break;
                        case "devicePlatform":
                            builder.devicePlatform = childNode.isNull() ? null : this.mSyeDevicePlatformParser.parse(childNode);
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        case "firmware":
                            builder.firmware = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        case "manufacturer":
                            builder.manufacturer = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        case "operatingSystemVersion":
                            builder.operatingSystemVersion = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        default:
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // As in the streaming path, the field keeps its earlier value, the failure is
                    // reported, and the remaining fields are still read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SyeDevice so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }
}
