/*
 * Holds an immutable record of one subtitle language option, ten text fields each wrapped in a
 * Guava Optional, and builds it from JSON either by streaming a JsonParser or by walking a
 * JsonNode tree. Both paths fill a mutable Builder whose null fields become absent in the built
 * object, so a key that is missing, null or fails to parse reads the same to callers. A
 * JsonContractException on one field is reported through ServiceTypesProxy and parsing carries on
 * with the next key instead of failing the whole object. The public parse methods wrap the work in
 * a ServiceTypesProxy trace that is closed in a finally block. equals, hashCode and toString cover
 * all ten fields.
 */
package com.amazon.atvplaybackresource;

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
 * Metadata for a subtitle language option.
 */
public class SubtitleUrlLanguageOption {

    /** Builder for SubtitleUrlLanguageOption. */
    public static class Builder {

        /**
         * All ten fields are Strings that start null; they may be set directly, and any field left
         * null builds as Optional.absent().
         */
        public String index;
        public String displayName;
        public String format;
        public String languageCode;
        public String videoMaterialType;
        public String trackGroupId;
        public String type;
        public String url;
        public String timedTextTrackId;
        public String subtype;

        /** Returns a new instance of the class initialized from the builder. */
        public SubtitleUrlLanguageOption build() {
            // Builds from the fields as they stand at this call; the builder is not reset, so
            // values carry over into any later build.
            return new SubtitleUrlLanguageOption(this);
        }

    }

    /**
     * Kept as text, not a number: both parse paths read it with the string sub-parser, so
     * comparing two of these values as strings puts "10" before "9".
     */
    public final Optional<String> index;

    /** Display string of the subtitle language. */
    public final Optional<String> displayName;

    /** Format of the subtitle file. */
    public final Optional<String> format;

    /** Language code of the subtitle. */
    public final Optional<String> languageCode;

    /**
     * Absent if the key was missing, JSON null or unparseable; this and the other undocumented
     * fields below follow the same rule.
     */
    public final Optional<String> videoMaterialType;

    public final Optional<String> trackGroupId;

    /**
     * Neither this class nor its parser checks this value against subtype or format.
     */
    public final Optional<String> type;

    /** URL of the subtitle. */
    public final Optional<String> url;

    public final Optional<String> timedTextTrackId;

    public final Optional<String> subtype;

    /**
     * The only constructor, private and reached through Builder.build(); each wrap happens once,
     * so the Optionals are fixed for the object's life.
     */
    private SubtitleUrlLanguageOption(final Builder builder) {
        index = Optional.fromNullable(builder.index);
        displayName = Optional.fromNullable(builder.displayName);
        format = Optional.fromNullable(builder.format);
        languageCode = Optional.fromNullable(builder.languageCode);
        videoMaterialType = Optional.fromNullable(builder.videoMaterialType);
        trackGroupId = Optional.fromNullable(builder.trackGroupId);
        type = Optional.fromNullable(builder.type);
        url = Optional.fromNullable(builder.url);
        timedTextTrackId = Optional.fromNullable(builder.timedTextTrackId);
        subtype = Optional.fromNullable(builder.subtype);

    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // A null argument fails this instanceof test and returns false.
        if (!(o instanceof SubtitleUrlLanguageOption)) {
            return false;
        }
        final SubtitleUrlLanguageOption other = (SubtitleUrlLanguageOption) o;
        // Optionals are compared field by field; present values compare with String.equals, so
        // case or whitespace differences make two objects unequal.
        return Objects.equal(this.index, other.index)
               && Objects.equal(this.displayName, other.displayName)
               && Objects.equal(this.format, other.format)
               && Objects.equal(this.languageCode, other.languageCode)
               && Objects.equal(this.videoMaterialType, other.videoMaterialType)
               && Objects.equal(this.trackGroupId, other.trackGroupId)
               && Objects.equal(this.type, other.type)
               && Objects.equal(this.url, other.url)
               && Objects.equal(this.timedTextTrackId, other.timedTextTrackId)
               && Objects.equal(this.subtype, other.subtype);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, keeping equal objects on equal hash
        // codes.
        return Objects.hashCode(index, displayName, format, languageCode, videoMaterialType, trackGroupId, type, url,
            timedTextTrackId, subtype);
    }

