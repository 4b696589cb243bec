/*
 * Holds detail-page playback metadata as seven immutable Optional fields and builds it from JSON
 * through the nested Parser. Parser reads either a streaming JsonParser or a JsonNode tree, writes
 * each recognised field into a mutable Builder, then calls build, which wraps every Builder value
 * with Optional.fromNullable. A field that is missing from the JSON and a field that is JSON null
 * both end up absent. When one field's value fails to parse, the failure is reported to
 * ServiceTypesProxy, that field is left unset, and parsing goes on with the next field. equals,
 * hashCode and toString all cover the same seven fields.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.LinearData;
import com.amazon.avtitleactionaggregationservice.model.VideoMaterialType;
import com.amazon.avtitleactionaggregationservice.model.VideoQuality;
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

/**
 * Instances come only from Builder.build, because the constructor is private.
 */
public class PlaybackMetadata {
    public final Optional<String> playbackConsumptionType;
    public final Optional<String> legacyOfferAsin;
    public final Optional<String> maxAllowedLookbackDuration;
    public final Optional<LinearData> linearData;
    public final Optional<VideoQuality> videoQuality;
    public final Optional<VideoMaterialType> videoMaterialType;
    public final Optional<Boolean> isLinear;

    /**
     * Reads each Builder field once, and a null becomes Optional.absent(), so no field of this
     * class is ever null even when the Builder was left empty.
     */
    private PlaybackMetadata(Builder builder) {
        this.playbackConsumptionType = Optional.fromNullable(builder.playbackConsumptionType);
        this.legacyOfferAsin = Optional.fromNullable(builder.legacyOfferAsin);
        this.maxAllowedLookbackDuration = Optional.fromNullable(builder.maxAllowedLookbackDuration);
        this.linearData = Optional.fromNullable(builder.linearData);
        this.videoQuality = Optional.fromNullable(builder.videoQuality);
        this.videoMaterialType = Optional.fromNullable(builder.videoMaterialType);
        this.isLinear = Optional.fromNullable(builder.isLinear);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof PlaybackMetadata)) {
            return false;
        }

        PlaybackMetadata other = (PlaybackMetadata) obj;

        // Because no field is null, each Objects.equal comes down to Optional equality: two absent
        // values are equal, and present values compare with their own equals.
        return Objects.equal(playbackConsumptionType, other.playbackConsumptionType) &&
               Objects.equal(legacyOfferAsin, other.legacyOfferAsin) &&
               Objects.equal(maxAllowedLookbackDuration, other.maxAllowedLookbackDuration) &&
               Objects.equal(linearData, other.linearData) &&
               Objects.equal(videoQuality, other.videoQuality) &&
               Objects.equal(videoMaterialType, other.videoMaterialType) &&
               Objects.equal(isLinear, other.isLinear);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps the two consistent; a new field
        // must be added to equals, hashCode and toString together.
        return Objects.hashCode(
            playbackConsumptionType,
            legacyOfferAsin,
            maxAllowedLookbackDuration,
            linearData,
            videoQuality,
            videoMaterialType,
            isLinear
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
               .add("playbackConsumptionType", playbackConsumptionType)
               .add("legacyOfferAsin", legacyOfferAsin)
               .add("maxAllowedLookbackDuration", maxAllowedLookbackDuration)
               .add("linearData", linearData)
               .add("videoQuality", videoQuality)
               .add("videoMaterialType", videoMaterialType)
               .add("isLinear", isLinear)
               .toString();
    }

    public static class Parser extends JacksonJsonParserBase<PlaybackMetadata> {
        private final LinearData.Parser mLinearDataParser;
        private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<VideoQuality> mVideoQualityParser;
        private final EnumParser<VideoMaterialType> mVideoMaterialTypeParser;
        private final SimpleParsers.BooleanParser mBooleanParser;

        /**
         * Creates one parser per field type once, and every parse call reuses it; the string and
         * boolean parsers are shared INSTANCE singletons.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mLinearDataParser = new LinearData.Parser(objectMapper);
            mVideoMaterialTypeParser = EnumParser.newParser(VideoMaterialType.class);
            mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mVideoQualityParser = EnumParser.newParser(VideoQuality.class);
        }

        /**
         * Requires the parser to sit on START_OBJECT, otherwise JsonValidator.checkEqual fails
         * before any field is read; it then walks tokens while JsonValidator.isInsideObject
         * accepts them.
         */
        private PlaybackMetadata parseInternal(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException {
            final PlaybackMetadata.Builder builder = new PlaybackMetadata.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Saves this object's own parsing context so that, after a field fails, the recovery
            // loop can advance until the parser is back at this object's level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            JsonToken nextToken;
            // Advances and tests in one step; only FIELD_NAME tokens are handled, because each
            // field's value is consumed inside the loop body.
            while (JsonValidator.isInsideObject(nextToken = jsonParser.nextToken())) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String field = jsonParser.getCurrentName();
                    // Moves from the field name onto its value, so every field parser below starts
                    // on the value token rather than on the name.
                    jsonParser.nextToken();
                    final JsonToken fieldToken = jsonParser.getCurrentToken();
                    try {
                        switch (field) {
                            case "playbackConsumptionType":
                                // JSON null is tested before calling the parser, so
                                // "playbackConsumptionType": null leaves the Builder field null
                                // and the result absent instead of raising a contract error.
                                builder.playbackConsumptionType = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "legacyOfferAsin":
                                builder.legacyOfferAsin = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "maxAllowedLookbackDuration":
                                builder.maxAllowedLookbackDuration = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "linearData":
                                // linearData is delegated to the nested LinearData parser, which
                                // consumes the whole sub-object; if it throws partway, the catch
                                // below skips the rest of it.
                                builder.linearData = (fieldToken == JsonToken.VALUE_NULL) ? null : mLinearDataParser.parse(jsonParser);
                                break;
                            case "videoQuality":
                                builder.videoQuality = (fieldToken == JsonToken.VALUE_NULL) ? null : mVideoQualityParser.parse(jsonParser);
                                break;
                            case "videoMaterialType":
                                builder.videoMaterialType = (fieldToken == JsonToken.VALUE_NULL) ? null : mVideoMaterialTypeParser.parse(jsonParser);
                                break;
                            case "isLinear":
                                builder.isLinear = (fieldToken == JsonToken.VALUE_NULL) ? null : mBooleanParser.parse(jsonParser);
                                break;
                            default:
                                // For an unknown field, skipChildren passes over a nested object
                                // or array whole, and on a scalar it leaves the parser in place,
                                // so the loop's next nextToken lands on the following field name.
                                jsonParser.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // The exception is logged and swallowed, so the field keeps its earlier
                        // Builder value: null, unless the same key appeared earlier in this
                        // object. With a repeated key, the last value that parses wins.
                        ServiceTypesProxy.getInstance().exception(
                            ex,
                            field + " failed to parse when parsing PlaybackMetadata so we may drop this from the response (if field was required). Will try to continue parsing."
                        );
                    }
                }
            }
            // Builds even when fields failed, so the caller gets a PlaybackMetadata whose failed
            // fields are absent rather than an exception.
            return builder.build();
        }

        /**
         * Parses an already-built tree, so it checks that the node is an object up front and,
         * unlike the streaming path, needs no token skipping for unknown or failed fields.
         */
        private PlaybackMetadata parseInternal(final JsonNode jsonNode)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "PlaybackMetadata");

            final PlaybackMetadata.Builder builder = new PlaybackMetadata.Builder();

            final Iterator<String> iterator = jsonNode.fieldNames();
            while (iterator.hasNext()) {
                final String field = iterator.next();
                // Each name comes from fieldNames, so get returns a node here rather than null; a
                // JSON null arrives as a node whose isNull is true.
                final JsonNode tree = jsonNode.get(field);
                try {
                    switch (field) {
                        case "playbackConsumptionType":
                            builder.playbackConsumptionType = (tree.isNull()) ? null : mStringParser.parse(tree);
                            break;
                        case "legacyOfferAsin":
                            builder.legacyOfferAsin = (tree.isNull()) ? null : mStringParser.parse(tree);
                            break;
                        case "maxAllowedLookbackDuration":
                            builder.maxAllowedLookbackDuration = (tree.isNull()) ? null : mStringParser.parse(tree);
                            break;
                        case "linearData":
                            builder.linearData = (tree.isNull()) ? null : mLinearDataParser.parse(tree);
                            break;
                        case "videoQuality":
                            builder.videoQuality = (tree.isNull()) ? null : mVideoQualityParser.parse(tree);
                            break;
                        case "videoMaterialType":
                            builder.videoMaterialType = (tree.isNull()) ? null : mVideoMaterialTypeParser.parse(tree);
                            break;
                        case "isLinear":
                            builder.isLinear = (tree.isNull()) ? null : mBooleanParser.parse(tree);
                            break;
                        default:
                            // Unknown fields are simply ignored, because the tree has already
                            // consumed their content.
                            break;
                    }
                } catch (final JsonContractException jsonContractException) {
                    // Logs and continues exactly as the streaming path does, leaving the failed
                    // field null in the Builder.
                    ServiceTypesProxy.getInstance().exception(
                        jsonContractException,
                        field + " failed to parse when parsing PlaybackMetadata so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            return builder.build();
        }

        /**
         * Wraps the streaming parse in a "PlaybackMetadata:Parse" trace; the finally ends the
         * trace even when parsing throws, for example when the input does not start with an
         * object.
         */
        @Override
        public PlaybackMetadata parse(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object timingHandle = serviceTypesProxy.beginTrace("PlaybackMetadata:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(timingHandle);
            }
        }

        /**
         * Same tracing as the streaming parse but under "PlaybackMetadata:ParseTree", so the tree
         * and stream paths are timed separately.
         */
        @Override
        public PlaybackMetadata parse(final JsonNode jsonNode)
            throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object timingHandle = serviceTypesProxy.beginTrace("PlaybackMetadata:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(timingHandle);
            }
        }
    }

    /**
     * The fields are public and start as null; the Parser writes them directly, null means absent,
     * and build can be called more than once to make separate instances.
     */
    public static class Builder {
        public String playbackConsumptionType;
        public String legacyOfferAsin;
        public String maxAllowedLookbackDuration;
        public LinearData linearData;
        public VideoQuality videoQuality;
        public VideoMaterialType videoMaterialType;
        public Boolean isLinear;

        public PlaybackMetadata build() {
            return new PlaybackMetadata(this);
        }
    }
}
