/*
 * Models one asset entry of a JSON payload as an object of seventeen final Optional fields, and
 * reads it from JSON. The nested Parser fills a mutable Builder, either by walking a streaming
 * JsonParser token by token or by iterating the field names of a JsonNode tree, and then calls
 * build. build wraps each Builder field in an Optional, so a key that was missing or JSON null
 * comes out absent. Unknown keys are ignored. A JsonContractException on one field is reported
 * through ServiceTypesProxy and parsing goes on, leaving that field as it was, normally absent.
 * equals, hashCode and toString all cover the same seventeen fields.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.AssetIdType;
import com.amazon.urlvending.types.AssetQuality;
import com.amazon.urlvending.types.AssetType;
import com.amazon.urlvending.types.LanguageFeature;
import com.amazon.urlvending.types.Resolution;
import com.amazon.urlvending.types.SubtitleFormat;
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
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Every field is final and assigned once in the constructor, and each holds an Optional that is
 * itself never null, so readers call isPresent or get rather than checking for null.
 */
public class Asset {
    /**
     * Still read by both parse paths and still included in equals, hashCode and toString; the
     * annotation only gives callers that read it a deprecation warning.
     */
    @Deprecated
    public final Optional<com.amazon.urlvending.types.AssetQuality> assetQuality;
    /**
     * ImmutableList equality is order-sensitive, so two assets listing the same representations in
     * a different order are not equal.
     */
    public final Optional<ImmutableList<String>> supportedThumbnailRepresentations;
    public final Optional<com.amazon.urlvending.types.AssetIdType> assetIdType;
    public final Optional<com.amazon.urlvending.types.SubtitleFormat> subtitleFormat;
    public final Optional<String> policyId;
    /**
     * Bitrates are kept as the raw JSON string; nothing in this class checks that they are numeric
     * or that the minimum does not exceed assetMaxBitrate.
     */
    public final Optional<String> assetMinBitrate;
    public final Optional<com.amazon.urlvending.types.Resolution> assetResolution;
    public final Optional<String> assetTag;
    /**
     * Held as the text that came in; this class does not parse it into a duration or check its
     * form.
     */
    public final Optional<String> iso8601DurationMaximum;
    public final Optional<com.amazon.urlvending.types.LanguageFeature> languageFeature;
    public final Optional<String> assetMaxBitrate;
    public final Optional<String> assetId;
    public final Optional<String> assetOfferType;
    @Deprecated
    public final Optional<com.amazon.urlvending.types.AssetType> assetType;
    public final Optional<String> audioTrackId;
    public final Optional<String> pvid;
    public final Optional<ImmutableList<String>> liveManifestTypes;

    /**
     * Private so that instances come only from Builder.build. Each builder field is read once here
     * and a null becomes Optional.absent(), so later assignments to the builder do not reach an
     * Asset already built.
     */
    private Asset(@Nonnull final Builder builder) {
        assetQuality = Optional.fromNullable(builder.assetQuality);
        supportedThumbnailRepresentations = Optional.fromNullable(builder.supportedThumbnailRepresentations);
        assetIdType = Optional.fromNullable(builder.assetIdType);
        subtitleFormat = Optional.fromNullable(builder.subtitleFormat);
        policyId = Optional.fromNullable(builder.policyId);
        assetMinBitrate = Optional.fromNullable(builder.assetMinBitrate);
        assetResolution = Optional.fromNullable(builder.assetResolution);
        assetTag = Optional.fromNullable(builder.assetTag);
        iso8601DurationMaximum = Optional.fromNullable(builder.iso8601DurationMaximum);
        languageFeature = Optional.fromNullable(builder.languageFeature);
        assetMaxBitrate = Optional.fromNullable(builder.assetMaxBitrate);
        assetId = Optional.fromNullable(builder.assetId);
        assetOfferType = Optional.fromNullable(builder.assetOfferType);
        assetType = Optional.fromNullable(builder.assetType);
        audioTrackId = Optional.fromNullable(builder.audioTrackId);
        pvid = Optional.fromNullable(builder.pvid);
        liveManifestTypes = Optional.fromNullable(builder.liveManifestTypes);
    }

