/*
 * Holds one image link item: an image reference with optional caption text, alternate text, size,
 * background image and gradient flag, on top of the fields inherited from LinkItem. It also reads
 * that item from JSON. Parser reads either a streaming JsonParser or a JsonNode tree into a
 * mutable Builder, checks the required fields, then calls build, whose constructor wraps the
 * optional fields in Optional and rejects a null image. Both read paths log a field whose value
 * breaks the contract and go on parsing, so one bad field does not fail the whole object. Nested
 * values go to the NavigationalAction, ImageSize, Image, Analytics, enum, map and string parsers,
 * which are built once per Parser.
 */
package com.amazon.atv.discovery;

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

public class ImageLink extends LinkItem {
    /**
     * Like alternateText, imageSize and backgroundImage, this is absent when the builder field was
     * left null, because the JSON either lacked the field or gave it as null.
     */
    public final Optional<String> text;

    public final Optional<String> alternateText;

    /**
     * A plain boolean, so it is false when the JSON omits it; an explicit null is rejected by the
     * parser and also leaves it false.
     */
    public final boolean gradientRequired;

    public final Optional<ImageSize> imageSize;

    public final Optional<Image> backgroundImage;

    /**
     * The only ImageLink field that must be non-null: the constructor throws NullPointerException
     * through Preconditions.checkNotNull when the builder's image is null.
     */
    public final String image;

    /**
     * Protected so a subclass can pass its own builder; super(builder) copies the LinkItem fields
     * first, then the fields below are read from the same builder.
     */
    protected ImageLink(Builder builder) {
        super(builder);
        this.text = Optional.fromNullable(builder.text);
        this.alternateText = Optional.fromNullable(builder.alternateText);
        this.gradientRequired = builder.gradientRequired;
        this.imageSize = Optional.fromNullable(builder.imageSize);
        this.backgroundImage = Optional.fromNullable(builder.backgroundImage);
        this.image = Preconditions.checkNotNull(builder.image, "Unexpected null field: image");
    }

