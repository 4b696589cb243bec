/*
 * Reads a BenefitCard, an ImageLink subtype that declares no fields of its own, from JSON and
 * builds it through an ImageLink.Builder subclass. Parser has two entry points, one for a
 * streaming JsonParser and one for a JsonNode tree, and both run the same field-by-field switch
 * into a fresh local Builder. Each call opens a trace through ServiceTypesProxy and closes it in a
 * finally block. A field whose value fails with a JsonContractException is reported through
 * proxy.exception and skipped. Once every field has been read, image, link, type and version are
 * checked before build is called.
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
import com.amazon.avod.util.json.SimpleParsers.StringParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * All state lives in ImageLink, and this type only supplies equality, hashing, printing and
 * parsing. Because equals requires a BenefitCard, an object that is not a BenefitCard never
 * matches through this method, even when its ImageLink state is the same.
 */
public class BenefitCard extends ImageLink {

    /**
     * Private, so Builder.build is the only way to create an instance, and every field value comes
     * from the inherited ImageLink constructor.
     */
    private BenefitCard(@Nonnull final Builder builder) {
        super(builder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test also returns false for null, so super.equals is never reached with a
        // null argument.
        if (!(obj instanceof BenefitCard)) {
            return false;
        }
        final BenefitCard other = (BenefitCard)obj;
        // Once the type check has passed, the inherited ImageLink state alone decides equality.
        return super.equals(obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Objects.hashCode hashes a one-element array, giving 31 + super.hashCode(). For example,
        // 5 becomes 36. The result differs from the inherited hash but still depends only on state
        // that equals compares, so equal cards hash alike.
        return Objects.hashCode(super.hashCode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // No fields are added to the helper, so the output is only the simple class name with
        // empty braces, "BenefitCard{}", whatever the card holds.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Parser for {@link BenefitCard}.
     */
    public static class Parser extends JacksonJsonParserBase<BenefitCard> {

        /**
         * Reads the "type" field into an ItemType, which is one of the required fields checked
         * after the loop.
         */
        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        private final Image.Parser mImageParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Reads "metadata" as a map whose keys and values are both parsed by the shared
         * StringParser.
         */
        private final MapParser<String, String> mStringMapParser;
        /**
         * One shared instance handles every plain string field: image, text, alternateText and
         * debugAttributes.
         */
        private final StringParser mStringParser;
        private final ImageSize.Parser mImageSizeParser;
        private final NavigationalAction.Parser mNavigationalActionParser;

        /**
         * Constructs a new parser using the specified object mapper.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mImageParser = new Image.Parser(objectMapper);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);
            mStringParser = StringParser.INSTANCE;
            mImageSizeParser = new ImageSize.Parser(objectMapper);
            mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @Nonnull
        public BenefitCard parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The trace starts before any token is read, and the finally block below ends it even
            // when the START_OBJECT check or a required-field check throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceContext = proxy.beginTrace("BenefitCard:Parse");
            try {
                final Builder builder = new Builder();
                // Precondition: the caller must already have moved the parser onto this card's
                // opening brace. A parser still before the object, or on another token, fails
                // here.
                JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);

                // Advances one token per pass and stops once JsonValidator.isInsideObject rejects
                // the token, so reading ends at this object's close.
                while (JsonValidator.isInsideObject(parser.nextToken())) {
                    // Only a field name starts a case. Any other token at this point is passed
                    // over.
                    if (JsonToken.FIELD_NAME != parser.getCurrentToken()) {
                        continue;
                    }
                    final String fieldName = parser.getCurrentName();
                    // Moves onto the field's value, so each sub-parser below starts on its value
                    // token and currentToken describes that value. A repeated field name simply
                    // overwrites the earlier value in the builder.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();

                    // Each field has its own try block, so a bad value in one field does not stop
                    // the fields after it from being read.
                    try {
                        switch (fieldName) {
                            // Optional object fields follow one pattern: an explicit JSON null
                            // stores null in the builder instead of calling a sub-parser. A
                            // missing field leaves the builder's value untouched.
                            case "image":
                                builder.image =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mStringParser.parse(parser)
                                                : null;
                                break;
                            case "text":
                                builder.text =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mStringParser.parse(parser)
                                                : null;
                                break;
                            case "analytics":
                                builder.analytics =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mAnalyticsParser.parse(parser)
                                                : null;
                                break;
                            // link is required. A JSON null stored here is still rejected by the
                            // check after the loop.
                            case "link":
                                builder.link =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mNavigationalActionParser.parse(parser)
                                                : null;
                                break;
                            case "metadata":
                                builder.metadata =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mStringMapParser.parse(parser)
                                                : null;
                                break;
                            case "type":
                                builder.type =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mItemTypeParser.parse(parser)
                                                : null;
                                break;
                            case "alternateText":
                                builder.alternateText =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mStringParser.parse(parser)
                                                : null;
                                break;
                            case "selected":
                                // Primitive fields cannot hold null. An explicit null is turned
                                // into a JsonContractException, which the catch below reports, and
                                // the builder keeps its earlier value.
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field selected can't be null");
                                }
                                builder.selected = SimpleParsers.parsePrimitiveBoolean(parser);
                                break;
                            case "version":
                                // version is the only primitive field that the checks after the
                                // loop require.
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                break;
                            case "imageSize":
                                builder.imageSize =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mImageSizeParser.parse(parser)
                                                : null;
                                break;
                            case "gradientRequired":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field gradientRequired can't be null");
                                }
                                builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(parser);
                                break;
                            case "debugAttributes":
                                builder.debugAttributes =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mStringParser.parse(parser)
                                                : null;
                                break;
                            case "backgroundImage":
                                builder.backgroundImage =
                                        currentToken != JsonToken.VALUE_NULL
                                                ? mImageParser.parse(parser)
                                                : null;
                                break;
                            default:
                                // Unknown fields are skipped whole. skipChildren jumps past a
                                // nested object or array so that the next loop pass lands on the
                                // following field. For a scalar it does nothing, because the value
                                // token has already been read.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Suppress exception and allow parsing to continue, as long as field is optional
                        proxy.exception(e, fieldName
                                + " failed to parse when parsing BenefitCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }

                // Checking required non primitives
                JsonParsingUtils.checkNotNull(builder.image, this, "image");
                // These checks run only after the whole object has been read, so a required field
                // that was missing, explicitly null, or dropped by the catch above is caught here
                // rather than inside the loop.
                JsonParsingUtils.checkNotNull(builder.link, this, "link");
                JsonParsingUtils.checkNotNull(builder.type, this, "type");

                // Checking required primitives
                JsonParsingUtils.checkNotNull(builder.version, this, "version");
                // Reached only once every required check has returned.
                return builder.build();
            } finally {
                // Ends the trace opened above on both the success and the failure path.
                proxy.endTrace(traceContext);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @Nonnull
        public BenefitCard parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            // Tree version of the stream method. It uses the same fields, null handling, error
            // reporting and required checks, and is traced under its own name.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceContext = proxy.beginTrace("BenefitCard:ParseTree");
            try {
                // Precondition: the node must be a JSON object. Anything else is rejected before a
                // builder is created.
                JsonParsingUtils.throwIfNotObject(tree, "BenefitCard");
                final Builder builder = new Builder();

                // Walks the node's field names, and tree.get returns each name's child. No token
                // position is involved, so nothing needs to be skipped.
                for (final Iterator<String> fields = tree.fieldNames(); fields.hasNext(); ) {
                    final String fieldName = fields.next();
                    final JsonNode child = tree.get(fieldName);
                    try {
                        switch (fieldName) {
                            // As in the stream version, a child that is a JSON null node stores
                            // null, and any other node goes to the sub-parser.
                            case "image":
                                builder.image =
                                        !child.isNull()
                                                ? mStringParser.parse(child)
                                                : null;
                                break;
                            case "text":
                                builder.text =
                                        !child.isNull()
                                                ? mStringParser.parse(child)
                                                : null;
                                break;
                            case "analytics":
                                builder.analytics =
                                        !child.isNull()
                                                ? mAnalyticsParser.parse(child)
                                                : null;
                                break;
                            case "link":
                                builder.link =
                                        !child.isNull()
                                                ? mNavigationalActionParser.parse(child)
                                                : null;
                                break;
                            case "metadata":
                                builder.metadata =
                                        !child.isNull()
                                                ? mStringMapParser.parse(child)
                                                : null;
                                break;
                            case "type":
                                builder.type =
                                        !child.isNull()
                                                ? mItemTypeParser.parse(child)
                                                : null;
                                break;
                            case "alternateText":
                                builder.alternateText =
                                        !child.isNull()
                                                ? mStringParser.parse(child)
                                                : null;
                                break;
                            case "selected":
                                // The isNull check plays the same role as the VALUE_NULL token
                                // check in the stream version: a null primitive becomes a contract
                                // error that is reported and skipped.
                                if (child.isNull()) {
                                    throw new JsonContractException("primitive field selected can't be null");
                                }
                                builder.selected =
                                        SimpleParsers.parsePrimitiveBoolean(child);
                                break;
                            case "version":
                                if (child.isNull()) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version =
                                        SimpleParsers.parsePrimitiveInt(child);
                                break;
                            case "imageSize":
                                builder.imageSize =
                                        !child.isNull()
                                                ? mImageSizeParser.parse(child)
                                                : null;
                                break;
                            case "gradientRequired":
                                if (child.isNull()) {
                                    throw new JsonContractException("primitive field gradientRequired can't be null");
                                }
                                builder.gradientRequired =
                                        SimpleParsers.parsePrimitiveBoolean(child);
                                break;
                            case "debugAttributes":
                                builder.debugAttributes =
                                        !child.isNull()
                                                ? mStringParser.parse(child)
                                                : null;
                                break;
                            case "backgroundImage":
                                builder.backgroundImage =
                                        !child.isNull()
                                                ? mImageParser.parse(child)
                                                : null;
                                break;
                            // An unknown field is ignored. Its subtree is never visited, so unlike
                            // the stream version no skipping is needed.
                            default:
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Suppress exception and allow parsing to continue, as long as field is optional
                        proxy.exception(e, fieldName
                                + " failed to parse when parsing BenefitCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }

                // Checking required non primitives
                JsonParsingUtils.checkNotNull(builder.image, this, "image");
                // Same required set as the stream version: image, link, type and version.
                JsonParsingUtils.checkNotNull(builder.link, this, "link");
                JsonParsingUtils.checkNotNull(builder.type, this, "type");

                // Checking required primitives
                JsonParsingUtils.checkNotNull(builder.version, this, "version");
                // Builds only after every required check has returned, matching the stream path.
                return builder.build();
            } finally {
                proxy.endTrace(traceContext);
            }
        }
    }

    /**
     * Builder class for {@link BenefitCard}.
     */
    public static class Builder extends ImageLink.Builder {

        /**
         * {@inheritDoc}
         */
        @Nonnull
        @Override
        public BenefitCard build() {
            // Declares no fields of its own, so the Parser writes the inherited ImageLink.Builder
            // fields directly. This method is the only route to the private constructor.
            return new BenefitCard(this);
        }
    }

}
