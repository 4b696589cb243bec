/*
 * Holds one immutable record of six optional values (a cache key, audio and video quality enums,
 * and bitrate, URL and origin strings) and builds it from JSON. Parser reads either a streaming
 * JsonParser or a JsonNode tree and writes each recognized key into a mutable Builder. It then
 * calls build, which wraps every value in an Optional, so a missing or null key becomes absent. A
 * value that fails its contract is logged through ServiceTypesProxy and left unset rather than
 * failing the whole object, and both public parse methods run inside a telemetry trace.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackdevice.types.AudioQuality;
import com.amazon.atvplaybackdevice.types.VideoQuality;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Value type with public final fields. equals, hashCode and toString all cover the same six
 * fields, so a new field needs matching changes there as well as in the Builder, the constructor
 * and both parse paths.
 */
public class AvUrlInfo {
    public final Optional<String> cacheKey;
    public final Optional<AudioQuality> audioQuality;
    public final Optional<String> bitrate;
    public final Optional<String> url;
    public final Optional<String> origin;
    public final Optional<VideoQuality> videoQuality;

    /**
     * Each builder field goes through Optional.fromNullable, so a null becomes Optional.absent()
     * and no field of the built object is itself null.
     */
    private AvUrlInfo(final AvUrlInfo.Builder builder) {
        cacheKey = Optional.fromNullable(builder.cacheKey);
        audioQuality = Optional.fromNullable(builder.audioQuality);
        bitrate = Optional.fromNullable(builder.bitrate);
        url = Optional.fromNullable(builder.url);
        origin = Optional.fromNullable(builder.origin);
        videoQuality = Optional.fromNullable(builder.videoQuality);
    }

    /**
     * Compares the Optionals field by field, and two absent values count as equal. So two objects
     * built from untouched builders are equal, and a missing key and an explicit JSON null give
     * equal results.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AvUrlInfo)) {
            return false;
        } else {
            final AvUrlInfo rhs = (AvUrlInfo) o;
            return Objects.equal(cacheKey, rhs.cacheKey) && Objects.equal(audioQuality, rhs.audioQuality) && Objects.equal(bitrate, rhs.bitrate)
                && Objects.equal(url, rhs.url) && Objects.equal(origin, rhs.origin) && Objects.equal(videoQuality, rhs.videoQuality);
        }
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps the hash codes of equal objects
     * equal.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(cacheKey, audioQuality, bitrate, url, origin, videoQuality);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("cacheKey", cacheKey)
            .add("audioQuality", audioQuality)
            .add("bitrate", bitrate)
            .add("url", url)
            .add("origin", origin)
            .add("videoQuality", videoQuality)
            .toString();
    }

    /**
     * Mutable holder with public fields and no validation. build can be called any number of
     * times; each call captures the field values at that moment, so writing to the builder
     * afterwards does not change objects already built.
     */
    public static class Builder {
        public String cacheKey;
        public AudioQuality audioQuality;
        public String bitrate;
        public String url;
        public String origin;
        public VideoQuality videoQuality;

        public AvUrlInfo build() {
            return new AvUrlInfo(this);
        }
    }

