/*
 * Holds a set of device description fields as an immutable value whose fields are Guava Optionals,
 * with a Builder that collects them and a Jackson-based Parser that reads them from JSON. Both
 * parse paths fill a fresh Builder field by field and finish with Builder.build, which is the only
 * caller of the private constructor. One path streams tokens from a JsonParser and the other walks
 * a JsonNode tree. A JSON null or a missing key leaves the matching Builder field null, which
 * becomes Optional.absent(); the two boolean fields instead stay false when missing and reject an
 * explicit null. A value that breaks its field's contract is reported through ServiceTypesProxy
 * and left unset, while IOException and JsonParseException propagate and end the whole parse.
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
import com.amazon.urlvending.types.AudioFormat;
import com.amazon.urlvending.types.BitrateAdaptation;
import com.amazon.urlvending.types.DRMKeyScheme;
import com.amazon.urlvending.types.Drm;
import com.amazon.urlvending.types.Encode;
import com.amazon.urlvending.types.HdrFormat;
import com.amazon.urlvending.types.ProtocolType;
import com.amazon.urlvending.types.StreamingTechnology;
import com.amazon.urlvending.types.VideoQuality;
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
 * Instances cannot change once built: every field is final, each Optional wraps the reference
 * taken from the Builder, and the list and map fields are typed as Guava immutable collections.
 * Deprecated fields are still parsed, compared, hashed and printed exactly like the others, so
 * removing one means touching the Builder, both parseInternal switches, equals, hashCode and
 * toString together.
 */
public class Device {
    
    /**
     * A field is absent both when its JSON key was missing and when it was explicitly null; after
     * parsing, the two cases cannot be told apart.
     */
    @Deprecated
    public final Optional<BitrateAdaptation> bitrateAdaptationPrefered;
    @Deprecated
    public final Optional<Drm> drmSupported;
    public final Optional<ProtocolType> protocol;
    @Deprecated
    public final Optional<ImmutableList<HdrFormat>> hdrFormats;
    @Deprecated
    public final Optional<HdrFormat> hdrFormatSupported;
    @Deprecated
    public final Optional<AudioFormat> audioFormatSupported;
    public final Optional<String> clientVersion;
    /**
     * A plain boolean rather than an Optional, so a missing key reads as false; it takes the
     * Builder field's Java default.
     */
    public final boolean legacySubtitleDevice;
    @Deprecated
    public final Optional<VideoQuality> videoQualitySupported;
    public final Optional<String> deviceTypeId;
    public final Optional<String> deviceId;
    public final Optional<String> devicePlatform;
    /**
     * Absent when the key was missing or null, which is not the same as a present but empty map.
     */
    public final Optional<ImmutableMap<String, ProtocolType>> protocolByResource;
    public final Optional<String> deviceCategory;
    public final Optional<String> advertisingId;
    @Deprecated
    public final Optional<Encode> codecPrefered;
    @Deprecated
    public final Optional<ImmutableList<BitrateAdaptation>> bitrateAdaptations;
    public final Optional<String> operatingSystem;
    /**
     * Also primitive: it is true only when the JSON carried true, because a null for it is
     * rejected and logged rather than stored.
     */
    public final boolean optOutAdTracking;
    public final Optional<String> userAgent;
    public final Optional<DRMKeyScheme> supportedDRMKeyScheme;
    @Deprecated
    public final Optional<ImmutableList<StreamingTechnology>> streamingTechnologies;

