/*
 * Models an X-Ray item that pairs a required left and right graph component with an optional
 * title, on top of the shared blueprinted-item fields, and reads it from JSON. Instances come only
 * from Builder, whose public fields are filled by hand or by Parser and then checked once in the
 * private constructor. Parser has two entry points, one over a streaming JsonParser and one over a
 * JsonNode tree. Both map the same keys to the same builder fields with the same delegate parsers,
 * log and skip a field that fails, and check the required fields only after every key has been
 * read.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.BlueprintedItem;
import com.amazon.atv.discovery.Image;
import com.amazon.atv.discovery.ItemType;
import com.amazon.atv.discovery.NavigationalActionBase;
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

public class XRayGraphedItem extends BlueprintedItem {
    /**
     * Left and right are both required: the constructor rejects null for either, so every built
     * item has both components.
     */
    public final XRayGraphComponent left;
    public final XRayGraphComponent right;
    /**
     * This is absent when the JSON omitted the title or sent null. It is never null itself,
     * because the constructor wraps builder.title with Optional.fromNullable.
     */
    public final Optional<String> title;

    /**
     * Instead of instantiating this yourself, use the {@link Builder}
     */
    private XRayGraphedItem(final Builder builder) {
        // The superclass constructor handles the base builder fields first. The checks that follow
        // make Builder.build() throw NullPointerException with the given message when left or
        // right is unset.
        super(builder);
        this.left = Preconditions.checkNotNull(builder.left, "Unexpected null field: left");
        this.right = Preconditions.checkNotNull(builder.right, "Unexpected null field: right");
        this.title = Optional.fromNullable(builder.title);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayGraphedItem)) {
            return false;
        }
        final XRayGraphedItem other = (XRayGraphedItem) obj;
        // The original obj goes to super.equals so the base class compares its own fields. Title
        // is compared as an Optional, so two absent titles count as equal.
        return super.equals(obj)
            && Objects.equal(this.left, other.left)
            && Objects.equal(this.right, other.right)
            && Objects.equal(this.title, other.title);
    }

    @Override
    public int hashCode() {
        // The hash mixes the base hash with the same three fields that equals compares, so equal
        // items hash alike.
        return Objects.hashCode(super.hashCode(), left, right, title);
    }

    @Override
    public String toString() {
        // Only the three fields this class adds are printed; the inherited blueprinted-item fields
        // do not appear.
        return MoreObjects.toStringHelper(this)
            .add("left", this.left)
            .add("right", this.right)
            .add("title", this.title)
            .toString();
    }

    /**
     * Builds {@link XRayGraphedItem} instances.
     */
    public static class Builder extends BlueprintedItem.Builder {
        /**
         * These fields are public and mutable so Parser can assign them directly. Left and right
         * must be non-null by the time build() is called; title may stay null.
         */
        public XRayGraphComponent left;
        public String title;
        public XRayGraphComponent right;

        public Builder() {
        }

        @Override
        public XRayGraphedItem build() {
            // Each call makes a new item from the builder's current field values.
            return new XRayGraphedItem(this);
        }
    }

    /**
     * Parser for the type XRayGraphedItem.
     */
    public static class Parser extends JacksonJsonParserBase<XRayGraphedItem> {
        /**
         * The delegate parsers are created once per Parser and reused for every item, on both the
         * streaming and the tree path.
         */
        private final XRayGraphComponent.Parser mXRayGraphComponentParser;
        /**
         * This parser serves both textMap and accessibilityMap. Metadata goes through
         * mStringMapParser, which is built the same way, with string keys and string values.
         */
        private final MapParser<String, String> mTextMapParser;
        private final MapParser<String, Image> mImageMapParser;
        private final EnumParser<ItemType> mItemTypeParser;
        private final MapParser<String, String> mStringMapParser;
        private final SimpleParsers.StringParser mStringParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        private final Blueprint.Parser mBlueprintParser;
        private final Analytics.Parser mAnalyticsParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mXRayGraphComponentParser = new XRayGraphComponent.Parser(objectMapper);
            mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Image.Parser(objectMapper));
            mLinkActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new NavigationalActionBase.Parser(objectMapper));
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(objectMapper);
        }

        private XRayGraphedItem parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final XRayGraphedItem.Builder builder = new XRayGraphedItem.Builder();

            // Current token will be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The error handler below compares against this context to tell when the stream is
            // back at this object's level after a nested value fails.
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Each pass looks for a FIELD_NAME token. Once a case has consumed the value, the next
            // nextToken lands on the following field name or on the token that ends the loop.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // This moves onto the value, so token holds its first token, for example
                // START_OBJECT for an object under "left" or VALUE_NULL for an explicit null.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "left":
                            // An explicit null leaves the field null, which the required-field
                            // checks after the loop then report. A repeated key simply overwrites
                            // the earlier value.
                            builder.left = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mXRayGraphComponentParser.parse(jp);
                            break;
                        case "right":
                            builder.right = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mXRayGraphComponentParser.parse(jp);
                            break;
                        case "textMap":
                            builder.textMap = (token == JsonToken.VALUE_NULL)
                                   ? null
                                   : mTextMapParser.parse(jp);
                            break;
                        case "accessibilityMap":
                            builder.accessibilityMap = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mTextMapParser.parse(jp);
                            break;
                        case "linkActionMap":
                            builder.linkActionMap = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mLinkActionMapParser.parse(jp);
                            break;
                        case "title":
                            builder.title = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mStringParser.parse(jp);
                            break;
                        case "type":
                            builder.type = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mItemTypeParser.parse(jp);
                            break;
                        case "id":
                            builder.id = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mStringParser.parse(jp);
                            break;
                        case "metadata":
                            builder.metadata = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mStringMapParser.parse(jp);
                            break;
                        case "blueprint":
                            builder.blueprint = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mBlueprintParser.parse(jp);
                            break;
                        case "analytics":
                            builder.analytics = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mAnalyticsParser.parse(jp);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mStringParser.parse(jp);
                            break;
                        case "version":
                            // The exception thrown here is inside the try, so it is caught below
                            // and logged like any other failed field. A null is a single token, so
                            // the stream is already at this object's level and the skip loop exits
                            // at once.
                            if (token == JsonToken.VALUE_NULL) {
                                // 'version' refers to a primitive type 'int', it can't be assigned the value 'null'
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            // parsePrimitiveInt reads the current value token as an int. Any
                            // JsonContractException it throws is handled like any other field
                            // failure.
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "imageMap":
                            builder.imageMap = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mImageMapParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are skipped. For an object or array value, skipChildren
                            // moves to its matching end token; for a scalar it does nothing.
                            // Either way, the next nextToken reaches the next key or the end of
                            // the object; for example, "extra": [1, 2] is passed over in one call.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field keeps whatever the builder held before, normally null, and
                    // parsing goes on with the next key instead of abandoning the whole item.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing XRayGraphedItem so we may drop this "
                            + "from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Required fields are checked only here, after every key has been seen. This makes key
            // order irrelevant and catches a required field that was missing, null or failed to
            // parse.
            JsonParsingUtils.checkNotNull(builder.left, this, "left");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.right, this, "right");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            // build() checks left and right once more through the constructor's Preconditions.
            return builder.build();
        }

        /**
         * This is the tree counterpart of the streaming method, with the same keys, delegates and
         * required fields. Values are read from nodes, so no token skipping is needed after a
         * failure.
         */
        private XRayGraphedItem parseInternal(final JsonNode midNode) throws IOException, JsonContractException {
            // A node that is not an object is refused before any builder work starts.
            JsonParsingUtils.throwIfNotObject(midNode, "XRayGraphedItem");

            final XRayGraphedItem.Builder builder = new XRayGraphedItem.Builder();

            final Iterator<String> fieldNames = midNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // Every name here comes from fieldNames(), so get returns a node for it. A JSON
                // null arrives as a node whose isNull() is true, not as Java null.
                final JsonNode node = midNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "left":
                            builder.left = node.isNull()
                                ? null
                                : mXRayGraphComponentParser.parse(node);
                            break;
                        case "right":
                            builder.right = node.isNull()
                                ? null
                                : mXRayGraphComponentParser.parse(node);
                            break;
                        case "textMap":
                            builder.textMap = node.isNull()
                                   ? null
                                   : mTextMapParser.parse(node);
                            break;
                        case "accessibilityMap":
                            builder.accessibilityMap = node.isNull()
                                ? null
                                : mTextMapParser.parse(node);
                            break;
                        case "linkActionMap":
                            builder.linkActionMap = node.isNull()
                                ? null
                                : mLinkActionMapParser.parse(node);
                            break;
                        case "title":
                            builder.title = node.isNull()
                                ? null
                                : mStringParser.parse(node);
                            break;
                        case "type":
                            builder.type = node.isNull()
                                ? null
                                : mItemTypeParser.parse(node);
                            break;
                        case "id":
                            builder.id = node.isNull()
                                ? null
                                : mStringParser.parse(node);
                            break;
                        case "metadata":
                            builder.metadata = node.isNull()
                                ? null
                                : mStringMapParser.parse(node);
                            break;
                        case "blueprint":
                            builder.blueprint = node.isNull()
                                ? null
                                : mBlueprintParser.parse(node);
                            break;
                        case "analytics":
                            builder.analytics = node.isNull()
                                ? null
                                : mAnalyticsParser.parse(node);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = node.isNull()
                                ? null
                                : mStringParser.parse(node);
                            break;
                        case "version":
                            if (node.isNull()) {
                                // 'version' refers to a primitive type 'int', it can't be assigned the value 'null'
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        case "imageMap":
                            builder.imageMap = node.isNull()
                                ? null
                                : mImageMapParser.parse(node);
                            break;
                        default:
                            // Ignore field
                    }
                } catch (final JsonContractException ex) {
                    // As on the streaming path, the failure is logged and the loop moves on to the
                    // next field name. Nothing needs skipping, because the tree already holds
                    // every value.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing XRayGraphedItem so we may drop this "
                            + "from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.left, this, "left");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.right, this, "right");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            return builder.build();
        }

        @Override
        public XRayGraphedItem parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The tag from beginTrace goes back to endTrace in finally, so the trace closes even
            // when parseInternal throws.
            final Object tag = proxy.beginTrace("XRayGraphedItem:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(tag);
            }
        }

        @Override
        public XRayGraphedItem parse(final JsonNode jp) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace label lets tree parsing be told apart from streaming parsing.
            final Object tag = proxy.beginTrace("XRayGraphedItem:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(tag);
            }
        }
    }

}
