/*
 * Builds an immutable-field description of a requesting device from JSON, read either from a
 * streaming Jackson parser or from a JsonNode tree already in memory. Both parse paths fill the
 * public fields of a mutable Builder one JSON key at a time. They then check the five required
 * identifiers and call build, which hands the Builder to the private constructor. The constructor
 * wraps each of the twenty optional fields in Guava Optional and rejects null in dsn,
 * amazonDeviceId, deviceTypeId, rawDeviceId and firmware. equals, hashCode and toString all read
 * the same twenty-five fields, so a new field has to be added to all three, to the Builder, to the
 * constructor and to both parse switches to stay consistent.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackdevice.types.DRMKeyScheme;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Every field is public and final, so a built Device cannot be reassigned; optional values are
 * held as Optional.absent() instead of null. The constructor is private, so Builder.build is the
 * only way to create one.
 */
public class Device {
    /**
     * Copies field references from the Builder once, so later assignments to the Builder do not
     * change this Device. The maps and the overrides object are the same objects the Builder held,
     * wrapped in Optional rather than copied. A null optional field becomes Optional.absent(), and
     * a null required field throws NullPointerException with the "Unexpected null field" message.
     */
    private Device(Builder builder) {
        deviceModel = Optional.fromNullable(builder.deviceModel);
        deviceApplicationName = Optional.fromNullable(builder.deviceApplicationName);
        // Required checks run in assignment order, so when several required fields are null the
        // exception names dsn first, then amazonDeviceId, deviceTypeId, rawDeviceId and firmware.
        dsn = Preconditions.checkNotNull(builder.dsn, "Unexpected null field: dsn");
        amazonDeviceId = Preconditions.checkNotNull(builder.amazonDeviceId, "Unexpected null field: amazonDeviceId");
        daiSupportsEmbeddedTrickplay = Optional.fromNullable(builder.daiSupportsEmbeddedTrickplay);
        userAgent = Optional.fromNullable(builder.userAgent);
        playerType = Optional.fromNullable(builder.playerType);
        weblabTreatments = Optional.fromNullable(builder.weblabTreatments);
        operatingSystemVersion = Optional.fromNullable(builder.operatingSystemVersion);
        authStatus = Optional.fromNullable(builder.authStatus);
        manufacturer = Optional.fromNullable(builder.manufacturer);
        deviceTypeId = Preconditions.checkNotNull(builder.deviceTypeId, "Unexpected null field: deviceTypeId");
        version = Optional.fromNullable(builder.version);
        operatingSystemName = Optional.fromNullable(builder.operatingSystemName);
        clientId = Optional.fromNullable(builder.clientId);
        deviceChipset = Optional.fromNullable(builder.deviceChipset);
        preprocessed = Optional.fromNullable(builder.preprocessed);
        playerVersion = Optional.fromNullable(builder.playerVersion);
        deviceCapabilitiesOverrides = Optional.fromNullable(builder.deviceCapabilitiesOverrides);
        supportsEmbeddedTrickplay = Optional.fromNullable(builder.supportsEmbeddedTrickplay);
        supportedDRMKeyScheme = Optional.fromNullable(builder.supportedDRMKeyScheme);
        playerAttributes = Optional.fromNullable(builder.playerAttributes);
        softwareVersion = Optional.fromNullable(builder.softwareVersion);
        rawDeviceId = Preconditions.checkNotNull(builder.rawDeviceId, "Unexpected null field: rawDeviceId");
        firmware = Preconditions.checkNotNull(builder.firmware, "Unexpected null field: firmware");
    }

