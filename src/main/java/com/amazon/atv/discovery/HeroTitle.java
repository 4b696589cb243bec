/*
 * Models a hero item (title id, hero image and optional display data) and builds it from JSON.
 * Parser reads either a streaming JsonParser or a ready JsonNode tree. Both routes fill a Builder
 * field by field, log and skip any value that breaks the contract, then check the required fields
 * before calling build(). The private constructor copies the Builder into final fields, turning
 * null optional values into absent Optionals. Each public parse call runs inside a named trace
 * that is closed in a finally block.
 */
package com.amazon.atv.discovery;

import com.amazon.atv.title.Title;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * An item describing a hero title, its image and optional metadata.
 */
public class HeroTitle extends Item {

    /**
     * The id of the title.
     */
    public final String titleId;
    /**
     * The decorated title, if present.
     */
    public final Optional<Title> decoratedTitle;
    /**
     * The type of the title id.
     */
    public final Optional<String> titleIdType;
    /**
     * The image size to use for the hero title.
     */
    public final Optional<ImageSize> imageSize;
    /**
     * Gradient required.
     */
    public final boolean gradientRequired;
    /**
     * Alternate text for the title.
     */
    public final Optional<String> alternateText;
    /**
     * Text of the title.
     */
    public final Optional<String> text;
    /**
     * The hero title image.
     */
    public final String heroImage;

    /**
     * Only Builder.build() reaches this constructor, so every HeroTitle passes these checks: a
     * null titleId or heroImage throws NullPointerException with the given message, while any
     * other null becomes Optional.absent(). Fields inherited from Item are set by the super call
     * first.
     */
    private HeroTitle(final HeroTitle.Builder builder) {
        super(builder);
        this.titleId = Preconditions.checkNotNull(builder.titleId, "Unexpected null field: titleId");
        this.decoratedTitle = Optional.fromNullable(builder.decoratedTitle);
        this.titleIdType = Optional.fromNullable(builder.titleIdType);
        this.imageSize = Optional.fromNullable(builder.imageSize);
        this.gradientRequired = builder.gradientRequired;
        this.alternateText = Optional.fromNullable(builder.alternateText);
        this.text = Optional.fromNullable(builder.text);
        this.heroImage = Preconditions.checkNotNull(builder.heroImage, "Unexpected null field: heroImage");
    }

    /**
     * Equality needs Item's own equality plus a match on every field declared here, including
     * gradientRequired, which is boxed for Objects.equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HeroTitle)) {
            return false;
        }
        final HeroTitle other = (HeroTitle)obj;
        return super.equals(obj) &&
                Objects.equal(this.titleId, other.titleId) &&
                Objects.equal(this.decoratedTitle, other.decoratedTitle) &&
                Objects.equal(this.titleIdType, other.titleIdType) &&
                Objects.equal(this.imageSize, other.imageSize) &&
                Objects.equal(this.gradientRequired, other.gradientRequired) &&
                Objects.equal(this.alternateText, other.alternateText) &&
                Objects.equal(this.text, other.text) &&
                Objects.equal(this.heroImage, other.heroImage);
    }

    /**
     * Hashes the same fields equals compares, with Item's hash mixed in first, so objects that are
     * equal also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),
                this.titleId,
                this.decoratedTitle,
                this.titleIdType,
                this.imageSize,
                this.gradientRequired,
                this.alternateText,
                this.text,
                this.heroImage);
    }

    /**
     * Lists only the fields declared in this class; Item's fields are not added to the output.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("titleId", this.titleId)
                .add("decoratedTitle", this.decoratedTitle)
                .add("titleIdType", this.titleIdType)
                .add("imageSize", this.imageSize)
                .add("gradientRequired", this.gradientRequired)
                .add("alternateText", this.alternateText)
                .add("text", this.text)
                .add("heroImage", this.heroImage)
                .toString();
    }

    /**
     * Turns one JSON object into a HeroTitle. Unknown field names are ignored, and a value that
     * fails its contract is logged and dropped rather than aborting the whole object. Only a
     * missing or null titleId, type, version or heroImage is checked once the loop ends.
     */
    public static class Parser extends JacksonJsonParserBase<HeroTitle> {

        /**
         * Reads the "type" value as an ItemType constant.
         */
        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        /**
         * Reads "metadata" as a map with string keys and string values.
         */
        private final MapParser<String, String> mStringMapParser =
                MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        private final Analytics.Parser mAnalyticsParser;
        private final Title.Parser mTitleParser;
        private final SimpleParsers.StringParser mStringParser;
        private final ImageSize.Parser mImageSizeParser;

