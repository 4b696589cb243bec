/*
 * Extends BlueprintedItem with a required related collection and reads the whole item, inherited
 * fields included, from JSON. Parser fills the subclass Builder, whose other fields come from
 * BlueprintedItem.Builder, from either a streaming JsonParser or a JsonNode tree. Nested values go
 * to sub-parsers that are built from one ObjectMapper. build() passes the builder to the
 * constructor, which lets BlueprintedItem take its fields first and then rejects a null
 * relatedCollection. A field that fails with JsonContractException is reported and left unset, and
 * the five required fields are checked only after every key has been read.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Blueprinted item that carries a related collection.
 */
public class RelatedCollectionBlueprintedItem extends BlueprintedItem {
    
    /**
     * The related collection of this item. Required.
     */
    public final ItemsBase relatedCollection;
    
    /**
     * super(builder) must come first in Java. After it, a null relatedCollection makes
     * checkNotNull throw NullPointerException, so no instance exists without a collection.
     */
    protected RelatedCollectionBlueprintedItem(final Builder builder) {
        super(builder);
        relatedCollection = Preconditions.checkNotNull(
                builder.relatedCollection, "Unexpected null field: relatedCollection");
    }
    
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof RelatedCollectionBlueprintedItem)) {
            return false;
        }
        
        final RelatedCollectionBlueprintedItem that = (RelatedCollectionBlueprintedItem) object;
        // Inherited state is compared by BlueprintedItem.equals, which receives the original
        // object. The related collection is compared here, and both must match.
        return super.equals(object) &&
                Objects.equal(this.relatedCollection, that.relatedCollection);
    }
    
    @Override
    public int hashCode() {
        // Folds the parent's hash into this one, so the hash covers the same state that equals
        // compares.
        return Objects.hashCode(super.hashCode(), relatedCollection);
    }
    
    @Override
    public String toString() {
        // The output lists relatedCollection only, and inherited fields are not printed by this
        // method.
        return MoreObjects.toStringHelper(this)
            .add("relatedCollection", relatedCollection)
            .toString();
    }
    
    /**
     * Adds relatedCollection to the inherited builder fields. build() is overridden so the
     * parsers' Builder returns this subclass.
     */
    public static class Builder extends BlueprintedItem.Builder {
        public ItemsBase relatedCollection;
        
        @Override
        public RelatedCollectionBlueprintedItem build() {
            return new RelatedCollectionBlueprintedItem(this);
        }
    }
    
    /**
     * Reads one item object. The sub-parsers below are created once per Parser and reused for
     * every field and every call.
     */
    public static class Parser extends JacksonJsonParserBase<RelatedCollectionBlueprintedItem> {
        
        private final ItemsBase.Parser mItemsBaseParser;
        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        /**
         * textMap and accessibilityMap both go through this string-to-string parser. metadata uses
         * mStringMapParser, which the constructor builds from the same two string parsers.
         */
        private final MapParser<String, String> mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                SimpleParsers.StringParser.INSTANCE);
        private final MapParser<String, Image> mImageMapParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final MapParser<String, String> mStringMapParser;
        private final Blueprint.Parser mBlueprintParser;
        
        /**
         * Every nested parser gets the ObjectMapper passed to this Parser, so images, link
         * actions, analytics, the blueprint and the related collection are all read with one
         * configuration.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            
            mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    new Image.Parser(objectMapper));
            mLinkActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    new NavigationalActionBase.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mItemsBaseParser = new ItemsBase.Parser(objectMapper);
        }
        
        /**
         * Precondition: jp is on the item's START_OBJECT token. Keys may appear in any order and
         * unknown keys are skipped. A repeated key leaves its last value in the builder, and an
         * explicit null clears any earlier value, except for version, which cannot be null.
         */
        private RelatedCollectionBlueprintedItem parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            
            final Builder builder = new Builder();
            
            // Make sure we're on the start object token of this contract
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the error path can advance back to this object's level after a failure
            // inside a nested value such as relatedCollection or blueprint.
            final JsonStreamContext objectContext = jp.getParsingContext();
            
            // Each pass starts after the previous value, and tokens that are not field names are
            // passed over. The loop ends once isInsideObject rejects the token.
            for (JsonToken jt = jp.nextToken(); JsonValidator.isInsideObject(jt); jt = jp.nextToken()) {
                if (jt != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String fieldName = jp.getCurrentName();
                // Steps from the key onto its value, e.g. START_OBJECT for
                // "relatedCollection":{...}, which mItemsBaseParser then reads starting from that
                // token.
                jp.nextToken();
                final JsonToken fieldJt = jp.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        case "textMap":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.textMap = null;
                            } else {
                                builder.textMap = mTextMapParser.parse(jp);
                            }
                            break;
                        
                        // The collection is read by ItemsBase.Parser. If that throws
                        // JsonContractException, the builder field stays as it was (null for a
                        // first occurrence), and the required check after the loop sees it.
                        case "relatedCollection":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.relatedCollection = null;
                            } else {
                                builder.relatedCollection = mItemsBaseParser.parse(jp);
                            }
                            break;
                        
                        case "accessibilityMap":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.accessibilityMap = null;
                            } else {
                                builder.accessibilityMap = mTextMapParser.parse(jp);
                            }
                            break;
                        
                        case "id":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.id = null;
                            } else {
                                builder.id = mStringParser.parse(jp);
                            }
                            break;
                        
                        case "imageMap":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.imageMap = null;
                            } else {
                                builder.imageMap = mImageMapParser.parse(jp);
                            }
                            break;
                        
                        case "analytics":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.analytics = null;
                            } else {
                                builder.analytics = mAnalyticsParser.parse(jp);
                            }
                            break;
                        
                        case "debugAttributes":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.debugAttributes = null;
                            } else {
                                builder.debugAttributes = mStringParser.parse(jp);
                            }
                            break;
                        
                        case "metadata":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.metadata = null;
                            } else {
                                builder.metadata = mStringMapParser.parse(jp);
                            }
                            break;
                        
                        case "linkActionMap":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.linkActionMap = null;
                            } else {
                                builder.linkActionMap = mLinkActionMapParser.parse(jp);
                            }
                            break;
                        
                        case "type":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.type = null;
                            } else {
                                builder.type = mItemTypeParser.parse(jp);
                            }
                            break;
                        
                        // version is parsed as a primitive int, so an explicit null is raised as a
                        // contract failure instead of clearing the value. The catch below logs it,
                        // and any value set by an earlier duplicate key is kept.
                        case "version":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                throw new JsonContractException(
                                        "primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            }
                            break;
                        
                        case "blueprint":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.blueprint = null;
                            } else {
                                builder.blueprint = mBlueprintParser.parse(jp);
                            }
                            break;
                        
                        // Unknown keys are ignored. skipChildren moves past a whole nested object
                        // or array and leaves a scalar as it is, so the next nextToken() reaches
                        // the following key.
                        default:
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // A failure does not stop the loop, and the field just stays unset. Example: a
                    // failure thrown while mBlueprintParser is inside "blueprint":{...} leaves the
                    // parser in the blueprint's context. The skip loop reads up to its END_OBJECT,
                    // blueprint stays null, and the check after the loop sees it.
                    ServiceTypesProxy
                        .getInstance()
                        .exception(
                            e,
                            fieldName +
                                " failed to parse when parsing RelatedCollectionBlueprintedItem" +
                                " so we may drop this from the response (if field was required). " +
                                "Will try to continue parsing.");
                }
            }
            
            // These checks run only after all keys are read, because key order is free and a value
            // may still be cleared by a later null or fail on the way. textMap, accessibilityMap,
            // imageMap, analytics, debugAttributes, metadata and linkActionMap are not checked
            // here.
            JsonParsingUtils.checkNotNull(builder.relatedCollection, this, "relatedCollection");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            return builder.build();
        }
        
        /**
         * Mirrors the streaming overload field for field over an already-parsed tree. Reading a
         * child node consumes nothing, so a failed field needs no skipping and unknown keys fall
         * through to the empty default case.
         */
        private RelatedCollectionBlueprintedItem parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            
            JsonParsingUtils.throwIfNotObject(node, "RelatedCollectionBlueprintedItem");
            final Builder builder = new Builder();
            
            for (final Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext(); ) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldNode = node.get(fieldName);
                
                try {
                    switch (fieldName) {
                        case "textMap":
                            if (fieldNode.isNull()) {
                                builder.textMap = null;
                            } else {
                                builder.textMap = mTextMapParser.parse(fieldNode);
                            }
                            break;
                        
                        case "relatedCollection":
                            if (fieldNode.isNull()) {
                                builder.relatedCollection = null;
                            } else {
                                builder.relatedCollection = mItemsBaseParser.parse(fieldNode);
                            }
                            break;
                        
                        case "accessibilityMap":
                            if (fieldNode.isNull()) {
                                builder.accessibilityMap = null;
                            } else {
                                builder.accessibilityMap = mTextMapParser.parse(fieldNode);
                            }
                            break;
                        
                        case "id":
                            if (fieldNode.isNull()) {
                                builder.id = null;
                            } else {
                                builder.id = mStringParser.parse(fieldNode);
                            }
                            break;
                        
                        case "imageMap":
                            if (fieldNode.isNull()) {
                                builder.imageMap = null;
                            } else {
                                builder.imageMap = mImageMapParser.parse(fieldNode);
                            }
                            break;
                        
                        case "analytics":
                            if (fieldNode.isNull()) {
                                builder.analytics = null;
                            } else {
                                builder.analytics = mAnalyticsParser.parse(fieldNode);
                            }
                            break;
                        
                        case "debugAttributes":
                            if (fieldNode.isNull()) {
                                builder.debugAttributes = null;
                            } else {
                                builder.debugAttributes = mStringParser.parse(fieldNode);
                            }
                            break;
                        
                        case "metadata":
                            if (fieldNode.isNull()) {
                                builder.metadata = null;
                            } else {
                                builder.metadata = mStringMapParser.parse(fieldNode);
                            }
                            break;
                        
                        case "linkActionMap":
                            if (fieldNode.isNull()) {
                                builder.linkActionMap = null;
                            } else {
                                builder.linkActionMap = mLinkActionMapParser.parse(fieldNode);
                            }
                            break;
                        
                        case "type":
                            if (fieldNode.isNull()) {
                                builder.type = null;
                            } else {
                                builder.type = mItemTypeParser.parse(fieldNode);
                            }
                            break;
                        
                        // This follows the same rule as the streaming path. isNull() is true for
                        // an explicit JSON null, which a primitive int cannot hold, so it is
                        // raised as a contract failure and logged by the catch below.
                        case "version":
                            if (fieldNode.isNull()) {
                                throw new JsonContractException(
                                        "primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            }
                            break;
                        
                        case "blueprint":
                            if (fieldNode.isNull()) {
                                builder.blueprint = null;
                            } else {
                                builder.blueprint = mBlueprintParser.parse(fieldNode);
                            }
                            break;
                        
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Only reports the failure, because the tree path has no token position to
                    // restore.
                    ServiceTypesProxy
                        .getInstance()
                        .exception(
                            e,
                            fieldName +
                                " failed to parse when parsing RelatedCollectionBlueprintedItem" +
                                " so we may drop this from the response (if field was required). " +
                                "Will try to continue parsing.");
                }
            }
            
            // Applies the same five required-field checks as the streaming path, so both input
            // forms are held to the same required set at this stage.
            JsonParsingUtils.checkNotNull(builder.relatedCollection, this, "relatedCollection");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            return builder.build();
        }
        
        /**
         * The finally block closes the trace on both return and exception, so each beginTrace has
         * a matching endTrace.
         */
        @Override
        public RelatedCollectionBlueprintedItem parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceObject = serviceTypesProxy
                .beginTrace("RelatedCollectionBlueprintedItem:Parse");
            
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(traceObject);
            }
        }
        
        /**
         * Tree entry point, with its own ParseTree label so it can be told apart from the
         * streaming path in traces.
         */
        @Override
        public RelatedCollectionBlueprintedItem parse(final JsonNode jn)
            throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceObject = serviceTypesProxy
                .beginTrace("RelatedCollectionBlueprintedItem:ParseTree");
            
            try {
                return parseInternal(jn);
            } finally {
                serviceTypesProxy.endTrace(traceObject);
            }
        }
    }
}
