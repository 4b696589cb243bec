/*
 * Holds one subtitle rendition as an immutable set of ten optional fields and reads it from JSON
 * in two ways: token by token from a JsonParser, or from an already built JsonNode tree. Both
 * parser paths fill a mutable Builder one field at a time. Builder.build then hands the builder to
 * the private constructor, which wraps each field in Optional, so a missing field or a JSON null
 * becomes absent. A field whose value throws JsonContractException is reported through
 * ServiceTypesProxy and left unset, and parsing goes on with the next field. equals, hashCode and
 * toString all cover the same ten fields.
 */
package com.amazon.urlvending;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.ContentType;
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
 * Represents a url for a subtitle file
 * 
 */
public class SubtitleUrl {
    /**
     * The url for the requested subtitle rendition
     */
    public final Optional<String> url;

    /**
     * A name for this subtitle rendition for display
     */
    public final Optional<String> displayName;

    /**
     * The content type of the resource at the returned url.
     */
    public final Optional<ContentType> contentType;

    /**
     * The format of the subtitles in the requested rendition.
     */
    public final Optional<String> format;

    /**
     * A unique ID for this subtitle track
     */
    public final Optional<String> timedTextTrackId;

    /**
     * The subtitle type of the requested rendition
     */
    public final Optional<String> subtype;

    /**
     * Track group ID of this subtitle track
     */
    public final Optional<String> trackGroupId;

    /**
     * Language code of this subtitle track
     */
    public final Optional<String> languageCode;

    /**
     * Track type
     */
    public final Optional<String> type;

    /**
     * Index of the rendition in the response
     */
    public final Optional<String> index;

    /**
     * Wraps each builder field with Optional.fromNullable, so null becomes Optional.absent() and
     * none of the public fields is ever a null reference. The references are copied once, so
     * reassigning builder fields afterwards does not change this instance.
     */
    private SubtitleUrl(final Builder builder) {
        this.url = Optional.fromNullable(builder.url);
        this.displayName = Optional.fromNullable(builder.displayName);
        this.contentType = Optional.fromNullable(builder.contentType);
        this.format = Optional.fromNullable(builder.format);
        this.timedTextTrackId = Optional.fromNullable(builder.timedTextTrackId);
        this.subtype = Optional.fromNullable(builder.subtype);
        this.trackGroupId = Optional.fromNullable(builder.trackGroupId);
        this.languageCode = Optional.fromNullable(builder.languageCode);
        this.type = Optional.fromNullable(builder.type);
        this.index = Optional.fromNullable(builder.index);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        // instanceof also rejects null, so equals(null) returns false; because SubtitleUrl is not
        // final, an instance of a subclass can pass this check.
        if (!(obj instanceof SubtitleUrl)) {
            return false;
        }

        final SubtitleUrl other = (SubtitleUrl) obj;

        // The chain yields false as soon as any one field differs and true only when all ten are
        // equal. Optional equality compares presence and the wrapped value, so absent equals
        // absent but never equals a present value.
        return !Objects.equal(url, other.url)
                || !Objects.equal(displayName, other.displayName)
                || !Objects.equal(this.contentType, other.contentType)
                || !Objects.equal(this.format, other.format)
                || !Objects.equal(this.timedTextTrackId, other.timedTextTrackId)
                || !Objects.equal(this.subtype, other.subtype)
                || !Objects.equal(this.trackGroupId, other.trackGroupId)
                || !Objects.equal(this.languageCode, other.languageCode)
                || !Objects.equal(this.type, other.type)
                || !Objects.equal(this.index, other.index) ? false : true;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the ten fields that equals compares, so two equal instances always get
        // equal hash codes.
        return Objects.hashCode(url, displayName, contentType, format,
                timedTextTrackId, subtype, trackGroupId, languageCode, type,
                index);
    }

    @Override
    public String toString() {
        // Each field prints through Optional's own toString. For example, a url of "a" with no
        // type gives url=Optional.of(a) and type=Optional.absent().
        return MoreObjects.toStringHelper(this).add("url", url)
        .add("displayName", displayName)
        .add("contentType", contentType)
        .add("format", format)
        .add("timedTextTrackId", timedTextTrackId)
        .add("subtype", subtype)
        .add("trackGroupId", trackGroupId)
        .add("languageCode", languageCode)
        .add("type", type)
        .add("index", index)
        .toString();
    }

    /**
     * Mutable staging area for the parsers. Every field starts as null, meaning not set, and a
     * later assignment replaces an earlier one, so a JSON key that appears twice keeps its last
     * value.
     */
    public static class Builder {
        public String url;
        public String displayName;
        public ContentType contentType;
        public String format;
        public String timedTextTrackId;
        public String subtype;
        public String trackGroupId;
        public String languageCode;
        public String type;
        public String index;

        /**
         * Can be called more than once; each call makes a new SubtitleUrl from the field values
         * held at that moment.
         */
        public SubtitleUrl build() {
            return new SubtitleUrl(this);
        }
    }

    /**
     * Reads a SubtitleUrl from JSON. Each public parse method wraps the matching parseInternal in
     * a trace span.
     */
    public static class Parser extends JacksonJsonParserBase<SubtitleUrl> {
        