    @Override
    public String toString() {
        // Prints every field, absent ones as Optional.absent(), so the url appears in the output
        // whenever the object is logged.
        return MoreObjects.toStringHelper(this)
                .add("index", index)
                .add("displayName", displayName)
                .add("format", format)
                .add("languageCode", languageCode)
                .add("videoMaterialType", videoMaterialType)
                .add("trackGroupId", trackGroupId)
                .add("type", type)
                .add("url", url)
                .add("timedTextTrackId", timedTextTrackId)
                .add("subtype", subtype)
                .toString();
    }

    /**
     * A parser to parse JsonParser or an ObjectNode to an instance of SubtitleUrlLanguageOption.
     * Partial data is allowed as the parser will try to populate as much fields as possible, but such
     * partial data won't trigger an exception to the client.
     */
    public static class Parser extends JacksonJsonParserBase<SubtitleUrlLanguageOption> {
        /**
         * Five sub-parser fields, all set to the one shared StringParser instance, so which of
         * them a key uses changes nothing in the parsed result.
         */
        private final SimpleParsers.StringParser mstringTargetParser;
        private final SimpleParsers.StringParser msubtitleDisplayNameParser;
        private final SimpleParsers.StringParser msubtitleLanguageCodeParser;
        private final SimpleParsers.StringParser mvideoMaterialTypeInternalParser;
        private final SimpleParsers.StringParser murlParser;

