/*
 * Models a collection entry with optional text, subtext, per-item-type action lists,
 * collection-level actions and items, on top of the fields held by CollectionBase. The Builder
 * collects raw values, with null meaning absent, and build() passes them to the constructor, which
 * wraps each one in Optional. The nested Parser fills a Builder from either a streaming JsonParser
 * or a JsonNode tree. It sends each known field name to a child parser and treats an explicit JSON
 * null as absent. A field whose parse throws JsonContractException is reported through
 * ServiceTypesProxy and left unset, and version and type are checked for presence after all fields
 * are read.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CollectionV2 extends CollectionBase {

    public final Optional<String> text;

    /**
     * Keyed by the item-type string from the JSON object; each value is the ordered list of
     * actions parsed for that type.
     */
    public final Optional<ImmutableMap<String, ImmutableList<Action>>> itemTypeToActionMap;

    public final Optional<String> subtext;

    /**
     * Keys come from JSON object keys, turned into CollectionActionType constants by an
     * EnumParser.
     */
    public final Optional<ImmutableMap<CollectionActionType, Action>> collectionActions;

    public final Optional<ItemsBase> items;

    /**
     * CollectionBase copies its own builder fields first. Each value here then goes through
     * Optional.fromNullable, so a field that was missing or JSON null becomes Optional.absent()
     * rather than a null reference.
     */
    protected CollectionV2(@Nonnull final Builder builder) {
        super(builder);
        this.text = Optional.fromNullable(builder.text);
        this.itemTypeToActionMap = Optional.fromNullable(builder.itemTypeToActionMap);
        this.subtext = Optional.fromNullable(builder.subtext);
        this.collectionActions = Optional.fromNullable(builder.collectionActions);
        this.items = Optional.fromNullable(builder.items);
    }

    /**
     * Requires the other object to pass instanceof CollectionV2 and to match on the base fields
     * through super.equals before the five Optional fields are compared. Those Optionals are never
     * null, so Objects.equal compares absent with absent and present values by their own equals.
     */
    @Override
    public boolean equals(@Nullable final Object that) {
        if (that == this) {
            return true;
        }
        if (!(that instanceof CollectionV2)) {
            return false;
        }
        final CollectionV2 other = (CollectionV2)that;
        return 
            super.equals(that) &&
            Objects.equal(this.text, other.text) &&
            Objects.equal(this.itemTypeToActionMap, other.itemTypeToActionMap) &&
            Objects.equal(this.subtext, other.subtext) &&
            Objects.equal(this.collectionActions, other.collectionActions) &&
            Objects.equal(this.items, other.items);
    }

    /**
     * Folds the base hash together with the same five Optionals that equals compares, so objects
     * that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            super.hashCode(),
            this.text,
            this.itemTypeToActionMap,
            this.subtext,
            this.collectionActions,
            this.items);
    }

    /**
     * Prints only the five fields declared here; the fields held by CollectionBase, such as
     * version and type, do not appear.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("text", this.text)
        .add("itemTypeToActionMap", this.itemTypeToActionMap)
        .add("subtext", this.subtext)
        .add("collectionActions", this.collectionActions)
        .add("items", this.items)
        .toString();
    }

    /**
     * Mutable holder whose public fields the Parser assigns directly; any field still null when
     * build() runs becomes an absent Optional. The version, type, id, analytics, blueprint and
     * debugAttributes fields are inherited from CollectionBase.Builder.
     */
    public static class Builder extends CollectionBase.Builder
    {
        public String text;
        public ImmutableMap<String, ImmutableList<Action>> itemTypeToActionMap;
        public String subtext;
        public ImmutableMap<CollectionActionType, Action> collectionActions;
        public ItemsBase items;

        public Builder() {
        }

        public CollectionV2 build() {
            return new CollectionV2(this);
        }
    }

    /**
     * Builds each child parser once per Parser instance from the same ObjectMapper and reuses it
     * for every object parsed.
     */
    public static class Parser extends JacksonJsonParserBase<CollectionV2> 
    {
        private final MapParser< String, ImmutableList<Action> > mItemTypeToActionMapParser;
        private final MapParser< CollectionActionType, Action > mCollectionActionMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Blueprint.Parser mBlueprintParser;
        private final StringParser mStringParser;
        private final ItemsBase.Parser mItemsBaseParser;

        public Parser( @Nonnull final ObjectMapper mapper ) {
            super(mapper);
            // The map's value parser is itself a ListParser wrapping Action.Parser, so each key
            // maps to an ImmutableList of actions.
            this.mItemTypeToActionMapParser = MapParser.newParser(StringParser.INSTANCE, ListParser.newParser(new Action.Parser(mapper)));
            // A separate Action.Parser instance handles the values, while EnumParser converts each
            // key to a CollectionActionType.
            this.mCollectionActionMapParser = MapParser.newParser(EnumParser.newParser(CollectionActionType.class), new Action.Parser(mapper));
            this.mAnalyticsParser = new Analytics.Parser(mapper);      
            this.mBlueprintParser = new Blueprint.Parser(mapper);    
            this.mStringParser = StringParser.INSTANCE;            
            this.mItemsBaseParser = new ItemsBase.Parser(mapper);            
        }

        /**
         * Expects the parser to be positioned on this object's START_OBJECT and reads tokens until
         * JsonValidator.isInsideObject reports the object has ended.
         */
        private CollectionV2 parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException 
        {
            final Builder builder = new Builder();
            // Remembers this object's nesting level so the catch block can skip back out to it
            // after a nested value fails partway through.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken t = parser.nextToken(); 
                JsonValidator.isInsideObject(t); 
                t = parser.nextToken()) 
            {
                // Only field names start a field; any other token seen at this point is passed
                // over.
                if(t != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Advances onto the value so that t holds its first token and the child parser
                // starts reading exactly there.
                t = parser.nextToken();
                
                try
                {
                    // Every branch except version maps a JSON null to a null builder field without
                    // calling a child parser. For example, "text": null leaves builder.text null,
                    // which the constructor turns into Optional.absent().
                    switch (fieldName) {

                    case "text":
                        builder.text = (t != JsonToken.VALUE_NULL) ? this.mStringParser.parse(parser) : null;
                        break;

                    case "itemTypeToActionMap":
                        builder.itemTypeToActionMap = (t != JsonToken.VALUE_NULL) ? this.mItemTypeToActionMapParser.parse(parser) : null;
                        break;

                    case "subtext":
                        builder.subtext = (t != JsonToken.VALUE_NULL) ? this.mStringParser.parse(parser) : null;
                        break;

                    case "collectionActions":
                        builder.collectionActions = (t != JsonToken.VALUE_NULL) ? this.mCollectionActionMapParser.parse(parser) : null;
                        break;

                    case "items":
                        builder.items = (t != JsonToken.VALUE_NULL) ? this.mItemsBaseParser.parse(parser) : null;
                        break;

                    case "analytics":
                        builder.analytics = (t != JsonToken.VALUE_NULL) ? this.mAnalyticsParser.parse(parser) : null;
                        break;

                    case "blueprint":
                        builder.blueprint = (t != JsonToken.VALUE_NULL) ? this.mBlueprintParser.parse(parser) : null;
                        break;

                    case "debugAttributes":
                        builder.debugAttributes = (t != JsonToken.VALUE_NULL) ? this.mStringParser.parse(parser) : null;
                        break;

                    // A JSON null here throws JsonContractException, which the catch below
                    // reports. Version therefore stays unset and is then caught by the presence
                    // check after the loop.
                    case "version":
                        if (t == JsonToken.VALUE_NULL) {
                            throw new JsonContractException(
                                "primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(parser);
                        break;

                    case "type":
                        builder.type = (t != JsonToken.VALUE_NULL) ? this.mStringParser.parse(parser) : null;
                        break;

                    case "id":
                        builder.id = (t != JsonToken.VALUE_NULL) ? this.mStringParser.parse(parser) : null;
                        break;

                    // Unknown fields are skipped whole, so a nested object or array under an
                    // unrecognised name does not feed its inner tokens into this loop.
                    default:
                            parser.skipChildren();
                    }
                }
                catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the bad field and keep parsing the rest of the object
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +
                                                              " failed to parse when parsing CollectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // These checks run after the loop so field order in the JSON does not matter. Version
            // and type are the only fields whose presence is checked here.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Mirrors the streaming path on an in-memory tree, visiting fields in the node's
         * field-name order and handing each child parser its node directly. Because nothing is
         * consumed from a token stream, a failed field needs no skipping before the next one.
         */
        private CollectionV2 parseInternal(@Nonnull final JsonNode jsonTree)
            throws IOException, JsonContractException 
        {
            // Rejects a tree that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonTree, "CollectionV2");

            final Builder builder = new Builder();

            for (final Iterator<String> iter = jsonTree.fieldNames(); iter.hasNext();) {
                String fieldName = iter.next();
                JsonNode t = jsonTree.get(fieldName);

                try
                {
                    switch (fieldName) {

                    case "text":
                        builder.text = !t.isNull() ? this.mStringParser.parse(t) : null;
                        break;

                    case "itemTypeToActionMap":
                        builder.itemTypeToActionMap = !t.isNull() ? this.mItemTypeToActionMapParser.parse(t) : null;
                        break;

                    case "subtext":
                        builder.subtext = !t.isNull() ? this.mStringParser.parse(t) : null;
                        break;

                    case "collectionActions":
                        builder.collectionActions = !t.isNull() ? this.mCollectionActionMapParser.parse(t) : null;
                        break;

                    case "items":
                        builder.items = !t.isNull() ? this.mItemsBaseParser.parse(t) : null;
                        break;

                    case "analytics":
                        builder.analytics = !t.isNull() ? this.mAnalyticsParser.parse(t) : null;
                        break;

                    case "blueprint":
                        builder.blueprint = !t.isNull() ? this.mBlueprintParser.parse(t) : null;
                        break;

                    case "debugAttributes":
                        builder.debugAttributes = !t.isNull() ? this.mStringParser.parse(t) : null;
                        break;

                    case "version":
                        if (t.isNull()) {
                            throw new JsonContractException(
                                "primitive field version can't be null");
                        }
                        // A version node that SimpleParsers cannot read as an int raises the same
                        // kind of contract failure as a null and is reported by the catch below.
                        builder.version = SimpleParsers.parsePrimitiveInt(t);
                        break;

                    case "type":
                        builder.type = !t.isNull() ? this.mStringParser.parse(t) : null;
                        break;

                    case "id":
                        builder.id = !t.isNull() ? this.mStringParser.parse(t) : null;
                        break;

                    // Unknown names are ignored; there is nothing to skip because the whole object
                    // is already in memory.
                    default:
                        break;
                    }
                }
                catch (JsonContractException ex) {
                    // Report the bad field and keep parsing the rest of the object
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +
                                                              " failed to parse when parsing CollectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // As in the streaming path, version and type are checked only after every field has
            // been visited.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Wraps the streaming parse in a named trace. The finally block ends that trace even when
         * parsing throws, so every beginTrace is matched by an endTrace.
         */
        @Override
        public CollectionV2 parse(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException 
        {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object opaqueToken = proxy.beginTrace("CollectionV2:Parse");
            try
            {
                return parseInternal(parser);
            }
            finally
            {
                proxy.endTrace(opaqueToken);
            }
        }

        /**
         * Uses the same trace pairing as the streaming overload, under its own trace name, and
         * delegates to the tree-based parseInternal.
         */
        @Override
        public CollectionV2 parse(@Nonnull final JsonNode jsonTree)
            throws IOException, JsonContractException 
        {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object opaqueToken = proxy.beginTrace("CollectionV2:ParseTree");
            try
            {
                return parseInternal(jsonTree);
            }
            finally
            {
                proxy.endTrace(opaqueToken);
            }
        }
    }
}