    /**
     * Picks one field parser per JSON key. The four string keys share StringParser.INSTANCE, and
     * each enum key has an EnumParser for its own enum class.
     */
    public static class Parser extends JacksonJsonParserBase<AvUrlInfo> {
        private final EnumParser<VideoQuality> mvideoQualityParser =
            EnumParser.<VideoQuality>newParser(VideoQuality.class);
        /**
         * Used for the "cacheKey" key.
         */
        private final SimpleParsers.StringParser mcacheKeyIDParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mbitrateParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser murlParser = SimpleParsers.StringParser.INSTANCE;
        /**
         * Used for the "origin" key.
         */
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        private final EnumParser<AudioQuality> maudioQualityParser =
            EnumParser.<AudioQuality>newParser(AudioQuality.class);

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The parser must sit on this object's START_OBJECT token, which checkEqual enforces. The
         * loop runs until JsonValidator.isInsideObject rejects the next token. A later duplicate
         * key overwrites an earlier one, and an explicit null clears it. Example:
         * {"url":"u1","extra":{"a":[1]},"bitrate":null} sets url to "u1". The "extra" value is
         * skipped, and bitrate is left null, so it ends up absent.
         */
        private AvUrlInfo parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException,
        JsonContractException {
            AvUrlInfo.Builder builder = new AvUrlInfo.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Captured at the opening brace so the recovery loop in the catch block can tell when
            // a failed nested value has been fully consumed and the parser is back at this
            // object's level.
            JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                JsonToken jsonToken = jsonParser.getCurrentToken();
                // Tokens at this level other than field names are passed over without effect;
                // values are consumed inside the switch.
                if (jsonToken == JsonToken.FIELD_NAME) {
                    String fieldName = jsonParser.getCurrentName();

                    // Moves from the key onto its value, so the chosen field parser or
                    // skipChildren starts on the value's first token.
                    jsonParser.nextToken();
                    JsonToken currentToken = jsonParser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "cacheKey":
                                // A JSON null is never handed to the field parser. It sets the
                                // field to null, which build turns into absent.
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.cacheKey = mcacheKeyIDParser.parse(jsonParser);
                                } else {
                                    builder.cacheKey = null;
                                }
                                break;
                            case "audioQuality":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.audioQuality = maudioQualityParser.parse(jsonParser);
                                } else {
                                    builder.audioQuality = null;
                                }
                                break;
                            case "bitrate":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.bitrate = mbitrateParser.parse(jsonParser);
                                } else {
                                    builder.bitrate = null;
                                }
                                break;
                            case "url":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.url = murlParser.parse(jsonParser);
                                } else {
                                    builder.url = null;
                                }
                                break;
                            case "origin":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.origin = mstringTargetParser.parse(jsonParser);
                                } else {
                                    builder.origin = null;
                                }
                                break;
                            case "videoQuality":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.videoQuality = mvideoQualityParser.parse(jsonParser);
                                } else {
                                    builder.videoQuality = null;
                                }
                                break;
                            default:
                                // For an unknown key whose value is an object or array,
                                // skipChildren jumps to the matching end token, so the next
                                // nextToken lands on the following key. For a scalar it does
                                // nothing, because that single token is already the current one.
                                jsonParser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // Only JsonContractException is caught, so IOException and
                        // JsonParseException still abort the whole object. The field whose value
                        // failed is not assigned and keeps its earlier value, null unless the key
                        // appeared before.
                        ServiceTypesProxy.getInstance().exception(e,
                                fieldName + " failed to parse when parsing AvUrlInfo so we may drop this "
                                        + "from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Build builder into immutable object.
            return builder.build();
        }

        /**
         * Throws unless the node is a JSON object, then visits each of its field names once. No
         * cursor handling is needed: unknown names fall through the empty default case, and a
         * failed value leaves nothing to skip.
         */
        private AvUrlInfo parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "AvUrlInfo");
            AvUrlInfo.Builder builder = new AvUrlInfo.Builder();
            Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                // Cannot be null here because the name comes from this node's own field iterator.
                // A JSON null arrives as a node whose isNull is true.
                JsonNode currentToken = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "cacheKey":
                            if (!currentToken.isNull()) {
                                builder.cacheKey = mcacheKeyIDParser.parse(currentToken);
                            } else {
                                builder.cacheKey = null;
                            }
                            break;
                        case "audioQuality":
                            if (!currentToken.isNull()) {
                                builder.audioQuality = maudioQualityParser.parse(currentToken);
                            } else {
                                builder.audioQuality = null;
                            }
                            break;
                        case "bitrate":
                            if (!currentToken.isNull()) {
                                builder.bitrate = mbitrateParser.parse(currentToken);
                            } else {
                                builder.bitrate = null;
                            }
                            break;
                        case "url":
                            if (!currentToken.isNull()) {
                                builder.url = murlParser.parse(currentToken);
                            } else {
                                builder.url = null;
                            }
                            break;
                        case "origin":
                            if (!currentToken.isNull()) {
                                builder.origin = mstringTargetParser.parse(currentToken);
                            } else {
                                builder.origin = null;
                            }
                            break;
                        case "videoQuality":
                            if (!currentToken.isNull()) {
                                builder.videoQuality = mvideoQualityParser.parse(currentToken);
                            } else {
                                builder.videoQuality = null;
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // Logs and continues with the next name. The field that failed stays null,
                    // because the builder is fresh and each name is visited only once, so it
                    // becomes absent.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing AvUrlInfo so we may drop this "
                                    + "from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Build builder into immutable object.
            return builder.build();
        }

        /**
         * Runs the streaming parse inside a trace. endTrace sits in finally so every begun trace
         * is ended, even when parseInternal throws.
         */
        @Override
        public AvUrlInfo parse(final JsonParser jsonParser) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy telemetry = ServiceTypesProxy.getInstance();
            Object handle = telemetry.beginTrace("AvUrlInfo:Parse");
            try {
                return parseInternal(jsonParser);
            }
            finally {
                telemetry.endTrace(handle);
            }
        }

        /**
         * Same wrapping as the streaming entry point, but traced under its own label so tree
         * parses and stream parses can be told apart.
         */
        @Override
        public AvUrlInfo parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy telemetry = ServiceTypesProxy.getInstance();
            Object handle = telemetry.beginTrace("AvUrlInfo:ParseTree");
            try {
                return parseInternal(jsonNode);
            }
            finally {
                telemetry.endTrace(handle);
            }
        }
    }
}