    /**
     * Compares all seventeen fields with Optional.equals, which compares the contents. Two assets
     * whose fields are all absent are equal, and an absent field never equals a present one.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Asset)) return false;
        final Asset other = (Asset) o;
        return Objects.equal(assetQuality, other.assetQuality) &&
                Objects.equal(supportedThumbnailRepresentations, other.supportedThumbnailRepresentations) &&
                Objects.equal(assetIdType, other.assetIdType) &&
                Objects.equal(subtitleFormat, other.subtitleFormat) &&
                Objects.equal(policyId, other.policyId) &&
                Objects.equal(assetMinBitrate, other.assetMinBitrate) &&
                Objects.equal(assetResolution, other.assetResolution) &&
                Objects.equal(assetTag, other.assetTag) &&
                Objects.equal(iso8601DurationMaximum, other.iso8601DurationMaximum) &&
                Objects.equal(languageFeature, other.languageFeature) &&
                Objects.equal(assetMaxBitrate, other.assetMaxBitrate) &&
                Objects.equal(assetId, other.assetId) &&
                Objects.equal(assetOfferType, other.assetOfferType) &&
                Objects.equal(assetType, other.assetType) &&
                Objects.equal(audioTrackId, other.audioTrackId) &&
                Objects.equal(pvid, other.pvid) &&
                Objects.equal(liveManifestTypes, other.liveManifestTypes);
    }

    /**
     * Hashes exactly the fields that equals compares, so equal assets always get equal hash codes;
     * a field added to one of the two methods must be added to the other.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                assetQuality,
                supportedThumbnailRepresentations,
                assetIdType,
                subtitleFormat,
                policyId,
                assetMinBitrate,
                assetResolution,
                assetTag,
                iso8601DurationMaximum,
                languageFeature,
                assetMaxBitrate,
                assetId,
                assetOfferType,
                assetType,
                audioTrackId,
                pvid,
                liveManifestTypes
        );
    }

    /**
     * Prints each field under its name in Guava Optional form, for example pvid=Optional.of(abc)
     * or pvid=Optional.absent().
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("assetQuality", assetQuality)
                .add("supportedThumbnailRepresentations", supportedThumbnailRepresentations)
                .add("assetIdType", assetIdType)
                .add("subtitleFormat", subtitleFormat)
                .add("policyId", policyId)
                .add("assetMinBitrate", assetMinBitrate)
                .add("assetResolution", assetResolution)
                .add("assetTag", assetTag)
                .add("iso8601DurationMaximum", iso8601DurationMaximum)
                .add("languageFeature", languageFeature)
                .add("assetMaxBitrate", assetMaxBitrate)
                .add("assetId", assetId)
                .add("assetOfferType", assetOfferType)
                .add("assetType", assetType)
                .add("audioTrackId", audioTrackId)
                .add("pvid", pvid)
                .add("liveManifestTypes", liveManifestTypes)
                .toString();
    }

    /**
     * Mutable holder with public fields, filled by the Parser or directly by callers. No field is
     * required, and a field left null becomes absent in the built Asset. A builder can be built
     * more than than once; each call yields a separate Asset holding the values present at that
     * moment.
     */
    public static class Builder {
        @Deprecated
        public AssetQuality assetQuality;
        public ImmutableList<String> supportedThumbnailRepresentations;
        public AssetIdType assetIdType;
        public SubtitleFormat subtitleFormat;
        public String policyId;
        public String assetMinBitrate;
        public Resolution assetResolution;
        public String assetTag;
        public String iso8601DurationMaximum;
        public LanguageFeature languageFeature;
        public String assetMaxBitrate;
        public String assetId;
        public String assetOfferType;
        @Deprecated
        public AssetType assetType;
        public String audioTrackId;
        public String pvid;
        public ImmutableList<String> liveManifestTypes;

        @Nonnull
        public Asset build() {
            return new Asset(this);
        }
    }

    /**
     * Holds one sub-parser per typed field and keeps no per-call state of its own, since each
     * parse creates a fresh Builder, so one Parser instance can serve repeated calls.
     */
    public static class Parser extends JacksonJsonParserBase<Asset> {

