/*
 * Turns a JSON object into an immutable item that adds a required text and image string, optional
 * alternate text, background image and image size, and a gradient flag to the link fields
 * inherited from LinkItem. The nested Parser has two entry points, a streaming one over a
 * JsonParser and a tree one over a JsonNode. Each wraps its work in a ServiceTypesProxy trace and
 * fills a Builder field by field. A field whose value raises JsonContractException is logged and
 * left unset so parsing goes on. After all fields are read, the required ones are checked and
 * build() hands the Builder to the private constructor, which wraps the optional values.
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

/*
 * An item which contains a background image, a title and a link action.
 */
public class ImageTextLink extends LinkItem {
    /**
     * Required: the constructor rejects a null text with a NullPointerException, so a built
     * instance never has a null text.
     */
    public final String text;
    /**
     * Copied straight from the builder's primitive, so it is false when the JSON omits
     * gradientRequired or when a null value for it was rejected during parsing.
     */
    public final boolean gradientRequired;

    /**
     * Private, so instances come only from Builder.build(); super(builder) runs first so the
     * inherited link fields are set before this class's own fields.
     */
    private ImageTextLink(final ImageTextLink.Builder builder) {
        super(builder);
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        // Optional.fromNullable turns a null builder value into Optional.absent(), so
        // alternateText, backgroundImage and imageSize are themselves never null, only absent.
        this.alternateText = Optional.fromNullable(builder.alternateText);
        this.gradientRequired = builder.gradientRequired;
        this.backgroundImage = Optional.fromNullable(builder.backgroundImage);
        this.imageSize = Optional.fromNullable(builder.imageSize);
        // Checked like text; a null image surfaces as a NullPointerException whose message names
        // the field.
        this.image = Preconditions.checkNotNull(builder.image, "Unexpected null field: image");
    }

    public final Optional<String> alternateText;
    public final Optional<Image> backgroundImage;
    public final Optional<ImageSize> imageSize;
    public final String image;

    /**
     * Equal only when LinkItem's equality holds and all six fields of this class match; Optional
     * fields compare absent to absent as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ImageTextLink)) {
            return false;
        }

        final ImageTextLink other = (ImageTextLink) o;

        // super.equals is evaluated first, so any difference in the inherited fields
        // short-circuits before this class's fields are compared; gradientRequired is boxed for
        // Objects.equal.
        return
                super.equals(o) &&
                Objects.equal(this.text, other.text) &&
                Objects.equal(this.alternateText, other.alternateText) &&
                Objects.equal(this.gradientRequired, other.gradientRequired) &&
                Objects.equal(this.backgroundImage, other.backgroundImage) &&
                Objects.equal(this.imageSize, other.imageSize) &&
                Objects.equal(this.image, other.image) &&
                true;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with the same six fields used by equals, so equal objects
        // get equal hashes.
        return com.google.common.base.Objects.hashCode(
                super.hashCode(),
                this.text,
                this.alternateText,
                this.gradientRequired,
                this.backgroundImage,
                this.imageSize,
                this.image);
    }

    @Override
    public String toString() {
        // Lists only this class's fields; the inherited link fields do not appear in the output.
        return MoreObjects.toStringHelper(this)
            .add("text", this.text)
            .add("alternateText", this.alternateText)
            .add("gradientRequired", this.gradientRequired)
            .add("backgroundImage", this.backgroundImage)
            .add("imageSize", this.imageSize)
            .add("image", this.image)
            .toString();
    }

    /*
    * Builder, which facilitates parsing
    */
    public static class Builder extends LinkItem.Builder {
        /**
         * Public mutable fields that the Parser assigns directly; inherited fields such as link,
         * type and version are set through LinkItem.Builder.
         */
        public String text;
        public String alternateText;
        public boolean gradientRequired;
        public Image backgroundImage;
        public ImageSize imageSize;
        public String image;

        /**
         * Each call creates a new ImageTextLink from the current field values and throws
         * NullPointerException if text or image is still null.
         */
        public ImageTextLink build() {
            return new ImageTextLink(this);
        }
    }

    /**
     * Holds one sub-parser per nested type; all are created once in the constructor and reused for
     * every object parsed.
     */
    static public class Parser extends JacksonJsonParserBase<ImageTextLink> {
        private final NavigationalAction.Parser mNavigationalActionParser;

        private final EnumParser<ItemType> mItemTypeParser;
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Image.Parser mImageParser;
        private final SimpleParsers.StringParser mStringParser;
        private final ImageSize.Parser mImageSizeParser;

        /**
         * The same ObjectMapper is passed to every object sub-parser; the string parser is the
         * shared INSTANCE and needs none.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            // Parses the metadata object as a map whose keys and values are both read as strings.
            mStringMapParser = MapParser.newParser(
                SimpleParsers.StringParser.INSTANCE,
                SimpleParsers.StringParser.INSTANCE
            );
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mImageParser = new Image.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mImageSizeParser = new ImageSize.Parser(objectMapper);
        }

        /**
         * Expects the parser on the START_OBJECT of this item and reads the object one field at a
         * time. A repeated field name overwrites the earlier value, because each case simply
         * assigns the builder field.
         */
        private ImageTextLink parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken crt;