    /**
     * Private constructor for Device. Can only be instantiated through builder or parser.
     */
    private Device(final Builder builder) {
        // Optional.fromNullable turns each null Builder field into Optional.absent() and any other
        // value into Optional.of(value), so no Optional field of a Device is ever null itself.
        bitrateAdaptationPrefered = Optional.fromNullable(builder.bitrateAdaptationPrefered);
        drmSupported = Optional.fromNullable(builder.drmSupported);
        protocol = Optional.fromNullable(builder.protocol);
        hdrFormats = Optional.fromNullable(builder.hdrFormats);
        hdrFormatSupported = Optional.fromNullable(builder.hdrFormatSupported);
        audioFormatSupported = Optional.fromNullable(builder.audioFormatSupported);
        clientVersion = Optional.fromNullable(builder.clientVersion);
        // Primitive flags are copied as they are; when nothing set them, the Builder's default of
        // false applies.
        legacySubtitleDevice = builder.legacySubtitleDevice;
        videoQualitySupported = Optional.fromNullable(builder.videoQualitySupported);
        deviceTypeId = Optional.fromNullable(builder.deviceTypeId);
        deviceId = Optional.fromNullable(builder.deviceId);
        devicePlatform = Optional.fromNullable(builder.devicePlatform);
        protocolByResource = Optional.fromNullable(builder.protocolByResource);
        deviceCategory = Optional.fromNullable(builder.deviceCategory);
        advertisingId = Optional.fromNullable(builder.advertisingId);
        codecPrefered = Optional.fromNullable(builder.codecPrefered);
        bitrateAdaptations = Optional.fromNullable(builder.bitrateAdaptations);
        operatingSystem = Optional.fromNullable(builder.operatingSystem);
        optOutAdTracking = builder.optOutAdTracking;
        userAgent = Optional.fromNullable(builder.userAgent);
        supportedDRMKeyScheme = Optional.fromNullable(builder.supportedDRMKeyScheme);
        streamingTechnologies = Optional.fromNullable(builder.streamingTechnologies);
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut taken before any field is compared.
        if (this == obj) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false without a separate check; a
        // subclass instance would pass this test.
        if (!(obj instanceof Device)) {
            return false;
        }

        final Device other = (Device)obj;

        // Compares all twenty-two fields with Guava Objects.equal, autoboxing the two booleans.
        // Optional.absent() equals only another absent, so a Device whose key was missing differs
        // from one carrying any value for it, while one whose key was missing equals one whose key
        // was JSON null.
        return Objects.equal(bitrateAdaptationPrefered, other.bitrateAdaptationPrefered) &&
                Objects.equal(drmSupported, other.drmSupported) &&
                Objects.equal(protocol, other.protocol) &&
                Objects.equal(hdrFormats, other.hdrFormats) &&
                Objects.equal(hdrFormatSupported, other.hdrFormatSupported) &&
                Objects.equal(audioFormatSupported, other.audioFormatSupported) &&
                Objects.equal(clientVersion, other.clientVersion) &&
                Objects.equal(legacySubtitleDevice, other.legacySubtitleDevice) &&
                Objects.equal(videoQualitySupported, other.videoQualitySupported) &&
                Objects.equal(deviceTypeId, other.deviceTypeId) &&
                Objects.equal(deviceId, other.deviceId) &&
                Objects.equal(devicePlatform, other.devicePlatform) &&
                Objects.equal(protocolByResource, other.protocolByResource) &&
                Objects.equal(deviceCategory, other.deviceCategory) &&
                Objects.equal(advertisingId, other.advertisingId) &&
                Objects.equal(codecPrefered, other.codecPrefered) &&
                Objects.equal(bitrateAdaptations, other.bitrateAdaptations) &&
                Objects.equal(operatingSystem, other.operatingSystem) &&
                Objects.equal(optOutAdTracking, other.optOutAdTracking) &&
                Objects.equal(userAgent, other.userAgent) &&
                Objects.equal(supportedDRMKeyScheme, other.supportedDRMKeyScheme) &&
                Objects.equal(streamingTechnologies, other.streamingTechnologies);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal Devices always share a hash code and
        // can be used as HashMap keys or HashSet members.
        return Objects.hashCode(
                bitrateAdaptationPrefered,
                drmSupported,
                protocol,
                hdrFormats,
                hdrFormatSupported,
                audioFormatSupported,
                clientVersion,
                legacySubtitleDevice,
                videoQualitySupported,
                deviceTypeId,
                deviceId,
                devicePlatform,
                protocolByResource,
                deviceCategory,
                advertisingId,
                codecPrefered,
                bitrateAdaptations,
                operatingSystem,
                optOutAdTracking,
                userAgent,
                supportedDRMKeyScheme,
                streamingTechnologies);
    }

