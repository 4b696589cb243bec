package com.amazon.urlvending;

import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Specifies audio and video parameters of the asset to be played back.
 */
public class SyeAsset {
    /**
     * The audio format of the requested asset.
     */
    @Nullable
    public final Optional<String> audioFormat;

    /**
     * A broad term describing the general characteristics of the requested asset.
     */
    @Nullable
    public final Optional<String> compressionStandard;

    /**
     * A broad term to describe the quality of the asset requested.
     */
    @Nullable
    public final Optional<String> videoQuality;

    /**
     * The id of the requested video content.
     */
    @Nullable
    public final Optional<String> videoContentId;

    /**
     * The bitrate adaptation used for the requested asset.
     */
    @Nullable
    public final Optional<String> bitrateAdaption;

    /**
     * The streaming protocol technology.
     */
    @Nullable
    public final Optional<String> streamingTechnology;

    /**
     * The Global Title Identifier of the requested asset.
     */
    @Nullable
    public final Optional<String> globalTitleIdentifier;

    /**
     * The frame rate of the requested asset.
     */
    @Nullable
    public final Optional<String> frameRate;

    /**
     * The dynamic range of the requested asset
     */
    @Nullable
    public final Optional<String> dynamicRange;

    /**
     * Builder nulls become Optional.absent(), so all nine fields are non-null after construction.
     * A missing key and an explicit JSON null produce the same result.
     */
    private SyeAsset(@Nonnull final SyeAsset.Builder builder) {
        this.audioFormat = Optional.fromNullable(builder.audioFormat);
        this.compressionStandard = Optional.fromNullable(builder.compressionStandard);
        this.videoQuality = Optional.fromNullable(builder.videoQuality);
        this.videoContentId = Optional.fromNullable(builder.videoContentId);
        this.bitrateAdaption = Optional.fromNullable(builder.bitrateAdaption);
        this.streamingTechnology = Optional.fromNullable(builder.streamingTechnology);
        this.globalTitleIdentifier = Optional.fromNullable(builder.globalTitleIdentifier);
        this.frameRate = Optional.fromNullable(builder.frameRate);
        this.dynamicRange = Optional.fromNullable(builder.dynamicRange);
    }

