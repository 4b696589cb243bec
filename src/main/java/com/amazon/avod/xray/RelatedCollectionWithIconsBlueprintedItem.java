/*
 * Models a related-collection blueprinted item that adds a required icons collection on top of the
 * fields it inherits, and reads it from JSON. A Builder collects field values and build() hands
 * them to the private constructor, which rejects a null icons. The nested Parser offers two entry
 * points, a streaming JsonParser and a JsonNode tree, each wrapped in a begin/end trace and
 * delegating to a matching parseInternal. Both send each known field name to a sub-parser held by
 * the Parser, log a field that breaks the JSON contract and keep going, then check the required
 * fields before building.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.CollectionV2;
import com.amazon.atv.discovery.Image;
import com.amazon.atv.discovery.ItemType;
import com.amazon.atv.discovery.ItemsBase;
import com.amazon.atv.discovery.NavigationalActionBase;
import com.amazon.atv.discovery.RelatedCollectionBlueprintedItem;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Value type whose only own state is icons; equality, hashing and building all defer to the parent
 * for the inherited fields.
 */
public class RelatedCollectionWithIconsBlueprintedItem extends RelatedCollectionBlueprintedItem {
    /**
     * Never null on a built instance, because the constructor rejects a null builder value.
     */
    public final CollectionV2 icons;

    /**
     * Passes the builder to the parent constructor first, then reads icons; a builder whose icons
     * is null makes this throw NullPointerException with the given message.
     */
    private RelatedCollectionWithIconsBlueprintedItem(final RelatedCollectionWithIconsBlueprintedItem.Builder builder) {
        super(builder);
        this.icons = Preconditions.checkNotNull(builder.icons, "Unexpected null field: icons");
    }