    /**
     * Checks the type before casting, then defers to LinkItem.equals for the inherited fields
     * before comparing each own field. Objects.equal treats two absent Optionals as equal, and
     * gradientRequired is autoboxed for the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if ((o instanceof ImageLink) == false) {
            return false;
        }
        ImageLink other = (ImageLink) o;
        // super.equals runs after the instanceof test, so it only ever receives another ImageLink
        // or a subclass of it.
        if (super.equals(o) == false) {
            return false;
        }
        if (Objects.equal(this.text, other.text) == false) {
            return false;
        }
        if (Objects.equal(this.alternateText, other.alternateText) == false) {
            return false;
        }
        if (Objects.equal(this.gradientRequired, other.gradientRequired) == false) {
            return false;
        }
        if (Objects.equal(this.imageSize, other.imageSize) == false) {
            return false;
        }
        if (Objects.equal(this.backgroundImage, other.backgroundImage) == false) {
            return false;
        }
        if (Objects.equal(this.image, other.image) == false) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode() so the inherited fields count here as they do in equals.
        return Objects.hashCode(super.hashCode(), this.text, this.alternateText, this.gradientRequired, this.imageSize, this.backgroundImage, this.image);
    }

    /**
     * Lists only ImageLink's own fields; inherited fields such as link and type do not appear in
     * the output.
     */
    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("text", this.text);
        helper.add("alternateText", this.alternateText);
        helper.add("gradientRequired", this.gradientRequired);
        helper.add("imageSize", this.imageSize);
        helper.add("backgroundImage", this.backgroundImage);
        helper.add("image", this.image);
        return helper.toString();
    }

    /**
     * Mutable holder with public fields that the Parser fills one JSON field at a time. link,
     * type, version, selected, metadata, analytics and debugAttributes are assigned on it without
     * being declared here, so they come from LinkItem.Builder. Nothing is checked until build,
     * where a null image throws.
     */
    public static class Builder extends LinkItem.Builder{
        public String text;

        public String alternateText;

        public boolean gradientRequired;

        public ImageSize imageSize;

        public Image backgroundImage;

        public String image;

        public Builder() {
        }

        /**
         * Each call creates a new ImageLink from the current field values, so one builder can
         * produce several instances.
         */
        public ImageLink build() {
            return new ImageLink(this);
        }
    }

    /**
     * Keeps one instance of each nested parser for the life of this Parser; the same instances
     * serve both the streaming and the tree entry points.
     */
    public static class Parser extends JacksonJsonParserBase<ImageLink> {
        private final NavigationalAction.Parser mNavigationalActionParser;

        private final EnumParser<ItemType> mItemTypeParser;

        private final MapParser<String, String> mStringMapParser;

        private final Analytics.Parser mAnalyticsParser;

        private final Image.Parser mImageParser;

        private final SimpleParsers.StringParser mStringParser;

        private final ImageSize.Parser mImageSizeParser;

        /**
         * The ObjectMapper goes to the superclass and to each nested parser that takes one; the
         * string parser and both sides of the map parser share StringParser.INSTANCE.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            this.mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            this.mItemTypeParser = EnumParser.newParser(ItemType.class);
            this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mImageParser = new Image.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mImageSizeParser = new ImageSize.Parser(objectMapper);
        }

        /**
         * Requires the parser to sit on the START_OBJECT token of an ImageLink, then walks its
         * fields until isInsideObject reports the end of the object. Example: with
         * "gradientRequired": null and "image": "a", image becomes a, and a contract exception is
         * logged for gradientRequired, which stays false; parsing then goes on with the next
         * field.
         */
        private ImageLink parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured while the parser is on START_OBJECT, so it is the context that holds this
            // object's own fields.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken currentToken = parser.getCurrentToken();
                // Tokens other than field names are passed over; each iteration handles exactly
                // one name and its value.
                if (currentToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Moves onto the value, so every case below starts with the parser on the
                    // value's first token and valueToken can tell a JSON null apart.
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "text":
                                // A JSON null leaves the field null, which the constructor turns
                                // into an absent Optional; the null token never reaches the string
                                // parser.
                                builder.text = (valueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser);
                                break;
                            case "alternateText":
                                builder.alternateText = (valueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser);
                                break;
                            case "gradientRequired":
                                if (valueToken == JsonToken.VALUE_NULL) {
                                    // Throwing inside the try sends the null to the catch below,
                                    // so the field is logged and skipped while the rest of the
                                    // object is still parsed.
                                    throw new JsonContractException("primitive field gradientRequired can't be null");
                                }
                                builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(parser);
                                break;
                            case "imageSize":
                                builder.imageSize = (valueToken == JsonToken.VALUE_NULL) ? null : this.mImageSizeParser.parse(parser);
                                break;
                            case "backgroundImage":
                                builder.backgroundImage = (valueToken == JsonToken.VALUE_NULL) ? null : this.mImageParser.parse(parser);
                                break;
                            case "image":
                                // image may be set to null here; the required-field check after
                                // the loop then reports it.
                                builder.image = (valueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser);
                                break;
                            case "link":
                                // From here through debugAttributes the cases fill inherited
                                // builder fields, so the LinkItem fields are read in the same pass
                                // as ImageLink's own.
                                builder.link = (valueToken == JsonToken.VALUE_NULL) ? null : this.mNavigationalActionParser.parse(parser);
                                break;
                            case "type":
                                builder.type = (valueToken == JsonToken.VALUE_NULL) ? null : this.mItemTypeParser.parse(parser);
                                break;
                            case "version":
                                if (valueToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                break;
                            case "selected":
                                if (valueToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field selected can't be null");
                                }
                                builder.selected = SimpleParsers.parsePrimitiveBoolean(parser);
                                break;
                            case "metadata":
                                builder.metadata = (valueToken == JsonToken.VALUE_NULL) ? null : this.mStringMapParser.parse(parser);
                                break;
                            case "analytics":
                                builder.analytics = (valueToken == JsonToken.VALUE_NULL) ? null : this.mAnalyticsParser.parse(parser);
                                break;
                            case "debugAttributes":
                                builder.debugAttributes = (valueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser);
                                break;
                            // An unknown name has its whole value skipped, including a nested
                            // object or array, through skipChildren, so the loop's next token is
                            // the following field name.
                            default:
                                // skip field
                                parser.skipChildren();
                        }
                    }
                    catch (JsonContractException e1) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Only JsonContractException is caught, so IOException and
                        // JsonParseException from malformed input still leave parse. The failed
                        // field keeps its earlier builder value: null or false, unless an earlier
                        // duplicate key already set it.
                        ServiceTypesProxy.getInstance().exception(e1, fieldName + " failed to parse when parsing ImageLink so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // These checks run only after the whole object has been consumed. text, alternateText,
            // gradientRequired, imageSize, backgroundImage, metadata, analytics and
            // debugAttributes are not checked and may stay unset.
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Tree form of the same mapping. Field values are already separate JsonNode objects, so a
         * failed field needs no token skipping. Names without a case fall out of the switch and
         * are ignored.
         */
        private ImageLink parseInternal(JsonNode parser) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(parser, "ImageLink");
            Builder builder = new Builder();
            for (final Iterator<String> it = parser.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                // get with a name taken from fieldNames returns that field's node; a JSON null
                // comes back as a NullNode rather than Java null, which is why isNull is tested
                // below.
                final JsonNode fieldNode = parser.get(fieldName);
                try {
                    switch (fieldName) {
                        case "text":
                            builder.text = fieldNode.isNull() ? null : this.mStringParser.parse(fieldNode);
                            break;
                        case "alternateText":
                            builder.alternateText = fieldNode.isNull() ? null : this.mStringParser.parse(fieldNode);
                            break;
                        case "gradientRequired":
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field gradientRequired can't be null");
                            }
                            builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        case "imageSize":
                            builder.imageSize = fieldNode.isNull() ? null : this.mImageSizeParser.parse(fieldNode);
                            break;
                        case "backgroundImage":
                            builder.backgroundImage = fieldNode.isNull() ? null : this.mImageParser.parse(fieldNode);
                            break;
                        case "image":
                            builder.image = fieldNode.isNull() ? null : this.mStringParser.parse(fieldNode);
                            break;
                        case "link":
                            builder.link = fieldNode.isNull() ? null : this.mNavigationalActionParser.parse(fieldNode);
                            break;
                        case "type":
                            builder.type = fieldNode.isNull() ? null : this.mItemTypeParser.parse(fieldNode);
                            break;
                        case "version":
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            break;
                        case "selected":
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        case "metadata":
                            builder.metadata = fieldNode.isNull() ? null : this.mStringMapParser.parse(fieldNode);
                            break;
                        case "analytics":
                            builder.analytics = fieldNode.isNull() ? null : this.mAnalyticsParser.parse(fieldNode);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = fieldNode.isNull() ? null : this.mStringParser.parse(fieldNode);
                            break;
                    }
                }
                catch (JsonContractException e1) {
                    // Same recovery as the streaming path: the failed field is logged and left as
                    // it was, and the loop moves to the next name.
                    ServiceTypesProxy.getInstance().exception(e1, fieldName + " failed to parse when parsing ImageLink so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Brackets parseInternal with a trace named ImageLink:Parse. The finally ends the trace
         * even when parsing throws, so every beginTrace here is matched by endTrace.
         */
        @Override
        public ImageLink parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("ImageLink:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Same as the streaming parse but traced as ImageLink:ParseTree, so the two entry points
         * carry different trace names.
         */
        @Override
        public ImageLink parse(JsonNode parser) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("ImageLink:ParseTree");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(trace);
            }
        }
    }
}
