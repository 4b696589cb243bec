/*
 * Defines an immutable playback configuration and turns JSON into it, from either a streaming
 * Jackson parser or an already-read JsonNode tree. Both paths fill a mutable Builder field by
 * field, with one sub-parser per field, then call build(), which wraps every optional value in a
 * Guava Optional and rejects nulls in the five required fields. A field whose value fails with
 * JsonContractException is logged through ServiceTypesProxy and left unset, so parsing carries on
 * with the other fields. After the loop, the required fields are checked before building. Each
 * public parse call is wrapped in a begin/end trace pair.
 */
package com.amazon.atv.playbackauthority.service.model;

import com.amazon.atv.playbackauthority.service.AssetMaterialType;
import com.amazon.atv.playbackauthority.service.ConsumptionType;
import com.amazon.atv.playbackauthority.service.ContentType;
import com.amazon.atv.playbackauthority.service.DrmType;
import com.amazon.atv.playbackauthority.service.Resolution;
import com.amazon.atv.playbackauthority.service.VideoFeature;
import com.amazon.atv.playbackauthority.service.VideoQuality;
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

/**
 * Value object whose fields are all final and public; the only way to create one is
 * Builder.build(), or one of the Parser.parse methods, which call it.
 */
public class PlaybackConfiguration {

    /**
     * videoQuality, assetMaterialType, consumability, consumptionType and videoSourceId are plain,
     * non-Optional fields, because the constructor rejects null for them; every other field is an
     * Optional that is absent when the builder held null.
     */
    public final VideoQuality videoQuality;
    public final AssetMaterialType assetMaterialType;
    public final Consumability consumability;
    public final Optional<Resolution> playbackResolution;
    @Deprecated
    public final Optional<String> legacyOfferAsin;
    public final Optional<Date> bookmarkUpdateTime;
    public final Optional<Long> runtimeSec;
    public final Optional<DrmType> drmType;
    public final ConsumptionType consumptionType;
    public final Optional<EntitlementMetadata> consumedVia;
    public final Optional<AdConfiguration> adConfiguration;
    public final Optional<Long> timecodeSec;
    /**
     * Absent and an empty list are distinct states: absent means the builder had no list (the JSON
     * key was missing, was null, or failed to parse), while an empty list means the JSON held [].
     */
    public final Optional<ImmutableList<VideoFeature>> videoFeatures;
    public final Optional<Date> deleteAssetAfter;
    public final Optional<String> adTreatment;
    public final Optional<PlayerControlsConfiguration> playerControlsConfig;
    public final Optional<Long> consumptionDurationSecond;
    /**
     * Uses the same VideoQuality enum as videoQuality and is parsed with the same shared enum
     * parser, but it is optional and set independently.
     */
    public final Optional<VideoQuality> assetBundleQuality;
    public final String videoSourceId;
    /**
     * Holds the tempRawContentType key as a plain string; it is read separately from the
     * contentType enum key, and nothing here keeps the two consistent.
     */
    public final Optional<String> tempRawContentType;
    public final Optional<ContentType> contentType;

