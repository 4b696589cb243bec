/*
 * Models a blueprinted item that also carries a required related collection, and parses it from
 * JSON through a nested Parser that fills a Builder. Both parse entry points wrap the work in a
 * ServiceTypesProxy trace, then fill the Builder field by field from either a streaming JsonParser
 * or a JsonNode tree. A field whose sub-parser throws JsonContractException is reported through
 * ServiceTypesProxy and skipped, and parsing goes on. After the loop, the five required fields are
 * passed to JsonParsingUtils.checkNotNull before Builder.build() calls the constructor.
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class RelatedCollectionBlueprintedItem extends BlueprintedItem {

    /**
     * Cannot be null on a constructed instance, because the constructor rejects a null builder
     * value.
     */
    public final ItemsBase relatedCollection;

    /**
     * super(builder) copies the inherited fields first; a Builder whose relatedCollection is still
     * null then makes Preconditions throw NullPointerException with the given message.
     */
    protected RelatedCollectionBlueprintedItem(final Builder builder) {
        super(builder);
        this.relatedCollection = Preconditions.checkNotNull(builder.relatedCollection, "Unexpected null field: relatedCollection");
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof RelatedCollectionBlueprintedItem)) {
            return false;
        }

        final RelatedCollectionBlueprintedItem that = (RelatedCollectionBlueprintedItem) other;
        // The inherited fields are compared by BlueprintedItem.equals, and only relatedCollection
        // is compared here.
        return super.equals(other)
               && Objects.equal(this.relatedCollection, that.relatedCollection);
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash with relatedCollection, so objects that are equal under equals
        // above get equal hashes.
        return Objects.hashCode(super.hashCode(),
                this.relatedCollection);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("relatedCollection", this.relatedCollection)
                .toString();
    }


    /**
     * Builds every sub-parser once in its constructor and reuses it for every object parsed, for
     * both the streaming and the tree input.
     */
    public static class Parser extends JacksonJsonParserBase<RelatedCollectionBlueprintedItem> {

        /**
         * Used for both accessibilityMap and textMap, which are each read as string-to-string
         * maps.
         */
        private final MapParser<String, String> mTextMapParser;
        /**
         * Built the same way as mTextMapParser, but used only for metadata.
         */
        private final MapParser<String, String> mStringMapParser;
        private final MapParser<String, Image> mImageMapParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;
        private final ItemsBase.Parser mItemsBaseParser;
        private final Blueprint.Parser mBlueprintParser;
        private final EnumParser<ItemType> mItemTypeParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Image.Parser(objectMapper));
            mLinkActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new NavigationalActionBase.Parser(objectMapper));
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mItemsBaseParser = new ItemsBase.Parser(objectMapper);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mItemTypeParser = EnumParser.newParser(ItemType.class);
        }

        @Override
        public RelatedCollectionBlueprintedItem parse(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            // beginTrace returns a token that endTrace needs; the finally block closes the trace
            // even when parsing throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();

            final Object token = proxy.beginTrace("RelatedCollectionBlueprintedItem:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public RelatedCollectionBlueprintedItem parse(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();

            final Object token = proxy.beginTrace("RelatedCollectionBlueprintedItem:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            } finally {
                proxy.endTrace(token);
            }
        }

        /**
         * Precondition: the parser must sit on the START_OBJECT of this item; the loop below then
         * reads tokens until JsonValidator.isInsideObject reports that the object has ended.
         */
        private RelatedCollectionBlueprintedItem parseInternal(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Saved so the recovery in the catch block can tell when the parser has returned to
            // this object's own nesting level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                // Tokens that are not field names are passed over; at this level each field is
                // read as a name followed by its value.
                if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Save field name
                final String fieldName = jsonParser.getCurrentName();
                // Moves onto the value token, which is where every sub-parser and the null checks
                // below expect to start.
                jsonParser.nextToken();

                final JsonToken currentToken = jsonParser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "id":
                            // An explicit JSON null leaves the builder field null; for required
                            // fields that null is then caught by the checks after the loop.
                            builder.id = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "accessibilityMap":
                            builder.accessibilityMap = currentToken == JsonToken.VALUE_NULL ? null : this.mTextMapParser.parse(jsonParser);
                            break;
                        case "textMap":
                            builder.textMap = currentToken == JsonToken.VALUE_NULL ? null : this.mTextMapParser.parse(jsonParser);
                            break;
                        case "imageMap":
                            builder.imageMap = currentToken == JsonToken.VALUE_NULL ? null : this.mImageMapParser.parse(jsonParser);
                            break;
                        case "linkActionMap":
                            builder.linkActionMap = currentToken == JsonToken.VALUE_NULL ? null : this.mLinkActionMapParser.parse(jsonParser);
                            break;
                        case "type":
                            builder.type = currentToken == JsonToken.VALUE_NULL ? null : this.mItemTypeParser.parse(jsonParser);
                            break;
                        case "version":
                            // The builder keeps version unset rather than null-defaulting it; an
                            // explicit null is thrown as a contract error, so the catch reports it
                            // and the required check below sees version still unset.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }

                            builder.version = SimpleParsers.parsePrimitiveInt(jsonParser);
                            break;
                        case "relatedCollection":
                            builder.relatedCollection = currentToken == JsonToken.VALUE_NULL ? null : mItemsBaseParser.parse(jsonParser);
                            break;
                        case "metadata":
                            builder.metadata = currentToken == JsonToken.VALUE_NULL ? null : this.mStringMapParser.parse(jsonParser);
                            break;
                        case "blueprint":
                            builder.blueprint = currentToken == JsonToken.VALUE_NULL ? null : mBlueprintParser.parse(jsonParser);
                            break;
                        case "analytics":
                            builder.analytics = currentToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jsonParser);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        default:
                            // Consumes the whole value of an unknown field, including any nested
                            // object or array, so the next nextToken() lands on the following
                            // field name; on a scalar value it moves nothing.
                            jsonParser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Reporting instead of rethrowing means one bad optional field, for example
                    // imageMap, does not lose the item; a bad required field stays null and is
                    // caught by the checks below.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing RelatedCollectionBlueprintedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Only type, version, id, relatedCollection and blueprint are checked; every other
            // field may be absent or null.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.relatedCollection, this, "relatedCollection");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            // build() runs the constructor, which checks relatedCollection against null a second
            // time.
            return builder.build();
        }

        /**
         * Same field mapping as the streaming variant; since each tree node is self-contained, an
         * unknown or failed field needs no skipping or recovery.
         */
        private RelatedCollectionBlueprintedItem parseInternal(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            // Rejects input that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "RelatedCollectionBlueprintedItem");
            final Builder builder = new Builder();

            for (final Iterator<String> fieldIterator = jsonNode.fieldNames(); fieldIterator.hasNext(); ) {
                final String name = fieldIterator.next();
                // Never null here, because the name comes from this node's own fieldNames().
                final JsonNode current = jsonNode.get(name);

                try {
                    switch (name) {
                        case "id":
                            builder.id = current.isNull() ? null : this.mStringParser.parse(current);
                            break;
                        case "accessibilityMap":
                            builder.accessibilityMap = current.isNull() ? null : this.mTextMapParser.parse(current);
                            break;
                        case "textMap":
                            builder.textMap = current.isNull() ? null : this.mTextMapParser.parse(current);
                            break;
                        case "imageMap":
                            builder.imageMap = current.isNull() ? null : this.mImageMapParser.parse(current);
                            break;
                        case "linkActionMap":
                            builder.linkActionMap = current.isNull() ? null : this.mLinkActionMapParser.parse(current);
                            break;
                        case "type":
                            builder.type = current.isNull() ? null : this.mItemTypeParser.parse(current);
                            break;
                        case "version":
                            // Same rule as the streaming parser: an explicit null version is a
                            // contract error that the catch reports.
                            if (current.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }

                            builder.version = SimpleParsers.parsePrimitiveInt(current);
                            break;
                        case "relatedCollection":
                            builder.relatedCollection = current.isNull() ? null : mItemsBaseParser.parse(current);
                            break;
                        case "metadata":
                            builder.metadata = current.isNull() ? null : this.mStringMapParser.parse(current);
                            break;
                        case "blueprint":
                            builder.blueprint = current.isNull() ? null : mBlueprintParser.parse(current);
                            break;
                        case "analytics":
                            builder.analytics = current.isNull() ? null : mAnalyticsParser.parse(current);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = current.isNull() ? null : this.mStringParser.parse(current);
                            break;
                        // Unknown fields are ignored.
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The failed field stays at its builder default, and the loop goes on to the
                    // next field name.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing RelatedCollectionBlueprintedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required set as the streaming variant, so both inputs accept and reject the
            // same objects.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.relatedCollection, this, "relatedCollection");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            return builder.build();
        }
    }


    /**
     * Builder pattern for objects of type RelatedCollectionBlueprintedItem
     */
    public static class Builder extends BlueprintedItem.Builder {
        /**
         * Public and mutable for the parser to fill; it starts null, and build() fails while it is
         * still null.
         */
        public ItemsBase relatedCollection;

        @Override
        public RelatedCollectionBlueprintedItem build() {
            return new RelatedCollectionBlueprintedItem(this);
        }
    }
}
