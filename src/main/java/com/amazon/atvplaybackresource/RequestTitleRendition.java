/*
 * Holds which title rendition a request targets as an immutable value and reads it from JSON. Only
 * titleId and videoMaterialType must be present; the six quality, track, bitrate and site-section
 * fields become Optional and are absent when missing, null or unparseable. Both parse paths, token
 * stream and JsonNode tree, fill a Builder, report a field whose value throws
 * JsonContractException through ServiceTypesProxy and move on, then check the two required fields
 * before build, whose constructor guards them again with Preconditions. The public parse methods
 * bracket this work in a trace.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackdevice.types.AudioQuality;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Identifies which title rendition a request is for.
 * 
 */
public class RequestTitleRendition {
    /**
     * Desired video quality.
     */
    public final Optional<VideoQuality> desiredVideoQuality;

    /**
     * Selected audio track ID.
     */
    public final Optional<String> audioTrackId;

    /**
     * Lower-bound range of the video bitrate.
     */
    public final Optional<String> videoMinBitrate;

    /**
     * ID of the title to be played.
     */
    public final String titleId;

    /**
     * Distinguishes the different type of videos.
     */
    public final VideoMaterialType videoMaterialType;

    /**
     * Site section identifier.
     */
    public final Optional<String> siteSectionId;

    /**
     * Upper-bound range of the video bitrate.
     */
    public final Optional<String> videoMaxBitrate;

    /**
     * Desired audio quality.
     */
    public final Optional<AudioQuality> desiredAudioQuality;

    /**
     * Required titleId and videoMaterialType go through Preconditions.checkNotNull, which throws
     * NullPointerException with the given message on null; the other six are wrapped with
     * Optional.fromNullable. For example, a builder with only those two fields set gives an
     * instance whose six Optional fields are all absent.
     */
    private RequestTitleRendition(final RequestTitleRendition.Builder builder) {
        desiredVideoQuality = Optional.fromNullable(builder.desiredVideoQuality);
        audioTrackId = Optional.fromNullable(builder.audioTrackId);
        videoMinBitrate = Optional.fromNullable(builder.videoMinBitrate);
        titleId = Preconditions.checkNotNull(builder.titleId, "Unexpected null field: titleId");
        videoMaterialType = Preconditions.checkNotNull(builder.videoMaterialType, "Unexpected null field: videoMaterialType");
        siteSectionId = Optional.fromNullable(builder.siteSectionId);
        videoMaxBitrate = Optional.fromNullable(builder.videoMaxBitrate);
        desiredAudioQuality = Optional.fromNullable(builder.desiredAudioQuality);
    }