    /**
     * Copies each builder field once. A null required field throws NullPointerException with the
     * field's name in the message, and a null optional field becomes Optional.absent(). Later
     * changes to the builder do not affect an instance that has already been built.
     */
    private PlaybackConfiguration(final Builder builder) {
        consumability = Preconditions.checkNotNull(builder.consumability, "Unexpected null field: consumability");
        // Optional.fromNullable maps null to absent and any other value to a present Optional, so
        // callers never see null in an Optional field.
        playbackResolution = Optional.<Resolution>fromNullable(builder.playbackResolution);
        legacyOfferAsin = Optional.<String>fromNullable(builder.legacyOfferAsin);
        tempRawContentType = Optional.<String>fromNullable(builder.tempRawContentType);
        bookmarkUpdateTime = Optional.<Date>fromNullable(builder.bookmarkUpdateTime);
        runtimeSec = Optional.<Long>fromNullable(builder.runtimeSec);
        drmType = Optional.<DrmType>fromNullable(builder.drmType);
        consumptionType = Preconditions.checkNotNull(builder.consumptionType, "Unexpected null field: consumptionType");
        consumedVia =
                Optional.<EntitlementMetadata>fromNullable(builder.consumedVia);
        adConfiguration =
                Optional.<AdConfiguration>fromNullable(builder.adConfiguration);
        videoQuality = Preconditions.checkNotNull(builder.videoQuality, "Unexpected null field: videoQuality");
        assetMaterialType = Preconditions.checkNotNull(builder.assetMaterialType, "Unexpected null field: assetMaterialType");
        timecodeSec = Optional.<Long>fromNullable(builder.timecodeSec);
        adTreatment = Optional.<String>fromNullable(builder.adTreatment);
        videoFeatures = Optional.<ImmutableList<VideoFeature>>fromNullable(builder.videoFeatures);
        deleteAssetAfter = Optional.<Date>fromNullable(builder.deleteAssetAfter);
        playerControlsConfig =
                Optional.<PlayerControlsConfiguration>fromNullable(builder.playerControlsConfig);
        consumptionDurationSecond = Optional.<Long>fromNullable(builder.consumptionDurationSecond);
        assetBundleQuality = Optional.<VideoQuality>fromNullable(builder.assetBundleQuality);
        videoSourceId = Preconditions.checkNotNull(builder.videoSourceId, "Unexpected null field: videoSourceId");
        contentType = Optional.<ContentType>fromNullable(builder.contentType);
    }


    /**
     * Two configurations are equal when every field matches; Optional fields compare as wrappers,
     * so absent equals absent, and present values compare by their own equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PlaybackConfiguration)) {
            return false;
        }

        final PlaybackConfiguration rhs = (PlaybackConfiguration) obj;
        // The chain stops at the first differing field and yields false; only when no field
        // differs does the ternary give true. Any field added to the class must be added here, in
        // hashCode and in toString, or equal-looking objects will compare or hash differently.
        return (!Objects.equal(consumability, rhs.consumability) ||
                !Objects.equal(playbackResolution, rhs.playbackResolution) ||
                !Objects.equal(legacyOfferAsin, rhs.legacyOfferAsin) ||
                !Objects.equal(tempRawContentType, rhs.tempRawContentType) ||
                !Objects.equal(bookmarkUpdateTime, rhs.bookmarkUpdateTime) ||
                !Objects.equal(runtimeSec, rhs.runtimeSec) ||
                !Objects.equal(drmType, rhs.drmType) ||
                !Objects.equal(consumptionType, rhs.consumptionType) ||
                !Objects.equal(consumedVia, rhs.consumedVia) ||
                !Objects.equal(adConfiguration, rhs.adConfiguration) ||
                !Objects.equal(videoQuality, rhs.videoQuality) ||
                !Objects.equal(assetMaterialType, rhs.assetMaterialType) ||
                !Objects.equal(timecodeSec, rhs.timecodeSec) ||
                !Objects.equal(adTreatment, rhs.adTreatment) ||
                !Objects.equal(videoFeatures, rhs.videoFeatures) ||
                !Objects.equal(deleteAssetAfter, rhs.deleteAssetAfter) ||
                !Objects.equal(playerControlsConfig, rhs.playerControlsConfig) ||
                !Objects.equal(consumptionDurationSecond, rhs.consumptionDurationSecond)||
                !Objects.equal(assetBundleQuality, rhs.assetBundleQuality) ||
                !Objects.equal(videoSourceId, rhs.videoSourceId) ||
                !Objects.equal(contentType, rhs.contentType)
                ) ? false : true;
    }

    /**
     * Hashes the same set of fields that equals compares, keeping equal objects at equal hashes;
     * the order differs from equals, which only changes the hash value, not its agreement with
     * equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                consumability,
                playbackResolution,
                tempRawContentType,
                bookmarkUpdateTime,
                drmType,
                consumptionType,
                adTreatment,
                timecodeSec,
                legacyOfferAsin,
                videoQuality,
                runtimeSec,
                deleteAssetAfter,
                videoFeatures,
                adConfiguration,
                playerControlsConfig,
                assetMaterialType,
                assetBundleQuality,
                consumedVia,
                consumptionDurationSecond,
                videoSourceId,
                contentType);
    }

    /**
     * Optional fields print through Guava's Optional.toString, for example Optional.absent() or
     * Optional.of(value), so the output shows whether a value was present.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("consumability", consumability)
                .add("playbackResolution", playbackResolution)
                .add("tempRawContentType", tempRawContentType)
                .add("bookmarkUpdateTime", bookmarkUpdateTime)
                .add("drmType", drmType)
                .add("consumptionType", consumptionType)
                .add("adTreatment", adTreatment)
                .add("timecodeSec", timecodeSec)
                .add("legacyOfferAsin", legacyOfferAsin)
                .add("videoQuality", videoQuality)
                .add("runtimeSec", runtimeSec)
                .add("deleteAssetAfter", deleteAssetAfter)
                .add("videoFeatures", videoFeatures)
                .add("adConfiguration", adConfiguration)
                .add("playerControlsConfig", playerControlsConfig)
                .add("assetMaterialType", assetMaterialType)
                .add("assetBundleQuality", assetBundleQuality)
                .add("consumedVia", consumedVia)
                .add("consumptionDurationSecond", consumptionDurationSecond)
                .add("videoSourceId", videoSourceId)
                .add("contentType", contentType)
                .toString();
    }

    /**
     * Mutable staging area with public fields and no validation of its own; the parsers assign
     * fields directly, and any field left null becomes absent or, for a required field, makes
     * build() throw.
     */
    public static class Builder {