    @Override
    public String toString() {
        // Lists every field, including absent ones, which print as Optional.absent(); identifier
        // values such as deviceId and advertisingId appear in full in the output.
        return MoreObjects.toStringHelper(this)
                .add("bitrateAdaptationPrefered", bitrateAdaptationPrefered)
                .add("drmSupported", drmSupported)
                .add("protocol", protocol)
                .add("hdrFormats", hdrFormats)
                .add("hdrFormatSupported", hdrFormatSupported)
                .add("audioFormatSupported", audioFormatSupported)
                .add("clientVersion", clientVersion)
                .add("legacySubtitleDevice", legacySubtitleDevice)
                .add("videoQualitySupported", videoQualitySupported)
                .add("deviceTypeId", deviceTypeId)
                .add("deviceId", deviceId)
                .add("devicePlatform", devicePlatform)
                .add("protocolByResource", protocolByResource)
                .add("deviceCategory", deviceCategory)
                .add("advertisingId", advertisingId)
                .add("codecPrefered", codecPrefered)
                .add("bitrateAdaptations", bitrateAdaptations)
                .add("operatingSystem", operatingSystem)
                .add("optOutAdTracking", optOutAdTracking)
                .add("userAgent", userAgent)
                .add("supportedDRMKeyScheme", supportedDRMKeyScheme)
                .add("streamingTechnologies", streamingTechnologies)
                .toString();
    }

    /**
     * Parser for parsing Device object.
     */
    public static class Parser extends JacksonJsonParserBase<Device> {

        /**
         * One parser per field type, created once in the constructor and reused by both
         * parseInternal overloads on every call to this Parser.
         */
        private final EnumParser<HdrFormat> mHdrFormatParser;
        private final EnumParser<Drm> mDrmSupportedParser;
        private final EnumParser<AudioFormat> mAudioFormatSupportedParser;
        private final EnumParser<DRMKeyScheme> mDRMKeySchemeParser;
        private final EnumParser<Encode> mEncodeParser;
        /**
         * mhdrFormatsParser reads a whole JSON array into an ImmutableList, each element through
         * its own HdrFormat EnumParser, while mHdrFormatParser reads the single hdrFormatSupported
         * value; the hdrFormats and hdrFormatSupported cases depend on which one they call.
         */
        private final ListParser<HdrFormat> mhdrFormatsParser;
        private final ListParser<BitrateAdaptation> mBitrateAdaptationsParser;
        private final ListParser<StreamingTechnology> mStreamingTechnologiesParser;
        /**
         * Keys go through the shared StringParser and values through a ProtocolType EnumParser,
         * producing the ImmutableMap stored in protocolByResource.
         */
        private final MapParser<String, ProtocolType> mProtocolByResourceParser;
        private final EnumParser<BitrateAdaptation> mBitrateAdaptationParser;
        private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<ProtocolType> mProtocolTypeParser;
        private final EnumParser<VideoQuality> mVideoQualitySupportedParser;