    @Override
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        } else if (!(that instanceof RelatedCollectionWithIconsBlueprintedItem)) {
            return false;
        } else {
            RelatedCollectionWithIconsBlueprintedItem other = (RelatedCollectionWithIconsBlueprintedItem)that;
            // The parent's equals must hold first, and only then are the icons compared;
            // Objects.equal also treats two null icons as equal, though the constructor keeps
            // icons non-null.
            return !super.equals(that) ? false : Objects.equal(this.icons, other.icons);
        }
    }

    @Override
    public int hashCode() {
        // Mixes the parent hash with icons, so two objects equal under equals above also get equal
        // hashes.
        return Objects.hashCode(super.hashCode(), this.icons);
    }

    @Override
    public String toString() {
        // Prints only icons, not any of the inherited fields.
        return MoreObjects.toStringHelper(this).add("icons", this.icons).toString();
    }

    /**
     * Mutable staging object; parsers fill its public fields one at a time, and build() fails if
     * icons is still null.
     */
    public static class Builder extends RelatedCollectionBlueprintedItem.Builder {
        public CollectionV2 icons;

        @Override
        public RelatedCollectionWithIconsBlueprintedItem build() {
            return new RelatedCollectionWithIconsBlueprintedItem(this);
        }
    }

    /**
     * Holds one sub-parser per field type, built once in the constructor and reused across calls.
     */
    public static class Parser extends JacksonJsonParserBase<RelatedCollectionWithIconsBlueprintedItem> {
        private final CollectionV2.Parser mCollectionV2Parser;
        /**
         * String-to-string map parser used for both accessibilityMap and textMap.
         */
        private final MapParser<String, String> mTextMapParser;
        private final MapParser<String, Image> mImageMapParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        private final EnumParser<ItemType> mItemTypeParser;
        /**
         * A second string-to-string map parser, used only for metadata.
         */
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Shared by the id and debugAttributes fields.
         */
        private final SimpleParsers.StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;
        private final ItemsBase.Parser mItemsBaseParser;

        /**
         * Every object-aware sub-parser gets the same ObjectMapper as this parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            this.mCollectionV2Parser = new CollectionV2.Parser(objectMapper);
            this.mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Image.Parser(objectMapper));
            this.mLinkActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new NavigationalActionBase.Parser(objectMapper));
            this.mItemTypeParser = EnumParser.newParser(ItemType.class);
            this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mBlueprintParser = new Blueprint.Parser(objectMapper);
            this.mItemsBaseParser = new ItemsBase.Parser(objectMapper);
        }

        /**
         * Precondition: the parser is positioned on the START_OBJECT of this item. Each field
         * overwrites the builder, so if a name repeats, its last value wins.
         */
        private RelatedCollectionWithIconsBlueprintedItem parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final RelatedCollectionWithIconsBlueprintedItem.Builder result = new RelatedCollectionWithIconsBlueprintedItem.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so a failed field can be skipped back to this object's nesting level in the
            // catch block below.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                JsonToken currentToken = jp.getCurrentToken();

                if (currentToken == JsonToken.FIELD_NAME) {
                    String fieldName = jp.getCurrentName();
                    // Moves from the field name onto its value, so each sub-parser starts on the
                    // value's first token.
                    jp.nextToken();
                    currentToken = jp.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "icons":
                                // An explicit JSON null stores null here; for a required field it
                                // is then rejected by the checks after the loop.
                                result.icons = currentToken == JsonToken.VALUE_NULL ? null : mCollectionV2Parser.parse(jp);
                                break;
                            case "id":
                                result.id = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                break;
                            case "relatedCollection":
                                result.relatedCollection = currentToken == JsonToken.VALUE_NULL ? null : mItemsBaseParser.parse(jp);
                                break;
                            case "type":
                                result.type = currentToken == JsonToken.VALUE_NULL ? null : mItemTypeParser.parse(jp);
                                break;
                            case "version":
                                // Version is a primitive int with no null form, so a JSON null is
                                // a contract error, which the catch below logs.
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }

                                result.version = SimpleParsers.parsePrimitiveInt(jp);
                                break;
                            case "blueprint":
                                result.blueprint = currentToken == JsonToken.VALUE_NULL ? null : mBlueprintParser.parse(jp);
                                break;
                            case "linkActionMap":
                                result.linkActionMap = currentToken == JsonToken.VALUE_NULL ? null : mLinkActionMapParser.parse(jp);
                                break;
                            case "accessibilityMap":
                                result.accessibilityMap = currentToken == JsonToken.VALUE_NULL ? null : mTextMapParser.parse(jp);
                                break;
                            case "textMap":
                                // Shares mTextMapParser with accessibilityMap, so both maps are
                                // parsed the same way.
                                result.textMap = currentToken == JsonToken.VALUE_NULL ? null : mTextMapParser.parse(jp);
                                break;
                            case "metadata":
                                result.metadata = currentToken == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(jp);
                                break;
                            case "imageMap":
                                result.imageMap = currentToken == JsonToken.VALUE_NULL ? null : mImageMapParser.parse(jp);
                                break;
                            case "debugAttributes":
                                result.debugAttributes = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                break;
                            case "analytics":
                                result.analytics = currentToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jp);
                                break;
                            default:
                                // Unknown names are ignored; skipChildren passes over a nested
                                // object or array, while a scalar value is simply left behind by
                                // the next nextToken call.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Reports the failure and keeps parsing; the failed field keeps whatever
                        // the builder already held, so a required field that was never set fails
                        // the checks below.
                        ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                        proxy.exception(e, fieldName + " failed to parse when parsing RelatedCollectionWithIconsBlueprintedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Only icons, id, relatedCollection, type, version and blueprint are required; the
            // map, debug and analytics fields may stay unset. For example, JSON with every field
            // but blueprint passes the loop and then fails at the blueprint check.
            JsonParsingUtils.checkNotNull(result.icons, this, "icons");
            JsonParsingUtils.checkNotNull(result.id, this, "id");
            JsonParsingUtils.checkNotNull(result.relatedCollection, this, "relatedCollection");
            JsonParsingUtils.checkNotNull(result.type, this, "type");
            JsonParsingUtils.checkNotNull(result.version, this, "version");
            JsonParsingUtils.checkNotNull(result.blueprint, this, "blueprint");

            // build() checks icons again through the constructor, a second guard on top of the
            // check above.
            return result.build();
        }

        /**
         * Tree counterpart of the streaming parser: it walks the object's field names instead of
         * tokens and applies the same field dispatch and required checks.
         */
        private RelatedCollectionWithIconsBlueprintedItem parseInternal(JsonNode tree) throws IOException, JsonContractException {
            // Rejects any node that is not a JSON object before its fields are read.
            JsonParsingUtils.throwIfNotObject(tree, "RelatedCollectionWithIconsBlueprintedItem");
            final RelatedCollectionWithIconsBlueprintedItem.Builder result = new RelatedCollectionWithIconsBlueprintedItem.Builder();

            Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                // Each value is a self-contained node, so a sub-parser that fails cannot leave a
                // shared cursor out of place.
                JsonNode field = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "icons":
                            // A NullNode value is stored as null rather than passed to the
                            // sub-parser.
                            result.icons = field.isNull() ? null : mCollectionV2Parser.parse(field);
                            break;
                        case "id":
                            result.id = field.isNull() ? null : mStringParser.parse(field);
                            break;
                        case "relatedCollection":
                            result.relatedCollection = field.isNull() ? null : mItemsBaseParser.parse(field);
                            break;
                        case "type":
                            result.type = field.isNull() ? null : mItemTypeParser.parse(field);
                            break;
                        case "version":
                            // Mirrors the streaming rule: a null version has no primitive form and
                            // is a contract error.
                            if (field.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }

                            result.version = SimpleParsers.parsePrimitiveInt(field);
                            break;
                        case "blueprint":
                            result.blueprint = field.isNull() ? null : mBlueprintParser.parse(field);
                            break;
                        case "linkActionMap":
                            result.linkActionMap = field.isNull() ? null : mLinkActionMapParser.parse(field);
                            break;
                        case "accessibilityMap":
                            result.accessibilityMap = field.isNull() ? null : mTextMapParser.parse(field);
                            break;
                        case "textMap":
                            result.textMap = field.isNull() ? null : mTextMapParser.parse(field);
                            break;
                        case "metadata":
                            result.metadata = field.isNull() ? null : mStringMapParser.parse(field);
                            break;
                        case "imageMap":
                            result.imageMap = field.isNull() ? null : mImageMapParser.parse(field);
                            break;
                        case "debugAttributes":
                            result.debugAttributes = field.isNull() ? null : mStringParser.parse(field);
                            break;
                        case "analytics":
                            result.analytics = field.isNull() ? null : mAnalyticsParser.parse(field);
                            break;
                        // Nothing to skip here, since the tree already holds unknown values
                        // separately.
                        default:
                            // skip
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Unlike the streaming path, no resync is needed; the field is logged and the
                    // loop goes on to the next name.
                    ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, fieldName + " failed to parse when parsing RelatedCollectionWithIconsBlueprintedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required set as the streaming path, so both inputs accept and reject the same
            // objects.
            JsonParsingUtils.checkNotNull(result.icons, this, "icons");
            JsonParsingUtils.checkNotNull(result.id, this, "id");
            JsonParsingUtils.checkNotNull(result.relatedCollection, this, "relatedCollection");
            JsonParsingUtils.checkNotNull(result.type, this, "type");
            JsonParsingUtils.checkNotNull(result.version, this, "version");
            JsonParsingUtils.checkNotNull(result.blueprint, this, "blueprint");

            return result.build();
        }

        @Override
        public RelatedCollectionWithIconsBlueprintedItem parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // Opens a trace named for the streaming parse; the finally block closes it whether
            // parseInternal returns or throws.
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object context = proxy.beginTrace("RelatedCollectionWithIconsBlueprintedItem:Parse");

            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(context);
            }
        }

        @Override
        public RelatedCollectionWithIconsBlueprintedItem parse(final JsonNode tree) throws IOException, JsonContractException {
            // Uses a separate trace name so tree parses can be told apart from streaming ones, and
            // closes the trace in finally on every exit.
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object context = proxy.beginTrace("RelatedCollectionWithIconsBlueprintedItem:ParseTree");

            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(context);
            }
        }
    }
}
