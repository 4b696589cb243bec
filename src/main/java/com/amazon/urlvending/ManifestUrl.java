/*
 * Turns a JSON object describing one manifest URL and its playback attributes into an immutable
 * ManifestUrl whose 27 public fields are each a Guava Optional. Parser offers two routes to the
 * same result: a streaming walk over a Jackson JsonParser and a walk over an already-built
 * JsonNode tree. Both routes fill a mutable Builder one recognised field at a time and then call
 * build(), which wraps every builder field with Optional.fromNullable. A field that is missing,
 * explicitly null, or fails to parse ends up absent. A failure on one field is reported through
 * the ServiceTypesProxy instance and parsing goes on with the remaining fields.
 */
package com.amazon.urlvending;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers.IntegerParser;
import com.amazon.avod.util.json.SimpleParsers.LongParser;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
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
 * Immutable value type, created only through Builder.build() because the constructor is private;
 * instances are compared field by field, so two objects parsed from equivalent JSON are equal.
 */
public class ManifestUrl {
    /**
     * Each field is absent when its JSON key was missing, was null, or failed to parse; the three
     * cases cannot be told apart afterwards. A field added here must also be added to Builder, the
     * constructor, equals, hashCode, toString and both switch blocks in Parser.
     */
    public final Optional<String> livePlaybackStreamId;
    public final Optional<String> subtitleRepresentation;
    public final Optional<String> videoQuality;
    public final Optional<String> fragmentRepresentation;
    public final Optional<String> contiguityType;
    public final Optional<String> audioTrackId;
    public final Optional<String> origin;
    public final Optional<String> startTime;
    public final Optional<String> cdnOrigin;
    public final Optional<String> streamingTechnology;
    public final Optional<String> compressionStandard;
    public final Optional<String> audioFormat;
    /**
     * Holds an Integer read by IntegerParser, unlike the String fields above; resolutionHeight and
     * resolutionWidth follow the same rule.
     */
    public final Optional<Integer> bitrate;
    /**
     * The only field held as a Long, read by LongParser in both parse routes.
     */
    public final Optional<Long> duration;
    public final Optional<String> dynamicAdInsertion;
    public final Optional<String> lookbackWindow;
    public final Optional<String> dynamicRange;
    public final Optional<String> segmentListRepresentation;
    public final Optional<String> cdn;
    public final Optional<String> encodingVersion;
    public final Optional<String> bitrateAdaption;
    public final Optional<Integer> resolutionHeight;
    public final Optional<Integer> resolutionWidth;
    public final Optional<String> frameRate;
    public final Optional<String> drm;
    public final Optional<String> midasRegion;
    public final Optional<String> url;