    /**
     * Equality covers all nine fields, including both identifiers. A new field must be added here,
     * to hashCode and to toString together, or instances that differ only in that field will
     * compare equal.
     */
    @Override
    public boolean equals(@Nonnull final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SyeAsset)) {
            return false;
        }
        SyeAsset other = (SyeAsset)o;
        return 
                Objects.equal(this.audioFormat, other.audioFormat) &&
                Objects.equal(this.compressionStandard, other.compressionStandard) &&
                Objects.equal(this.videoQuality, other.videoQuality) &&
                Objects.equal(this.videoContentId, other.videoContentId) &&
                Objects.equal(this.bitrateAdaption, other.bitrateAdaption) &&
                Objects.equal(this.streamingTechnology, other.streamingTechnology) &&
                Objects.equal(this.globalTitleIdentifier, other.globalTitleIdentifier) &&
                Objects.equal(this.frameRate, other.frameRate) &&
                Objects.equal(this.dynamicRange, other.dynamicRange);
    }

    /**
     * The hash uses the same field list and order as equals, which keeps equal assets at equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.audioFormat,
                this.compressionStandard,
                this.videoQuality,
                this.videoContentId,
                this.bitrateAdaption,
                this.streamingTechnology,
                this.globalTitleIdentifier,
                this.frameRate,
                this.dynamicRange);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                    .add("audioFormat", audioFormat)
                    .add("compressionStandard", compressionStandard)
                    .add("videoQuality", videoQuality)
                    .add("videoContentId", videoContentId)
                    .add("bitrateAdaption", bitrateAdaption)
                    .add("streamingTechnology", streamingTechnology)
                    .add("globalTitleIdentifier", globalTitleIdentifier)
                    .add("frameRate", frameRate)
                    .add("dynamicRange", dynamicRange)
                .toString();
    }

    /** Builder class for {@see SyeAsset}. */ 
    public static class Builder {

        /**
        * The audio format of the requested asset.
        */
        @Nullable
        public String audioFormat;

        /**
        * A broad term describing the general characteristics of the requested asset.
        */
        @Nullable
        public String compressionStandard;

        /**
        * A broad term to describe the quality of the asset requested.
        */
        @Nullable
        public String videoQuality;

        /**
        * The id of the requested video content.
        */
        @Nullable
        public String videoContentId;

        /**
        * The bitrate adaptation used for the requested asset.
        */
        @Nullable
        public String bitrateAdaption;

        /**
        * The streaming protocol technology.
        */
        @Nullable
        public String streamingTechnology;

        /**
        * The Global Title Identifier of the requested asset.
        */
        @Nullable
        public String globalTitleIdentifier;

        /**
        * The frame rate of the requested asset.
        */
        @Nullable
        public String frameRate;

        /**
        * The dynamic range of the requested asset
        */
        @Nullable
        public String dynamicRange;

        /**
         * Each call builds a new immutable snapshot, so reusing the builder afterwards does not
         * affect instances already built.
         */
        @Nonnull
        public SyeAsset build() {
            return new SyeAsset(this);
        }
    }

    /**
     * Every field parser in this class is the same shared StringParser.INSTANCE. The separate
     * members differ only in name, and mStringParser serves both videoContentId and
     * globalTitleIdentifier.
     */
    public static class Parser extends JacksonJsonParserBase<SyeAsset> {
        /**
         * The audio format of the requested asset.
         */
        private final SimpleParsers.StringParser mAudioFormatParser =
            SimpleParsers.StringParser.INSTANCE;

        /**
         * A broad term describing the general characteristics of the requested asset.
         */
        private final SimpleParsers.StringParser mCompressionStandardParser =
            SimpleParsers.StringParser.INSTANCE;

        /**
         * A broad term to describe the quality of the asset requested.
         */
        private final SimpleParsers.StringParser mVideoQualityParser =
            SimpleParsers.StringParser.INSTANCE;

        /**
         * Parses the video content id and the Global Title Identifier.
         */
        private final SimpleParsers.StringParser mStringParser =
            SimpleParsers.StringParser.INSTANCE;

        /**
         * The bitrate adaptation used for the requested asset.
         */
        private final SimpleParsers.StringParser mBitrateAdaptionParser =
            SimpleParsers.StringParser.INSTANCE;

        /**
         * The streaming protocol technology.
         */
        private final SimpleParsers.StringParser mStreamingTechnologyParser =
            SimpleParsers.StringParser.INSTANCE;

        /**
         * The frame rate of the requested asset.
         */
        private final SimpleParsers.StringParser mFrameRateParser =
            SimpleParsers.StringParser.INSTANCE;

        /**
         * The dynamic range of the requested asset
         */
        private final SimpleParsers.StringParser mDynamicRangeParser =
            SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The parser must be positioned on START_OBJECT. On return, the whole object, including
         * its closing token, has been consumed.
         */
        @Nonnull
        private SyeAsset parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {

            SyeAsset.Builder builder = new SyeAsset.Builder();

            // Validate that we are at the beginning - "START_OBJECT"
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // For each key in the JSON object
            while (com.amazon.avod.util.json.JsonValidator.isInsideObject(parser.nextToken())) {
                // Only FIELD_NAME tokens start a key/value pair. Any other token is passed over
                // without reading a value.
                JsonToken tok = parser.getCurrentToken();

                if (tok != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Read name
                final String jsonFieldName = parser.getCurrentName();

                // Advance to value
                parser.nextToken();

                // Read value
                tok = parser.getCurrentToken();

                // Parse fields
                // Wrap parsing in a try/catch. This allows us to catch exceptions and handle errors in a custom way
                // for different fields.
                // - Can't indiscriminately log and swallow since some fields are required.
                // - Don't want one failed field to mess up parsing the rest of the structure. Catching exceptions in
                //   this context means that even if one field cannot be parsed, the rest of the structure should parse.
                try {
                    // A repeated key overwrites the earlier value. Field names match
                    // case-sensitively, so "FrameRate" falls through to the default branch and is
                    // skipped.
                    switch (jsonFieldName) {
                        // An explicit JSON null sets the field to null without calling a parser,
                        // so it never raises a contract failure.
                        case "audioFormat":
                            builder.audioFormat =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mAudioFormatParser
                                       .parse(parser)
                                );
                            break;
                        case "compressionStandard":
                            builder.compressionStandard =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mCompressionStandardParser
                                       .parse(parser)
                                );
                            break;
                        case "videoQuality":
                            builder.videoQuality =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mVideoQualityParser
                                       .parse(parser)
                                );
                            break;
                        // The key spelled "bitrateAdaption" (not "Adaptation") is the one matched
                        // below; renaming either the field or the case string breaks the mapping.
                        case "videoContentId":
                            builder.videoContentId =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mStringParser
                                       .parse(parser)
                                );
                            break;
                        case "bitrateAdaption":
                            builder.bitrateAdaption =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mBitrateAdaptionParser
                                       .parse(parser)
                                );
                            break;
                        case "streamingTechnology":
                            builder.streamingTechnology =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mStreamingTechnologyParser
                                       .parse(parser)
                                );
                            break;
                        case "globalTitleIdentifier":
                            builder.globalTitleIdentifier =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mStringParser
                                       .parse(parser)
                                );
                            break;
                        case "frameRate":
                            builder.frameRate =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mFrameRateParser
                                       .parse(parser)
                                );
                            break;
                        case "dynamicRange":
                            builder.dynamicRange =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mDynamicRangeParser
                                       .parse(parser)
                                );
                            break;
                        // skipChildren moves past a nested object or array under an unknown key.
                        // For a scalar it does nothing, which is already correct.
                        default:
                            // Skip to the next token.
                            parser.skipChildren();
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // Recover by just ignoring this field and move to the next token.
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance()
                        .exception(e,
                            jsonFieldName + " failed to parse when parsing SyeAsset so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Return value
            return builder.build();
        }

        /**
         * This tree variant must match the streaming parser field for field. A key handled in one
         * switch but not the other would make the two entry points return different assets for the
         * same JSON.
         */
        @Nonnull
        private SyeAsset parseInternal(@Nonnull final JsonNode node) throws IOException, com.amazon.avod.util.json.JsonContractException {

            com.amazon.avod.util.json.JsonParsingUtils.throwIfNotObject(node, "SyeAsset");

            // Create instance of type being parsed, the Builder
            SyeAsset.Builder builder = new SyeAsset.Builder();

            // For each key in the JSON object
            for (Iterator<String> jsonFieldNameIter = node.fieldNames(); jsonFieldNameIter.hasNext(); ) {
                // The value comes from a name that fieldNames just produced, so node.get never
                // returns null here, and calling isNull is safe.
                final String jsonFieldName = jsonFieldNameIter.next();
                // Read value
                final JsonNode jsonValue = node.get(jsonFieldName);

                // Parse fields
                // Wrap parsing in a try/catch. This allows us to catch exceptions and handle errors in a custom way
                // for different fields.
                // - Can't indiscriminately log and swallow since some fields are required.
                // - Don't want one failed field to mess up parsing the rest of the structure. Catching exceptions in
                //   this context means that even if one field cannot be parsed, the rest of the structure should parse.
                try {
                    switch(jsonFieldName) {
                        case "audioFormat":
                            builder.audioFormat =
                                ((jsonValue.isNull())
                                   ? null
                                   : mAudioFormatParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "compressionStandard":
                            builder.compressionStandard =
                                ((jsonValue.isNull())
                                   ? null
                                   : mCompressionStandardParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "videoQuality":
                            builder.videoQuality =
                                ((jsonValue.isNull())
                                   ? null
                                   : mVideoQualityParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "videoContentId":
                            builder.videoContentId =
                                ((jsonValue.isNull())
                                   ? null
                                   : mStringParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "bitrateAdaption":
                            builder.bitrateAdaption =
                                ((jsonValue.isNull())
                                   ? null
                                   : mBitrateAdaptionParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "streamingTechnology":
                            builder.streamingTechnology =
                                ((jsonValue.isNull())
                                   ? null
                                   : mStreamingTechnologyParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "globalTitleIdentifier":
                            builder.globalTitleIdentifier =
                                ((jsonValue.isNull())
                                   ? null
                                   : mStringParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "frameRate":
                            builder.frameRate =
                                ((jsonValue.isNull())
                                   ? null
                                   : mFrameRateParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "dynamicRange":
                            builder.dynamicRange =
                                ((jsonValue.isNull())
                                   ? null
                                   : mDynamicRangeParser
                                       .parse(jsonValue)
                                );
                            break;
                        // Unknown keys are silently ignored here. Nothing needs to be skipped,
                        // because the tree is already fully read.
                        default:
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                    // Recover by just ignoring this field and move to the next.
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance()
                        .exception(e,
                            jsonFieldName + " failed to parse when parsing SyeAsset so we may drop this from the response (if field was required). Will try to continue parsing.");

                }
            }

            // returns parsed value
            return builder.build();
        }

        /**
         * endTrace runs in finally, so every beginTrace is paired with an endTrace even when
         * parsing throws.
         */
        @Override
        @Nonnull
        public SyeAsset parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, com.amazon.avod.util.json.JsonContractException {
            final com.amazon.avod.servicetypes.ServiceTypesProxy tracer = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = tracer.beginTrace("SyeAsset:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                tracer.endTrace(trace);
            }
        }

        /**
         * The ParseTree trace name keeps tree parses separate from streaming parses in the
         * timings.
         */
        @Override
        @Nonnull
        public SyeAsset parse(@Nonnull final JsonNode node) throws IOException, com.amazon.avod.util.json.JsonContractException  {
            final com.amazon.avod.servicetypes.ServiceTypesProxy tracer = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = tracer.beginTrace("SyeAsset:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                tracer.endTrace(trace);
            }
        }
    }

  }