        /**
         * No per-instance state is created besides the references below; the ObjectMapper only
         * goes to the base class.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
            this.msubtitleDisplayNameParser = SimpleParsers.StringParser.INSTANCE;
            this.msubtitleLanguageCodeParser = SimpleParsers.StringParser.INSTANCE;
            this.mvideoMaterialTypeInternalParser = SimpleParsers.StringParser.INSTANCE;
            this.murlParser = SimpleParsers.StringParser.INSTANCE;

        }

        /**
         * Streaming path: starting on START_OBJECT, reads key/value pairs until the validator says
         * the object is done, dispatches each of the ten known keys to a string sub-parser and
         * collects them in a new Builder. A repeated key is assigned again, so the last occurrence
         * wins.
         */
        private SubtitleUrlLanguageOption parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Fails fast if the caller did not position the parser on the object's opening brace.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Recorded while on START_OBJECT, so it is this object's own context; recovery after a
            // failed value compares against it.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                final JsonToken jsonToken = jp.nextToken();
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    // Reached when the token leaves the object; fields that never appeared stay
                    // null and become absent.
                    return builder.build();
                }
                if (jsonToken != JsonToken.FIELD_NAME) {
                    // Tokens other than FIELD_NAME carry no key, so they are passed over without
                    // touching the builder.
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Advances from the key to its value; every branch below expects the parser to sit
                // on the value.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "index":
                            // A JSON null stores null without calling the sub-parser; for a
                            // repeated key this also clears a value set earlier.
                            builder.index =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mstringTargetParser.parse(jp);
                            break;
                        case "displayName":
                            builder.displayName =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.msubtitleDisplayNameParser.parse(jp);
                            break;
                        case "format":
                            builder.format =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mstringTargetParser.parse(jp);
                            break;
                        case "languageCode":
                            builder.languageCode =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.msubtitleLanguageCodeParser.parse(jp);
                            break;
                        case "videoMaterialType":
                            builder.videoMaterialType =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mvideoMaterialTypeInternalParser.parse(jp);
                            break;
                        case "trackGroupId":
                            builder.trackGroupId =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mstringTargetParser.parse(jp);
                            break;
                        case "type":
                            builder.type =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mstringTargetParser.parse(jp);
                            break;
                        case "url":
                            // Read as plain text through the same shared string parser; the value
                            // is stored without any URL check here.
                            builder.url =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.murlParser.parse(jp);
                            break;
                        case "timedTextTrackId":
                            builder.timedTextTrackId =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mstringTargetParser.parse(jp);
                            break;
                        case "subtype":
                            builder.subtype =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mstringTargetParser.parse(jp);
                            break;
                        default:
                            // Skips unknown keys: for a nested object or array skipChildren moves
                            // to its closing token, and for a scalar the value is already
                            // consumed, so the next nextToken lands on the following key.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The error is reported, not rethrown, and the field keeps its prior value.
                    // Example: for {"url": ["x"], "format": "ttml"}, if the string parser throws
                    // while on the array's START_ARRAY, the loop above reads up to END_ARRAY, the
                    // context is back at this object, and format is still parsed normally.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing SubtitleUrlLanguageOption so we may drop this from "
                        + "the response (if field was required). Will try to continue parsing.");
                }
            }
        }

        /**
         * Tree path: iterates the JsonNode's field names, handling nulls and failures the same way
         * as the streaming path but with no parser position to restore.
         */
        private SubtitleUrlLanguageOption parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            // Only an object node is accepted; anything else is rejected before the Builder is
            // created.
            JsonParsingUtils.throwIfNotObject(node, "SubtitleUrlLanguageOption");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // Never null here, since the name came from this node; an explicit JSON null shows
                // up as a node for which isNull is true.
                final JsonNode field = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "index":
                            builder.index =
                                field.isNull()
                                    ? null
                                    : this.mstringTargetParser.parse(field);
                            break;
                        case "displayName":
                            builder.displayName =
                                field.isNull()
                                    ? null
                                    : this.msubtitleDisplayNameParser.parse(field);
                            break;
                        case "format":
                            builder.format =
                                field.isNull()
                                    ? null
                                    : this.mstringTargetParser.parse(field);
                            break;
                        case "languageCode":
                            builder.languageCode =
                                field.isNull()
                                    ? null
                                    : this.msubtitleLanguageCodeParser.parse(field);
                            break;
                        case "videoMaterialType":
                            builder.videoMaterialType =
                                field.isNull()
                                    ? null
                                    : this.mvideoMaterialTypeInternalParser.parse(field);
                            break;
                        case "trackGroupId":
                            builder.trackGroupId =
                                field.isNull()
                                    ? null
                                    : this.mstringTargetParser.parse(field);
                            break;
                        case "type":
                            builder.type =
                                field.isNull()
                                    ? null
                                    : this.mstringTargetParser.parse(field);
                            break;
                        case "url":
                            builder.url =
                                field.isNull()
                                    ? null
                                    : this.murlParser.parse(field);
                            break;
                        case "timedTextTrackId":
                            builder.timedTextTrackId =
                                field.isNull()
                                    ? null
                                    : this.mstringTargetParser.parse(field);
                            break;
                        case "subtype":
                            builder.subtype =
                                field.isNull()
                                    ? null
                                    : this.mstringTargetParser.parse(field);
                            break;
                        // There is nothing to skip in a tree, so unknown keys fall through without
                        // effect.
                        default:
                    }
                } catch (final JsonContractException e) {
                    // Reports the failure and moves on to the next field name; the iterator is
                    // unaffected by the error.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing SubtitleUrlLanguageOption so we may drop this from "
                        + "the response (if field was required). Will try to continue parsing.");
                }
            }
            // Returns even if every field failed, giving an instance whose fields are all absent.
            return builder.build();
        }

        @Override
        public SubtitleUrlLanguageOption parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace brackets the parse and is closed in finally, so it also ends when
            // parseInternal throws.
            final Object tracer = proxy.beginTrace("SubtitleUrlLanguageOption:Parse");
            try {
                return this.parseInternal(jp);
            } finally {
                proxy.endTrace(tracer);
            }
        }

        @Override
        public SubtitleUrlLanguageOption parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Named ParseTree rather than Parse so that tree and streaming parses can be told
            // apart in traces.
            final Object tracer = proxy.beginTrace("SubtitleUrlLanguageOption:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                proxy.endTrace(tracer);
            }
        }
    }

}