        /**
         * The nested parsers are built once here, sharing the same ObjectMapper, and are reused by
         * every parse call on this instance.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mTitleParser = new Title.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mImageSizeParser = new ImageSize.Parser(objectMapper);
        }

        /**
         * Streaming entry point; the trace handle is ended in finally, so the trace closes even
         * when parsing throws.
         */
        @Override
        public HeroTitle parse(final JsonParser jp) throws IOException,
                JsonParseException, JsonContractException {

            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object requestHandle = serviceTypesProxy.beginTrace("HeroTitle:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(requestHandle);
            }
        }

        /**
         * The caller must leave jp on the object's START_OBJECT token. The Builder is local to
         * each call, so nothing from one parsed object carries over to the next.
         */
        private HeroTitle parseInternal(final JsonParser jp) throws IOException,
                JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the error path can tell when the stream is back at this object's own nesting
            // level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // The loop advances one token at a time and stops once JsonValidator.isInsideObject
            // reports the token is no longer inside this object.
            for (JsonToken t = jp.nextToken();
                    JsonValidator.isInsideObject(t);
                    t = jp.nextToken()) {
                // Only field names start work; every other token seen here was already consumed by
                // a sub-parser or skipped.
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves onto the field's value so each case sees its first token in t and parses
                // from there.
                jp.nextToken();
                t = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "titleId":
                            // A JSON null sets the builder field to null, which the constructor
                            // turns into an absent Optional. If a field name repeats, the later
                            // value overwrites the earlier one.
                            builder.titleId =
                                    t != JsonToken.VALUE_NULL ?
                                            mStringParser.parse(jp) : null;
                            break;
                        case "decoratedTitle":
                            builder.decoratedTitle =
                                    t != JsonToken.VALUE_NULL ?
                                            mTitleParser.parse(jp) : null;
                            break;
                        case "imageSize":
                            builder.imageSize =
                                    t != JsonToken.VALUE_NULL ?
                                            mImageSizeParser.parse(jp) : null;
                            break;
                        case "gradientRequired":
                            // A null cannot be stored in a boolean, so it is treated as a contract
                            // failure. The catch below logs it and gradientRequired keeps its
                            // Builder default of false.
                            if (t == JsonToken.VALUE_NULL) {
                                throw new JsonContractException(
                                        "primitive field gradientRequired can't be null");
                            }
                            builder.gradientRequired =
                                    SimpleParsers.parsePrimitiveBoolean(jp);
                            break;
                        case "alternateText":
                            builder.alternateText =
                                    t != JsonToken.VALUE_NULL ?
                                            mStringParser.parse(jp) : null;
                            break;
                        case "titleIdType":
                            builder.titleIdType =
                                    t != JsonToken.VALUE_NULL ?
                                            mStringParser.parse(jp) : null;
                            break;
                        case "type":
                            builder.type =
                                    t != JsonToken.VALUE_NULL ?
                                            mItemTypeParser.parse(jp) : null;
                            break;
                        case "version":
                            // Same rule as gradientRequired: a null version is logged and left
                            // unset, and the required-field checks after the loop then decide.
                            if (t == JsonToken.VALUE_NULL) {
                                throw new JsonContractException(
                                        "primitive field version can't be null");
                            }
                            builder.version =
                                    SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "text":
                            builder.text =
                                    t != JsonToken.VALUE_NULL ?
                                            mStringParser.parse(jp) : null;
                            break;
                        case "metadata":
                            builder.metadata =
                                    t != JsonToken.VALUE_NULL ?
                                            mStringMapParser.parse(jp) : null;
                            break;
                        case "heroImage":
                            builder.heroImage =
                                    t != JsonToken.VALUE_NULL ?
                                            mStringParser.parse(jp) : null;
                            break;
                        case "analytics":
                            builder.analytics =
                                    t != JsonToken.VALUE_NULL ?
                                            mAnalyticsParser.parse(jp) : null;
                            break;
                        case "debugAttributes":
                            builder.debugAttributes =
                                    t != JsonToken.VALUE_NULL ?
                                            mStringParser.parse(jp) : null;
                            break;
                        default:
                            // Skips the whole nested object or array of an unknown field; for a
                            // scalar value it does nothing, since the value is a single token.
                            // Example: "extra":{"a":[1,2]} is passed over in one call, and the
                            // next nextToken lands on the following field name.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Log field name when the exception occurs.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing HeroTitle so we may drop"
                                    + " this from the response (if field was required)."
                                    + " Will try to continue parsing.");
                }
            }

            // These run after the loop, so a required field whose value failed and was only logged
            // is still caught here, before build() would throw NullPointerException for titleId or
            // heroImage.
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.heroImage, this, "heroImage");

            // All checks have passed at this point; the constructor turns the remaining nulls into
            // absent Optionals.
            return builder.build();
        }

        /**
         * Tree entry point with the same trace handling as the streaming parse, under its own
         * trace name.
         */
        @Override
        public HeroTitle parse(final JsonNode node) throws IOException,
                JsonContractException {

            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object requestHandle = serviceTypesProxy.beginTrace("HeroTitle:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(requestHandle);
            }
        }

        /**
         * Mirrors the streaming version case by case, but walks the field names of an
         * already-built node, so no token positioning or recovery is needed.
         */
        private HeroTitle parseInternal(final JsonNode node) throws IOException,
                JsonContractException {

            // The node must be a JSON object; any other node type fails before a Builder is made.
            JsonParsingUtils.throwIfNotObject(node, "HeroTitle");

            final Builder builder = new Builder();
            for (final Iterator<String> it_node = node.fieldNames(); it_node.hasNext();) {
                final String fieldName = it_node.next();
                // Each name comes from the node's own field list, so this lookup finds a node for
                // it; a JSON null arrives as a null node, which isNull() detects.
                final JsonNode n = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "titleId":
                            builder.titleId =
                                    !n.isNull() ?
                                            mStringParser.parse(n) : null;
                            break;
                        case "decoratedTitle":
                            builder.decoratedTitle =
                                    !n.isNull() ?
                                            mTitleParser.parse(n) : null;
                            break;
                        case "imageSize":
                            builder.imageSize =
                                    !n.isNull() ?
                                            mImageSizeParser.parse(n) : null;
                            break;
                        case "gradientRequired":
                            // As in the streaming path, a null boolean is logged through the catch
                            // below and gradientRequired stays false.
                            if (n.isNull()) {
                                throw new JsonContractException(
                                        "primitive field gradientRequired can't be null");
                            }
                            builder.gradientRequired =
                                    SimpleParsers.parsePrimitiveBoolean(n);
                            break;
                        case "alternateText":
                            builder.alternateText =
                                    !n.isNull() ?
                                            mStringParser.parse(n) : null;
                            break;
                        case "titleIdType":
                            builder.titleIdType =
                                    !n.isNull() ?
                                            mStringParser.parse(n) : null;
                            break;
                        case "type":
                            builder.type =
                                    !n.isNull() ?
                                            mItemTypeParser.parse(n) : null;
                            break;
                        case "version":
                            if (n.isNull()) {
                                throw new JsonContractException(
                                        "primitive field version can't be null");
                            }
                            builder.version =
                                    SimpleParsers.parsePrimitiveInt(n);
                            break;
                        case "text":
                            builder.text =
                                    !n.isNull() ?
                                            mStringParser.parse(n) : null;
                            break;
                        case "metadata":
                            builder.metadata =
                                    !n.isNull() ?
                                            mStringMapParser.parse(n) : null;
                            break;
                        case "heroImage":
                            builder.heroImage =
                                    !n.isNull() ?
                                            mStringParser.parse(n) : null;
                            break;
                        case "analytics":
                            builder.analytics =
                                    !n.isNull() ?
                                            mAnalyticsParser.parse(n) : null;
                            break;
                        case "debugAttributes":
                            builder.debugAttributes =
                                    !n.isNull() ?
                                            mStringParser.parse(n) : null;
                            break;
                        default:
                            // Unknown fields need no skipping because the tree already holds them
                            // in full.
                            break;
                    }
                } catch (JsonContractException e) {
                    // Log field name when the exception occurs.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing HeroTitle so we may drop"
                                    + " this from the response (if field was required)."
                                    + " Will try to continue parsing.");
                }
            }
            // Same required-field checks as the streaming path, run after all fields, including
            // failed ones, have been handled.
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.heroImage, this, "heroImage");

            return builder.build();
        }
    }

    /**
     * Mutable holder that Parser fills field by field; build() hands it to the constructor, which
     * enforces the required fields. A builder can be reused, as build() creates a new HeroTitle
     * from its current values each time.
     */
    public static class Builder extends Item.Builder {

        public String titleId;
        public Title decoratedTitle;
        public String titleIdType;
        public ImageSize imageSize;
        /**
         * Defaults to false when the JSON omits the field or its value fails to parse.
         */
        public boolean gradientRequired;
        public String alternateText;
        public String text;
        public String heroImage;

        /**
         * Throws NullPointerException if titleId or heroImage has not been set.
         */
        public HeroTitle build() {
            return new HeroTitle(this);
        }

    }

}