        /**
         * objectMapper is passed only to JacksonJsonParserBase; none of the field parsers set up
         * here receives it.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mHdrFormatParser = EnumParser.newParser(HdrFormat.class);
            mDrmSupportedParser = EnumParser.newParser(Drm.class);
            mAudioFormatSupportedParser = EnumParser.newParser(AudioFormat.class);
            mDRMKeySchemeParser = EnumParser.newParser(DRMKeyScheme.class);
            mEncodeParser = EnumParser.newParser(Encode.class);
            // Each list parser wraps a newly created element EnumParser instead of reusing the
            // single-value parser fields, so list and scalar parsing share no instance.
            mhdrFormatsParser = ListParser.newParser(EnumParser.newParser(HdrFormat.class));
            mBitrateAdaptationsParser = ListParser.newParser(EnumParser.newParser(BitrateAdaptation.class));
            mStreamingTechnologiesParser = ListParser.newParser(EnumParser.newParser(StreamingTechnology.class));
            // The key parser is the same shared StringParser.INSTANCE that is stored in
            // mStringParser below.
            mProtocolByResourceParser =
                    MapParser.newParser(SimpleParsers.StringParser.INSTANCE, EnumParser.newParser(ProtocolType.class));
            mBitrateAdaptationParser = EnumParser.newParser(BitrateAdaptation.class);
            // A shared static instance rather than a per-Parser one, also used as the map key
            // parser above.
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mProtocolTypeParser = EnumParser.newParser(ProtocolType.class);
            mVideoQualitySupportedParser = EnumParser.newParser(VideoQuality.class);
        }

        /**
         * Streaming path. Precondition: the parser's current token is the START_OBJECT of a
         * Device. The method then advances through the object's tokens until
         * JsonValidator.isInsideObject rejects one, and builds a Device from whatever fields were
         * read, even if some of them failed.
         */
        private Device parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            // A fresh Builder per call, so nothing carries over between parsed objects; fields
            // never seen stay null or false.
            final Builder builder = new Builder();
            // Fails before any token is consumed when the caller did not position the parser on
            // START_OBJECT; this method never advances to the object's start itself.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This object's context is kept so the error handler can tell when the parser is back
            // at this object's own depth, since nested arrays and objects open child contexts.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // The parser advances once per iteration here. After a field's value has been handled,
            // the current token is that value's last token, so this call lands on the next
            // FIELD_NAME or on the token that ends the object.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                // Any token other than FIELD_NAME at this point is ignored, and the loop moves on.
                if (token == JsonToken.FIELD_NAME) {
                    final String field = parser.getCurrentName();
                    // Steps from the field name onto its value; every case below expects the
                    // parser to sit on the value's first token, such as START_ARRAY for a list,
                    // START_OBJECT for the map or VALUE_NULL for null.
                    parser.nextToken();
                    final JsonToken curToken = parser.getCurrentToken();
                    // The try covers one field only, so a JsonContractException for one key drops
                    // just that key and parsing continues with the next one.
                    try {
                        // Matching is exact and case-sensitive. If the parser delivers a key
                        // twice, the later value overwrites the earlier one in the builder; for
                        // example {"deviceId":"a","deviceId":"b"} yields deviceId
                        // Optional.of("b").
                        switch (field) {

                            case "bitrateAdaptationPrefered": {
                                final BitrateAdaptation fieldValue;
                                // VALUE_NULL is checked before the field parser is called, so a
                                // JSON null sets the field to null without the enum parser ever
                                // reading it; the same pattern repeats for every nullable case
                                // below.
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mBitrateAdaptationParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                // The builder field is assigned only after parsing succeeds, so
                                // when the field parser throws, the builder keeps whatever this
                                // field held before, usually null.
                                builder.bitrateAdaptationPrefered = fieldValue;
                                break;
                            }

                            case "drmSupported": {
                                final Drm fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mDrmSupportedParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.drmSupported = fieldValue;
                                break;
                            }

                            case "protocol": {
                                final ProtocolType fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mProtocolTypeParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.protocol = fieldValue;
                                break;
                            }

                            case "hdrFormats": {
                                final ImmutableList<HdrFormat> fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mhdrFormatsParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.hdrFormats = fieldValue;
                                break;
                            }

                            case "hdrFormatSupported": {
                                final HdrFormat fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mHdrFormatParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.hdrFormatSupported = fieldValue;
                                break;
                            }

                            case "audioFormatSupported": {
                                final AudioFormat fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mAudioFormatSupportedParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.audioFormatSupported = fieldValue;
                                break;
                            }

                            case "clientVersion": {
                                final String fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mStringParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.clientVersion = fieldValue;
                                break;
                            }

                            // This field has no null form because the builder field is a primitive
                            // boolean.
                            case "legacySubtitleDevice": {
                                final boolean fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = SimpleParsers.parsePrimitiveBoolean(parser);
                                } else {
                                    // Thrown inside the try, so it is caught below and logged. The
                                    // parser is already on VALUE_NULL at this object's own depth,
                                    // so nothing gets drained. For example,
                                    // {"legacySubtitleDevice":null,"deviceId":"x"} builds a Device
                                    // with legacySubtitleDevice false and deviceId
                                    // Optional.of("x").
                                    throw new JsonContractException("primitive field legacySubtitleDevice can't be null");
                                }

                                builder.legacySubtitleDevice = fieldValue;
                                break;
                            }

                            case "videoQualitySupported": {
                                final VideoQuality fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mVideoQualitySupportedParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.videoQualitySupported = fieldValue;
                                break;
                            }

                            case "deviceTypeId": {
                                final String fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mStringParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.deviceTypeId = fieldValue;
                                break;
                            }

                            case "deviceId": {
                                final String fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mStringParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.deviceId = fieldValue;
                                break;
                            }

                            case "devicePlatform": {
                                final String fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mStringParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.devicePlatform = fieldValue;
                                break;
                            }

                            // On success the map parser has consumed the whole nested object; a
                            // null value leaves protocolByResource absent without reading anything
                            // further.
                            case "protocolByResource": {
                                final ImmutableMap<String, ProtocolType> fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mProtocolByResourceParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.protocolByResource = fieldValue;
                                break;
                            }

                            case "deviceCategory": {
                                final String fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mStringParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.deviceCategory = fieldValue;
                                break;
                            }

                            case "advertisingId": {
                                final String fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mStringParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.advertisingId = fieldValue;
                                break;
                            }

                            case "codecPrefered": {
                                final Encode fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mEncodeParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.codecPrefered = fieldValue;
                                break;
                            }

                            case "bitrateAdaptations": {
                                final ImmutableList<BitrateAdaptation> fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mBitrateAdaptationsParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.bitrateAdaptations = fieldValue;
                                break;
                            }

                            case "operatingSystem": {
                                final String fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mStringParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.operatingSystem = fieldValue;
                                break;
                            }

                            // Same contract as legacySubtitleDevice: null is reported as an error,
                            // and a missing key means false.
                            case "optOutAdTracking": {
                                final boolean fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = SimpleParsers.parsePrimitiveBoolean(parser);
                                } else {
                                    throw new JsonContractException("primitive field optOutAdTracking can't be null");
                                }

                                builder.optOutAdTracking = fieldValue;
                                break;
                            }

                            case "userAgent": {
                                final String fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mStringParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.userAgent = fieldValue;
                                break;
                            }

                            case "supportedDRMKeyScheme": {
                                final DRMKeyScheme fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mDRMKeySchemeParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.supportedDRMKeyScheme = fieldValue;
                                break;
                            }

                            case "streamingTechnologies": {
                                final ImmutableList<StreamingTechnology> fieldValue;
                                if (curToken != JsonToken.VALUE_NULL) {
                                    fieldValue = mStreamingTechnologiesParser.parse(parser);
                                } else {
                                    fieldValue = null;
                                }

                                builder.streamingTechnologies = fieldValue;
                                break;
                            }

                            // Unknown keys are tolerated rather than rejected.
                            default: {
                                // skipChildren moves to the closing token of a nested object or
                                // array and does nothing for a scalar, so in both cases the next
                                // nextToken reaches the following field. For example,
                                // "extra":{"a":[1]} is skipped whole, and "extra":5 simply stays
                                // the current token.
                                parser.skipChildren();
                            }
                        }
                    } catch (JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the exception and the field name through the ServiceTypesProxy
                        // singleton without rethrowing; the field keeps its earlier builder value,
                        // and the loop resumes with the next field.
                        ServiceTypesProxy.getInstance().exception(ex,
                                field + " failed to parse when parsing Device so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Built even when some fields failed, so callers receive a Device with those fields
            // absent or false instead of an exception.
            return builder.build();
        }

        /**
         * Tree path: the same per-field handling as the streaming overload, but over a JsonNode
         * that is already fully read, so after an error there is no token position to restore.
         */
        private Device parseInternal(final JsonNode objectNode) throws IOException, JsonContractException {
            // Checks that the node is a JSON object, naming Device for the error, before any field
            // is read or a Builder is created.
            JsonParsingUtils.throwIfNotObject(objectNode, "Device");
            final Builder builder = new Builder();

            // Walks the object's field names. Unlike the streaming path the switch has no default
            // case, so unknown names simply match nothing and are ignored.
            for (final Iterator<String> fieldNameIterator = objectNode.fieldNames(); fieldNameIterator.hasNext(); ) {
                final String field = fieldNameIterator.next();
                // The name comes from fieldNames(), so get returns that field's node and node is
                // never Java null here; a JSON null shows up as a node whose isNull() is true.
                final JsonNode node = objectNode.get(field);
                // A per-field try, as in the streaming path: one bad value is logged and skipped
                // without stopping the remaining fields.
                try {
                    switch (field) {

                        case "bitrateAdaptationPrefered": {
                            final BitrateAdaptation fieldValue;
                            // isNull() separates an explicit JSON null, which leaves the field
                            // null, from any other node, which goes to the field parser; the
                            // pattern repeats for every nullable case below.
                            if (!node.isNull()) {
                                fieldValue = mBitrateAdaptationParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.bitrateAdaptationPrefered = fieldValue;
                            break;
                        }

                        case "drmSupported": {
                            final Drm fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mDrmSupportedParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.drmSupported = fieldValue;
                            break;
                        }

                        case "protocol": {
                            final ProtocolType fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mProtocolTypeParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.protocol = fieldValue;
                            break;
                        }

                        case "hdrFormats": {
                            final ImmutableList<HdrFormat> fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mhdrFormatsParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.hdrFormats = fieldValue;
                            break;
                        }

                        case "hdrFormatSupported": {
                            final HdrFormat fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mHdrFormatParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.hdrFormatSupported = fieldValue;
                            break;
                        }

                        case "audioFormatSupported": {
                            final AudioFormat fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mAudioFormatSupportedParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.audioFormatSupported = fieldValue;
                            break;
                        }

                        case "clientVersion": {
                            final String fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mStringParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.clientVersion = fieldValue;
                            break;
                        }

                        case "legacySubtitleDevice": {
                            final boolean fieldValue;
                            if (!node.isNull()) {
                                fieldValue = SimpleParsers.parsePrimitiveBoolean(node);
                            } else {
                                // Same rule as the streaming path: the exception is caught below
                                // and logged, and legacySubtitleDevice stays false, or keeps any
                                // value an earlier key gave it.
                                throw new JsonContractException("primitive field legacySubtitleDevice can't be null");
                            }

                            builder.legacySubtitleDevice = fieldValue;
                            break;
                        }

                        case "videoQualitySupported": {
                            final VideoQuality fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mVideoQualitySupportedParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.videoQualitySupported = fieldValue;
                            break;
                        }

                        case "deviceTypeId": {
                            final String fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mStringParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.deviceTypeId = fieldValue;
                            break;
                        }

                        case "deviceId": {
                            final String fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mStringParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.deviceId = fieldValue;
                            break;
                        }

                        case "devicePlatform": {
                            final String fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mStringParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.devicePlatform = fieldValue;
                            break;
                        }

                        case "protocolByResource": {
                            final ImmutableMap<String, ProtocolType> fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mProtocolByResourceParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.protocolByResource = fieldValue;
                            break;
                        }

                        case "deviceCategory": {
                            final String fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mStringParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.deviceCategory = fieldValue;
                            break;
                        }

                        case "advertisingId": {
                            final String fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mStringParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.advertisingId = fieldValue;
                            break;
                        }

                        case "codecPrefered": {
                            final Encode fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mEncodeParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.codecPrefered = fieldValue;
                            break;
                        }

                        case "bitrateAdaptations": {
                            final ImmutableList<BitrateAdaptation> fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mBitrateAdaptationsParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.bitrateAdaptations = fieldValue;
                            break;
                        }

                        case "operatingSystem": {
                            final String fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mStringParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.operatingSystem = fieldValue;
                            break;
                        }

                        case "optOutAdTracking": {
                            final boolean fieldValue;
                            if (!node.isNull()) {
                                fieldValue = SimpleParsers.parsePrimitiveBoolean(node);
                            } else {
                                // Caught below like the case above; optOutAdTracking stays false
                                // unless a valid boolean was read first.
                                throw new JsonContractException("primitive field optOutAdTracking can't be null");
                            }

                            builder.optOutAdTracking = fieldValue;
                            break;
                        }

                        case "userAgent": {
                            final String fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mStringParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.userAgent = fieldValue;
                            break;
                        }

                        case "supportedDRMKeyScheme": {
                            final DRMKeyScheme fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mDRMKeySchemeParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.supportedDRMKeyScheme = fieldValue;
                            break;
                        }

                        case "streamingTechnologies": {
                            final ImmutableList<StreamingTechnology> fieldValue;
                            if (!node.isNull()) {
                                fieldValue = mStreamingTechnologiesParser.parse(node);
                            } else {
                                fieldValue = null;
                            }

                            builder.streamingTechnologies = fieldValue;
                            break;
                        }

                    }
                } catch (JsonContractException ex) {
                    // Uses the same message text as the streaming path; only the trace name opened
                    // in parse differs between the two paths.
                    ServiceTypesProxy.getInstance().exception(ex,
                            field + " failed to parse when parsing Device so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // As in the streaming path, fields that failed come out absent or false instead of
            // failing the whole object.
            return builder.build();
        }

        /**
         * Entry point for streaming input. The caller must already have moved the parser onto the
         * object's START_OBJECT, because parseInternal checks the current token and does not
         * advance to it.
         */
        @Override
        public Device parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            // Fetched once so the same proxy instance opens and closes the trace.
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            // The trace is opened before parsing begins; the object returned here is what endTrace
            // must receive.
            final Object trace = typesProxy.beginTrace("Device:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // The finally block closes the trace both on success and when parseInternal
                // throws, so a failed parse never leaves a trace open.
                typesProxy.endTrace(trace);
            }
        }

        /**
         * Entry point for tree input, such as a node the ObjectMapper has already read in full.
         */
        @Override
        public Device parse(final JsonNode objectNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            // The separate trace name "Device:ParseTree" keeps tree parses apart from streaming
            // ones.
            final Object trace = typesProxy.beginTrace("Device:ParseTree");
            try {
                return parseInternal(objectNode);
            } finally {
                typesProxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder class for Device.
     */
    public static class Builder {
        /**
         * Builder fields are public and mutable, with no setters and no validation; anything left
         * null becomes absent in the built Device.
         */
        @Deprecated
        public BitrateAdaptation bitrateAdaptationPrefered;
        @Deprecated
        public Drm drmSupported;
        public ProtocolType protocol;
        @Deprecated
        public ImmutableList<HdrFormat> hdrFormats;
        @Deprecated
        public HdrFormat hdrFormatSupported;
        @Deprecated
        public AudioFormat audioFormatSupported;
        public String clientVersion;
        /**
         * Defaults to false; the parsers assign it only after reading a non-null boolean.
         */
        public boolean legacySubtitleDevice;
        @Deprecated
        public VideoQuality videoQualitySupported;
        public String deviceTypeId;
        public String deviceId;
        public String devicePlatform;
        public ImmutableMap<String, ProtocolType> protocolByResource;
        public String deviceCategory;
        public String advertisingId;
        @Deprecated
        public Encode codecPrefered;
        @Deprecated
        public ImmutableList<BitrateAdaptation> bitrateAdaptations;
        public String operatingSystem;
        /**
         * Same default-false rule as legacySubtitleDevice.
         */
        public boolean optOutAdTracking;
        public String userAgent;
        public DRMKeyScheme supportedDRMKeyScheme;
        @Deprecated
        public ImmutableList<StreamingTechnology> streamingTechnologies;

        /**
         * Public constructor.
         */
        public Builder() {

        }

        /**
         * Build the Device object.
         *
         * @return Device object.
         */
        public Device build() {
            // Can be called more than once: each call makes a new Device from the builder's
            // current fields, and later changes to the builder do not reach Devices already built,
            // because the constructor copies each reference into a final field.
            return new Device(this);
        }
    }
}
