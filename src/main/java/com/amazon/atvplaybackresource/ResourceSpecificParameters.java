/*
 * Holds one immutable set of optional request parameters and reads it from JSON, either from a
 * streaming Jackson JsonParser or from an already-built JsonNode tree. Both Parser.parseInternal
 * methods fill the mutable Builder one key at a time, and build() hands it to the private
 * constructor, which wraps each nullable builder field in a Guava Optional. The primitive
 * optOutAdTracking is the exception and simply defaults to false. Unknown keys are ignored. A
 * value that throws JsonContractException is reported through ServiceTypesProxy and left unset,
 * and parsing then goes on. equals, hashCode and toString each cover the same 28 fields.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackresource.types.LanguageFeature;
import com.amazon.atvplaybackresource.types.LiveManifestType;
import com.amazon.atvplaybackresource.types.SsaiSegmentInfoType;
import com.amazon.atvplaybackresource.types.SsaiStitchType;
import com.amazon.atvplaybackresource.types.SubtitleFormat;
import com.amazon.atvplaybackresource.types.daiLiveManifestType;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Suppresses the PMD rule that counts public members; the class exposes 28 public final fields as
 * well as its public methods and nested classes.
 */
@SuppressWarnings("PMD.ExcessivePublicCount")
public class ResourceSpecificParameters
{
    /**
     * Every field below is final and is assigned only in the constructor. An Optional is absent
     * when the builder field was null, which happens when the key was missing, when its JSON value
     * was null, or when parsing that value threw JsonContractException.
     */
    public final Optional<Integer> gdprEnabled;
    /**
     * The Optional holds the same ByteBuffer reference the builder held. ByteBuffer is mutable and
     * its equals and hashCode look only at the remaining bytes, so a relative read that moves the
     * position also changes how this instance compares.
     */
    public final Optional<ByteBuffer> fairplayChallenge;
    public final Optional<String> liveScheduleConfigToken;
    public final Optional<String> xrayDeviceClass;
    public final Optional<String> linearRestrictionEnd;
    public final Optional<String> playReadyKeyId;
    public final Optional<LanguageFeature> languageFeature;
    public final Optional<String> playbackSettingsFormatVersion;
    /**
     * An empty JSON array gives a present Optional holding an empty list, which equals treats as
     * different from an absent one.
     */
    public final Optional<ImmutableList<daiLiveManifestType>> daiLiveManifestTypes;
    public final Optional<String> gdprConsent;
    public final Optional<String> linearRestrictionStart;
    public final Optional<ImmutableList<LiveManifestType>> liveManifestTypes;
    public final Optional<String> gdprConsentAVL;
    /**
     * A plain boolean rather than an Optional, so after build a missing key and an explicit false
     * cannot be told apart; both read as false.
     */
    public final boolean optOutAdTracking;
    public final Optional<String> playReadyChallenge;
    public final Optional<ByteBuffer> widevine2Challenge;
    public final Optional<String> userWatchSessionId;
    public final Optional<String> vastTimelineType;
    public final Optional<String> titleDecorationScheme;
    public final Optional<String> drmSessionId;
    public final Optional<com.amazon.atvplaybackresource.types.SubtitleFormat> subtitleFormat;
    public final Optional<String> xrayPlaybackMode;
    public final Optional<String> advertisingId;
    public final Optional<SsaiStitchType> ssaiStitchType;
    public final Optional<ImmutableList<SsaiSegmentInfoType>> ssaiSegmentInfo;
    /**
     * Unlike optOutAdTracking this is a boxed Boolean inside an Optional, so it keeps three
     * states: absent, true and false.
     */
    public final Optional<Boolean> includeHdcpTestKeyInLicense;
    public final Optional<String> xrayToken;
    public final Optional<String> fairplayKeyId;

