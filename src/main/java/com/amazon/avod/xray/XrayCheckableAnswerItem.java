/*
 * Models one answer in an X-Ray checkable question: display text, whether the user has checked it,
 * whether it is correct, accessibility strings and link actions, on top of the item fields
 * inherited from ItemWithBlueprint. Two parsers, a streaming one and a tree one, fill a Builder
 * with both its own fields and the inherited type, metadata, analytics, id, version, blueprint and
 * debugAttributes. A field that breaks its contract is reported through ServiceTypesProxy and
 * parsing carries on. Required fields are then checked with JsonParsingUtils.checkNotNull, and the
 * private constructor rejects null maps, so a built item always has textMap, accessibilityMap and
 * linkActionMap set.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Action;
import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.ItemType;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Contains the textual display text of a checkable answer, whether it is currently checked by the user, and a
 * set of metadata (labels, keys -> action) URIs
 */
public class XrayCheckableAnswerItem extends ItemWithBlueprint {
    /**
     * Required; the constructor rejects null, and JSON null or a missing key also fails the check
     * after parsing.
     */
    public final ImmutableMap<String, String> textMap;
    /**
     * A primitive, so an absent or failed value leaves it false, the Java default of the builder
     * field.
     */
    public final boolean isChecked;
    /**
     * Required non-null map; the parsers fill it with mTextMapParser, which has the same
     * string-to-string setup as mStringMapParser.
     */
    public final ImmutableMap<String, String> accessibilityMap;
    /**
     * Required non-null map from link key to Action; each value is read by an Action.Parser.
     */
    public final ImmutableMap<String, Action> linkActionMap;
    /**
     * Primitive and not among the fields checked after parsing, so JSON with no isCorrect key
     * builds an item with isCorrect false.
     */
    public final boolean isCorrect;

    /**
     * Only reachable through Builder.build. The base class gets the builder first, and then each
     * of the three maps is null-checked with a NullPointerException that names the field.
     */
    private XrayCheckableAnswerItem(Builder builder) {
        super(builder);

        this.textMap = Preconditions.checkNotNull(builder.textMap, "Unexpected null field: textMap");
        this.isChecked = builder.isChecked;
        this.accessibilityMap = Preconditions.checkNotNull(builder.accessibilityMap, "Unexpected null field: accessibilityMap");
        this.linkActionMap = Preconditions.checkNotNull(builder.linkActionMap, "Unexpected null field: linkActionMap");
        this.isCorrect = builder.isCorrect;
    }

    /**
     * Equal only when the other object is an XrayCheckableAnswerItem, super.equals accepts it, and
     * all five fields of this class match; the booleans are boxed for Objects.equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof XrayCheckableAnswerItem)) {
            return false;
        }
        final XrayCheckableAnswerItem other = (XrayCheckableAnswerItem) o;
        return super.equals(o)
        && Objects.equal(textMap, other.textMap)
        && Objects.equal(isChecked, other.isChecked)
        && Objects.equal(accessibilityMap, other.accessibilityMap)
        && Objects.equal(linkActionMap, other.linkActionMap)
        && Objects.equal(isCorrect, other.isCorrect);
    }

    /**
     * Combines the base hash with the same five fields that equals compares, so equal items hash
     * equally.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            super.hashCode(),
            textMap,
            isChecked,
            accessibilityMap,
            linkActionMap,
            isCorrect);
    }

    /**
     * Lists only the five fields of this class; inherited fields such as id and type do not
     * appear.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("textMap", textMap)
        .add("isChecked", isChecked)
        .add("accessibilityMap", accessibilityMap)
        .add("linkActionMap", linkActionMap)
        .add("isCorrect", isCorrect)
        .toString();
    }

    /**
     * Its public fields are assigned directly by both parsers. isChecked and isCorrect start as
     * false, and the map fields start as null until something sets them.
     */
    public static class Builder extends ItemWithBlueprint.Builder {
        public ImmutableMap<String, String> textMap;
        public boolean isChecked;
        public ImmutableMap<String, String> accessibilityMap;
        public ImmutableMap<String, Action> linkActionMap;
        public boolean isCorrect;

        @Override
        public XrayCheckableAnswerItem build() {
            return new XrayCheckableAnswerItem(this);
        }
    }

    /**
     * Holds one child parser per field shape, created once and reused across every item this
     * Parser reads.
     */
    public static class Parser extends JacksonJsonParserBase<XrayCheckableAnswerItem> {
        /**
         * Used for both textMap and accessibilityMap.
         */
        private final MapParser<String, String> mTextMapParser;
        private final MapParser<String, Action> mActionMapParser;
        private final EnumParser<ItemType> mItemTypeParser;
        /**
         * Used only for the inherited metadata field.
         */
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;

        /**
         * The Action, Analytics and Blueprint parsers share this parser's ObjectMapper; the string
         * parsers use the StringParser singleton.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mTextMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);
            mActionMapParser = MapParser.newParser(StringParser.INSTANCE, new Action.Parser(objectMapper));
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            mStringMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringParser = StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(objectMapper);
        }

        /**
         * Streaming entry point. The trace span is ended in finally, so a thrown exception still
         * closes it.
         */
        @Override
        public XrayCheckableAnswerItem parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("XrayCheckableAnswerItem:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(token);
            }
        }

