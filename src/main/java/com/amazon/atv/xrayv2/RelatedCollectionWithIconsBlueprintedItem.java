/*
 * Builds an immutable related-collection item that adds a required icons collection to the fields
 * inherited from RelatedCollectionBlueprintedItem, along with a Builder and a JSON Parser that
 * create it. The Parser reads either a streaming JsonParser or a JsonNode tree that is already
 * built. Both paths walk the object's fields, hand each known field to a sub-parser held by the
 * Parser, and store the result on a Builder. A field that fails to parse is reported through
 * ServiceTypesProxy, and parsing goes on with the next field. After the walk, six required fields
 * are checked, and Builder.build() passes the Builder to the private constructor, which rejects a
 * null icons.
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
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class RelatedCollectionWithIconsBlueprintedItem extends RelatedCollectionBlueprintedItem {

    /**
     * Required: the constructor throws NullPointerException when the builder's icons is null, so a
     * built instance always holds a non-null value here.
     */
    public final CollectionV2 icons;

    /**
     * The superclass constructor reads the inherited fields from the same builder first, so any
     * exception it raises comes before icons is checked.
     */
    private RelatedCollectionWithIconsBlueprintedItem(@Nonnull final Builder builder) {
        super(builder);
        icons = Preconditions.checkNotNull(builder.icons, "Unexpected null field: icons");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // Anything that is not this class or a subclass is unequal, including a plain
        // RelatedCollectionBlueprintedItem whose inherited fields match.
        if (!(obj instanceof RelatedCollectionWithIconsBlueprintedItem)) {
            return false;
        }

        RelatedCollectionWithIconsBlueprintedItem rhs = (RelatedCollectionWithIconsBlueprintedItem) obj;
        // Equal only when super.equals accepts the inherited fields and icons also compares equal;
        // Objects.equal would treat two nulls as equal, though icons is never null after
        // construction.
        return super.equals(rhs) &&
                Objects.equal(icons, rhs.icons);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with icons, so hashCode covers the same fields that equals
        // compares.
        return Objects.hashCode(super.hashCode(), icons);
    }

    @Override
    public String toString() {
        // Lists only icons; the inherited fields do not appear in this output.
        return MoreObjects.toStringHelper(this)
                .add("icons", icons)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<RelatedCollectionWithIconsBlueprintedItem> {

        private final CollectionV2.Parser mCollectionV2Parser;
        /**
         * Shared by textMap and accessibilityMap, since both are string-to-string maps.
         */
        private final MapParser<String, String> mTextMapParser;
        private final Blueprint.Parser mBlueprintParser;
        private final MapParser<String, Image> mImageMapParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Configured the same way as mTextMapParser but used only for metadata.
         */
        private final MapParser<String, String> mStringMapParser;
        private final ItemsBase.Parser mItemsBaseParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        private final EnumParser<ItemType> mItemTypeParser;
        /**
         * Initialize a new {@link RelatedCollectionWithIconsBlueprintedItem.Parser}
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            mCollectionV2Parser = new CollectionV2.Parser(objectMapper);
            mTextMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mImageMapParser = MapParser.newParser(StringParser.INSTANCE,
                    new Image.Parser(objectMapper));
            mStringParser = StringParser.INSTANCE;
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);
            mItemsBaseParser = new ItemsBase.Parser(objectMapper);
            mLinkActionMapParser = MapParser.newParser(StringParser.INSTANCE, new NavigationalActionBase.Parser(objectMapper));
        }

        /**
         * Precondition: the parser sits on this item's START_OBJECT. Fields are read in stream
         * order, so a key that appears twice leaves its later value in the builder.
         */
        private RelatedCollectionWithIconsBlueprintedItem parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new RelatedCollectionWithIconsBlueprintedItem.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's parsing context so the catch block below can read forward to
            // this level again after a nested value fails partway.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                // At this level only FIELD_NAME tokens start work; each value is consumed inside
                // the switch, so the loop's nextToken reaches the following field name.
                if (token == JsonToken.FIELD_NAME) {
            final String fieldName = parser.getCurrentName();
            // Moves onto the value so its token can be tested for VALUE_NULL; an explicit JSON
            // null sets the field to null without calling the sub-parser.
            parser.nextToken();
            final JsonToken fieldValueToken = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "textMap":
                                builder.textMap = fieldValueToken != JsonToken.VALUE_NULL ? mTextMapParser.parse(parser) : null;
                                break;
                            case "relatedCollection":
                                builder.relatedCollection = fieldValueToken != JsonToken.VALUE_NULL ? mItemsBaseParser.parse(parser) : null;
                                break;
                            case "id":
                                builder.id = fieldValueToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                                break;
                            case "analytics":
                                builder.analytics = fieldValueToken != JsonToken.VALUE_NULL ? mAnalyticsParser.parse(parser) : null;
                                break;
                            case "metadata":
                                builder.metadata = fieldValueToken != JsonToken.VALUE_NULL ? mStringMapParser.parse(parser) : null;
                                break;
                            case "type":
                                builder.type = fieldValueToken != JsonToken.VALUE_NULL ? mItemTypeParser.parse(parser) : null;
                                break;
                            // The only field whose null is rejected outright; the exception is
                            // caught below like any other, so version stays unset and the required
                            // check after the loop sees it.
                            case "version":
                                if (fieldValueToken != JsonToken.VALUE_NULL) {
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                } else {
                                throw new JsonContractException("primitive field version can't be null");
                                }
                                break;
                            case "blueprint":
                                builder.blueprint = fieldValueToken != JsonToken.VALUE_NULL ? mBlueprintParser.parse(parser) : null;
                                break;
                            case "accessibilityMap":
                                builder.accessibilityMap = fieldValueToken != JsonToken.VALUE_NULL ? mTextMapParser.parse(parser) : null;
                                break;
                            case "imageMap":
                                builder.imageMap = fieldValueToken != JsonToken.VALUE_NULL ? mImageMapParser.parse(parser) : null;
                                break;
                            case "debugAttributes":
                                builder.debugAttributes = fieldValueToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                                break;
                            case "linkActionMap":
                                builder.linkActionMap = fieldValueToken != JsonToken.VALUE_NULL ? mLinkActionMapParser.parse(parser) : null;
                                break;
                            case "icons":
                                builder.icons = fieldValueToken != JsonToken.VALUE_NULL ? mCollectionV2Parser.parse(parser) : null;
                                break;
                            default:
                                // Unknown field: skipChildren moves past a nested object or array
                                // to its closing token and does nothing for a scalar, so
                                // "extra":{"a":[1,2]} is passed over whole and the next nextToken
                                // reaches the following field.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failure with the field name and carries on; the builder
                        // field was never assigned, so it keeps its earlier value, which is null
                        // unless the same key appeared before.
                        ServiceTypesProxy.getInstance().exception(
                                e, fieldName + " failed to parse when parsing RelatedCollectionWithIconsBlueprintedItem" +
                                        " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }

                }
            }

            // Absent keys, explicit nulls and fields whose parsing failed all reach this point as
            // null, so these checks cover each case; textMap, analytics, metadata,
            // accessibilityMap, imageMap, debugAttributes and linkActionMap may stay null.
            JsonParsingUtils.checkNotNull(builder.relatedCollection, this, "relatedCollection");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(builder.icons, this, "icons");

            // The constructor repeats the icons null check with Preconditions.
            return builder.build();
        }

        /**
         * Tree variant with the same field handling, but each value is its own JsonNode, so
         * nothing needs restoring after a failure and unknown fields need no skipping.
         */
        private RelatedCollectionWithIconsBlueprintedItem parseInternal(@Nonnull final JsonNode objectTree) throws IOException, JsonContractException {
            // Rejects a root that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(objectTree, "RelatedCollectionWithIconsBlueprintedItem");
            final Builder builder = new RelatedCollectionWithIconsBlueprintedItem.Builder();

            // Visits the object's own keys; get returns each value node, and a JSON null arrives
            // as a NullNode, which isNull() detects.
            for (Iterator<String> fieldIter = objectTree.fieldNames(); fieldIter.hasNext();) {
                final String fieldName = fieldIter.next();
                final JsonNode node = objectTree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "textMap":
                            builder.textMap = !node.isNull() ? mTextMapParser.parse(node) : null;
                            break;
                        case "relatedCollection":
                            builder.relatedCollection = !node.isNull() ? mItemsBaseParser.parse(node) : null;
                            break;
                        case "id":
                            builder.id = !node.isNull() ? mStringParser.parse(node) : null;
                            break;
                        case "analytics":
                            builder.analytics = !node.isNull() ? mAnalyticsParser.parse(node) : null;
                            break;
                        case "metadata":
                            builder.metadata = !node.isNull() ? mStringMapParser.parse(node) : null;
                            break;
                        case "type":
                            builder.type = !node.isNull() ? mItemTypeParser.parse(node) : null;
                            break;
                        case "version":
                            if (!node.isNull()) {
                                builder.version = SimpleParsers.parsePrimitiveInt(node);
                            } else {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        case "blueprint":
                            builder.blueprint = !node.isNull() ? mBlueprintParser.parse(node) : null;
                            break;
                        case "accessibilityMap":
                            builder.accessibilityMap = !node.isNull() ? mTextMapParser.parse(node) : null;
                            break;
                        case "imageMap":
                            builder.imageMap = !node.isNull() ? mImageMapParser.parse(node) : null;
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = !node.isNull() ? mStringParser.parse(node) : null;
                            break;
                        case "linkActionMap":
                            builder.linkActionMap = !node.isNull() ? mLinkActionMapParser.parse(node) : null;
                            break;
                        case "icons":
                            builder.icons = !node.isNull() ? mCollectionV2Parser.parse(node) : null;
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // A failing field is only reported; the loop moves to the next key and the
                    // builder field keeps its prior value.
                    ServiceTypesProxy.getInstance().exception(
                            e, fieldName + " failed to parse when parsing RelatedCollectionWithIconsBlueprintedItem" +
                                    " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }

            // version is checked here even though a null version already threw inside the loop,
            // because that exception was caught and left the field unset.
            JsonParsingUtils.checkNotNull(builder.relatedCollection, this, "relatedCollection");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(builder.icons, this, "icons");

            return builder.build();
        }

        @Nonnull
        @Override
        public RelatedCollectionWithIconsBlueprintedItem parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The trace label ends in Parse for the streaming path and ParseTree for the tree
            // path, so the two are told apart.
            final Object c = stp.beginTrace("RelatedCollectionWithIconsBlueprintedItem:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Ends the trace in finally so it is closed even when parsing throws.
                stp.endTrace(c);
            }
        }

        @Nonnull
        @Override
        public RelatedCollectionWithIconsBlueprintedItem parse(@Nonnull final JsonNode objectTree) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object c = stp.beginTrace("RelatedCollectionWithIconsBlueprintedItem:ParseTree");
            try {
                return parseInternal(objectTree);
            } finally {
                stp.endTrace(c);
            }
        }
    }

    /**
     * Public mutable fields that the Parser or callers fill one at a time; nothing is checked
     * until build() hands the builder to the private constructor, so an incomplete builder fails
     * at build time.
     */
    public static class Builder extends RelatedCollectionBlueprintedItem.Builder {

        public CollectionV2 icons;

        @Nonnull
        @Override
        public RelatedCollectionWithIconsBlueprintedItem build() {
            return new RelatedCollectionWithIconsBlueprintedItem(this);
        }
    }

}