    /**
     * Reads the builder's fields once, at build time. Reassigning a builder field later does not
     * change an instance already built, although list and ByteBuffer objects stay shared by
     * reference.
     */
    private ResourceSpecificParameters(final Builder builder)
    {
        this.gdprEnabled = Optional.fromNullable(builder.gdprEnabled);
        this.fairplayChallenge = Optional.fromNullable(builder.fairplayChallenge);
        this.liveScheduleConfigToken = Optional.fromNullable(builder.liveScheduleConfigToken);
        this.xrayDeviceClass = Optional.fromNullable(builder.xrayDeviceClass);
        this.linearRestrictionEnd = Optional.fromNullable(builder.linearRestrictionEnd);
        this.playReadyKeyId = Optional.fromNullable(builder.playReadyKeyId);
        this.languageFeature = Optional.fromNullable(builder.languageFeature);
        this.playbackSettingsFormatVersion = Optional.fromNullable(builder.playbackSettingsFormatVersion);
        this.daiLiveManifestTypes = Optional.fromNullable(builder.daiLiveManifestTypes);
        this.gdprConsent = Optional.fromNullable(builder.gdprConsent);
        this.linearRestrictionStart = Optional.fromNullable(builder.linearRestrictionStart);
        this.liveManifestTypes = Optional.fromNullable(builder.liveManifestTypes);
        this.gdprConsentAVL = Optional.fromNullable(builder.gdprConsentAVL);
        // No Optional wrapping here, because a primitive boolean cannot be null.
        this.optOutAdTracking = (builder.optOutAdTracking);
        this.playReadyChallenge = Optional.fromNullable(builder.playReadyChallenge);
        this.widevine2Challenge = Optional.fromNullable(builder.widevine2Challenge);
        this.userWatchSessionId = Optional.fromNullable(builder.userWatchSessionId);
        this.vastTimelineType = Optional.fromNullable(builder.vastTimelineType);
        this.titleDecorationScheme = Optional.fromNullable(builder.titleDecorationScheme);
        this.drmSessionId = Optional.fromNullable(builder.drmSessionId);
        this.subtitleFormat = Optional.fromNullable(builder.subtitleFormat);
        this.xrayPlaybackMode = Optional.fromNullable(builder.xrayPlaybackMode);
        this.advertisingId = Optional.fromNullable(builder.advertisingId);
        this.ssaiStitchType = Optional.fromNullable(builder.ssaiStitchType);
        this.ssaiSegmentInfo = Optional.fromNullable(builder.ssaiSegmentInfo);
        this.includeHdcpTestKeyInLicense = Optional.fromNullable(builder.includeHdcpTestKeyInLicense);
        this.xrayToken = Optional.fromNullable(builder.xrayToken);
        this.fairplayKeyId = Optional.fromNullable(builder.fairplayKeyId);
    }

    /**
     * A mutable holder with public fields, no validation and no synchronization. Every reference
     * field may stay null, and build() can be called many times, each time making a new instance
     * from the current field values.
     */
    public static class Builder
    {
        public Integer gdprEnabled = null;
        public ByteBuffer fairplayChallenge = null;
        public String liveScheduleConfigToken = null;
        public String xrayDeviceClass = null;
        public String linearRestrictionEnd = null;
        public String playReadyKeyId = null;
        public LanguageFeature languageFeature = null;
        public String playbackSettingsFormatVersion = null;
        public ImmutableList<daiLiveManifestType> daiLiveManifestTypes = null;
        public String gdprConsent = null;
        public String linearRestrictionStart = null;
        public ImmutableList<LiveManifestType> liveManifestTypes = null;
        public String gdprConsentAVL = null;
        /**
         * Takes the Java default of false when no JSON key sets it.
         */
        public boolean optOutAdTracking;
        public String playReadyChallenge = null;
        public ByteBuffer widevine2Challenge = null;
        public String userWatchSessionId = null;
        public String vastTimelineType = null;
        public String titleDecorationScheme = null;
        public String drmSessionId = null;
        public com.amazon.atvplaybackresource.types.SubtitleFormat subtitleFormat = null;
        public String xrayPlaybackMode = null;
        public String advertisingId = null;
        public SsaiStitchType ssaiStitchType = null;
        public ImmutableList<SsaiSegmentInfoType> ssaiSegmentInfo = null;
        public Boolean includeHdcpTestKeyInLicense = null;
        public String xrayToken = null;
        public String fairplayKeyId = null;

        /**
         * Passes the builder itself to the private constructor, which is the only way to create an
         * instance.
         */
        public ResourceSpecificParameters build() { return new ResourceSpecificParameters(this); }
    }