        private XrayCheckableAnswerItem parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            // The caller must have positioned the parser on this item's START_OBJECT before
            // calling; otherwise validation fails before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so that the catch block can drain tokens until the parser is back at this
            // object's nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
             // Reads one token at this object's level per pass; 'continue' in a case lands here,
             // and the nextToken call steps past the value the case just consumed.
             for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
            switch (t) {
                case FIELD_NAME:
                    // The name must be read before nextToken, because afterwards the current token
                    // is the value.
                    final String fieldName = jp.getCurrentName();
                    // Move to the value of field
                    jp.nextToken();
                    final JsonToken localToken = jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                                // JSON null stores null here, which the required-field check after
                                // the loop then reports.
                                case "accessibilityMap":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.accessibilityMap = null;
                                        } else {
                                            builder.accessibilityMap = mTextMapParser.parse(jp);
                                        }
                                    }
                                    continue;
                                // Each map value is handed to an Action.Parser. If one action
                                // fails with a contract error, the whole map is abandoned and the
                                // catch block skips the rest of it.
                                case "linkActionMap":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.linkActionMap = null;
                                        } else {
                                            builder.linkActionMap = mActionMapParser.parse(jp);
                                        }
                                    }
                                    continue;
                                // A primitive cannot hold null, so null throws. The catch logs it
                                // and isChecked stays false. Example:
                                // {"isChecked":null,"textMap":{"en":"Yes"}} logs an isChecked
                                // failure and still loads textMap.
                                case "isChecked":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            throw new JsonContractException("primitive field isChecked can't be null");
                                        }
                                        builder.isChecked = SimpleParsers.parsePrimitiveBoolean(jp);
                                    }
                                    continue;
                                // Same rule as isChecked: null is rejected, and the field keeps
                                // false when the failure is caught.
                                case "isCorrect":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            throw new JsonContractException("primitive field isCorrect can't be null");
                                        }
                                        builder.isCorrect = SimpleParsers.parsePrimitiveBoolean(jp);
                                    }
                                    continue;
                                // When a key repeats in the input, each occurrence is parsed and
                                // the last one wins, because the case simply reassigns the builder
                                // field.
                                case "textMap":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.textMap = null;
                                        } else {
                                            builder.textMap = mTextMapParser.parse(jp);
                                        }
                                    }
                                    continue;
                                // Inherited field, read as an ItemType enum constant by the
                                // EnumParser built for that class.
                                case "type":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.type = null;
                                        } else {
                                            builder.type = mItemTypeParser.parse(jp);
                                        }
                                    }
                                    continue;
                                // Inherited optional map; it is not among the required checks, so
                                // it may stay null.
                                case "metadata":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.metadata = null;
                                        } else {
                                            builder.metadata = mStringMapParser.parse(jp);
                                        }
                                    }
                                    continue;
                                // Inherited optional field; null or absence leaves it null without
                                // any error.
                                case "analytics":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.analytics = null;
                                        } else {
                                            builder.analytics = mAnalyticsParser.parse(jp);
                                        }
                                    }
                                    continue;
                                // Inherited and required; a null here fails the check after the
                                // loop.
                                case "id":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.id = null;
                                        } else {
                                            builder.id = mStringParser.parse(jp);
                                        }
                                    }
                                    continue;
                                // Inherited primitive int; null throws and is caught, so version
                                // keeps its earlier builder value.
                                case "version":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            throw new JsonContractException("primitive field version can't be null");
                                        }
                                        builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                    }
                                    continue;
                                // Inherited and required; the nested parser consumes the whole
                                // blueprint value.
                                case "blueprint":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.blueprint = null;
                                        } else {
                                            builder.blueprint = mBlueprintParser.parse(jp);
                                        }
                                    }
                                    continue;
                                // Inherited optional string; it is not checked after parsing.
                                case "debugAttributes":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.debugAttributes = null;
                                        } else {
                                            builder.debugAttributes = mStringParser.parse(jp);
                                        }
                                    }
                                    continue;
                            default:
                                // For an unknown key with an object or array value this jumps to
                                // the matching end token; for a scalar it does nothing, since the
                                // value is already the current token.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The message names the failing field. Parsing continues, and the item may
                        // still fail the required checks later.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XrayCheckableAnswerItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                    // Leaves the outer switch so the for loop can fetch the next field name.
                    break;
                default:
                    // should not get here
                    break;
            }
        }

        // These run only after every field has been read, so a required field that was absent,
        // explicitly null or failed to parse is reported here.
        JsonParsingUtils.checkNotNull(builder.textMap, this, "textMap");
        // isChecked is a primitive, so the value passed here is boxed.
        JsonParsingUtils.checkNotNull(builder.isChecked, this, "isChecked");
        JsonParsingUtils.checkNotNull(builder.type, this, "type");
        JsonParsingUtils.checkNotNull(builder.id, this, "id");
        JsonParsingUtils.checkNotNull(builder.version, this, "version");
        JsonParsingUtils.checkNotNull(builder.accessibilityMap, this, "accessibilityMap");
        JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
        JsonParsingUtils.checkNotNull(builder.linkActionMap, this, "linkActionMap");

        return builder.build();    }

    /**
     * Tree entry point; like the streaming one, it ends its trace span in finally.
     */
    @Override
    public XrayCheckableAnswerItem parse(final JsonNode jsonNode) throws IOException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        final Object token = proxy.beginTrace("XrayCheckableAnswerItem:ParseTree");
        try {
            return parseInternal(jsonNode);
        } finally {
            proxy.endTrace(token);
        }
    }

    private XrayCheckableAnswerItem parseInternal(final JsonNode jp) throws IOException, JsonContractException {
        // Anything other than a JSON object is rejected before the builder is created.
        JsonParsingUtils.throwIfNotObject(jp, "XrayCheckableAnswerItem");

        final Builder builder = new Builder();

        // Fields are visited in the node's iteration order, and unknown names are ignored with no
        // skipping, because the tree is already in memory.
        final Iterator<String> iter = jp.fieldNames();
        while(iter.hasNext()) {
            final String fieldName = iter.next();
            // Never null, since each name comes from this node's own iterator; a JSON null appears
            // as a node whose isNull is true.
            final JsonNode localToken = jp.get(fieldName);
            try {
                switch (fieldName) {
                        case "accessibilityMap":
                            {
                                if (localToken.isNull()) {
                                    builder.accessibilityMap = null;
                                } else {
                                    builder.accessibilityMap = mTextMapParser.parse(localToken);
                                }
                            }
                            break;
                        case "linkActionMap":
                            {
                                if (localToken.isNull()) {
                                    builder.linkActionMap = null;
                                } else {
                                    builder.linkActionMap = mActionMapParser.parse(localToken);
                                }
                            }
                            break;
                        case "isChecked":
                            {
                                if (localToken.isNull()) {
                                    // Throws for a null isChecked node; the catch below logs it,
                                    // and the builder keeps false.
                                    throw new JsonContractException("primitive field isChecked can't be null");
                                }
                                builder.isChecked = SimpleParsers.parsePrimitiveBoolean(localToken);
                            }
                            break;
                        case "isCorrect":
                            {
                                if (localToken.isNull()) {
                                    throw new JsonContractException("primitive field isCorrect can't be null");
                                }
                                builder.isCorrect = SimpleParsers.parsePrimitiveBoolean(localToken);
                            }
                            break;
                        case "textMap":
                            {
                                if (localToken.isNull()) {
                                    builder.textMap = null;
                                } else {
                                    builder.textMap = mTextMapParser.parse(localToken);
                                }
                            }
                            break;
                        case "type":
                            {
                                if (localToken.isNull()) {
                                    builder.type = null;
                                } else {
                                    builder.type = mItemTypeParser.parse(localToken);
                                }
                            }
                            break;
                        case "metadata":
                            {
                                if (localToken.isNull()) {
                                    builder.metadata = null;
                                } else {
                                    builder.metadata = mStringMapParser.parse(localToken);
                                }
                            }
                            break;
                        case "analytics":
                            {
                                if (localToken.isNull()) {
                                    builder.analytics = null;
                                } else {
                                    builder.analytics = mAnalyticsParser.parse(localToken);
                                }
                            }
                            break;
                        case "id":
                            {
                                if (localToken.isNull()) {
                                    builder.id = null;
                                } else {
                                    builder.id = mStringParser.parse(localToken);
                                }
                            }
                            break;
                        case "version":
                            {
                                if (localToken.isNull()) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(localToken);
                            }
                            break;
                        case "blueprint":
                            {
                                if (localToken.isNull()) {
                                    builder.blueprint = null;
                                } else {
                                    builder.blueprint = mBlueprintParser.parse(localToken);
                                }
                            }
                            break;
                        case "debugAttributes":
                            {
                                if (localToken.isNull()) {
                                    builder.debugAttributes = null;
                                } else {
                                    builder.debugAttributes = mStringParser.parse(localToken);
                                }
                            }
                            break;
                    // Unknown keys need no token skipping here, unlike in the streaming loop.
                    default:
                        break;
                }
            } catch (JsonContractException e) {
                // Only the current field is lost, with no token cleanup needed, and the loop
                // continues with the next name.
                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XrayCheckableAnswerItem so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
        }
        // Same required set as the streaming path; isCorrect, metadata, analytics and
        // debugAttributes are left out, so they may be absent.
        JsonParsingUtils.checkNotNull(builder.textMap, this, "textMap");
        JsonParsingUtils.checkNotNull(builder.isChecked, this, "isChecked");
        JsonParsingUtils.checkNotNull(builder.type, this, "type");
        JsonParsingUtils.checkNotNull(builder.id, this, "id");
        JsonParsingUtils.checkNotNull(builder.version, this, "version");
        JsonParsingUtils.checkNotNull(builder.accessibilityMap, this, "accessibilityMap");
        JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
        JsonParsingUtils.checkNotNull(builder.linkActionMap, this, "linkActionMap");

        return builder.build();
    }
    }
}
