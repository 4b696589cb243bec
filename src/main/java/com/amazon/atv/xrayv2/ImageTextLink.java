/*
 * Represents a link item that pairs a required image string and text with an optional image size,
 * optional alternate text, an optional background image and a gradient flag, on top of the state
 * inherited from LinkItem. Parser reads this class's keys and the inherited link, version, type,
 * selected, metadata, debugAttributes and analytics keys into one Builder. It hands nested values
 * to child parsers such as ImageSize.Parser. A field that fails to parse is logged and skipped
 * instead of aborting the object, and the required fields are checked once the whole object has
 * been read. The constructor wraps the optional fields in Guava Optionals, so absence is explicit
 * on the built object.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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

/**
 * Extends LinkItem. Construction passes the same Builder up to the superclass before these fields
 * are set, and equality also covers the superclass state.
 */
public class ImageTextLink extends LinkItem {

    @Nonnull
    public final String image;
    @Nonnull
    public final Optional<ImageSize> imageSize;
    @Nonnull
    public final Optional<String> alternateText;
    @Nonnull
    public final Optional<Image> backgroundImage;
    @Nonnull
    public final String text;
    /**
     * Plain boolean: an absent key leaves it false, and there is no required check for it.
     */
    public final boolean gradientRequired;

    /**
     * super(builder) runs first, so any checks in LinkItem's constructor apply before image and
     * text are null-checked here.
     */
    private ImageTextLink(final Builder builder) {
        super(builder);
        this.image = Preconditions.checkNotNull(builder.image, "Unexpected null field: image");
        // Optional.fromNullable turns a null Builder field into Optional.absent(). imageSize,
        // alternateText and backgroundImage are therefore never null themselves, only possibly
        // absent.
        this.imageSize = Optional.fromNullable(builder.imageSize);
        this.alternateText = Optional.fromNullable(builder.alternateText);
        this.backgroundImage = Optional.fromNullable(builder.backgroundImage);
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        this.gradientRequired = builder.gradientRequired;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImageTextLink)) {
            return false;
        }
        final ImageTextLink other = (ImageTextLink) obj;
        // super.equals receives the same obj, so the LinkItem state must match as well.
        // gradientRequired is compared through Objects.equal, which boxes both booleans.
        return super.equals(obj) && Objects.equal(this.image, other.image)
                && Objects.equal(this.imageSize, other.imageSize)
                && Objects.equal(this.alternateText, other.alternateText)
                && Objects.equal(this.backgroundImage, other.backgroundImage)
                && Objects.equal(this.text, other.text)
                && Objects.equal(this.gradientRequired, other.gradientRequired);
    }

    @Override
    public int hashCode() {
        // Mixes super.hashCode() with this class's own fields, matching equals, which also
        // consults the superclass.
        return Objects.hashCode(super.hashCode(), this.image, this.imageSize, this.alternateText, this.backgroundImage,
                this.text, this.gradientRequired);
    }

    @Override
    public String toString() {
        // Prints only the fields declared in this class; superclass state is not part of the
        // output.
        return MoreObjects.toStringHelper(this).add("image", this.image).add("imageSize", this.imageSize)
                .add("alternateText", this.alternateText).add("backgroundImage", this.backgroundImage)
                .add("text", this.text).add("gradientRequired", this.gradientRequired).toString();
    }

    /**
     * Holds one child parser per nested type. Each is built once per Parser and shared across
     * calls, and every nested object parser gets the same ObjectMapper.
     */
    public static class Parser extends JacksonJsonParserBase<ImageTextLink> {

        private final EnumParser<ItemType> mItemTypeParser;
        private final Image.Parser mImageParser;
        private final Analytics.Parser mAnalyticsParser;
        private final MapParser<String, String> mStringMapParser;
        private final SimpleParsers.StringParser mStringParser;
        private final ImageSize.Parser mImageSizeParser;
        private final NavigationalAction.Parser mNavigationalActionParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mItemTypeParser = EnumParser.newParser(ItemType.class);
            this.mImageParser = new Image.Parser(objectMapper);
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            // metadata is read as a map with string keys and string values.
            this.mStringMapParser =
                    MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mImageSizeParser = new ImageSize.Parser(objectMapper);
            this.mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
        }

        /**
         * Walks the object token by token as ImageSize.Parser does. One switch covers this class's
         * keys and the keys of the inherited LinkItem.Builder fields, so a single pass fills the
         * whole Builder.
         */
        private ImageTextLink parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final Builder builder = new Builder();
            // As in ImageSize, the parser must already sit on START_OBJECT. A nested object such
            // as imageSize is handed over while positioned on its own START_OBJECT, which meets
            // the child parser's same precondition.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken fieldValue = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "image":
                            builder.image =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(parser);
                            break;
                        case "imageSize":
                            // ImageSize.Parser logs failures of its own keys internally. Only an
                            // exception escaping it lands in the catch below, which advances
                            // tokens until the context is back at this object, past imageSize's
                            // inner END_OBJECT. imageSize is optional, so such a failure only
                            // leaves it null, and the constructor turns that into an absent
                            // Optional.
                            builder.imageSize =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mImageSizeParser.parse(parser);
                            break;
                        case "alternateText":
                            builder.alternateText =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(parser);
                            break;
                        case "backgroundImage":
                            builder.backgroundImage =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mImageParser.parse(parser);
                            break;
                        case "text":
                            builder.text =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(parser);
                            break;
                        case "gradientRequired":
                            // A primitive field cannot hold null, so an explicit null becomes a
                            // JsonContractException. The catch logs it, and the Builder keeps its
                            // default, false for gradientRequired.
                            if (fieldValue == JsonToken.VALUE_NULL) {
                                throw new JsonContractException(
                                        "primitive field gradientRequired can't be null");
                            }
                            builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        case "link":
                            // link is a field of the inherited LinkItem.Builder, and it is
                            // required by the check after the loop.
                            builder.link =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mNavigationalActionParser
                                            .parse(parser);
                            break;
                        case "version":
                            if (fieldValue == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            // An explicit null is logged through the catch and leaves
                            // builder.version as it was; version is also among the fields checked
                            // after the loop.
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "type":
                            builder.type =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mItemTypeParser.parse(parser);
                            break;
                        case "selected":
                            if (fieldValue == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        case "metadata":
                            builder.metadata =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mStringMapParser
                                            .parse(parser);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(parser);
                            break;
                        case "analytics":
                            builder.analytics =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mAnalyticsParser.parse(parser);
                            break;
                        default:
                            // An unrecognized key holding an object or array is passed over in one
                            // step, so the next token read is the following key.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logging here lets parsing go on with the next key; whether the object is
                    // rejected is left to the required checks below.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName
                                    + " failed to parse when parsing ImageTextLink so we may drop this from "
                                    +
                                    "the response (if field was required). Will try to continue parsing.");
                }
            }
            // Required here are image, link, type, version and text. imageSize, alternateText,
            // backgroundImage, gradientRequired, selected, metadata, debugAttributes and analytics
            // may all be missing. For {"image":"a.png","text":"Play"} with no link, the check on
            // link reports the failure before build is reached.
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            return builder.build();
        }

        /**
         * Tree variant: nested values are handed to the child parsers as JsonNodes, and keys
         * outside the switch are ignored because nothing needs skipping.
         */
        private ImageTextLink parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "ImageTextLink");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "image":
                            builder.image =
                                    fieldValue.isNull() ? null : this.mStringParser.parse(fieldValue);
                            break;
                        case "imageSize":
                            builder.imageSize =
                                    fieldValue.isNull() ? null : this.mImageSizeParser.parse(fieldValue);
                            break;
                        case "alternateText":
                            builder.alternateText =
                                    fieldValue.isNull() ? null : this.mStringParser.parse(fieldValue);
                            break;
                        case "backgroundImage":
                            builder.backgroundImage =
                                    fieldValue.isNull() ? null : this.mImageParser.parse(fieldValue);
                            break;
                        case "text":
                            builder.text =
                                    fieldValue.isNull() ? null : this.mStringParser.parse(fieldValue);
                            break;
                        case "gradientRequired":
                            // Same null rule as the streaming path: a null primitive throws, the
                            // catch below logs it, and the Builder keeps its default.
                            if (fieldValue.isNull()) {
                                throw new JsonContractException(
                                        "primitive field gradientRequired can't be null");
                            }
                            builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(fieldValue);
                            break;
                        case "link":
                            builder.link =
                                    fieldValue.isNull() ? null : this.mNavigationalActionParser.parse(fieldValue);
                            break;
                        case "version":
                            if (fieldValue.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                            break;
                        case "type":
                            builder.type =
                                    fieldValue.isNull() ? null : this.mItemTypeParser.parse(fieldValue);
                            break;
                        case "selected":
                            if (fieldValue.isNull()) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(fieldValue);
                            break;
                        case "metadata":
                            builder.metadata =
                                    fieldValue.isNull() ? null : this.mStringMapParser.parse(fieldValue);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes =
                                    fieldValue.isNull() ? null : this.mStringParser.parse(fieldValue);
                            break;
                        case "analytics":
                            builder.analytics =
                                    fieldValue.isNull() ? null : this.mAnalyticsParser.parse(fieldValue);
                            break;
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName
                                    + " failed to parse when parsing ImageTextLink so we may drop this from "
                                    +
                                    "the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required set as the streaming path, so both input forms are validated the same
            // way after all keys are read.
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            return builder.build();
        }

        @Override
        public ImageTextLink parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace scope is closed in finally whether parseInternal returns or throws; the
            // Parse label marks the streaming path.
            final Object scope = serviceTypesProxy.beginTrace("ImageTextLink:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(scope);
            }
        }

        @Override
        public ImageTextLink parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The ParseTree label marks the JsonNode path.
            final Object scope = serviceTypesProxy.beginTrace("ImageTextLink:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(scope);
            }
        }
    }

    /**
     * Extends LinkItem.Builder, so one Builder collects both the inherited fields and these. The
     * Parser writes its public fields directly, and build runs all constructor checks.
     */
    public static class Builder extends LinkItem.Builder {

        public String image;
        public ImageSize imageSize;
        public String alternateText;
        public Image backgroundImage;
        public String text;
        /**
         * Stays false when the key is absent or its value failed to parse.
         */
        public boolean gradientRequired;

        public ImageTextLink build() {
            return new ImageTextLink(this);
        }
    }
}
