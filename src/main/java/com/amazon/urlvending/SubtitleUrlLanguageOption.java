/*
 * Holds one subtitle language option as ten optional string fields, including its url and video
 * material type. It builds the option from JSON either by streaming tokens from a JsonParser or
 * from a parsed JsonNode tree. Each path assigns recognised keys on a mutable Builder, and build
 * passes the builder to the private constructor, which turns every null into an absent Optional. A
 * value that throws JsonContractException is reported through ServiceTypesProxy and skipped, and
 * the remaining fields are still read. No field here is an enum; all ten go through one string
 * parser.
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
 * Represents a subtitle language (and associated subtitle url)
 * 
 */
public class SubtitleUrlLanguageOption {
    /**
     * The language of returned subtitles
     */
    public final Optional<String> languageCode;

    /**
     * The format of the subtitles in the requested rendition
     */
    public final Optional<String> format;

    /**
     * The subtitle type of the requested rendition
     */
    public final Optional<String> subtype;

    /**
     * Track group ID of this subtitle
     */
    public final Optional<String> trackGroupId;

    /**
     * The display name of this language option
     */
    public final Optional<String> displayName;

    /**
     * A unique ID for this subtitle track
     */
    public final Optional<String> timedTextTrackId;

    /**
     * Subtitle type
     */
    public final Optional<String> type;

    /**
     * The url for the subtitle file
     */
    public final Optional<String> url;

    /**
     * Video material type
     */
    public final Optional<String> videoMaterialType;

    /**
     * Index of the language option in the response
     */
    public final Optional<String> index;

    /**
     * Converts each builder value with Optional.fromNullable, so an unset or JSON-null field
     * becomes Optional.absent(), never a null reference. Assigning builder fields after
     * construction does not affect this instance.
     */
    private SubtitleUrlLanguageOption(final Builder builder) {
        this.languageCode = Optional.fromNullable(builder.languageCode);
        this.format = Optional.fromNullable(builder.format);
        this.subtype = Optional.fromNullable(builder.subtype);
        this.trackGroupId = Optional.fromNullable(builder.trackGroupId);
        this.displayName = Optional.fromNullable(builder.displayName);
        this.timedTextTrackId = Optional.fromNullable(builder.timedTextTrackId);
        this.type = Optional.fromNullable(builder.type);
        this.url = Optional.fromNullable(builder.url);
        this.videoMaterialType = Optional.fromNullable(builder.videoMaterialType);
        this.index = Optional.fromNullable(builder.index);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        // A null argument fails instanceof and gives false; a subclass instance still passes,
        // since the class is not final.
        if (!(obj instanceof SubtitleUrlLanguageOption)) {
            return false;
        }

        final SubtitleUrlLanguageOption other = (SubtitleUrlLanguageOption) obj;

        // Returns true only if all ten Optionals are pairwise equal. For example, two options that
        // differ only in that one has videoMaterialType absent and the other has it present are
        // not equal.
        return !Objects.equal(languageCode, other.languageCode)
                || !Objects.equal(format, other.format)
                || !Objects.equal(subtype, other.subtype)
                || !Objects.equal(trackGroupId, other.trackGroupId)
                || !Objects.equal(displayName, other.displayName)
                || !Objects.equal(timedTextTrackId, other.timedTextTrackId)
                || !Objects.equal(type, other.type)
                || !Objects.equal(url, other.url)
                || !Objects.equal(videoMaterialType, other.videoMaterialType)
                || !Objects.equal(index, other.index) ? false : true;
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields, in the same role as equals, so instances that compare equal
        // hash alike.
        return Objects.hashCode(languageCode, format, subtype, trackGroupId,
                displayName, timedTextTrackId, type, url,
                videoMaterialType, index);
    }

    @Override
    public String toString() {
        // Absent fields still appear in the output as Optional.absent(), so every one of the ten
        // names is always printed.
        return MoreObjects.toStringHelper(this).add("languageCode", languageCode)
        .add("format", format)
        .add("subtype", subtype)
        .add("trackGroupId", trackGroupId)
        .add("displayName", displayName)
        .add("timedTextTrackId", timedTextTrackId)
        .add("type", type)
        .add("url", url)
        .add("videoMaterialType", videoMaterialType)
        .add("index", index)
        .toString();
    }

    /**
     * Scratch holder the parsers write into. A field left null ends up absent, and assigning the
     * same field twice keeps the second value.
     */
    public static class Builder {
        public String languageCode;
        public String format;
        public String subtype;
        public String trackGroupId;
        public String displayName;
        public String timedTextTrackId;
        public String type;
        public String url;
        public String videoMaterialType;
        public String index;

        /**
         * Each call creates a fresh SubtitleUrlLanguageOption from the current field values; the
         * builder itself is not reset.
         */
        public SubtitleUrlLanguageOption build() {
            return new SubtitleUrlLanguageOption(this);
        }
    }

