/*
 * Models a hero title item and reads it from JSON. It extends Item with a title id, a hero image
 * and a gradient flag, plus optional text, id type, decorated Title and image size. The nested
 * Parser fills a mutable Builder field by field, and Builder.build hands it to the private
 * constructor, which wraps optional values in Optional and rejects a null titleId or heroImage.
 * The two public parse entry points each open a trace, call the matching parseInternal and close
 * the trace. One works on a streaming JsonParser and the other on a JsonNode tree. Sub-parsers
 * built once in the Parser constructor handle the nested analytics, metadata, Title and ImageSize
 * values.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class HeroTitle extends Item {
    public final Optional<String> alternateText;
    public final String titleId;
    public final String heroImage;
    /**
     * Primitive, so a JSON document without "gradientRequired" yields false rather than an absent
     * value.
     */
    public final boolean gradientRequired;
    public final Optional<String> text;
    public final Optional<String> titleIdType;
    public final Optional<Title> decoratedTitle;
    public final Optional<ImageSize> imageSize;

    /**
     * Reads the builder once, so later changes to the builder do not reach this instance, though
     * the objects it holds are referenced, not copied. Null optional fields become
     * Optional.absent(). A null titleId or heroImage throws NullPointerException through
     * Preconditions.checkNotNull, with titleId checked first.
     */
    private HeroTitle(@Nonnull final Builder builder) {
        super(builder);
        this.alternateText = Optional.fromNullable(builder.alternateText);
        this.titleId = Preconditions.checkNotNull(builder.titleId, "Unexpected null field: titleId");
        this.heroImage = Preconditions.checkNotNull(builder.heroImage, "Unexpected null field: heroImage");
        this.gradientRequired = builder.gradientRequired;
        this.text = Optional.fromNullable(builder.text);
        this.titleIdType = Optional.fromNullable(builder.titleIdType);
        this.decoratedTitle = Optional.fromNullable(builder.decoratedTitle);
        this.imageSize = Optional.fromNullable(builder.imageSize);
    }

    @Override
    public boolean equals(Object other) {
        // Equality requires super.equals to hold and then compares each field declared here.
        // Optional fields compare by presence and content, so absent equals only absent, and the
        // && chain stops at the first mismatch.
        if (other == this) return true;
        if (!(other instanceof HeroTitle))
            return false;

        boolean equals = true;
        equals = equals && super.equals(other);

        HeroTitle o = (HeroTitle) other;
        equals = equals && Objects.equal(this.alternateText, o.alternateText);
        equals = equals && Objects.equal(this.titleId, o.titleId);
        equals = equals && Objects.equal(this.heroImage, o.heroImage);
        equals = equals && Objects.equal(this.gradientRequired, o.gradientRequired);
        equals = equals && Objects.equal(this.text, o.text);
        equals = equals && Objects.equal(this.titleIdType, o.titleIdType);
        equals = equals && Objects.equal(this.decoratedTitle, o.decoratedTitle);
        equals = equals && Objects.equal(this.imageSize, o.imageSize);

        return equals;
    }

    @Override
    public int hashCode() {
        // Mixes super.hashCode() with the same eight fields that equals compares, so two objects
        // equal by equals hash alike.
        return Objects.hashCode(super.hashCode(), alternateText, titleId, heroImage, gradientRequired, text, titleIdType, decoratedTitle, imageSize);
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class; inherited values such as type or version
        // do not appear.
        return MoreObjects.toStringHelper(this)
                .add("alternateText", alternateText)
                .add("titleId", titleId)
                .add("heroImage", heroImage)
                .add("gradientRequired", gradientRequired)
                .add("text", text)
                .add("titleIdType", titleIdType)
                .add("decoratedTitle", decoratedTitle)
                .add("imageSize", imageSize)
                .toString();
    }

    /**
     * Public mutable fields with no checks until build. The parser also sets analytics, metadata,
     * type, version and debugAttributes, which it inherits from Item.Builder. Each build call
     * makes a new instance, so a builder can be reused.
     */
    public static class Builder extends Item.Builder {
        public String alternateText;
        public String titleId;
        public String heroImage;
        public boolean gradientRequired;
        public String text;
        public String titleIdType;
        public Title decoratedTitle;
        public ImageSize imageSize;

        public HeroTitle build() {
            return new HeroTitle(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<HeroTitle> {
        /**
         * Created in the field initializer, so it exists before the constructor body runs; it
         * reads the "type" field into an ItemType.
         */
        private final EnumParser<ItemType> mItemTypeParser =
                EnumParser.newParser(ItemType.class);

        private final Analytics.Parser mAnalyticsParser;
        /**
         * Reads the "metadata" object into a map whose keys and values are both parsed by the
         * shared StringParser instance.
         */
        private final MapParser<String, String> mStringMapParser;
        private final Title.Parser mTitleParser;
        private final SimpleParsers.StringParser mStringParser;
        private final ImageSize.Parser mImageSizeParser;

        /**
         * Builds each nested parser once, bound to the given ObjectMapper, so one Parser can be
         * reused across many HeroTitle objects.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);

            mAnalyticsParser =
                    new Analytics.Parser(objectMapper);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mTitleParser =
                    new Title.Parser(objectMapper);
            mStringParser =
                    SimpleParsers.StringParser.INSTANCE;
            mImageSizeParser =
                    new ImageSize.Parser(objectMapper);
        }

        /**
         * Requires the cursor to be on this object's START_OBJECT and reads fields until the loop
         * leaves the object. For each field name it advances one token to the value, which the
         * sub-parser then consumes. A JSON null leaves reference fields null, while a null for
         * version or gradientRequired throws a contract error that the catch logs. A repeated
         * field name overwrites the earlier value.
         */
        private HeroTitle parseInternal(@Nonnull JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            HeroTitle.Builder builder = new HeroTitle.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Kept so the recovery loop in the catch can tell when the cursor is back at this
            // object's level. For example, a failure deep inside "decoratedTitle" skips tokens
            // until that nested object's END_OBJECT returns the context to this one.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while(JsonValidator.isInsideObject(jsonParser.nextToken())) {
                // Only field names start work. Each value is consumed inside the switch, so the
                // next token seen here is the following field name or the end of this object.
                if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = jsonParser.getCurrentName();
                    jsonParser.nextToken();
                    final JsonToken fieldValue = jsonParser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "alternateText":
                                // Every reference-typed field follows this pattern: a VALUE_NULL
                                // token stores null without calling a sub-parser, and any other
                                // token is handed to the sub-parser.
                                builder.alternateText = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                                break;
                            case "titleId":
                                builder.titleId = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                                break;
                            case "heroImage":
                                builder.heroImage = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                                break;
                            case "analytics":
                                builder.analytics = fieldValue == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jsonParser);
                                break;
                            case "text":
                                builder.text = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                                break;
                            case "metadata":
                                builder.metadata = fieldValue == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(jsonParser);
                                break;
                            case "decoratedTitle":
                                builder.decoratedTitle = fieldValue == JsonToken.VALUE_NULL ? null : mTitleParser.parse(jsonParser);
                                break;
                            case "type":
                                builder.type = fieldValue == JsonToken.VALUE_NULL ? null : mItemTypeParser.parse(jsonParser);
                                break;
                            case "imageSize":
                                builder.imageSize = fieldValue == JsonToken.VALUE_NULL ? null : mImageSizeParser.parse(jsonParser);
                                break;
                            case "version":
                                // A JSON null for version is rejected with a contract exception
                                // instead of being stored. The catch logs it and parsing moves on
                                // to the next field.
                                if (fieldValue != JsonToken.VALUE_NULL) {
                                    builder.version = SimpleParsers.parsePrimitiveInt(jsonParser);
                                } else {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                break;
                            case "gradientRequired":
                                if (fieldValue != JsonToken.VALUE_NULL) {
                                    builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(jsonParser);
                                } else {
                                    throw new JsonContractException("primitive field gradientRequired can't be null");
                                }
                                break;
                            case "debugAttributes":
                                builder.debugAttributes = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                                break;
                            case "titleIdType":
                                builder.titleIdType = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                                break;
                            default:
                                // Unknown fields are skipped. skipChildren jumps over a whole
                                // nested object or array and leaves a scalar in place, and the
                                // next nextToken call then steps past it.
                                jsonParser.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // After logging, the failed field keeps what the builder already held
                        // (null, or false for gradientRequired). A broken required field is
                        // therefore reported by the checks after the loop, not here.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing HeroTitle so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Required fields are checked only after every field is read, so their order in the
            // JSON does not matter. gradientRequired has no check and stays false when missing,
            // and the constructor null-checks titleId and heroImage again.
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.heroImage, this, "heroImage");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Applies the same field mapping to a tree, whose node must be an object. Fields are
         * visited in the node's iteration order. Because there is no cursor to move, unknown names
         * fall through the switch without a default, and a failed field is logged with no token
         * skipping.
         */
        private HeroTitle parseInternal(@Nonnull JsonNode object) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(object, "HeroTitle");
            HeroTitle.Builder builder = new HeroTitle.Builder();

            Iterator<String> fieldNameIterator = object.fieldNames();
            while(fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldValue = object.get(fieldName);

                try {
                    switch (fieldName) {
                        case "alternateText":
                            builder.alternateText = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "titleId":
                            builder.titleId = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "heroImage":
                            builder.heroImage = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "analytics":
                            builder.analytics = fieldValue.isNull() ? null : mAnalyticsParser.parse(fieldValue);
                            break;
                        case "text":
                            builder.text = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "metadata":
                            builder.metadata = fieldValue.isNull() ? null : mStringMapParser.parse(fieldValue);
                            break;
                        case "decoratedTitle":
                            builder.decoratedTitle = fieldValue.isNull() ? null : mTitleParser.parse(fieldValue);
                            break;
                        case "type":
                            builder.type = fieldValue.isNull() ? null : mItemTypeParser.parse(fieldValue);
                            break;
                        case "imageSize":
                            builder.imageSize = fieldValue.isNull() ? null : mImageSizeParser.parse(fieldValue);
                            break;
                        case "version":
                            if (!fieldValue.isNull()) {
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                            } else {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        case "gradientRequired":
                            if (!fieldValue.isNull()) {
                                builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(fieldValue);
                            } else {
                                throw new JsonContractException("primitive field gradientRequired can't be null");
                            }
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "titleIdType":
                            builder.titleIdType = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing HeroTitle so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.heroImage, this, "heroImage");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Override
        @Nonnull
        public HeroTitle parse(@Nonnull JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            // Wraps the streaming parse in a "HeroTitle:Parse" trace; the finally block ends the
            // trace whether parsing returns or throws.
            Object token = ServiceTypesProxy.getInstance().beginTrace("HeroTitle:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(token);
            }
        }

        @Override
        public HeroTitle parse(@Nonnull JsonNode object) throws IOException, JsonContractException {
            // Traces the tree path under its own "HeroTitle:ParseTree" label, so the two paths can
            // be told apart, and ends the trace in finally.
            Object token = ServiceTypesProxy.getInstance().beginTrace("HeroTitle:ParseTree");
            try {
                return parseInternal(object);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(token);
            }
        }
    }
}