        public Parser(ObjectMapper mapper) {
            super(mapper);                
        }

        /**
         * Shared string parser used for nine of the ten fields; only contentType goes through the
         * enum parser below.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Created once per Parser instance and used only to turn the contentType value into a
         * ContentType.
         */
        private final EnumParser<ContentType> mContentTypeParser = EnumParser.newParser(ContentType.class);

        /**
         * Requires the parser to be positioned on the object's START_OBJECT token, then consumes
         * the object's fields from there.
         */
        private SubtitleUrl parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Fails with the validator's error before anything is read if the current token is not
            // START_OBJECT.
            JsonValidator.checkEqual(START_OBJECT, jp.getCurrentToken(), jp);
            // Keeps the object's own context so the error handler can tell when the parser has
            // climbed back out of a nested value to this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Runs while JsonValidator.isInsideObject accepts the next token. For example,
            // {"url":"a","extra":{"x":1},"type":null} sets url to "a", skips extra as a whole and
            // stores null for type, so the result has url present and type absent.
            for (JsonToken wrappingToken; JsonValidator.isInsideObject(wrappingToken = jp.nextToken());) {
                // Only a FIELD_NAME token starts a field; any other token reached here is passed
                // over.
                if (wrappingToken != FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                
                // Move forward and get value(s)
                jp.nextToken();
                // The value's first token decides the case: VALUE_NULL stores null, which build
                // turns into an absent Optional, without calling a value parser.
                final JsonToken fieldToken = jp.getCurrentToken();
                try {
                    // Names are matched case-sensitively, and any unlisted name falls to default.
                    switch (fieldName) {
                    case "url":
                        builder.url = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "displayName":
                        builder.displayName = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "contentType":
                        builder.contentType = (fieldToken != VALUE_NULL) ? mContentTypeParser.parse(jp) : null;
                        break;
                    case "format":
                        builder.format = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "timedTextTrackId":
                        builder.timedTextTrackId = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "subtype":
                        builder.subtype = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "trackGroupId":
                        builder.trackGroupId = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "languageCode":
                        builder.languageCode = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "type":
                        builder.type = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    case "index":
                        builder.index = (fieldToken != VALUE_NULL) ? mStringParser.parse(jp) : null;
                        break;
                    default:
                        // For an unknown field, skipChildren jumps over a nested object or array
                        // to its closing token and does nothing for a scalar. Either way, the next
                        // nextToken reaches the following field name.
                        jp.skipChildren();
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught, and IOException and JsonParseException
                    // still leave parse. The failed field keeps whatever the builder already held:
                    // null, unless an earlier duplicate key set it.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName
                                    + " failed to parse when parsing SubtitleUrl so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Fields never seen in the input stay null and become absent, so an empty object {}
            // yields a SubtitleUrl with all ten fields absent.
            return builder.build();
        }

        /**
         * Works like the streaming parser, with the same field names and null handling, but needs
         * no token positioning because the whole value is already a node.
         */
        private SubtitleUrl parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Input that is not an object is rejected before any builder is made, with SubtitleUrl
            // as the label.
            JsonParsingUtils.throwIfNotObject(jsonNode, "SubtitleUrl");

            final Builder builder = new Builder();

            for (final Iterator<String> it = jsonNode.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                // For a name taken from fieldNames, get returns that child. A JSON null comes back
                // as a null node, which isNull detects.
                final JsonNode fieldNode = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                    case "url":
                        builder.url = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "displayName":
                        builder.displayName = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "contentType":
                        builder.contentType = (!fieldNode.isNull()) ? mContentTypeParser.parse(fieldNode) : null;
                        break;
                    case "format":
                        builder.format = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "timedTextTrackId":
                        builder.timedTextTrackId = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "subtype":
                        builder.subtype = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "trackGroupId":
                        builder.trackGroupId = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "languageCode":
                        builder.languageCode = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "type":
                        builder.type = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    case "index":
                        builder.index = (!fieldNode.isNull()) ? mStringParser.parse(fieldNode) : null;
                        break;
                    default:
                        // Unknown fields need no skipping here because the tree is walked by name,
                        // not by token.
                        break;
                    }
                } catch (final JsonContractException e) {
                    // No resync step is needed because a failure does not disturb the name
                    // iterator; the field is reported and left as it was.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName
                                    + " failed to parse when parsing SubtitleUrl so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Streaming entry point; the finally block ends the trace even when parseInternal throws.
         */
        @Override
        public SubtitleUrl parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException { 
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            final Object handle = typesProxy.beginTrace("SubtitleUrl:Parse");
            try {
                return parseInternal(jp);
            } finally {
                typesProxy.endTrace(handle);
            }
        }

        /**
         * Tree entry point, traced under its own name so the two paths can be told apart. endTrace
         * runs whether or not parsing throws.
         */
        @Override
        public SubtitleUrl parse(final JsonNode jsonNode) throws IOException, JsonContractException { 
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            final Object handle = typesProxy.beginTrace("SubtitleUrl:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                typesProxy.endTrace(handle);
            }
        }
    }
}