    /**
     * Turns JSON into a SubtitleUrlLanguageOption. The two parse overrides add tracing around the
     * private parseInternal overloads.
     */
    public static class Parser extends JacksonJsonParserBase<SubtitleUrlLanguageOption> {
        
        public Parser(ObjectMapper mapper) {
            super(mapper);                
        }

        /**
         * Single string parser shared by all ten fields.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Expects the current token to be the option's START_OBJECT and reads its fields from
         * there.
         */
        private SubtitleUrlLanguageOption parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Stops with the validator's error before any field is read unless the current token
            // is START_OBJECT.
            JsonValidator.checkEqual(START_OBJECT, jp.getCurrentToken(), jp);
            // Captured so that, after a failed value, the handler can advance until the parser is
            // back at this object's depth.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Continues while JsonValidator.isInsideObject accepts the next token. For example,
            // {"languageCode":"en","videoMaterialType":null,"extra":[1,2]} gives languageCode
            // "en", an absent videoMaterialType, and the extra array skipped.
            for (JsonToken wrappingToken; JsonValidator.isInsideObject(wrappingToken = jp.nextToken());) {
                // Ignores every token except FIELD_NAME here; values are consumed inside the loop
                // body right after their names.
                if (wrappingToken != FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                
                // Move forward and get value(s)
                jp.nextToken();
                // A VALUE_NULL value skips the string parser and stores null, which later becomes
                // absent.
                final JsonToken fieldToken = jp.getCurrentToken();
                try {
                    // Exact, case-sensitive key matching; an unrecognised key goes to default.
                    switch (fieldName) {
                    case "languageCode":
                        builder.languageCode = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "format":
                        builder.format = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "subtype":
                        builder.subtype = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "trackGroupId":
                        builder.trackGroupId = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "displayName":
                        builder.displayName = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "timedTextTrackId":
                        builder.timedTextTrackId = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "type":
                        builder.type = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "url":
                        builder.url = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "videoMaterialType":
                        builder.videoMaterialType = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "index":
                        builder.index = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    default:
                        // skipChildren moves past an entire nested object or array for an unknown
                        // key and leaves a scalar as is, so the loop's next token is the following
                        // key.
                        jp.skipChildren();
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // If format holds an object and parsing fails anywhere inside it, the loop
                    // above advances to that object's closing token before the failure is
                    // reported. The field keeps its previous builder value.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName
                                    + " failed to parse when parsing SubtitleUrlLanguageOption so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Keys absent from the JSON leave their builder fields null, so the matching Optionals
            // are absent.
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming parseInternal, with the same keys and null rule.
         * Nothing needs skipping because children are looked up by name.
         */
        private SubtitleUrlLanguageOption parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Rejects input that is not a JSON object, naming SubtitleUrlLanguageOption, before
            // any field is examined.
            JsonParsingUtils.throwIfNotObject(jsonNode, "SubtitleUrlLanguageOption");

            final Builder builder = new Builder();

            for (final Iterator<String> it = jsonNode.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                // get returns the child for each listed name. A JSON null is a null node, not a
                // Java null, so isNull below sees it.
                final JsonNode fieldNode = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                    case "languageCode":
                        builder.languageCode = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "format":
                        builder.format = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "subtype":
                        builder.subtype = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "trackGroupId":
                        builder.trackGroupId = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "displayName":
                        builder.displayName = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "timedTextTrackId":
                        builder.timedTextTrackId = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "type":
                        builder.type = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "url":
                        builder.url = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "videoMaterialType":
                        builder.videoMaterialType = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "index":
                        builder.index = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    default:
                        // Unknown keys are simply ignored; there is no token stream to advance.
                        break;
                    }
                } catch (final JsonContractException e) {
                    // A failed field is reported and left unset, and iteration continues with the
                    // next name, since the tree needs no resync.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName
                                    + " failed to parse when parsing SubtitleUrlLanguageOption so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Opens a trace before streaming parsing and closes it in finally, so the trace ends on
         * success and on any thrown exception.
         */
        @Override
        public SubtitleUrlLanguageOption parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException { 
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            final Object handle = typesProxy.beginTrace("SubtitleUrlLanguageOption:Parse");
            try {
                return parseInternal(jp);
            } finally {
                typesProxy.endTrace(handle);
            }
        }

        /**
         * Traces tree parsing under a separate name from the streaming path and likewise ends the
         * trace in finally.
         */
        @Override
        public SubtitleUrlLanguageOption parse(final JsonNode jsonNode) throws IOException, JsonContractException { 
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            final Object handle = typesProxy.beginTrace("SubtitleUrlLanguageOption:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                typesProxy.endTrace(handle);
            }
        }
    }
}