        /**
         * One of the five fields that must be non-null by the time build() runs.
         */
        public Consumability consumability;
        public Resolution playbackResolution;
        @Deprecated
        public String legacyOfferAsin;
        public String tempRawContentType;
        public Date bookmarkUpdateTime;
        public Long runtimeSec;
        public DrmType drmType;
        public ConsumptionType consumptionType;
        public EntitlementMetadata consumedVia;
        public AdConfiguration adConfiguration;
        public VideoQuality videoQuality;
        public AssetMaterialType assetMaterialType;
        public Long timecodeSec;
        public String adTreatment;
        public ImmutableList<VideoFeature> videoFeatures;
        public Date deleteAssetAfter;
        public PlayerControlsConfiguration playerControlsConfig;
        public Long consumptionDurationSecond;
        public VideoQuality assetBundleQuality;
        public String videoSourceId;
        public ContentType contentType;

        /**
         * Can be called more than once; each call makes a new instance from the builder's current
         * field values.
         */
        public PlaybackConfiguration build() {
            return new PlaybackConfiguration(this);
        }
    }

    /**
     * Parser of PlaybackConfiguration.
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackConfiguration> {

        /**
         * The parser to parse {@code PlaybackConfiguration.consumability} field.
         */
        private final Consumability.Parser mConsumabilityParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.playbackResolution} field.
         */
        private final EnumParser<Resolution> mResolutionParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.legacyOfferAsin} field.
         */
        private final SimpleParsers.StringParser mlegacyOfferAsinStringParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.tempRawContentType} field.
         */
        private final SimpleParsers.StringParser mTempRawContentTypeStringParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.bookmarkUpdateTime} field.
         */
        private final SimpleParsers.DateParser mbookmarkUpdateTimestampParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.runtimeSec} field.
         */
        private final SimpleParsers.LongParser mruntimeSecLongParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.drmType} field.
         */
        private final EnumParser<DrmType> mDrmTypeParser;
        
        /**
         * The parser to parse {@code PlaybackConfiguration.consumptionType} field.
         */
        private final EnumParser<ConsumptionType> mConsumptionTypeParser;

        /**
         * The {@code EntitlementMetadata.Parser} which is used to deserialize the
         * {@code consumedVia} field.
         */
        private final EntitlementMetadata.Parser mEntitlementMetadataParser;

        /**
         * The {@code AdConfiguration.Parser} which is used to deserialize the
         * {@code adConfiguration} field.
         */
        private final AdConfiguration.Parser mAdConfigurationParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.videoQuality} and
         * {@code PlaybackConfiguration.assetBundleQuality} fields.
         */
        private final EnumParser<VideoQuality> mVideoQualityParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.assetMaterialType} field.
         */
        private final EnumParser<AssetMaterialType> mAssetMaterialTypeParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.timecodeSec} field.
         */
        private final SimpleParsers.LongParser mtimecodeSecLongParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.adTreatment} field.
         */
        private final SimpleParsers.StringParser madTreatmentStringParser;

        /**
         * The {@code ListParser} for {@link VideoFeature}.
         */
        private final ListParser<VideoFeature> mVideoFeaturesListParser;

        /**
         * The {@code DateParser} for field {@code deleteAssetAfter}.
         */
        private final SimpleParsers.DateParser mdeleteAssetAfterTimeStampParser;

        /**
         * The {@code PlayerControlsConfiguration.Parser} which is used to deserialize the
         * {@code playerControlsConfig} field.
         */
        private final PlayerControlsConfiguration.Parser mPlayerControlsConfigurationParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.consumptionDurationSecond} field.
         */
        private final SimpleParsers.LongParser mconsumptionDurationLongParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.videoSourceId} field.
         */
        private final SimpleParsers.StringParser mvideoSourceIdStringParser;

        /**
         * The parser to parse {@code PlaybackConfiguration.contentType} field.
         */
        private final EnumParser<ContentType> mContentTypeParser;

        /**
         * Builds every sub-parser once, so a single Parser can be reused across many documents.
         * Parsers for nested objects receive the same ObjectMapper as this one, and enum parsers
         * are created per enum class.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mConsumabilityParser = new Consumability.Parser(mapper);
            mResolutionParser = EnumParser.<Resolution>newParser(Resolution.class);
            // The string, date and long fields share the library's singleton INSTANCE parsers
            // instead of holding their own copies.
            mlegacyOfferAsinStringParser = SimpleParsers.StringParser.INSTANCE;
            mTempRawContentTypeStringParser = SimpleParsers.StringParser.INSTANCE;
            mbookmarkUpdateTimestampParser = SimpleParsers.DateParser.INSTANCE;
            mruntimeSecLongParser = SimpleParsers.LongParser.INSTANCE;
            mDrmTypeParser = EnumParser.<DrmType>newParser(DrmType.class);
            mConsumptionTypeParser = EnumParser.<ConsumptionType>newParser(ConsumptionType.class);
            mEntitlementMetadataParser = new EntitlementMetadata.Parser(mapper);
            mAdConfigurationParser = new AdConfiguration.Parser(mapper);
            mVideoQualityParser = EnumParser.<VideoQuality>newParser(VideoQuality.class);
            mAssetMaterialTypeParser = EnumParser.<AssetMaterialType>newParser(AssetMaterialType.class);
            mtimecodeSecLongParser = SimpleParsers.LongParser.INSTANCE;
            madTreatmentStringParser = SimpleParsers.StringParser.INSTANCE;
            // Wraps a VideoFeature enum parser in a ListParser, so each element of the JSON array
            // is parsed as that enum.
            mVideoFeaturesListParser = ListParser.newParser(
                    EnumParser.<VideoFeature>newParser(VideoFeature.class));
            mdeleteAssetAfterTimeStampParser = SimpleParsers.DateParser.INSTANCE;
            mPlayerControlsConfigurationParser = new PlayerControlsConfiguration.Parser(mapper);
            mconsumptionDurationLongParser = SimpleParsers.LongParser.INSTANCE;
            mvideoSourceIdStringParser = SimpleParsers.StringParser.INSTANCE;
            mContentTypeParser = EnumParser.<ContentType>newParser(ContentType.class);
        }

        /**
         * Streaming parse. It needs jp to be positioned on the START_OBJECT of this configuration,
         * and it consumes tokens through the matching end of the object. For example,
         * {"videoQuality":"X","foo":{"a":1}} assigns videoQuality, skips the whole foo object, and
         * then checks the required fields.
         */
        private PlaybackConfiguration parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Fails fast unless the caller has already advanced onto the opening brace; this
            // method never reads the START_OBJECT token itself.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Records the context of this object, so the recovery loop in the catch block can tell
            // when the parser is back at this level after a nested value fails.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken token;
            // Advances one token per pass and keeps going while the validator reports the token as
            // still within this object; the object's closing token ends the loop.
            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                // Only field names start a step. Any other token met at this point is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                // The name is read while the parser is still on the FIELD_NAME token; nextToken
                // then moves onto the value, which every sub-parser expects as its starting
                // position.
                final String name = jp.getCurrentName();
                jp.nextToken();

                // Reassigns token to the value's token, so each case below tests the value rather
                // than the field name.
                token = jp.getCurrentToken();

                // Wraps only JsonContractException for each field. IOException and
                // JsonParseException still escape and abort the whole parse.
                try {
                    // Each case uses continue, which in Java resumes the enclosing while loop
                    // rather than the switch, so the next token is read at once. If a key appears
                    // twice, the later value overwrites the earlier one, and a later explicit null
                    // clears it.
                    switch (name) {
                        case "consumability":
                            // A JSON null is stored as null without calling the sub-parser, and
                            // that null later becomes absent or fails the required-field check. If
                            // the sub-parser throws, the assignment never happens, so the field
                            // keeps whatever it held before.
                            builder.consumability =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mConsumabilityParser.parse(jp) : null;
                            continue;
                        case "playbackResolution":
                            builder.playbackResolution =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mResolutionParser.parse(jp) : null;
                            continue;
                        case "legacyOfferAsin":
                            builder.legacyOfferAsin =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mlegacyOfferAsinStringParser.parse(jp) : null;
                            continue;
                        case "tempRawContentType":
                            builder.tempRawContentType =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mTempRawContentTypeStringParser.parse(jp) : null;
                            continue;
                        case "bookmarkUpdateTime":
                            builder.bookmarkUpdateTime =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mbookmarkUpdateTimestampParser.parse(jp) : null;
                            continue;
                        case "runtimeSec":
                            builder.runtimeSec =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mruntimeSecLongParser.parse(jp) : null;
                            continue;
                        case "drmType":
                            builder.drmType =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mDrmTypeParser.parse(jp) : null;
                            continue;
                        case "consumptionType":
                            builder.consumptionType =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mConsumptionTypeParser.parse(jp) : null;
                            continue;
                        case "consumedVia":
                            builder.consumedVia =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mEntitlementMetadataParser.parse(jp) : null;
                            continue;
                        case "consumptionDurationSecond":
                            builder.consumptionDurationSecond =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mconsumptionDurationLongParser.parse(jp) : null;
                            continue;
                        case "adConfiguration":
                            builder.adConfiguration =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mAdConfigurationParser.parse(jp) : null;
                            continue;
                        case "videoQuality":
                            builder.videoQuality =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mVideoQualityParser.parse(jp) : null;
                            continue;
                        case "assetBundleQuality":
                            // Shares mVideoQualityParser with videoQuality; the parser instance
                            // holds no per-field state, so reusing it for two keys changes
                            // nothing.
                            builder.assetBundleQuality =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mVideoQualityParser.parse(jp) : null;
                            continue;
                        case "assetMaterialType":
                            builder.assetMaterialType =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mAssetMaterialTypeParser.parse(jp) : null;
                            continue;
                        case "timecodeSec":
                            builder.timecodeSec =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mtimecodeSecLongParser.parse(jp) : null;
                            continue;
                        case "adTreatment":
                            builder.adTreatment =
                                    (token != JsonToken.VALUE_NULL) ?
                                            madTreatmentStringParser.parse(jp) : null;
                            continue;
                        case "videoFeatures":
                            // An element that fails inside the list parser throws out of this
                            // case, so the whole list is dropped and videoFeatures stays at its
                            // earlier value rather than keeping a partial list.
                            builder.videoFeatures =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mVideoFeaturesListParser.parse(jp) : null;
                            continue;
                        case "deleteAssetAfter":
                            builder.deleteAssetAfter =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mdeleteAssetAfterTimeStampParser.parse(jp) : null;
                            continue;
                        case "playerControlsConfig":
                            builder.playerControlsConfig =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mPlayerControlsConfigurationParser.parse(jp) : null;
                            continue;
                        case "videoSourceId":
                            builder.videoSourceId =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mvideoSourceIdStringParser.parse(jp) : null;
                            continue;
                        case "contentType":
                            builder.contentType =
                                    (token != JsonToken.VALUE_NULL) ?
                                            mContentTypeParser.parse(jp) : null;
                            continue;
                        // Unknown keys are ignored for forward compatibility. skipChildren jumps
                        // past an object or array value to its matching end, and does nothing for
                        // a scalar, which is already fully read.
                        default:
                            jp.skipChildren();
                            continue;
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reports the failure with the field name and carries on with the next field.
                    // If the failed field is required, it stays null and the checks after the loop
                    // catch it.
                    ServiceTypesProxy.getInstance().exception(ex,
                            String.format("%s failed to parse when parsing PlaybackConfiguration " +
                                    "so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.", name));
                }
            }

            // The required fields are checked only after the whole object is read, because they
            // may arrive in any order and a failed optional field must not stop the parse. These
            // checks run before build(), which throws NullPointerException for any of the five
            // that is still null.
            JsonParsingUtils.checkNotNull(builder.consumability, this, "consumability");
            JsonParsingUtils.checkNotNull(builder.consumptionType, this, "consumptionType");
            JsonParsingUtils.checkNotNull(builder.videoQuality, this, "videoQuality");
            JsonParsingUtils.checkNotNull(builder.assetMaterialType, this, "assetMaterialType");
            JsonParsingUtils.checkNotNull(builder.videoSourceId, this, "videoSourceId");
            // When the loop ends, the parser sits on this object's closing token, so a caller
            // reading an enclosing structure can continue from there.
            return builder.build();
        }

        /**
         * Tree-based twin of the streaming parse, with the same field cases, null handling, error
         * logging and required-field checks. It does not need token skipping, because the whole
         * value is already in memory.
         */
        private PlaybackConfiguration parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects any node that is not a JSON object before a builder is made, so a scalar or
            // an array never reaches fieldNames().
            JsonParsingUtils.throwIfNotObject(node, "PlaybackConfiguration");

            final Builder builder = new Builder();

            // Visits each field name of the object node and looks its value up by name. A JSON
            // null arrives as a node whose isNull() is true rather than as a Java null, which the
            // cases below depend on.
            final Iterator<String> names = node.fieldNames();
            while (names.hasNext()) {
                final String name =  names.next();
                final JsonNode value = node.get(name);

                // The catch covers one field at a time, as in the streaming parse, so a failure in
                // one field does not stop the others.
                try {
                    switch (name) {
                        case "consumability":
                            // Same pattern as the streaming cases: a null node stores null, and a
                            // parser failure leaves the builder field untouched.
                            builder.consumability =
                                    (!value.isNull() ?
                                            mConsumabilityParser.parse(value) : null);
                            continue;
                        case "playbackResolution":
                            builder.playbackResolution =
                                    (!value.isNull() ?
                                            mResolutionParser.parse(value) : null);
                            continue;
                        case "legacyOfferAsin":
                            builder.legacyOfferAsin =
                                    (!value.isNull() ?
                                            mlegacyOfferAsinStringParser.parse(value) : null);
                            continue;
                        case "tempRawContentType":
                            builder.tempRawContentType =
                                    (!value.isNull() ?
                                            mTempRawContentTypeStringParser.parse(value) : null);
                            continue;
                        case "bookmarkUpdateTime":
                            builder.bookmarkUpdateTime =
                                    (!value.isNull() ?
                                            mbookmarkUpdateTimestampParser.parse(value) : null);
                            continue;
                        case "runtimeSec":
                            builder.runtimeSec =
                                    (!value.isNull() ?
                                            mruntimeSecLongParser.parse(value) : null);
                            continue;
                        case "drmType":
                            builder.drmType =
                                    (!value.isNull() ?
                                            mDrmTypeParser.parse(value) : null);
                            continue;
                        case "consumptionType":
                            builder.consumptionType =
                                    (!value.isNull() ?
                                            mConsumptionTypeParser.parse(value) : null);
                            continue;
                        case "consumedVia":
                            builder.consumedVia =
                                    (!value.isNull() ?
                                            mEntitlementMetadataParser.parse(value) : null);
                            continue;
                        case "consumptionDurationSecond":
                            builder.consumptionDurationSecond =
                                    (!value.isNull() ?
                                            mconsumptionDurationLongParser.parse(value) : null);
                            continue;
                        case "adConfiguration":
                            builder.adConfiguration =
                                    (!value.isNull() ?
                                            mAdConfigurationParser.parse(value) : null);
                            continue;
                        case "videoQuality":
                            builder.videoQuality =
                                    (!value.isNull() ?
                                            mVideoQualityParser.parse(value) : null);
                            continue;
                        case "assetBundleQuality":
                            // Reuses the same VideoQuality parser as videoQuality, as in the
                            // streaming parse.
                            builder.assetBundleQuality =
                                    (!value.isNull() ?
                                            mVideoQualityParser.parse(value) : null);
                            continue;
                        case "assetMaterialType":
                            builder.assetMaterialType =
                                    (!value.isNull() ?
                                            mAssetMaterialTypeParser.parse(value) : null);
                            continue;
                        case "timecodeSec":
                            builder.timecodeSec =
                                    (!value.isNull() ?
                                            mtimecodeSecLongParser.parse(value) : null);
                            continue;
                        case "adTreatment":
                            builder.adTreatment =
                                    (!value.isNull() ?
                                            madTreatmentStringParser.parse(value) : null);
                            continue;
                        case "videoFeatures":
                            builder.videoFeatures =
                                    (!value.isNull() ?
                                            mVideoFeaturesListParser.parse(value) : null);
                            continue;
                        case "deleteAssetAfter":
                            builder.deleteAssetAfter =
                                    (!value.isNull() ?
                                            mdeleteAssetAfterTimeStampParser.parse(value) : null);
                            continue;
                        case "playerControlsConfig":
                            builder.playerControlsConfig =
                                    (!value.isNull() ?
                                            mPlayerControlsConfigurationParser.parse(value) : null);
                            continue;
                        case "videoSourceId":
                            builder.videoSourceId =
                                    (!value.isNull() ?
                                            mvideoSourceIdStringParser.parse(value) : null);
                            continue;
                        case "contentType":
                            builder.contentType =
                                    (!value.isNull() ?
                                            mContentTypeParser.parse(value) : null);
                            continue;
                        // Unknown keys are passed over; unlike the streaming parse, nothing needs
                        // skipping, because the tree has already been built.
                        default:
                            continue;
                    }
                } catch (JsonContractException ex) {
                    // Same logging as the streaming parse, but without a recovery loop, since a
                    // failed subtree does not move any cursor.
                    ServiceTypesProxy.getInstance().exception(ex,
                            String.format("%s failed to parse when parsing PlaybackConfiguration " +
                                    "so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.", name));
                }
            }

            // Same five required-field checks as the streaming parse, so both entry points accept
            // and reject the same shapes of input.
            JsonParsingUtils.checkNotNull(builder.consumability, this, "consumability");
            JsonParsingUtils.checkNotNull(builder.consumptionType, this, "consumptionType");
            JsonParsingUtils.checkNotNull(builder.videoQuality, this, "videoQuality");
            JsonParsingUtils.checkNotNull(builder.assetMaterialType, this, "assetMaterialType");
            JsonParsingUtils.checkNotNull(builder.videoSourceId, this, "videoSourceId");
            return builder.build();
        }

        /**
         * Public streaming entry point. It only adds tracing around parseInternal, and it has the
         * same precondition that jp must already be on START_OBJECT.
         */
        @Override
        public PlaybackConfiguration parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The trace is opened before parsing and closed in finally, so an exception still ends
            // the trace instead of leaving it open.
            final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            Object traceHandle = tracer.beginTrace("PlaybackConfiguration:Parse");
            try {
                return parseInternal(jp);
            } finally {
                tracer.endTrace(traceHandle);
            }
        }

        /**
         * Public tree entry point. It uses a trace name different from the streaming one, so the
         * two parse paths can be told apart in traces.
         */
        @Override
        public PlaybackConfiguration parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            // Paired with endTrace in the finally block below, so the handle is released whether
            // parseInternal returns or throws.
            Object traceHandle = tracer.beginTrace("PlaybackConfiguration:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                tracer.endTrace(traceHandle);
            }
        }
    }

}