    /**
     * Copies the builder's current values, so later writes to that builder do not change this
     * object; the wrapped values are Strings, Integers and Longs, which are immutable.
     */
    private ManifestUrl(final Builder builder) {
        // Optional.fromNullable maps a null builder field to Optional.absent() and any other value
        // to Optional.of(value); no field is ever null itself.
        livePlaybackStreamId = Optional.fromNullable(builder.livePlaybackStreamId);
        subtitleRepresentation = Optional.fromNullable(builder.subtitleRepresentation);
        videoQuality = Optional.fromNullable(builder.videoQuality);
        fragmentRepresentation = Optional.fromNullable(builder.fragmentRepresentation);
        contiguityType = Optional.fromNullable(builder.contiguityType);
        audioTrackId = Optional.fromNullable(builder.audioTrackId);
        origin = Optional.fromNullable(builder.origin);
        startTime = Optional.fromNullable(builder.startTime);
        cdnOrigin = Optional.fromNullable(builder.cdnOrigin);
        streamingTechnology = Optional.fromNullable(builder.streamingTechnology);
        compressionStandard = Optional.fromNullable(builder.compressionStandard);
        audioFormat = Optional.fromNullable(builder.audioFormat);
        bitrate = Optional.fromNullable(builder.bitrate);
        duration = Optional.fromNullable(builder.duration);
        dynamicAdInsertion = Optional.fromNullable(builder.dynamicAdInsertion);
        lookbackWindow = Optional.fromNullable(builder.lookbackWindow);
        dynamicRange = Optional.fromNullable(builder.dynamicRange);
        segmentListRepresentation = Optional.fromNullable(builder.segmentListRepresentation);
        cdn = Optional.fromNullable(builder.cdn);
        encodingVersion = Optional.fromNullable(builder.encodingVersion);
        bitrateAdaption = Optional.fromNullable(builder.bitrateAdaption);
        resolutionHeight = Optional.fromNullable(builder.resolutionHeight);
        resolutionWidth = Optional.fromNullable(builder.resolutionWidth);
        frameRate = Optional.fromNullable(builder.frameRate);
        drm = Optional.fromNullable(builder.drm);
        midasRegion = Optional.fromNullable(builder.midasRegion);
        url = Optional.fromNullable(builder.url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        // Identity shortcut that also makes an object equal to itself without comparing all 27
        // fields.
        if (o == this) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false; because the test is
        // instanceof and not a class comparison, a subclass instance can compare equal to a
        // ManifestUrl.
        if (!(o instanceof ManifestUrl)) {
            return false;
        }
        final ManifestUrl other = (ManifestUrl) o;
        // Two Optionals are equal when both are absent or both hold equal values, so an absent
        // field only matches another absent field. The && chain stops at the first field that
        // differs.
        return Objects.equal(livePlaybackStreamId, other.livePlaybackStreamId) &&
                Objects.equal(subtitleRepresentation, other.subtitleRepresentation) &&
                Objects.equal(videoQuality, other.videoQuality) &&
                Objects.equal(fragmentRepresentation, other.fragmentRepresentation) &&
                Objects.equal(contiguityType, other.contiguityType) &&
                Objects.equal(audioTrackId, other.audioTrackId) &&
                Objects.equal(origin, other.origin) &&
                Objects.equal(startTime, other.startTime) &&
                Objects.equal(cdnOrigin, other.cdnOrigin) &&
                Objects.equal(streamingTechnology, other.streamingTechnology) &&
                Objects.equal(compressionStandard, other.compressionStandard) &&
                Objects.equal(audioFormat, other.audioFormat) &&
                Objects.equal(bitrate, other.bitrate) &&
                Objects.equal(duration, other.duration) &&
                Objects.equal(dynamicAdInsertion, other.dynamicAdInsertion) &&
                Objects.equal(lookbackWindow, other.lookbackWindow) &&
                Objects.equal(dynamicRange, other.dynamicRange) &&
                Objects.equal(segmentListRepresentation, other.segmentListRepresentation) &&
                Objects.equal(cdn, other.cdn) &&
                Objects.equal(encodingVersion, other.encodingVersion) &&
                Objects.equal(bitrateAdaption, other.bitrateAdaption) &&
                Objects.equal(resolutionHeight, other.resolutionHeight) &&
                Objects.equal(resolutionWidth, other.resolutionWidth) &&
                Objects.equal(frameRate, other.frameRate) &&
                Objects.equal(drm, other.drm) &&
                Objects.equal(midasRegion, other.midasRegion) &&
                Objects.equal(url, other.url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashes the same 27 fields that equals compares, which keeps equal objects at equal hash
        // codes; the two lists must change together.
        return Objects
                .hashCode(livePlaybackStreamId, subtitleRepresentation, videoQuality, fragmentRepresentation, contiguityType, audioTrackId, origin,
                        startTime, cdnOrigin, streamingTechnology, compressionStandard, audioFormat, bitrate, duration, dynamicAdInsertion,
                        lookbackWindow, dynamicRange, segmentListRepresentation, cdn, encodingVersion, bitrateAdaption, resolutionHeight,
                        resolutionWidth, frameRate, drm, midasRegion, url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Lists every field, absent ones included, so the output shape does not depend on which
        // keys the JSON carried.
        return MoreObjects.toStringHelper(this)
                .add("livePlaybackStreamId", livePlaybackStreamId)
                .add("subtitleRepresentation", subtitleRepresentation)
                .add("videoQuality", videoQuality)
                .add("fragmentRepresentation", fragmentRepresentation)
                .add("contiguityType", contiguityType)
                .add("audioTrackId", audioTrackId)
                .add("origin", origin)
                .add("startTime", startTime)
                .add("cdnOrigin", cdnOrigin)
                .add("streamingTechnology", streamingTechnology)
                .add("compressionStandard", compressionStandard)
                .add("audioFormat", audioFormat)
                .add("bitrate", bitrate)
                .add("duration", duration)
                .add("dynamicAdInsertion", dynamicAdInsertion)
                .add("lookbackWindow", lookbackWindow)
                .add("dynamicRange", dynamicRange)
                .add("segmentListRepresentation", segmentListRepresentation)
                .add("cdn", cdn)
                .add("encodingVersion", encodingVersion)
                .add("bitrateAdaption", bitrateAdaption)
                .add("resolutionHeight", resolutionHeight)
                .add("resolutionWidth", resolutionWidth)
                .add("frameRate", frameRate)
                .add("drm", drm)
                .add("midasRegion", midasRegion)
                .add("url", url)
                .toString();
    }

    /**
     * Stateless apart from the ObjectMapper held by the base class, with two public entry points
     * that each time the parse and then delegate to a private parseInternal overload. Each
     * parseInternal uses its own Builder, so one Parser can be reused across calls.
     */
    public static class Parser extends JacksonJsonParserBase<ManifestUrl> {
        /**
         * Every parser field holds the shared INSTANCE of its class, so the many StringParser
         * fields below all reference one object; the separate names only group fields by purpose
         * and do not change how values are read.
         */
        private final LongParser mLongParser = LongParser.INSTANCE;
        /**
         * Used for subtitleRepresentation only; the plain string fields such as url and origin go
         * through mStringParser.
         */
        private final StringParser mSubtitleRepresentationParser = StringParser.INSTANCE;
        private final StringParser mStringParser = StringParser.INSTANCE;
        private final StringParser mVideoQualityParser = StringParser.INSTANCE;
        private final StringParser mFragmentRepresentationParser = StringParser.INSTANCE;
        private final StringParser mContiguityTypeParser = StringParser.INSTANCE;
        private final StringParser mSegmentListRepresentationParser = StringParser.INSTANCE;
        private final StringParser mDrmParser = StringParser.INSTANCE;
        private final StringParser mFrameRateParser = StringParser.INSTANCE;
        private final StringParser mStreamingTechnologyParser = StringParser.INSTANCE;
        private final StringParser mCdnParser = StringParser.INSTANCE;
        private final StringParser mBitrateAdaptionParser = StringParser.INSTANCE;
        private final StringParser mDynamicRangeParser = StringParser.INSTANCE;
        private final StringParser mCompressionStandardParser = StringParser.INSTANCE;
        private final StringParser mAudioFormatParser = StringParser.INSTANCE;
        private final StringParser mDynamicAdInsertionTypeParser = StringParser.INSTANCE;
        private final StringParser mLookbackWindowParser = StringParser.INSTANCE;
        /**
         * Shared by bitrate, resolutionHeight and resolutionWidth, the three Integer fields.
         */
        private final IntegerParser mIntegerParser = IntegerParser.INSTANCE;

        /**
         * The ObjectMapper goes straight to JacksonJsonParserBase; nothing in this class reads it.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Streaming route. Precondition: the parser is positioned on the START_OBJECT of a
         * ManifestUrl. It reads tokens until the object ends, filling a fresh Builder, and only a
         * JsonContractException raised while a known field is being parsed is caught here; other
         * exceptions propagate.
         */
        private ManifestUrl parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // Every field starts as null, so any key the JSON never mentions becomes absent in the
            // result.
            final Builder builder = new Builder();
            // Fails immediately when the current token is not START_OBJECT, for example when the
            // caller has not yet advanced onto the object or points at an array.
            JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
            // Records the parsing context of this object's own level; the error handler compares
            // against it to return to this level after a nested value fails.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Runs once per token at this object's level; the loop only exits through the break
            // below, never by a counter.
            while (true) {
                // On the first pass this moves from START_OBJECT to the first field name; on later
                // passes it moves past the value just consumed by a sub-parser or by skipChildren.
                final JsonToken nextToken = parser.nextToken();
                // Stops once JsonValidator.isInsideObject rejects the token; the builder is then
                // built from whatever fields were collected, so an empty object {} yields a
                // ManifestUrl with every field absent.
                if (!JsonValidator.isInsideObject(nextToken)) {
                    break;
                }
                // Skips any token at this level that is not a field name, so only key tokens start
                // a field.
                if (nextToken != FIELD_NAME) {
                    continue;
                }

                // The key is captured before advancing because the error handler and the log
                // message both need it after the parser has moved into the value.
                final String name = parser.getCurrentName();
                // Moves onto the value's first token; each sub-parser below expects to start on
                // that token.
                parser.nextToken();
                // Read once and reused by every case to spot an explicit JSON null before calling
                // a sub-parser.
                final JsonToken token = parser.getCurrentToken();

                // Each field is guarded separately, so one bad value does not abort the whole
                // object.
                try {
                    // Duplicate keys are handled in order: a later occurrence overwrites an
                    // earlier one. If the later one fails to parse, the assignment never happens
                    // and the earlier value is kept. Example: {"cdn":"a","cdn":null} leaves cdn
                    // absent.
                    switch (name) {
                        case "livePlaybackStreamId":
                            // An explicit null is stored as null, which the constructor turns into
                            // absent, so JSON null and a missing key give the same result; the
                            // sub-parser is never handed a null token.
                            builder.livePlaybackStreamId = token == VALUE_NULL
                                                                   ? null
                                                                   : mStringParser.parse(parser);
                            break;
                        case "subtitleRepresentation":
                            builder.subtitleRepresentation = token == VALUE_NULL
                                                                     ? null
                                                                     : mSubtitleRepresentationParser.parse(parser);
                            break;
                        case "videoQuality":
                            builder.videoQuality = token == VALUE_NULL
                                                           ? null
                                                           : mVideoQualityParser.parse(parser);
                            break;
                        case "fragmentRepresentation":
                            builder.fragmentRepresentation = token == VALUE_NULL
                                                                     ? null
                                                                     : mFragmentRepresentationParser.parse(parser);
                            break;
                        case "contiguityType":
                            builder.contiguityType = token == VALUE_NULL
                                                             ? null
                                                             : mContiguityTypeParser.parse(parser);
                            break;
                        case "audioTrackId":
                            builder.audioTrackId = token == VALUE_NULL
                                                           ? null
                                                           : mStringParser.parse(parser);
                            break;
                        case "origin":
                            builder.origin = token == VALUE_NULL
                                                     ? null
                                                     : mStringParser.parse(parser);
                            break;
                        case "startTime":
                            builder.startTime = token == VALUE_NULL
                                                        ? null
                                                        : mStringParser.parse(parser);
                            break;
                        case "cdnOrigin":
                            builder.cdnOrigin = token == VALUE_NULL
                                                        ? null
                                                        : mStringParser.parse(parser);
                            break;
                        case "streamingTechnology":
                            builder.streamingTechnology = token == VALUE_NULL
                                                                  ? null
                                                                  : mStreamingTechnologyParser.parse(
                                                                          parser);
                            break;
                        case "compressionStandard":
                            builder.compressionStandard = token == VALUE_NULL
                                                          ? null
                                                          : mCompressionStandardParser.parse(
                                                                  parser);
                            break;
                        case "audioFormat":
                            builder.audioFormat = token == VALUE_NULL
                                                          ? null
                                                          : mAudioFormatParser.parse(
                                                               parser);
                            break;
                        case "bitrate":
                            // Example: {"bitrate": 4500} stores Integer 4500, which becomes
                            // Optional.of(4500) after build(); {"bitrate": null} stores null and
                            // becomes absent.
                            builder.bitrate = token == VALUE_NULL
                                                      ? null
                                                      : mIntegerParser.parse(parser);
                            break;
                        case "duration":
                            // duration goes through LongParser, so its value is boxed as a Long
                            // rather than an Integer.
                            builder.duration = token == VALUE_NULL
                                                       ? null
                                                       : mLongParser.parse(parser);
                            break;
                        case "dynamicAdInsertion":
                            builder.dynamicAdInsertion = token == VALUE_NULL
                                                                 ? null
                                                                 : mDynamicAdInsertionTypeParser.parse(
                                                                               parser);
                            break;
                        case "lookbackWindow":
                            builder.lookbackWindow = token == VALUE_NULL
                                                             ? null
                                                             : mLookbackWindowParser.parse(
                                                                       parser);
                            break;
                        case "dynamicRange":
                            builder.dynamicRange = token == VALUE_NULL
                                                           ? null
                                                           : mDynamicRangeParser.parse(parser);
                            break;
                        case "segmentListRepresentation":
                            builder.segmentListRepresentation = token == VALUE_NULL
                                                                        ? null
                                                                        : mSegmentListRepresentationParser.parse(
                                                                                parser);
                            break;
                        case "cdn":
                            builder.cdn = token == VALUE_NULL
                                                  ? null
                                                  : mCdnParser.parse(parser);
                            break;
                        case "encodingVersion":
                            builder.encodingVersion = token == VALUE_NULL
                                                              ? null
                                                              : mStringParser.parse(parser);
                            break;
                        case "bitrateAdaption":
                            builder.bitrateAdaption = token == VALUE_NULL
                                                              ? null
                                                              : mBitrateAdaptionParser.parse(parser);
                            break;
                        case "resolutionHeight":
                            // Height and width are stored independently; the JSON may carry one
                            // without the other.
                            builder.resolutionHeight = token == VALUE_NULL
                                                               ? null
                                                               : mIntegerParser.parse(parser);
                            break;
                        case "resolutionWidth":
                            builder.resolutionWidth = token == VALUE_NULL
                                                              ? null
                                                              : mIntegerParser.parse(parser);
                            break;
                        case "frameRate":
                            builder.frameRate = token == VALUE_NULL
                                                        ? null
                                                        : mFrameRateParser.parse(parser);
                            break;
                        case "drm":
                            builder.drm = token == VALUE_NULL
                                                  ? null
                                                  : mDrmParser.parse(parser);
                            break;
                        case "midasRegion":
                            builder.midasRegion = token == VALUE_NULL
                                                          ? null
                                                          : mStringParser.parse(parser);
                            break;
                        case "url":
                            builder.url = token == VALUE_NULL
                                                  ? null
                                                  : mStringParser.parse(parser);
                            break;
                        // Unknown keys are not errors. Example:
                        // {"bitrate":4500,"extra":{"a":[1]},"cdn":null} gives bitrate 4500 and cdn
                        // absent, and the nested extra object is passed over.
                        default:
                            // On a START_OBJECT or START_ARRAY value, Jackson's skipChildren jumps
                            // to the matching close token so the next nextToken lands on the
                            // following key; on a scalar value it does nothing because the value
                            // is a single token.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // When the failed value was a scalar, the parser is already at the object's
                    // level and the skip loop above does no work. The failure is reported with the
                    // field name through the shared proxy, the builder field keeps its earlier
                    // value (null unless the key appeared before), and the outer loop continues
                    // with the next key.
                    ServiceTypesProxy.getInstance().exception(e, name +
                            " failed to parse when parsing ManifestUrl so we may drop this from the response (if field was required). " +
                            "Will try to continue parsing.");
                }
            }
            // Builds even when some fields failed, so callers get a partial object rather than an
            // exception for per-field contract errors.
            return builder.build();
        }

        /**
         * Tree route with the same field mapping as the streaming route. Because the node is
         * already fully built, no token skipping or context tracking is needed and unknown keys
         * can simply be ignored.
         */
        private ManifestUrl parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects any node that is not a JSON object before any field is read; the string
            // names the type in the resulting error.
            JsonParsingUtils.throwIfNotObject(node, "ManifestUrl");
            final Builder builder = new Builder();
            // Object field names are unique in the tree, so here each key is seen once; a repeated
            // key in the raw JSON has already been collapsed by whatever built the node.
            final Iterator<String> nameIterator = node.fieldNames();

            while (nameIterator.hasNext()) {
                final String name = nameIterator.next();
                // Looking up the name just taken from the node's own key list always finds a
                // value, so value is never a Java null here; a JSON null shows up as a NullNode
                // and is caught by isNull() below.
                final JsonNode value = node.get(name);

                // As in the streaming route, only JsonContractException is caught per field; other
                // exceptions from a sub-parser leave this method.
                try {
                    switch (name) {
                        case "livePlaybackStreamId":
                            // isNull() is true only for a JSON null value; any other node, even
                            // one of the wrong type, is handed to the sub-parser, which decides
                            // whether it is acceptable.
                            builder.livePlaybackStreamId = value.isNull()
                                    ? null
                                    : mStringParser.parse(value);
                            break;
                        case "subtitleRepresentation":
                            builder.subtitleRepresentation = value.isNull()
                                    ? null
                                    : mSubtitleRepresentationParser.parse(value);
                            break;
                        case "videoQuality":
                            builder.videoQuality = value.isNull()
                                    ? null
                                    : mVideoQualityParser.parse(value);
                            break;
                        case "fragmentRepresentation":
                            builder.fragmentRepresentation = value.isNull()
                                    ? null
                                    : mFragmentRepresentationParser.parse(value);
                            break;
                        case "contiguityType":
                            builder.contiguityType = value.isNull()
                                    ? null
                                    : mContiguityTypeParser.parse(value);
                            break;
                        case "audioTrackId":
                            builder.audioTrackId = value.isNull()
                                    ? null
                                    : mStringParser.parse(value);
                            break;
                        case "origin":
                            builder.origin = value.isNull()
                                    ? null
                                    : mStringParser.parse(value);
                            break;
                        case "startTime":
                            builder.startTime = value.isNull()
                                    ? null
                                    : mStringParser.parse(value);
                            break;
                        case "cdnOrigin":
                            builder.cdnOrigin = value.isNull()
                                    ? null
                                    : mStringParser.parse(value);
                            break;
                        case "streamingTechnology":
                            builder.streamingTechnology = value.isNull()
                                    ? null
                                    : mStreamingTechnologyParser.parse(value);
                            break;
                        case "compressionStandard":
                            builder.compressionStandard = value.isNull()
                                    ? null
                                    : mCompressionStandardParser.parse(value);
                            break;
                        case "audioFormat":
                            builder.audioFormat = value.isNull()
                                    ? null
                                    : mAudioFormatParser.parse(value);
                            break;
                        case "bitrate":
                            // Same Integer handling as the streaming route: {"bitrate": 4500}
                            // gives Optional.of(4500) after build().
                            builder.bitrate = value.isNull()
                                    ? null
                                    : mIntegerParser.parse(value);
                            break;
                        case "duration":
                            // duration is again the one field read as a Long.
                            builder.duration = value.isNull()
                                    ? null
                                    : mLongParser.parse(value);
                            break;
                        case "dynamicAdInsertion":
                            builder.dynamicAdInsertion = value.isNull()
                                    ? null
                                    : mDynamicAdInsertionTypeParser.parse(value);
                            break;
                        case "lookbackWindow":
                            builder.lookbackWindow = value.isNull()
                                    ? null
                                    : mLookbackWindowParser.parse(value);
                            break;
                        case "dynamicRange":
                            builder.dynamicRange = value.isNull()
                                    ? null
                                    : mDynamicRangeParser.parse(value);
                            break;
                        case "segmentListRepresentation":
                            builder.segmentListRepresentation = value.isNull()
                                    ? null
                                    : mSegmentListRepresentationParser.parse(value);
                            break;
                        case "cdn":
                            builder.cdn = value.isNull()
                                    ? null
                                    : mCdnParser.parse(value);
                            break;
                        case "encodingVersion":
                            builder.encodingVersion = value.isNull()
                                    ? null
                                    : mStringParser.parse(value);
                            break;
                        case "bitrateAdaption":
                            builder.bitrateAdaption = value.isNull()
                                    ? null
                                    : mBitrateAdaptionParser.parse(value);
                            break;
                        case "resolutionHeight":
                            builder.resolutionHeight = value.isNull()
                                    ? null
                                    : mIntegerParser.parse(value);
                            break;
                        case "resolutionWidth":
                            builder.resolutionWidth = value.isNull()
                                    ? null
                                    : mIntegerParser.parse(value);
                            break;
                        case "frameRate":
                            builder.frameRate = value.isNull()
                                    ? null
                                    : mFrameRateParser.parse(value);
                            break;
                        case "drm":
                            builder.drm = value.isNull()
                                    ? null
                                    : mDrmParser.parse(value);
                            break;
                        case "midasRegion":
                            builder.midasRegion = value.isNull()
                                    ? null
                                    : mStringParser.parse(value);
                            break;
                        case "url":
                            builder.url = value.isNull()
                                    ? null
                                    : mStringParser.parse(value);
                            break;
                        // Unknown keys fall through with no action; unlike the streaming route
                        // there is nothing to skip because the value is already a separate node.
                        default:
                    }
                } catch (final JsonContractException e) {
                    // Same report text as the streaming route, including the field name; the
                    // builder field stays null because the failed assignment never ran, and
                    // iteration continues with the next key.
                    ServiceTypesProxy.getInstance().exception(e, name +
                            " failed to parse when parsing ManifestUrl so we may drop this from the response (if field was required). " +
                            "Will try to continue parsing.");
                }
            }
            // Fields that were never set or that failed stay null and become absent here.
            return builder.build();
        }

        /**
         * Parses JSON from a {@link JsonParser} and creates a {@link ManifestUrl} object.
         * {@inheritDoc}
         */
        @Override
        public ManifestUrl parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The same proxy instance provides both tracing and the per-field error reporting used
            // inside parseInternal.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The returned handle must be passed back to endTrace to close this trace; the label
            // differs from the tree route so the two can be told apart.
            final Object parse = proxy.beginTrace("ManifestUrl:Parse");
            // Delegates to the streaming parseInternal; the JsonParser overload is chosen by the
            // argument's static type.
            try {
                return this.parseInternal(parser);
            } finally {
                // In a finally block so the trace is closed whether parsing returns or throws,
                // including JsonContractException thrown by the START_OBJECT check.
                proxy.endTrace(parse);
            }
        }

        /**
         * Parses JsonNode tree and creates a {@link ManifestUrl} object.
         * {@inheritDoc}
         */
        @Override
        public ManifestUrl parse(final JsonNode node) throws IOException, JsonContractException {
            // Tree counterpart of the streaming parse above, with the same trace-then-delegate
            // pattern.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Labelled "ManifestUrl:ParseTree" to separate tree parses from streaming parses in
            // the trace output.
            final Object parse = proxy.beginTrace("ManifestUrl:ParseTree");
            try {
                // Delegates to the JsonNode overload of parseInternal, which rejects non-object
                // nodes before reading any field.
                return this.parseInternal(node);
            } finally {
                proxy.endTrace(parse);
            }
        }
    }

    /**
     * A {@link Builder} for {@link ManifestUrl}.
     */
    public static class Builder {

        /**
         * Builder fields are public and mutable with null meaning unset; both parse routes assign
         * them directly, and any caller may do the same before calling build().
         */
        public String livePlaybackStreamId;
        public String subtitleRepresentation;
        public String videoQuality;
        public String fragmentRepresentation;
        public String contiguityType;
        public String audioTrackId;
        public String origin;
        public String startTime;
        public String cdnOrigin;
        public String streamingTechnology;
        public String compressionStandard;
        public String audioFormat;
        /**
         * Boxed so that null can mark an unset value; a primitive int would give 0 and could not
         * become absent.
         */
        public Integer bitrate;
        /**
         * Boxed Long for the same reason: null becomes absent, while 0 would be a real value.
         */
        public Long duration;
        public String dynamicAdInsertion;
        public String lookbackWindow;
        public String dynamicRange;
        public String segmentListRepresentation;
        public String cdn;
        public String encodingVersion;
        public String bitrateAdaption;
        public Integer resolutionHeight;
        public Integer resolutionWidth;
        public String frameRate;
        public String drm;
        public String midasRegion;
        public String url;

        /**
         * Creates a {@link Builder} for {@link ManifestUrl}.
         */
        public Builder() {
            // Empty constructor
        }

        /**
         * Builds and returns a {@link ManifestUrl} based off the contents of this builder.
         */
        public ManifestUrl build() {
            // Each call creates a new ManifestUrl from the builder's current values, so one
            // builder can be changed and built again without affecting objects already built.
            return new ManifestUrl(this);
        }
    }
}