    /**
     * Two Devices are equal when all twenty-five fields match by Objects.equal. Optional fields
     * compare their contents, so Optional.of("x") equals another Optional.of("x"), and absent
     * equals absent. The leading true only lets every field line begin with &&.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) falls through to return false without a
        // NullPointerException.
        if (obj instanceof Device) {
            final Device rhs = (Device) obj;
            return true
                    && Objects.equal(deviceModel, rhs.deviceModel)
                    && Objects.equal(deviceApplicationName, rhs.deviceApplicationName)
                    && Objects.equal(dsn, rhs.dsn)
                    && Objects.equal(amazonDeviceId, rhs.amazonDeviceId)
                    && Objects.equal(daiSupportsEmbeddedTrickplay, rhs.daiSupportsEmbeddedTrickplay)
                    && Objects.equal(userAgent, rhs.userAgent)
                    && Objects.equal(playerType, rhs.playerType)
                    && Objects.equal(weblabTreatments, rhs.weblabTreatments)
                    && Objects.equal(operatingSystemVersion, rhs.operatingSystemVersion)
                    && Objects.equal(authStatus, rhs.authStatus)
                    && Objects.equal(manufacturer, rhs.manufacturer)
                    && Objects.equal(deviceTypeId, rhs.deviceTypeId)
                    && Objects.equal(version, rhs.version)
                    && Objects.equal(operatingSystemName, rhs.operatingSystemName)
                    && Objects.equal(clientId, rhs.clientId)
                    && Objects.equal(deviceChipset, rhs.deviceChipset)
                    && Objects.equal(preprocessed, rhs.preprocessed)
                    && Objects.equal(playerVersion, rhs.playerVersion)
                    && Objects.equal(deviceCapabilitiesOverrides, rhs.deviceCapabilitiesOverrides)
                    && Objects.equal(supportsEmbeddedTrickplay, rhs.supportsEmbeddedTrickplay)
                    && Objects.equal(supportedDRMKeyScheme, rhs.supportedDRMKeyScheme)
                    && Objects.equal(playerAttributes, rhs.playerAttributes)
                    && Objects.equal(softwareVersion, rhs.softwareVersion)
                    && Objects.equal(rawDeviceId, rhs.rawDeviceId)
                    && Objects.equal(firmware, rhs.firmware)
                    ;
        }
        return false;
    }

    /**
     * Hashes the same twenty-five fields that equals compares, which keeps equal Devices at equal
     * hash codes. A field added to equals must be added here too, or equal objects could hash
     * apart in a HashMap or HashSet.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                deviceModel,
                deviceApplicationName,
                dsn,
                amazonDeviceId,
                daiSupportsEmbeddedTrickplay,
                userAgent,
                playerType,
                weblabTreatments,
                operatingSystemVersion,
                authStatus,
                manufacturer,
                deviceTypeId,
                version,
                operatingSystemName,
                clientId,
                deviceChipset,
                preprocessed,
                playerVersion,
                deviceCapabilitiesOverrides,
                supportsEmbeddedTrickplay,
                supportedDRMKeyScheme,
                playerAttributes,
                softwareVersion,
                rawDeviceId,
                firmware
                );
    }

    /**
     * Prints every field by name. Optional fields print through Guava as Optional.of(value) or
     * Optional.absent(), and the maps print their entries, so the output includes identifiers such
     * as dsn, amazonDeviceId and rawDeviceId.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("deviceModel", deviceModel)
                .add("deviceApplicationName", deviceApplicationName)
                .add("dsn", dsn)
                .add("amazonDeviceId", amazonDeviceId)
                .add("daiSupportsEmbeddedTrickplay", daiSupportsEmbeddedTrickplay)
                .add("userAgent", userAgent)
                .add("playerType", playerType)
                .add("weblabTreatments", weblabTreatments)
                .add("operatingSystemVersion", operatingSystemVersion)
                .add("authStatus", authStatus)
                .add("manufacturer", manufacturer)
                .add("deviceTypeId", deviceTypeId)
                .add("version", version)
                .add("operatingSystemName", operatingSystemName)
                .add("clientId", clientId)
                .add("deviceChipset", deviceChipset)
                .add("preprocessed", preprocessed)
                .add("playerVersion", playerVersion)
                .add("deviceCapabilitiesOverrides", deviceCapabilitiesOverrides)
                .add("supportsEmbeddedTrickplay", supportsEmbeddedTrickplay)
                .add("supportedDRMKeyScheme", supportedDRMKeyScheme)
                .add("playerAttributes", playerAttributes)
                .add("softwareVersion", softwareVersion)
                .add("rawDeviceId", rawDeviceId)
                .add("firmware", firmware)
                .toString();
    }

    /**
     * Turns one JSON object into a Device. Each call creates its own Builder, so the Parser's own
     * fields hold only the sub-parsers it delegates to and no per-call data.
     */
    public static class Parser extends JacksonJsonParserBase<Device> {
        /**
         * Reads the nested deviceCapabilitiesOverrides object; it is created from the same
         * ObjectMapper this Parser receives.
         */
        private final DeviceCapabilitiesOverrides.Parser mDeviceCapabilitiesOverridesParser;
        /**
         * Reads the two Boolean fields, daiSupportsEmbeddedTrickplay and
         * supportsEmbeddedTrickplay.
         */
        private final SimpleParsers.BooleanParser mbooleanTargetParser;
        /**
         * Reads a string-keyed, string-valued map into an ImmutableMap; it is used for both
         * weblabTreatments and playerAttributes.
         */
        private final MapParser<String, String> mstringMapParser;
        /**
         * Reads the nineteen plain string fields, which is every field except the two Booleans,
         * the two maps, the overrides object and the DRM key scheme.
         */
        private final SimpleParsers.StringParser mstringTargetParser;
        /**
         * Turns the supportedDRMKeyScheme value into a DRMKeyScheme constant. If it throws
         * JsonContractException, the field is logged and left unset like any other failed field.
         */
        private final EnumParser<DRMKeyScheme> mDRMKeySchemeParser;