    /**
     * Compares all 28 fields with Guava Objects.equal. Optionals are equal when both are absent or
     * when both hold equal values, and the primitive optOutAdTracking is autoboxed for the call.
     * Anyone adding a field must update this method, hashCode, toString, the Builder, the
     * constructor and both parseInternal methods together.
     */
    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut, so an instance always equals itself without checking its fields.
        if (obj == this) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false here.
        if (!(obj instanceof ResourceSpecificParameters)) {
            return false;
        }
        ResourceSpecificParameters oth = (ResourceSpecificParameters) obj;
        //noinspection PointlessBooleanExpression
        return (Objects.equal(gdprEnabled, oth.gdprEnabled)
                && Objects.equal(fairplayChallenge, oth.fairplayChallenge)
                && Objects.equal(liveScheduleConfigToken, oth.liveScheduleConfigToken)
                && Objects.equal(xrayDeviceClass, oth.xrayDeviceClass)
                && Objects.equal(linearRestrictionEnd, oth.linearRestrictionEnd)
                && Objects.equal(playReadyKeyId, oth.playReadyKeyId)
                && Objects.equal(languageFeature, oth.languageFeature)
                && Objects.equal(playbackSettingsFormatVersion, oth.playbackSettingsFormatVersion)
                && Objects.equal(daiLiveManifestTypes, oth.daiLiveManifestTypes)
                && Objects.equal(gdprConsent, oth.gdprConsent)
                && Objects.equal(linearRestrictionStart, oth.linearRestrictionStart)
                && Objects.equal(liveManifestTypes, oth.liveManifestTypes)
                && Objects.equal(gdprConsentAVL, oth.gdprConsentAVL)
                && Objects.equal(optOutAdTracking, oth.optOutAdTracking)
                && Objects.equal(playReadyChallenge, oth.playReadyChallenge)
                && Objects.equal(widevine2Challenge, oth.widevine2Challenge)
                && Objects.equal(userWatchSessionId, oth.userWatchSessionId)
                && Objects.equal(vastTimelineType, oth.vastTimelineType)
                && Objects.equal(titleDecorationScheme, oth.titleDecorationScheme)
                && Objects.equal(drmSessionId, oth.drmSessionId)
                && Objects.equal(subtitleFormat, oth.subtitleFormat)
                && Objects.equal(xrayPlaybackMode, oth.xrayPlaybackMode)
                && Objects.equal(advertisingId, oth.advertisingId)
                && Objects.equal(ssaiStitchType, oth.ssaiStitchType)
                && Objects.equal(ssaiSegmentInfo, oth.ssaiSegmentInfo)
                && Objects.equal(includeHdcpTestKeyInLicense, oth.includeHdcpTestKeyInLicense)
                && Objects.equal(xrayToken, oth.xrayToken)
                && Objects.equal(fairplayKeyId, oth.fairplayKeyId)
        );
    }

    /**
     * Hashes exactly the fields that equals compares, so two equal instances always get the same
     * hash. A present Optional hashes from its contained value, so two instances built from the
     * same JSON hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                gdprEnabled,
                fairplayChallenge,
                liveScheduleConfigToken,
                xrayDeviceClass,
                linearRestrictionEnd,
                playReadyKeyId,
                languageFeature,
                playbackSettingsFormatVersion,
                daiLiveManifestTypes,
                gdprConsent,
                linearRestrictionStart,
                liveManifestTypes,
                gdprConsentAVL,
                optOutAdTracking,
                playReadyChallenge,
                widevine2Challenge,
                userWatchSessionId,
                vastTimelineType,
                titleDecorationScheme,
                drmSessionId,
                subtitleFormat,
                xrayPlaybackMode,
                advertisingId,
                ssaiStitchType,
                ssaiSegmentInfo,
                includeHdcpTestKeyInLicense,
                xrayToken,
                fairplayKeyId
                );
    }

    /**
     * Guava's Optional prints as Optional.absent() or Optional.of(value). The ByteBuffer fields
     * therefore print their position, limit and capacity, not their bytes.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("gdprEnabled", gdprEnabled)
                .add("fairplayChallenge", fairplayChallenge)
                .add("liveScheduleConfigToken", liveScheduleConfigToken)
                .add("xrayDeviceClass", xrayDeviceClass)
                .add("linearRestrictionEnd", linearRestrictionEnd)
                .add("playReadyKeyId", playReadyKeyId)
                .add("languageFeature", languageFeature)
                .add("playbackSettingsFormatVersion", playbackSettingsFormatVersion)
                .add("daiLiveManifestTypes", daiLiveManifestTypes)
                .add("gdprConsent", gdprConsent)
                .add("linearRestrictionStart", linearRestrictionStart)
                .add("liveManifestTypes", liveManifestTypes)
                .add("gdprConsentAVL", gdprConsentAVL)
                .add("optOutAdTracking", optOutAdTracking)
                .add("playReadyChallenge", playReadyChallenge)
                .add("widevine2Challenge", widevine2Challenge)
                .add("userWatchSessionId", userWatchSessionId)
                .add("vastTimelineType", vastTimelineType)
                .add("titleDecorationScheme", titleDecorationScheme)
                .add("drmSessionId", drmSessionId)
                .add("subtitleFormat", subtitleFormat)
                .add("xrayPlaybackMode", xrayPlaybackMode)
                .add("advertisingId", advertisingId)
                .add("ssaiStitchType", ssaiStitchType)
                .add("ssaiSegmentInfo", ssaiSegmentInfo)
                .add("includeHdcpTestKeyInLicense", includeHdcpTestKeyInLicense)
                .add("xrayToken", xrayToken)
                .add("fairplayKeyId", fairplayKeyId)
                .toString();
    }

    /**
     * Turns JSON into ResourceSpecificParameters through two entry points, one for a token stream
     * and one for a JsonNode tree. All per-call state lives in local variables, so one Parser can
     * be reused for many parse calls.
     */
    public static class Parser extends JacksonJsonParserBase<ResourceSpecificParameters> {

        /**
         * The ObjectMapper goes only to the base class; nothing in this class reads it.
         */
        public Parser(final ObjectMapper objectMapper) { super(objectMapper); }

        /**
         * Java runs these field initializers after super(objectMapper) returns and in the order
         * they are declared, so every sub-parser is ready before any parse call.
         */
        private final EnumParser<SsaiStitchType> mSsaiStitchTypeParser =
                EnumParser.newParser(SsaiStitchType.class);

        private final EnumParser<LanguageFeature> mLanguageFeatureParser =
                EnumParser.newParser(LanguageFeature.class);

        /**
         * Each list parser wraps an enum parser that handles every array element; the result is
         * stored as an ImmutableList in the builder.
         */
        private final ListParser<daiLiveManifestType> mdaiLiveManifestTypeListParser =
                ListParser.newParser(EnumParser.newParser(daiLiveManifestType.class));

        private final ListParser<LiveManifestType> mliveManifestTypeListParser =
                ListParser.newParser(EnumParser.newParser(LiveManifestType.class));

        private final ListParser<SsaiSegmentInfoType> mSsaiSegmentInfoListParser =
                ListParser.newParser(EnumParser.newParser(SsaiSegmentInfoType.class));

        /**
         * Shared singleton parsers for scalar values; they are reused rather than created per
         * Parser.
         */
        private final SimpleParsers.IntegerParser mintegerTargetParser = SimpleParsers.IntegerParser.INSTANCE;
        private final SimpleParsers.BlobParser mblobTargetParser = SimpleParsers.BlobParser.INSTANCE;
        private final SimpleParsers.BooleanParser mbooleanTargetParser = SimpleParsers.BooleanParser.INSTANCE;
        private final EnumParser<SubtitleFormat> mSubtitleFormatParser =
                EnumParser.newParser(SubtitleFormat.class);
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Streaming parse. As a precondition, the parser must already be positioned on the
         * START_OBJECT token. For example, {"gdprEnabled":1,"foo":{"a":2},"optOutAdTracking":null}
         * gives gdprEnabled Optional.of(1) and skips foo. The null optOutAdTracking throws, is
         * caught and reported, and leaves false. Only JsonContractException is caught; IOException
         * and JsonParseException propagate and abandon the whole object.
         */
        private ResourceSpecificParameters parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ResourceSpecificParameters.Builder builder = new ResourceSpecificParameters.Builder();
            // Fails at once unless the caller has already advanced the parser to START_OBJECT;
            // this method never advances onto it by itself.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's parsing context, so that after a failed value the recovery
            // loop can skip tokens until the parser is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Each pass reads the next token, and the loop stops as soon as
            // JsonValidator.isInsideObject rejects it.
            for (JsonToken localState = parser.nextToken();
                 JsonValidator.isInsideObject(localState);
                 localState = parser.nextToken()) {
                // Only FIELD_NAME tokens start work. The loop relies on each value parser stopping
                // on its value's last token, so that the following nextToken lands on the next key
                // or on the closing brace.
                if (localState == JsonToken.FIELD_NAME) {
                    final String name = parser.getCurrentName();
                    // Moves from the key onto its value; valueToken below is that value's first
                    // token, such as VALUE_NULL or START_ARRAY.
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();
                    try {
                        // A key that appears twice is handled twice, so the later value replaces
                        // the earlier one in the builder.
                        switch (name) {
                            case "gdprEnabled":
                                // Both an explicit JSON null and a missing key leave the builder
                                // field null, and each ends up as Optional.absent(), so the two
                                // cases cannot be told apart afterwards.
                                builder.gdprEnabled = valueToken == JsonToken.VALUE_NULL ?
                                        null : mintegerTargetParser.parse(parser);
                                break;
                            case "fairplayChallenge":
                                // The blob parser produces the ByteBuffer that the built instance
                                // later shares by reference.
                                builder.fairplayChallenge = valueToken == JsonToken.VALUE_NULL ?
                                        null : mblobTargetParser.parse(parser);
                                break;
                            case "liveScheduleConfigToken":
                                builder.liveScheduleConfigToken = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "xrayDeviceClass":
                                builder.xrayDeviceClass = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "linearRestrictionEnd":
                                builder.linearRestrictionEnd = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "playReadyKeyId":
                                builder.playReadyKeyId = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "languageFeature":
                                // If the enum parser throws JsonContractException for this value,
                                // the catch below reports it and languageFeature keeps its earlier
                                // value, which is null unless the key appeared before.
                                builder.languageFeature = valueToken == JsonToken.VALUE_NULL ?
                                        null : mLanguageFeatureParser.parse(parser);
                                break;
                            case "playbackSettingsFormatVersion":
                                builder.playbackSettingsFormatVersion = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "daiLiveManifestTypes":
                                // JSON null gives a null list, but [] goes to the list parser and
                                // gives a present, empty list.
                                builder.daiLiveManifestTypes = valueToken == JsonToken.VALUE_NULL ?
                                        null : mdaiLiveManifestTypeListParser.parse(parser);
                                break;
                            case "gdprConsent":
                                builder.gdprConsent = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "linearRestrictionStart":
                                builder.linearRestrictionStart = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "liveManifestTypes":
                                builder.liveManifestTypes = valueToken == JsonToken.VALUE_NULL ?
                                        null : mliveManifestTypeListParser.parse(parser);
                                break;
                            case "gdprConsentAVL":
                                builder.gdprConsentAVL = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "optOutAdTracking":
                                // A primitive cannot hold null, so an explicit null is turned into
                                // a JsonContractException. The catch below reports it, and the
                                // field keeps false, or whatever an earlier duplicate key set.
                                if (valueToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field optOutAdTracking can't be null");
                                } else {
                                    // Unlike the other fields, this one goes through a static
                                    // helper that returns a primitive boolean, so nothing is
                                    // boxed.
                                    builder.optOutAdTracking = SimpleParsers.parsePrimitiveBoolean(parser);
                                }
                                break;
                            case "playReadyChallenge":
                                builder.playReadyChallenge = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "widevine2Challenge":
                                builder.widevine2Challenge = valueToken == JsonToken.VALUE_NULL ?
                                        null : mblobTargetParser.parse(parser);
                                break;
                            case "userWatchSessionId":
                                builder.userWatchSessionId = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "vastTimelineType":
                                builder.vastTimelineType = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "titleDecorationScheme":
                                builder.titleDecorationScheme = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "drmSessionId":
                                builder.drmSessionId = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "subtitleFormat":
                                builder.subtitleFormat = valueToken == JsonToken.VALUE_NULL ?
                                        null : mSubtitleFormatParser.parse(parser);
                                break;
                            case "xrayPlaybackMode":
                                builder.xrayPlaybackMode = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "advertisingId":
                                builder.advertisingId = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "ssaiStitchType":
                                builder.ssaiStitchType = valueToken == JsonToken.VALUE_NULL ?
                                        null : mSsaiStitchTypeParser.parse(parser);
                                break;
                            case "ssaiSegmentInfo":
                                builder.ssaiSegmentInfo = valueToken == JsonToken.VALUE_NULL ?
                                        null : mSsaiSegmentInfoListParser.parse(parser);
                                break;
                            case "includeHdcpTestKeyInLicense":
                                // Uses the boxed Boolean parser, so JSON false is kept as a
                                // present Optional.of(false) and stays distinct from an absent
                                // value.
                                builder.includeHdcpTestKeyInLicense = valueToken == JsonToken.VALUE_NULL ?
                                        null : mbooleanTargetParser.parse(parser);
                                break;
                            case "xrayToken":
                                builder.xrayToken = valueToken == JsonToken.VALUE_NULL ?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            case "fairplayKeyId":
                                builder.fairplayKeyId = valueToken == JsonToken.VALUE_NULL?
                                        null : mstringTargetParser.parse(parser);
                                break;
                            default:
                                // Unknown keys are skipped. For an object or array value,
                                // skipChildren moves to its matching end token; for a scalar it
                                // does nothing. Either way the next nextToken reaches the
                                // following key.
                                parser.skipChildren();
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failure and goes on with the next key, so a bad value costs
                        // only that one field. Nothing is assigned to the field in this case, so
                        // it keeps whatever it held before.
                        ServiceTypesProxy.getInstance().exception(ex,
                                name
                                        + " failed to parse when parsing ResourceSpecificParameters so we may drop this from the response (if field was required)."
                                        + " Will try to continue parsing."
                        );
                    }
                }
            }
            // Reached once the loop leaves the object. Every field that was never set becomes
            // absent, and optOutAdTracking becomes false.
            return builder.build();
        }

        /**
         * Tree parse with the same key set and the same null rules as the streaming version. Every
         * value is already a separate node, so unknown keys need no skipping and a failed value
         * needs no token recovery.
         */
        private ResourceSpecificParameters parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any builder work; the string
            // argument names the type for that error.
            JsonParsingUtils.throwIfNotObject(node, "ResourceSpecificParameters");
            final ResourceSpecificParameters.Builder builder = new ResourceSpecificParameters.Builder();
            // Walks the object's keys in the order the node stores them.
            final Iterator<String> fieldIter = node.fieldNames();
            while (fieldIter.hasNext()) {
                final String name = fieldIter.next();
                // The name comes from this node's own fieldNames, so get returns a node and not
                // null; a JSON null shows up as a node for which isNull() is true.
                final JsonNode tree = node.get(name);
                try {
                    switch (name) {
                        case "gdprEnabled":
                            // Here a null is detected with tree.isNull(), not by looking at a
                            // token, but a null value and a missing key still both give
                            // Optional.absent().
                            builder.gdprEnabled = tree.isNull() ?
                                    null : mintegerTargetParser.parse(tree);
                            break;
                        case "fairplayChallenge":
                            builder.fairplayChallenge = tree.isNull() ?
                                    null : mblobTargetParser.parse(tree);
                            break;
                        case "liveScheduleConfigToken":
                            builder.liveScheduleConfigToken = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "xrayDeviceClass":
                            builder.xrayDeviceClass = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "linearRestrictionEnd":
                            builder.linearRestrictionEnd = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "playReadyKeyId":
                            builder.playReadyKeyId = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "languageFeature":
                            builder.languageFeature = tree.isNull() ?
                                    null : mLanguageFeatureParser.parse(tree);
                            break;
                        case "playbackSettingsFormatVersion":
                            builder.playbackSettingsFormatVersion = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "daiLiveManifestTypes":
                            // As in the streaming version, an empty array node gives a present,
                            // empty list, while a null node gives an absent one.
                            builder.daiLiveManifestTypes = tree.isNull() ?
                                    null : mdaiLiveManifestTypeListParser.parse(tree);
                            break;
                        case "gdprConsent":
                            builder.gdprConsent = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "linearRestrictionStart":
                            builder.linearRestrictionStart = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "liveManifestTypes":
                            builder.liveManifestTypes = tree.isNull() ?
                                    null : mliveManifestTypeListParser.parse(tree);
                            break;
                        case "gdprConsentAVL":
                            builder.gdprConsentAVL = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "optOutAdTracking":
                            // Same rule as in the streaming version: a null primitive is rejected
                            // by throwing, and the catch below keeps the field at its prior value.
                            if (tree.isNull()) {
                                throw new JsonContractException("primitive field optOutAdTracking can't be null");
                            } else {
                                // This is the tree overload of the same static helper, and it also
                                // returns a primitive boolean.
                                builder.optOutAdTracking = SimpleParsers.parsePrimitiveBoolean(tree);
                            }
                            break;
                        case "playReadyChallenge":
                            builder.playReadyChallenge = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "widevine2Challenge":
                            builder.widevine2Challenge = tree.isNull() ?
                                    null : mblobTargetParser.parse(tree);
                            break;
                        case "userWatchSessionId":
                            builder.userWatchSessionId = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "vastTimelineType":
                            builder.vastTimelineType = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "titleDecorationScheme":
                            builder.titleDecorationScheme = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "drmSessionId":
                            builder.drmSessionId = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "subtitleFormat":
                            builder.subtitleFormat = tree.isNull() ?
                                    null : mSubtitleFormatParser.parse(tree);
                            break;
                        case "xrayPlaybackMode":
                            builder.xrayPlaybackMode = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "advertisingId":
                            builder.advertisingId = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "ssaiStitchType":
                            builder.ssaiStitchType = tree.isNull() ?
                                    null : mSsaiStitchTypeParser.parse(tree);
                            break;
                        case "ssaiSegmentInfo":
                            builder.ssaiSegmentInfo = tree.isNull() ?
                                    null : mSsaiSegmentInfoListParser.parse(tree);
                            break;
                        case "includeHdcpTestKeyInLicense":
                            // A false node is kept as a present Optional.of(false) and does not
                            // collapse into absent.
                            builder.includeHdcpTestKeyInLicense = tree.isNull() ?
                                    null : mbooleanTargetParser.parse(tree);
                            break;
                        case "xrayToken":
                            builder.xrayToken = tree.isNull() ?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        case "fairplayKeyId":
                            builder.fairplayKeyId = tree.isNull()?
                                    null : mstringTargetParser.parse(tree);
                            break;
                        // Unknown keys fall through and do nothing, because nothing here needs to
                        // be consumed from a stream.
                        default:
                    }
                } catch (final JsonContractException ex) {
                    // The same report as in the streaming version. Because this version has no
                    // stream position to restore, it can go straight on to the next key.
                    ServiceTypesProxy.getInstance().exception(ex,
                            name
                                    + " failed to parse when parsing ResourceSpecificParameters so we may drop this from the response (if field was required)."
                                    + " Will try to continue parsing."
                    );
                }
            }
            // Builds from whatever keys were set; if the object had no keys, every field is absent
            // and optOutAdTracking is false.
            return builder.build();
        }

        /**
         * Public streaming entry point. It opens a trace named for streaming parses around the
         * work.
         */
        @Override
        public ResourceSpecificParameters parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object traceObj = 
                serviceTypes.beginTrace("ResourceSpecificParameters:Parse");
            try {
                // Any exception from the internal parse still propagates to the caller once the
                // finally block has run.
                return parseInternal(parser);
            } finally {
                // The finally block closes the trace on both a normal return and an exception, so
                // every begun trace is ended exactly once.
                serviceTypes.endTrace(traceObj);
            }
        }

        /**
         * Public tree entry point. It mirrors the streaming one but uses a separate trace name, so
         * the two paths can be told apart in traces.
         */
        @Override
        public ResourceSpecificParameters parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object traceObj = 
                serviceTypes.beginTrace("ResourceSpecificParameters:ParseTree");
            try {
                // Passes the node to the tree-based parseInternal; the caller keeps the node, and
                // this method never changes it.
                return parseInternal(node);
            } finally {
                // The trace is closed here whether parsing returned normally or threw.
                serviceTypes.endTrace(traceObj);
            }
        }
    }
}