    /**
    * Override equals from Object.
    * 
    */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) return true;
        // The instanceof test also handles a null argument, returning false before the cast.
        if (!(obj instanceof RequestTitleRendition)) return false;
        RequestTitleRendition other = (RequestTitleRendition) obj;
        // Starts true and is ANDed with each of the eight field comparisons; after the first
        // mismatch, && skips the remaining ones. Optional fields compare by content, so two absent
        // bitrates count as equal.
        boolean equals = true;
        equals = equals && Objects.equal(desiredVideoQuality, other.desiredVideoQuality);
        equals = equals && Objects.equal(audioTrackId, other.audioTrackId);
        equals = equals && Objects.equal(videoMinBitrate, other.videoMinBitrate);
        equals = equals && Objects.equal(titleId, other.titleId);
        equals = equals && Objects.equal(videoMaterialType, other.videoMaterialType);
        equals = equals && Objects.equal(siteSectionId, other.siteSectionId);
        equals = equals && Objects.equal(videoMaxBitrate, other.videoMaxBitrate);
        equals = equals && Objects.equal(desiredAudioQuality, other.desiredAudioQuality);
        return equals;
    }

    /**
    * Override hashCode from Object.
    * 
    */
    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, keeping hashCode consistent with
        // equals.
        return Objects.hashCode(desiredVideoQuality, audioTrackId, videoMinBitrate, titleId, videoMaterialType, siteSectionId, videoMaxBitrate, desiredAudioQuality);
    }

    /**
    * Allows for logging an instance of the object with useful field information.
    * 
    */
    @Override
    public String toString() {
        // Optional fields print in their Optional form, for example Optional.absent() for an unset
        // siteSectionId.
        return MoreObjects.toStringHelper(this)
                .add("desiredVideoQuality", desiredVideoQuality)
                .add("audioTrackId", audioTrackId)
                .add("videoMinBitrate", videoMinBitrate)
                .add("titleId", titleId)
                .add("videoMaterialType", videoMaterialType)
                .add("siteSectionId", siteSectionId)
                .add("videoMaxBitrate", videoMaxBitrate)
                .add("desiredAudioQuality", desiredAudioQuality)
                .toString();
    }

    /**
     * The builder class is used to create the immutable datatype.
     * Only titleId and videoMaterialType are required.
    * 
    */
    public static class Builder {
        /**
         * Builder fields are public and unchecked until build; leaving titleId or
         * videoMaterialType null makes build throw, while any other field left null becomes
         * absent.
         */
        public String audioTrackId;

        public AudioQuality desiredAudioQuality;

        public VideoQuality desiredVideoQuality;

        public String siteSectionId;

        public String titleId;

        public VideoMaterialType videoMaterialType;

        /**
         * Bitrates are kept as strings; nothing in this class converts them to numbers or compares
         * the minimum with the maximum.
         */
        public String videoMaxBitrate;

        public String videoMinBitrate;

        /**
        * Returns an instance of RequestTitleRendition that is immutable.
        * 
        */
        public RequestTitleRendition build() {
            // Each call makes a new instance from the fields as they are now, so one builder can
            // be changed and built again.
            return new RequestTitleRendition(this);
        }
    }

    /**
    * The parser class used to convert from JSON.
    */
    public static class Parser extends JacksonJsonParserBase<RequestTitleRendition> {
        private final EnumParser<VideoMaterialType> videoMaterialTypeParser;

        private final EnumParser<VideoQuality> videoQualityParser;

        /**
         * This field, stringParser and titleIdParser are all set to the same
         * StringParser.INSTANCE.
         */
        private final SimpleParsers.StringParser audioTrackIdParser;

        /**
         * Shared by videoMinBitrate, videoMaxBitrate and siteSectionId.
         */
        private final SimpleParsers.StringParser stringParser;

        private final SimpleParsers.StringParser titleIdParser;

        private final EnumParser<AudioQuality> audioQualityParser;

        /**
         * Creates a new parser using the given object mapper.
         * Fields that are required in the builder are also required in the JSON.
         *
         * @see Builder
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            videoMaterialTypeParser = EnumParser.newParser(VideoMaterialType.class);
            videoQualityParser = EnumParser.newParser(VideoQuality.class);
            audioTrackIdParser = SimpleParsers.StringParser.INSTANCE;
            stringParser = SimpleParsers.StringParser.INSTANCE;
            titleIdParser = SimpleParsers.StringParser.INSTANCE;
            // Each enum parser is made for its own enum class, so a value is read only as a
            // constant of that type.
            audioQualityParser = EnumParser.newParser(AudioQuality.class);
        }

        /**
         * Requires the parser to sit on START_OBJECT, checked first, and reads fields until
         * isInsideObject reports the object has ended. Field order in the JSON does not matter; if
         * a name repeats, the later value replaces the earlier one, and an explicit null clears
         * it.
         */
        private RequestTitleRendition parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            RequestTitleRendition.Builder builder = new RequestTitleRendition.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so that, after a failed field, the recovery loop knows when the cursor has
            // returned to this object's own level.
            JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken();
                    JsonValidator.isInsideObject(token);
                    token = jp.nextToken()) {
                // Once a value parser returns, the cursor rests on the value's last token, so
                // normally the next token is a field name or the closing brace; any other token is
                // passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String jsonFieldName = jp.getCurrentName();
                // Steps from the field name onto its value; each case below relies on the value
                // parser starting there.
                jp.nextToken();
                JsonToken valueToken = jp.getCurrentToken();
                try {
                    switch (jsonFieldName) {
                        case "desiredVideoQuality":
                            builder.desiredVideoQuality = valueToken == JsonToken.VALUE_NULL ? null : this.videoQualityParser.parse(jp);
                            break;
                        case "audioTrackId":
                            builder.audioTrackId = valueToken == JsonToken.VALUE_NULL ? null : this.audioTrackIdParser.parse(jp);
                            break;
                        case "videoMinBitrate":
                            builder.videoMinBitrate = valueToken == JsonToken.VALUE_NULL ? null : this.stringParser.parse(jp);
                            break;
                        case "titleId":
                            // A JSON null here stores null without calling the parser, and that
                            // null then fails the titleId check after the loop.
                            builder.titleId = valueToken == JsonToken.VALUE_NULL ? null : this.titleIdParser.parse(jp);
                            break;
                        case "videoMaterialType":
                            // If the enum parser throws JsonContractException for this value,
                            // videoMaterialType stays null and the object is rejected by the check
                            // after the loop, even though the other fields still parse.
                            builder.videoMaterialType = valueToken == JsonToken.VALUE_NULL ? null : this.videoMaterialTypeParser.parse(jp);
                            break;
                        case "siteSectionId":
                            builder.siteSectionId = valueToken == JsonToken.VALUE_NULL ? null : this.stringParser.parse(jp);
                            break;
                        case "videoMaxBitrate":
                            builder.videoMaxBitrate = valueToken == JsonToken.VALUE_NULL ? null : this.stringParser.parse(jp);
                            break;
                        case "desiredAudioQuality":
                            // For an optional field like this one, a null or a failed value leaves
                            // it absent in the built result.
                            builder.desiredAudioQuality = valueToken == JsonToken.VALUE_NULL ? null : this.audioQualityParser.parse(jp);
                            break;
                        default:
                            // For an unrecognised field, skipChildren passes over a nested object
                            // or array so its inner names are not taken as this object's; on a
                            // scalar it does nothing and the loop's next nextToken steps past it.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught here; IOException and
                    // JsonParseException leave parse. Example: a bad desiredAudioQuality is
                    // reported and ends up absent, while a bad titleId is reported and then
                    // rejected by the check below.
                    ServiceTypesProxy.getInstance().exception(e, jsonFieldName + " failed to parse when parsing RequestTitleRendition so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Checks the two required fields before build, matching the constructor's
            // Preconditions; the six optional fields are not checked.
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.videoMaterialType, this, "videoMaterialType");
            return builder.build();
        }

        /**
         * Same mapping over an already built tree, in the order jn.fieldNames() gives; no token
         * cursor exists, so unknown fields need no skipping and a failed field needs no recovery
         * step.
         */
        private RequestTitleRendition parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "RequestTitleRendition");
            RequestTitleRendition.Builder builder = new RequestTitleRendition.Builder();
            for (Iterator<String> fieldNameIter = jn.fieldNames(); fieldNameIter.hasNext(); ) {
                String jsonFieldName = fieldNameIter.next();
                // The name comes from jn's own field names, so value is never null; a JSON null is
                // a node whose isNull() is true.
                JsonNode value = jn.get(jsonFieldName);
                try {
                    switch (jsonFieldName) {
                        case "desiredVideoQuality":
                            builder.desiredVideoQuality = value.isNull() ? null : this.videoQualityParser.parse(value);
                            break;
                        case "audioTrackId":
                            builder.audioTrackId = value.isNull() ? null : this.audioTrackIdParser.parse(value);
                            break;
                        case "videoMinBitrate":
                            builder.videoMinBitrate = value.isNull() ? null : this.stringParser.parse(value);
                            break;
                        case "titleId":
                            builder.titleId = value.isNull() ? null : this.titleIdParser.parse(value);
                            break;
                        case "videoMaterialType":
                            builder.videoMaterialType = value.isNull() ? null : this.videoMaterialTypeParser.parse(value);
                            break;
                        case "siteSectionId":
                            builder.siteSectionId = value.isNull() ? null : this.stringParser.parse(value);
                            break;
                        case "videoMaxBitrate":
                            builder.videoMaxBitrate = value.isNull() ? null : this.stringParser.parse(value);
                            break;
                        case "desiredAudioQuality":
                            builder.desiredAudioQuality = value.isNull() ? null : this.audioQualityParser.parse(value);
                            break;
                        default:
                            // Unknown field names are ignored.
                            break;
                    }
                } catch (JsonContractException e) {
                    // As in the streaming path, the failed field stays unset and the two
                    // required-field checks below decide whether the object is still built.
                    ServiceTypesProxy.getInstance().exception(e, jsonFieldName + " failed to parse when parsing RequestTitleRendition so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.videoMaterialType, this, "videoMaterialType");
            return builder.build();
        }

        /**
        * Parses an instance from the JsonParser, with tracing.
        * 
        */
        @Override
        public RequestTitleRendition parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The token from beginTrace goes back to endTrace in finally, so the trace closes even
            // when parseInternal throws.
            Object obj = serviceTypesProxy.beginTrace("RequestTitleRendition:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(obj);
            }
        }

        /**
        * Parses an instance from the JsonNode (parsed tree), with tracing.
        * 
        */
        @Override
        public RequestTitleRendition parse(final JsonNode jn) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // A separate trace label tells tree parses apart from streaming parses.
            Object obj = serviceTypesProxy.beginTrace("RequestTitleRendition:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                serviceTypesProxy.endTrace(obj);
            }
        }
    }
}