        /**
         * The ObjectMapper goes to the base class and to the nested overrides parser. The string
         * and boolean parsers are shared INSTANCE objects, not created per Parser.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mDeviceCapabilitiesOverridesParser = new DeviceCapabilitiesOverrides.Parser(objectMapper);
            mbooleanTargetParser = SimpleParsers.BooleanParser.INSTANCE;
            mstringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
            mDRMKeySchemeParser = EnumParser.newParser(DRMKeyScheme.class);
        }

        /**
         * Reads from the START_OBJECT token of a Device up to its matching END_OBJECT. A JSON null
         * value sets the Builder field to null, so an explicit null reads the same as a missing
         * key. When a key appears twice, the later value wins, and a later null replaces an
         * earlier value. Required fields are checked only after the whole object is read, so
         * required keys may appear in any order.
         */
        private Device parseInternal(final JsonParser jp) throws IOException, JsonParseException, 
                JsonContractException {
            final Builder builder = new Builder();

            // Checked before any token is consumed, so the caller must already have moved jp onto
            // the object's opening brace. A parser positioned before it, or on an array start,
            // does not match.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembers this object's parsing context so the catch block can tell when it has
            // climbed back out of a partly read nested value to this object's own level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Each branch below must leave jp on the last token of its value, so that the next
            // token read here is the next key or this object's closing brace.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                // Only FIELD_NAME tokens start work; because the branches consume whole values,
                // the tokens seen at this level are keys or the closing brace.
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken(); // we want the value of the field
                    // Captured once so each case can test for JSON null before calling a
                    // sub-parser, so no sub-parser is handed a VALUE_NULL token.
                    final JsonToken currentToken = jp.getCurrentToken();

                    // Only JsonContractException is caught per field. Any other exception thrown
                    // by jp or a sub-parser propagates out of parseInternal and ends the whole
                    // parse.
                    try { 
                        // A String switch matches with equals, so key matching is exact and
                        // case-sensitive: a key spelled "DSN" goes to the default branch and is
                        // skipped.
                        switch (fieldName) {
                                case "deviceModel":
                                // A JSON null and a missing key both leave deviceModel null, so
                                // the built Device cannot tell them apart; both give
                                // Optional.absent().
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.deviceModel = mstringTargetParser.parse(jp);
                                } else {
                                    builder.deviceModel = null;
                                }
                                break;
                                case "deviceApplicationName":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.deviceApplicationName = mstringTargetParser.parse(jp);
                                } else {
                                    builder.deviceApplicationName = null;
                                }
                                break;
                                // dsn is required. A JSON null here leaves it null, and the object
                                // then cannot produce a Device, because the constructor rejects a
                                // null dsn even if the checks after the loop let it pass.
                                case "dsn":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.dsn = mstringTargetParser.parse(jp);
                                } else {
                                    builder.dsn = null;
                                }
                                break;
                                case "amazonDeviceId":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.amazonDeviceId = mstringTargetParser.parse(jp);
                                } else {
                                    builder.amazonDeviceId = null;
                                }
                                break;
                                // Kept as a Boolean rather than a boolean so absent, false and
                                // true stay distinct; null and a missing key both end as
                                // Optional.absent().
                                case "daiSupportsEmbeddedTrickplay":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.daiSupportsEmbeddedTrickplay = mbooleanTargetParser.parse(jp);
                                } else {
                                    builder.daiSupportsEmbeddedTrickplay = null;
                                }
                                break;
                                case "userAgent":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.userAgent = mstringTargetParser.parse(jp);
                                } else {
                                    builder.userAgent = null;
                                }
                                break;
                                case "playerType":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.playerType = mstringTargetParser.parse(jp);
                                } else {
                                    builder.playerType = null;
                                }
                                break;
                                // mstringMapParser reads the value's entries into an ImmutableMap
                                // with String keys and values, which the Device later shares by
                                // reference through Optional.
                                case "weblabTreatments":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.weblabTreatments = mstringMapParser.parse(jp);
                                } else {
                                    builder.weblabTreatments = null;
                                }
                                break;
                                case "operatingSystemVersion":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.operatingSystemVersion = mstringTargetParser.parse(jp);
                                } else {
                                    builder.operatingSystemVersion = null;
                                }
                                break;
                                case "authStatus":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.authStatus = mstringTargetParser.parse(jp);
                                } else {
                                    builder.authStatus = null;
                                }
                                break;
                                case "manufacturer":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.manufacturer = mstringTargetParser.parse(jp);
                                } else {
                                    builder.manufacturer = null;
                                }
                                break;
                                // deviceTypeId is required, like dsn; a JSON null here leaves the
                                // object unable to produce a Device.
                                case "deviceTypeId":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.deviceTypeId = mstringTargetParser.parse(jp);
                                } else {
                                    builder.deviceTypeId = null;
                                }
                                break;
                                case "version":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.version = mstringTargetParser.parse(jp);
                                } else {
                                    builder.version = null;
                                }
                                break;
                                case "operatingSystemName":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.operatingSystemName = mstringTargetParser.parse(jp);
                                } else {
                                    builder.operatingSystemName = null;
                                }
                                break;
                                case "clientId":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.clientId = mstringTargetParser.parse(jp);
                                } else {
                                    builder.clientId = null;
                                }
                                break;
                                case "deviceChipset":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.deviceChipset = mstringTargetParser.parse(jp);
                                } else {
                                    builder.deviceChipset = null;
                                }
                                break;
                                case "preprocessed":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.preprocessed = mstringTargetParser.parse(jp);
                                } else {
                                    builder.preprocessed = null;
                                }
                                break;
                                case "playerVersion":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.playerVersion = mstringTargetParser.parse(jp);
                                } else {
                                    builder.playerVersion = null;
                                }
                                break;
                                // The whole nested object is handed to
                                // DeviceCapabilitiesOverrides.Parser, which must leave jp on that
                                // object's END_OBJECT for this loop to resume at the next key. A
                                // JsonContractException from inside it is caught below, where the
                                // skip loop climbs back to this object's level.
                                case "deviceCapabilitiesOverrides":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.deviceCapabilitiesOverrides = mDeviceCapabilitiesOverridesParser.parse(jp);
                                } else {
                                    builder.deviceCapabilitiesOverrides = null;
                                }
                                break;
                                case "supportsEmbeddedTrickplay":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.supportsEmbeddedTrickplay = mbooleanTargetParser.parse(jp);
                                } else {
                                    builder.supportsEmbeddedTrickplay = null;
                                }
                                break;
                                // If EnumParser rejects the value with a JsonContractException,
                                // the field is logged and stays unset rather than failing the
                                // whole Device.
                                case "supportedDRMKeyScheme":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.supportedDRMKeyScheme = mDRMKeySchemeParser.parse(jp);
                                } else {
                                    builder.supportedDRMKeyScheme = null;
                                }
                                break;
                                case "playerAttributes":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.playerAttributes = mstringMapParser.parse(jp);
                                } else {
                                    builder.playerAttributes = null;
                                }
                                break;
                                case "softwareVersion":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.softwareVersion = mstringTargetParser.parse(jp);
                                } else {
                                    builder.softwareVersion = null;
                                }
                                break;
                                // rawDeviceId is required; if it is null or failed to parse, no
                                // Device is returned.
                                case "rawDeviceId":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.rawDeviceId = mstringTargetParser.parse(jp);
                                } else {
                                    builder.rawDeviceId = null;
                                }
                                break;
                                // firmware is the last required field in the switch. Like the
                                // others, a null here leaves the object unable to produce a
                                // Device.
                                case "firmware":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                builder.firmware = mstringTargetParser.parse(jp);
                                } else {
                                    builder.firmware = null;
                                }
                                break;
                                // skipChildren jumps over a whole object or array and does nothing
                                // for a scalar. An unknown key such as "extra":{"a":[1,2]} is
                                // passed over entirely, and the loop resumes at the next key.
                                default:
                                // we found a field, but we don't expect it.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The skip loop above also stops when nextToken returns null at end of
                        // input, so a truncated document cannot spin forever. The failure is
                        // reported with the key name and parsing continues, so a malformed
                        // optional field costs only that field. A malformed required field stays
                        // as it was, which is null unless the key appeared earlier, and then the
                        // Device cannot be built.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName 
                                + " failed to parse when parsing Device"
                                + " so we may drop this from the response (if field was required)."
                                + " Will try to continue parsing.");
                    }
                }
            }
            // These checks run only after every key is read, because required keys may appear
            // anywhere in the object. build then repeats the null checks through Preconditions, so
            // no Device with a null required field is returned either way.
            JsonParsingUtils.checkNotNull(builder.dsn, this, "dsn");
            JsonParsingUtils.checkNotNull(builder.amazonDeviceId, this, "amazonDeviceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");
            JsonParsingUtils.checkNotNull(builder.rawDeviceId, this, "rawDeviceId");
            JsonParsingUtils.checkNotNull(builder.firmware, this, "firmware");
            // The constructor turns the optional fields that are still null into
            // Optional.absent().
            return builder.build();
        }

        /**
         * Uses the same key-to-field mapping as the streaming version, but reads a tree already in
         * memory, so no token skipping is needed. The two switch bodies must list the same keys
         * with the same sub-parsers, or a Device would read differently depending on which parse
         * entry point a caller used.
         */
        private Device parseInternal(final JsonNode jsonNode) 
                throws IOException, JsonContractException {
            // Called before fieldNames(), which returns no names for a node that is not an object
            // and would otherwise lead straight to the required-field checks with nothing set.
            JsonParsingUtils.throwIfNotObject(jsonNode, "Device");
            final Builder builder = new Builder();

            // Each name is looked up with get, which returns that name's value node. A JSON null
            // value comes back as a null node, which isNull detects below.
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode treeNode = jsonNode.get(fieldName);
                try { 
                    switch (fieldName) {
                            case "deviceModel":
                            // isNull is true for a JSON null node, so that value maps to a null
                            // Builder field, which becomes Optional.absent() for an optional
                            // field.
                            if (!treeNode.isNull()) {
                            builder.deviceModel = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.deviceModel = null;
                            }
                            break;
                            case "deviceApplicationName":
                            if (!treeNode.isNull()) {
                            builder.deviceApplicationName = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.deviceApplicationName = null;
                            }
                            break;
                            // As in the streaming path, a null or unparseable dsn leaves the tree
                            // unable to produce a Device.
                            case "dsn":
                            if (!treeNode.isNull()) {
                            builder.dsn = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.dsn = null;
                            }
                            break;
                            case "amazonDeviceId":
                            if (!treeNode.isNull()) {
                            builder.amazonDeviceId = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.amazonDeviceId = null;
                            }
                            break;
                            case "daiSupportsEmbeddedTrickplay":
                            if (!treeNode.isNull()) {
                            builder.daiSupportsEmbeddedTrickplay = mbooleanTargetParser.parse(treeNode);
                            } else {
                                builder.daiSupportsEmbeddedTrickplay = null;
                            }
                            break;
                            case "userAgent":
                            if (!treeNode.isNull()) {
                            builder.userAgent = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.userAgent = null;
                            }
                            break;
                            case "playerType":
                            if (!treeNode.isNull()) {
                            builder.playerType = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.playerType = null;
                            }
                            break;
                            case "weblabTreatments":
                            if (!treeNode.isNull()) {
                            builder.weblabTreatments = mstringMapParser.parse(treeNode);
                            } else {
                                builder.weblabTreatments = null;
                            }
                            break;
                            case "operatingSystemVersion":
                            if (!treeNode.isNull()) {
                            builder.operatingSystemVersion = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.operatingSystemVersion = null;
                            }
                            break;
                            case "authStatus":
                            if (!treeNode.isNull()) {
                            builder.authStatus = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.authStatus = null;
                            }
                            break;
                            case "manufacturer":
                            if (!treeNode.isNull()) {
                            builder.manufacturer = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.manufacturer = null;
                            }
                            break;
                            case "deviceTypeId":
                            if (!treeNode.isNull()) {
                            builder.deviceTypeId = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.deviceTypeId = null;
                            }
                            break;
                            case "version":
                            if (!treeNode.isNull()) {
                            builder.version = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.version = null;
                            }
                            break;
                            case "operatingSystemName":
                            if (!treeNode.isNull()) {
                            builder.operatingSystemName = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.operatingSystemName = null;
                            }
                            break;
                            case "clientId":
                            if (!treeNode.isNull()) {
                            builder.clientId = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.clientId = null;
                            }
                            break;
                            case "deviceChipset":
                            if (!treeNode.isNull()) {
                            builder.deviceChipset = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.deviceChipset = null;
                            }
                            break;
                            case "preprocessed":
                            if (!treeNode.isNull()) {
                            builder.preprocessed = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.preprocessed = null;
                            }
                            break;
                            case "playerVersion":
                            if (!treeNode.isNull()) {
                            builder.playerVersion = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.playerVersion = null;
                            }
                            break;
                            // The nested parser's JsonNode overload reads the subtree directly,
                            // with no parser position to keep in step.
                            case "deviceCapabilitiesOverrides":
                            if (!treeNode.isNull()) {
                            builder.deviceCapabilitiesOverrides = mDeviceCapabilitiesOverridesParser.parse(treeNode);
                            } else {
                                builder.deviceCapabilitiesOverrides = null;
                            }
                            break;
                            case "supportsEmbeddedTrickplay":
                            if (!treeNode.isNull()) {
                            builder.supportsEmbeddedTrickplay = mbooleanTargetParser.parse(treeNode);
                            } else {
                                builder.supportsEmbeddedTrickplay = null;
                            }
                            break;
                            case "supportedDRMKeyScheme":
                            if (!treeNode.isNull()) {
                            builder.supportedDRMKeyScheme = mDRMKeySchemeParser.parse(treeNode);
                            } else {
                                builder.supportedDRMKeyScheme = null;
                            }
                            break;
                            case "playerAttributes":
                            if (!treeNode.isNull()) {
                            builder.playerAttributes = mstringMapParser.parse(treeNode);
                            } else {
                                builder.playerAttributes = null;
                            }
                            break;
                            case "softwareVersion":
                            if (!treeNode.isNull()) {
                            builder.softwareVersion = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.softwareVersion = null;
                            }
                            break;
                            case "rawDeviceId":
                            if (!treeNode.isNull()) {
                            builder.rawDeviceId = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.rawDeviceId = null;
                            }
                            break;
                            case "firmware":
                            if (!treeNode.isNull()) {
                            builder.firmware = mstringTargetParser.parse(treeNode);
                            } else {
                                builder.firmware = null;
                            }
                            break;
                            // Unknown keys need no skipping here, because the whole tree was read
                            // before this method began.
                            default:
                            // we found a field, but we don't expect it.
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // A failed field is reported and left unset. Unlike the streaming path, there
                    // is no token position to repair, so the loop simply moves on to the next
                    // name.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName 
                            + " failed to parse when parsing Device"
                            + " so we may drop this from the response (if field was required)."
                            + " Will try to continue parsing.");
                }
            }
            // These are the same required-field checks as the streaming path, run after all names
            // are read.
            JsonParsingUtils.checkNotNull(builder.dsn, this, "dsn");
            JsonParsingUtils.checkNotNull(builder.amazonDeviceId, this, "amazonDeviceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");
            JsonParsingUtils.checkNotNull(builder.rawDeviceId, this, "rawDeviceId");
            JsonParsingUtils.checkNotNull(builder.firmware, this, "firmware");
            return builder.build();
        }

            /**
             * The streaming entry point wraps parseInternal in a trace named Device:Parse. The
             * finally block ends the trace whether parsing returns or throws, so a failed parse
             * does not leave the trace open.
             */
            @Override
            public Device parse(final JsonParser jp) throws IOException, JsonParseException, 
                    JsonContractException {
                // The ServiceTypesProxy instance is looked up on each call rather than stored in
                // the Parser.
                final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
                final Object traceHandle = st.beginTrace("Device:Parse");
                try {
                    return parseInternal(jp);
                } finally {
                    st.endTrace(traceHandle);
                }
            }
    
            /**
             * Construct an instance of Device from a JsonNode.
             */
            @Override
            public Device parse(final JsonNode jsonNode) 
                    throws IOException, JsonContractException {
                final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
                // A separate trace name, Device:ParseTree, keeps tree parses apart from streaming
                // parses in the traces; finally ends it on success and on failure alike.
                final Object traceHandle = st.beginTrace("Device:ParseTree");
                try {
                    return parseInternal(jsonNode);
                } finally {
                    st.endTrace(traceHandle);
                }
            }
        }

        /**
         * A plain mutable holder with public fields and no validation until build; null means the
         * field was not given. A Builder can be reused, and each build call makes a new Device
         * from the values it holds at that moment.
         */
        public static class Builder {
            public String deviceModel;
            public String deviceApplicationName;
            /**
             * Required: build throws NullPointerException while this is null. The same holds for
             * amazonDeviceId, deviceTypeId, rawDeviceId and firmware.
             */
            public String dsn;
            public String amazonDeviceId;
            public Boolean daiSupportsEmbeddedTrickplay;
            public String userAgent;
            public String playerType;
            /**
             * Held as an ImmutableMap, so the Device that shares this reference cannot have its
             * entries changed through it.
             */
            public ImmutableMap<String, String> weblabTreatments;
            public String operatingSystemVersion;
            public String authStatus;
            public String manufacturer;
            public String deviceTypeId;
            public String version;
            public String operatingSystemName;
            public String clientId;
            public String deviceChipset;
            public String preprocessed;
            public String playerVersion;
            /**
             * The Device wraps this same object in Optional; it is not copied.
             */
            public DeviceCapabilitiesOverrides deviceCapabilitiesOverrides;
            public Boolean supportsEmbeddedTrickplay;
            public DRMKeyScheme supportedDRMKeyScheme;
            public ImmutableMap<String, String> playerAttributes;
            public String softwareVersion;
            public String rawDeviceId;
            public String firmware;

        /**
         * Can be called more than once, and each call reruns the constructor's null checks against
         * the current field values.
         */
        public Device build() {
            return new Device(this);
        }
    }

    /**
     * Model of the device.
     */
            public final Optional<String> deviceModel;

    /**
     * Name of the application used by the device to make the request.
     */
            public final Optional<String> deviceApplicationName;

    /**
     * The Device Serial Number for the requesting Device.
     */
            public final String dsn;

    /**
     * The Amazon Device ID.
     */
            public final String amazonDeviceId;

    /**
     * If the device supports trickplay in embedded mode.
     */
            public final Optional<Boolean> daiSupportsEmbeddedTrickplay;

    /**
     * User agent of the requesting device.
     */
            public final Optional<String> userAgent;

    /**
     * The playerType associated with the playback request.
     */
            public final Optional<String> playerType;

    /**
     * A map of weblab name -> weblab treatment.
     */
            public final Optional<ImmutableMap<String, String>> weblabTreatments;

            /**
             * An optional string that is absent when the key was missing, was JSON null, or failed
             * to parse.
             */
            public final Optional<String> operatingSystemVersion;

            /**
             * Read as a plain string with no check of its content, and absent under the same
             * conditions as the other optional strings.
             */
            public final Optional<String> authStatus;

            /**
             * An optional string read from the manufacturer key; it is absent when that key is
             * missing, null or unparseable.
             */
            public final Optional<String> manufacturer;

    /**
     * ID of the device type.
     */
            public final String deviceTypeId;

    /**
     * Version of the device.
     */
            public final Optional<String> version;

    /**
     * Operating System of the device.
     */
            public final Optional<String> operatingSystemName;

    /**
     * ID of the client application.
     */
            public final Optional<String> clientId;

    /**
     * The type of chipset on the device.
     */
            public final Optional<String> deviceChipset;

            /**
             * Read with the string parser like the other text fields, and absent when missing,
             * null or unparseable.
             */
            public final Optional<String> preprocessed;

    /**
     * Version of the player software used by the device.
     */
            public final Optional<String> playerVersion;

    /**
     * Overrides of the device capabilities.
     */
            public final Optional<DeviceCapabilitiesOverrides> deviceCapabilitiesOverrides;

    /**
     * Whether the device supports trickplay in embedded mode.
     */
            public final Optional<Boolean> supportsEmbeddedTrickplay;

    /**
     * DRM Key Scheme supported by the device.
     */
            public final Optional<DRMKeyScheme> supportedDRMKeyScheme;

    /**
     * Map that contains generic player attributes.
     */
            public final Optional<ImmutableMap<String, String>> playerAttributes;

    /**
     * Version of the software running on the device.
     */
            public final Optional<String> softwareVersion;

    /**
     * Device identifier as sent, not massaged.
     */
            public final String rawDeviceId;

            /**
             * Required like dsn, so it is never null on a built Device, because the constructor
             * rejects a null firmware.
             */
            public final String firmware;

}
