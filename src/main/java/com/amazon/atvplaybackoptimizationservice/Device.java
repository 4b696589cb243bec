/*
 * Holds an immutable set of device and player details and reads it from JSON, either token by
 * token from a streaming JsonParser or from an already built JsonNode tree. Both reading paths
 * fill the mutable Builder field by field. A field that fails to parse is logged through
 * ServiceTypesProxy and the path keeps going. Each path then checks that firmware, deviceTypeId
 * and dsn are set before calling build. The private constructor wraps every other builder field in
 * a Guava Optional and rejects a null required field, so a Device can only come from
 * Builder.build. The public parse methods wrap each path in a named trace that is closed even when
 * parsing throws.
 */
package com.amazon.atvplaybackoptimizationservice;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class Device {
    /**
     * Mutable holder whose public fields are set directly, by the parsers or by callers, before
     * build; firmware, deviceTypeId and dsn must be non-null by then and the rest may stay null.
     * Each build call makes a new Device from the current field values, so one builder can be
     * changed and built again.
     */
    public static class Builder {
        public String deviceChipset;
        public String playerVersion;
        public String firmware;
        public String deviceTypeId;
        public String operatingSystemName;
        public String clientVersion;
        public String softwareVersion;
        public String playerType;
        public String operatingSystemVersion;
        public String deviceModel;
        public String playerName;
        public String dsn;
        public String userAgent;
        public String tenantId;

        public Device build() {
            return new Device(this);
        }
    }

    /**
     * Fields with an Optional type are absent when the builder held null; the three plain String
     * fields (firmware, deviceTypeId, dsn) are never null once a Device is constructed.
     */
    public final Optional<String> deviceChipset;
    public final Optional<String> playerVersion;
    public final String firmware;
    public final String deviceTypeId;
    public final Optional<String> operatingSystemName;
    public final Optional<String> clientVersion;
    public final Optional<String> softwareVersion;
    public final Optional<String> playerType;
    public final Optional<String> operatingSystemVersion;
    public final Optional<String> deviceModel;
    public final Optional<String> playerName;
    public final String dsn;
    public final Optional<String> userAgent;
    public final Optional<String> tenantId;

    /**
     * Fails with a NullPointerException whose "Unexpected null field" message names the first null
     * required field, checked in the order firmware, deviceTypeId, dsn; for example, a builder
     * missing only dsn passes the first two checks and fails on dsn.
     */
    private Device(final Builder builder) {
        this.deviceChipset = Optional.fromNullable(builder.deviceChipset);
        this.playerVersion = Optional.fromNullable(builder.playerVersion);
        this.firmware = Preconditions.checkNotNull(builder.firmware,
                                                   "Unexpected null field: firmware");
        this.deviceTypeId = Preconditions.checkNotNull(builder.deviceTypeId,
                                                   "Unexpected null field: deviceTypeId");
        this.operatingSystemName = Optional.fromNullable(builder.operatingSystemName);
        this.clientVersion = Optional.fromNullable(builder.clientVersion);
        this.softwareVersion = Optional.fromNullable(builder.softwareVersion);
        this.playerType = Optional.fromNullable(builder.playerType);
        this.operatingSystemVersion = Optional.fromNullable(builder.operatingSystemVersion);
        this.deviceModel = Optional.fromNullable(builder.deviceModel);
        this.playerName = Optional.fromNullable(builder.playerName);
        this.dsn = Preconditions.checkNotNull(builder.dsn,
                                                   "Unexpected null field: dsn");
        this.userAgent = Optional.fromNullable(builder.userAgent);
        this.tenantId = Optional.fromNullable(builder.tenantId);
    }

    /**
     * Compares all fourteen fields; Optional fields match when both are absent or both hold equal
     * strings, so a Device whose playerName was never set differs from one whose playerName is
     * "x".
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Device)) {
            return false;
        }
        Device other = (Device) o;
        return Objects.equal(this.deviceChipset, other.deviceChipset)
                && Objects.equal(this.playerVersion, other.playerVersion)
                && Objects.equal(this.firmware, other.firmware)
                && Objects.equal(this.deviceTypeId, other.deviceTypeId)
                && Objects.equal(this.operatingSystemName, other.operatingSystemName)
                && Objects.equal(this.clientVersion, other.clientVersion)
                && Objects.equal(this.softwareVersion, other.softwareVersion)
                && Objects.equal(this.playerType, other.playerType)
                && Objects.equal(this.operatingSystemVersion, other.operatingSystemVersion)
                && Objects.equal(this.deviceModel, other.deviceModel)
                && Objects.equal(this.playerName, other.playerName)
                && Objects.equal(this.dsn, other.dsn)
                && Objects.equal(this.userAgent, other.userAgent)
                && Objects.equal(this.tenantId, other.tenantId);
    }

    /**
     * Hashes the same fields as equals, so two equal Devices hash alike; the two field lists must
     * be kept in step when a field is added.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.deviceChipset,
                this.playerVersion,
                this.firmware,
                this.deviceTypeId,
                this.operatingSystemName,
                this.clientVersion,
                this.softwareVersion,
                this.playerType,
                this.operatingSystemVersion,
                this.deviceModel,
                this.playerName,
                this.dsn,
                this.userAgent,
                this.tenantId);
    }

    /**
     * Optional fields print through Optional's own toString, so an unset field appears as
     * Optional.absent() rather than null.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("deviceChipset", deviceChipset)
                .add("playerVersion", playerVersion)
                .add("firmware", firmware)
                .add("deviceTypeId", deviceTypeId)
                .add("operatingSystemName", operatingSystemName)
                .add("clientVersion", clientVersion)
                .add("softwareVersion", softwareVersion)
                .add("playerType", playerType)
                .add("operatingSystemVersion", operatingSystemVersion)
                .add("deviceModel", deviceModel)
                .add("playerName", playerName)
                .add("dsn", dsn)
                .add("userAgent", userAgent)
                .add("tenantId", tenantId)
                .toString();
    }

    /**
     * Reads a Device from JSON; each of the two parse overloads traces its run and hands off to
     * the matching private parseInternal.
     */
    public static class Parser extends JacksonJsonParserBase<Device> {
        /**
         * One shared string parser converts the value of every recognised field, in both the
         * streaming and the tree path.
         */
        private final SimpleParsers.StringParser stringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Precondition: the parser must stand on the START_OBJECT of the Device, otherwise
         * checkEqual rejects it before any field is read. For each FIELD_NAME the parser is moved
         * onto its value, and a known name stores either null (for a JSON null) or the string
         * parser's result; a repeated name overwrites the earlier value, even with null.
         */
        private Device parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Device.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so the error handler below can tell when the parser is back at this
            // object's own nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Every token other than FIELD_NAME falls through the switch untouched, so only field
            // names drive the work.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                switch (token) {
                    case FIELD_NAME: {
                        final String currentName = parser.getCurrentName();
                        // Moves onto the field's value, so stringParser.parse and skipChildren
                        // both start at the value rather than at its name.
                        parser.nextToken();
                        final JsonToken nextToken = parser.getCurrentToken();
                        try {
                            switch (currentName) {
                                case "deviceChipset":
                                    builder.deviceChipset = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "playerVersion":
                                    builder.playerVersion = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "firmware":
                                    builder.firmware = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "deviceTypeId":
                                    builder.deviceTypeId = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "operatingSystemName":
                                    builder.operatingSystemName = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "clientVersion":
                                    builder.clientVersion = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "softwareVersion":
                                    builder.softwareVersion = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "playerType":
                                    builder.playerType = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "operatingSystemVersion":
                                    builder.operatingSystemVersion = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "deviceModel":
                                    builder.deviceModel = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "playerName":
                                    builder.playerName = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "dsn":
                                    builder.dsn = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "userAgent":
                                    builder.userAgent = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "tenantId":
                                    builder.tenantId = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                default:
                                    // Unknown names are ignored: skipChildren passes over a nested
                                    // object or array value in full, and a scalar value needs no
                                    // skipping because the next loop step moves past it.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The failed field keeps whatever it held before, usually null, and
                            // parsing goes on with the next field; for a required field that null
                            // then reaches the checks after the loop.
                            ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing Device so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    }
                }
            }
            // Checks the three required fields after all fields are read, so a missing, null or
            // unparsable firmware, deviceTypeId or dsn is caught here, before the constructor's
            // own null checks.
            JsonParsingUtils.checkNotNull(builder.firmware, this, "firmware");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");
            JsonParsingUtils.checkNotNull(builder.dsn, this, "dsn");
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming path: the root must be an object, and each key is
         * looked up and converted the same way. Keys with no matching case fall out of the switch
         * and are ignored, with no skipping needed. A failed conversion is logged and leaves that
         * builder field as it was, and the same three required fields are checked at the end.
         */
        private Device parseInternal(final JsonNode treeRoot)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(treeRoot, "Device");
            final Builder builder = new Builder();
            final Iterator<String> keys = treeRoot.fieldNames();
            while (keys.hasNext()) {
                final String key = keys.next();
                final JsonNode value = treeRoot.get(key);
                try {
                    switch (key) {
                        case "deviceChipset":
                            builder.deviceChipset = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "playerVersion":
                            builder.playerVersion = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "firmware":
                            builder.firmware = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "operatingSystemName":
                            builder.operatingSystemName = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "clientVersion":
                            builder.clientVersion = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "softwareVersion":
                            builder.softwareVersion = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "playerType":
                            builder.playerType = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "operatingSystemVersion":
                            builder.operatingSystemVersion = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "deviceModel":
                            builder.deviceModel = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "playerName":
                            builder.playerName = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "dsn":
                            builder.dsn = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "userAgent":
                            builder.userAgent = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "tenantId":
                            builder.tenantId = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing Device so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.firmware, this, "firmware");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");
            JsonParsingUtils.checkNotNull(builder.dsn, this, "dsn");
            return builder.build();
        }

        /**
         * Starts a trace named Device:Parse and ends it in finally, so the timer is closed on a
         * normal return and on any exception from parseInternal.
         */
        @Override
        public Device parse(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object timer = serviceTypesProxy.beginTrace("Device:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(timer);
            }
        }

        /**
         * Same as the streaming overload, but the trace is named Device:ParseTree so the two paths
         * are timed apart.
         */
        @Override
        public Device parse(final JsonNode treeRoot)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object timer = serviceTypesProxy.beginTrace("Device:ParseTree");
            try {
                return parseInternal(treeRoot);
            } finally {
                serviceTypesProxy.endTrace(timer);
            }
        }
    }
}