            // Checks through JsonValidator that the current token is START_OBJECT, so a caller
            // must position the parser on the object before calling parse.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembers this object's parsing context so the error handler can tell when it is
            // back at this object's own level after a nested value failed.
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Loops while JsonValidator.isInsideObject accepts the next token; any token other
            // than a field name is passed over.
            while (JsonValidator.isInsideObject(crt = jp.nextToken())) {
                if (crt != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();

                // Moves onto the value so each case sees its first token and can test for null
                // before any sub-parser runs.
                jp.nextToken();
                final JsonToken valueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "link":
                            // A JSON null stores null instead of calling the sub-parser; for a
                            // required field such as link this leaves it unset for the checks
                            // after the loop.
                            builder.link = (valueToken == JsonToken.VALUE_NULL) ? null : mNavigationalActionParser.parse(jp);
                            break;
                        case "text":
                            builder.text = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;
                        case "type":
                            builder.type = (valueToken == JsonToken.VALUE_NULL) ? null : mItemTypeParser.parse(jp);
                            break;
                        case "version":
                            // Null is not accepted for a primitive field; the
                            // JsonContractException is caught below and logged, and the builder
                            // keeps whatever version it had before.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "metadata":
                            builder.metadata = (valueToken == JsonToken.VALUE_NULL) ? null : mStringMapParser.parse(jp);
                            break;
                        case "analytics":
                            builder.analytics = (valueToken == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(jp);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;
                        case "selected":
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(jp);
                            break;
                        case "image":
                            builder.image = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;
                        case "gradientRequired":
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field gradientRequired can't be null");
                            }
                            // Example: {"gradientRequired": null} throws just above, is caught and
                            // logged, and gradientRequired stays false unless an earlier entry set
                            // it.
                            builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(jp);
                            break;
                        case "backgroundImage":
                            builder.backgroundImage = (valueToken == JsonToken.VALUE_NULL) ? null : mImageParser.parse(jp);
                            break;
                        case "imageSize":
                            builder.imageSize = (valueToken == JsonToken.VALUE_NULL) ? null : mImageSizeParser.parse(jp);
                            break;
                        case "alternateText":
                            builder.alternateText = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;

                        default:
                            // Unknown field: skipChildren jumps past a whole nested object or
                            // array and does nothing for a scalar, so the next pass reads the
                            // following field. For {"extra":{"a":[1]}} it moves to the closing
                            // brace of the nested object.
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is absorbed here; IOException and other errors
                    // still propagate out of parse.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing ImageTextLink so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Required fields, inherited and own, are checked through JsonParsingUtils once every
            // field has been read, including any left unset by a caught failure; text and image
            // are also guarded by the constructor.
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method with the same field handling. Because the
         * JsonNode is already fully read, a failed field needs no token skipping and unknown
         * fields are simply ignored.
         */
        private ImageTextLink parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "ImageTextLink");
            final Builder builder = new Builder();

            // Walks the object's field names in order and looks each value up by name.
            Iterator<String> jnIter = jn.fieldNames();
            while (jnIter.hasNext()) {
                final String fieldName = jnIter.next();
                final JsonNode valueNode = jn.get(fieldName);

                try {
                    switch (fieldName) {
                        case "link":
                            builder.link = (valueNode.isNull()) ? null : mNavigationalActionParser.parse(valueNode);
                            break;
                        case "text":
                            builder.text = (valueNode.isNull()) ? null : mStringParser.parse(valueNode);
                            break;
                        case "type":
                            builder.type = (valueNode.isNull()) ? null : mItemTypeParser.parse(valueNode);
                            break;
                        case "version":
                            // As in the streaming path, the exception is caught below, so a null
                            // primitive only logs and leaves the builder's value unchanged.
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(valueNode);
                            break;
                        case "metadata":
                            builder.metadata = (valueNode.isNull()) ? null : mStringMapParser.parse(valueNode);
                            break;
                        case "analytics":
                            builder.analytics = (valueNode.isNull()) ? null : mAnalyticsParser.parse(valueNode);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (valueNode.isNull()) ? null : mStringParser.parse(valueNode);
                            break;
                        case "selected":
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(valueNode);
                            break;
                        case "image":
                            builder.image = (valueNode.isNull()) ? null : mStringParser.parse(valueNode);
                            break;
                        case "gradientRequired":
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field gradientRequired can't be null");
                            }
                            builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(valueNode);
                            break;
                        case "backgroundImage":
                            builder.backgroundImage = (valueNode.isNull()) ? null : mImageParser.parse(valueNode);
                            break;
                        case "imageSize":
                            builder.imageSize = (valueNode.isNull()) ? null : mImageSizeParser.parse(valueNode);
                            break;
                        case "alternateText":
                            builder.alternateText = (valueNode.isNull()) ? null : mStringParser.parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Same logging as the streaming path, after which the loop moves on to the
                    // next field name.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing ImageTextLink so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required-field checks as the streaming path.
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            return builder.build();
        }

        /**
         * Streaming entry point; parseInternal does the work between a begin and an end trace.
         */
        @Override
        public ImageTextLink parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = stProxy.beginTrace("ImageTextLink:Parse");

            try {
                return parseInternal(jp);
            } finally {
                // Runs in finally, so the trace is closed whether parseInternal returns or throws.
                stProxy.endTrace(traceHandle);
            }
        }

        /**
         * Tree entry point, traced under its own name so that streaming and tree parses can be
         * told apart.
         */
        @Override
        public ImageTextLink parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = stProxy.beginTrace("ImageTextLink:ParseTree");

            try {
                return parseInternal(jn);
            } finally {
                stProxy.endTrace(traceHandle);
            }
        }
    }
}