        /**
         * Sub-parsers are created once per Parser and shared by the streaming path and the tree
         * path. The two list fields each get their own ListParser over the same string element
         * parser.
         */
        private final EnumParser<Resolution> mResolutionParser =
                EnumParser.newParser(Resolution.class);
        private final EnumParser<AssetQuality> mAssetQualityParser =
                EnumParser.newParser(AssetQuality.class);
        private final EnumParser<LanguageFeature> mLanguageFeatureParser =
                EnumParser.newParser(LanguageFeature.class);
        private final EnumParser<AssetIdType> mAssetIdTypeParser =
                EnumParser.newParser(AssetIdType.class);
        private final ListParser<String> mThumbnailRepresentationListParser =
                ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        private final ListParser<String> mLiveManifestTypeListParser =
                ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        private final EnumParser<SubtitleFormat> mSubtitleFormatParser =
                EnumParser.newParser(SubtitleFormat.class);
        private final EnumParser<AssetType> mAssetTypeParser =
                EnumParser.newParser(AssetType.class);
        private final SimpleParsers.StringParser mStringParser =
                SimpleParsers.StringParser.INSTANCE;

        /**
         * The ObjectMapper is only handed to JacksonJsonParserBase; the parse logic in this class
         * does not use it.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Entry point for streaming input. It opens a trace named Asset:Parse and closes it in the
         * finally block, so the trace ends even when parsing throws. The parser must already be
         * positioned on the asset's opening brace.
         */
        @Nonnull
        @Override
        public Asset parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object tok = serviceTypesProxy.beginTrace("Asset:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(tok);
            }
        }

        /**
         * Tree counterpart of the streaming parse, traced as Asset:ParseTree; the trace is closed
         * on both normal return and exception.
         */
        @Nonnull
        @Override
        public Asset parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object tok = serviceTypesProxy.beginTrace("Asset:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(tok);
            }
        }

        /**
         * Reads one JSON object into a fresh Builder. Each recognised value is handed to its
         * sub-parser, which has to leave the stream on that value's last token so that the next
         * nextToken reaches the following field name.
         */
        @Nonnull
        private Asset parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The START_OBJECT check is made before any field is read and outside the try block. A
            // failure here is not caught by the per-field handling below.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so that the error recovery below can tell when the stream is back at this
            // object's own level after a nested value failed partway through.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Advances one token per pass; the loop condition decides when the object has ended.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken fieldToken = jp.getCurrentToken();
                // Only a field name starts work; any other token seen here is passed over and the
                // loop advances again.
                if (fieldToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Moves from the name to its value, so every branch below starts on the
                    // value's first token: a scalar, START_OBJECT or START_ARRAY.
                    jp.nextToken();
                    final JsonToken currentToken = jp.getCurrentToken();
                    try {
                        switch(fieldName) {
                            case "assetQuality":
                                // A JSON null clears the field without calling the sub-parser, so
                                // {"assetQuality": null} gives an absent assetQuality. The same
                                // rule holds for every case below. A repeated key overwrites the
                                // earlier value: "pvid":"a" followed by "pvid":null leaves pvid
                                // absent.
                                builder.assetQuality = (currentToken == JsonToken.VALUE_NULL) ? null : mAssetQualityParser.parse(jp);
                                break;
                            case "supportedThumbnailRepresentations":
                                builder.supportedThumbnailRepresentations = (currentToken == JsonToken.VALUE_NULL) ? null : mThumbnailRepresentationListParser.parse(jp);
                                break;
                            case "assetIdType":
                                builder.assetIdType = (currentToken == JsonToken.VALUE_NULL) ? null : mAssetIdTypeParser.parse(jp);
                                break;
                            case "subtitleFormat":
                                builder.subtitleFormat = (currentToken == JsonToken.VALUE_NULL) ? null : mSubtitleFormatParser.parse(jp);
                                break;
                            case "policyId":
                                // All nine string fields share the single StringParser instance.
                                builder.policyId = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "assetMinBitrate":
                                builder.assetMinBitrate = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "assetResolution":
                                builder.assetResolution = (currentToken == JsonToken.VALUE_NULL) ? null : mResolutionParser.parse(jp);
                                break;
                            case "assetTag":
                                builder.assetTag = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "iso8601DurationMaximum":
                                builder.iso8601DurationMaximum = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "languageFeature":
                                builder.languageFeature = (currentToken == JsonToken.VALUE_NULL) ? null : mLanguageFeatureParser.parse(jp);
                                break;
                            case "assetMaxBitrate":
                                builder.assetMaxBitrate = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "assetId":
                                builder.assetId = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "assetOfferType":
                                builder.assetOfferType = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "assetType":
                                builder.assetType = (currentToken == JsonToken.VALUE_NULL) ? null : mAssetTypeParser.parse(jp);
                                break;
                            case "audioTrackId":
                                builder.audioTrackId = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "pvid":
                                builder.pvid = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "liveManifestTypes":
                                builder.liveManifestTypes = (currentToken == JsonToken.VALUE_NULL) ? null : mLiveManifestTypeListParser.parse(jp);
                                break;
                            default:
                                // Unknown keys are tolerated. For an object or array value,
                                // skipChildren jumps to its closing token; for a scalar it does
                                // nothing. Either way the next nextToken lands on the following
                                // field name.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Only JsonContractException is absorbed here, and the field keeps
                        // whatever the builder held before, normally null. Any other exception
                        // from the sub-parsers propagates and aborts the whole Asset.
                        ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing Asset so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Built even if some or all fields failed, so {} or an object with only unknown keys
            // yields an Asset whose fields are all absent.
            return builder.build();
        }

        /**
         * Tree form of the same mapping, with the same field names, the same null rule and the
         * same per-field error handling, but no stream position to restore after a failure.
         */
        @Nonnull
        private Asset parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // The object check runs before the loop and outside its try block, so a failure here
            // aborts the whole parse instead of being logged per field.
            JsonParsingUtils.throwIfNotObject(node, "Asset");
            final Builder builder = new Builder();
            // Only names present in the node are visited; a key the node lacks simply leaves its
            // builder field null.
            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                // Looked up by a name taken from the node itself, so this is not null. An explicit
                // JSON null arrives as a NullNode and is caught by the isNull checks below.
                final JsonNode fieldValueNode = node.get(fieldName);
                try {
                    // There is no default branch: an unknown name matches no case and is ignored,
                    // since a tree has no tokens to skip.
                    switch(fieldName) {
                        case "assetQuality":
                            builder.assetQuality = (fieldValueNode.isNull()) ? null : mAssetQualityParser.parse(fieldValueNode);
                            break;
                        case "supportedThumbnailRepresentations":
                            builder.supportedThumbnailRepresentations = (fieldValueNode.isNull()) ? null : mThumbnailRepresentationListParser.parse(fieldValueNode);
                            break;
                        case "assetIdType":
                            builder.assetIdType = (fieldValueNode.isNull()) ? null : mAssetIdTypeParser.parse(fieldValueNode);
                            break;
                        case "subtitleFormat":
                            builder.subtitleFormat = (fieldValueNode.isNull()) ? null : mSubtitleFormatParser.parse(fieldValueNode);
                            break;
                        case "policyId":
                            builder.policyId = (fieldValueNode.isNull()) ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "assetMinBitrate":
                            builder.assetMinBitrate = (fieldValueNode.isNull()) ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "assetResolution":
                            builder.assetResolution = (fieldValueNode.isNull()) ? null : mResolutionParser.parse(fieldValueNode);
                            break;
                        case "assetTag":
                            builder.assetTag = (fieldValueNode.isNull()) ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "iso8601DurationMaximum":
                            builder.iso8601DurationMaximum = (fieldValueNode.isNull()) ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "languageFeature":
                            builder.languageFeature = (fieldValueNode.isNull()) ? null : mLanguageFeatureParser.parse(fieldValueNode);
                            break;
                        case "assetMaxBitrate":
                            builder.assetMaxBitrate = (fieldValueNode.isNull()) ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "assetId":
                            builder.assetId = (fieldValueNode.isNull()) ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "assetOfferType":
                            builder.assetOfferType = (fieldValueNode.isNull()) ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "assetType":
                            builder.assetType = (fieldValueNode.isNull()) ? null : mAssetTypeParser.parse(fieldValueNode);
                            break;
                        case "audioTrackId":
                            builder.audioTrackId = (fieldValueNode.isNull()) ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "pvid":
                            builder.pvid = (fieldValueNode.isNull()) ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "liveManifestTypes":
                            builder.liveManifestTypes = (fieldValueNode.isNull()) ? null : mLiveManifestTypeListParser.parse(fieldValueNode);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // No resync is needed because a tree has no stream position, so the loop just
                    // moves on to the next name.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing Asset so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // As in the streaming path, the Asset is built whatever failed; fields never seen or
            // that failed stay absent.
            return builder.build();
        }
    }
}
