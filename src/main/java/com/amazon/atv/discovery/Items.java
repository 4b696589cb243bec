/*
 * A concrete ItemsBase for one page of items: the inherited itemList and version, plus startIndex,
 * numItems, maxItems, an optional paginationLink and optional item actions. Parser reads fields
 * from a stream or a tree into the Builder, including the inherited itemList and version. After
 * the field loop it checks that itemList is present, then builds. A field that fails to parse is
 * reported through ServiceTypesProxy and skipped. A JSON null for any int field is rejected the
 * same way and leaves that int at its default. Both parse entry points wrap the work in a trace
 * scope.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class Items extends ItemsBase {
    public static class Builder extends ItemsBase.Builder {
        public ImmutableList<Action> itemActionList;
        /**
         * Primitive ints default to 0 when the JSON omits them or when their value fails to parse.
         */
        public int startIndex;
        public int numItems;
        public int maxItems;
        public PaginationAction paginationLink;


        public Items build() {
            return new Items(this);
        }
    }

    /**
     * Absent when the JSON omitted the key or gave an explicit null.
     */
    public final Optional<ImmutableList<Action>> itemActionList;
    public final int startIndex;
    public final int numItems;
    public final int maxItems;
    public final Optional<PaginationAction> paginationLink;


    private Items(Builder builder) {
        // Must run first: ItemsBase rejects a null itemList and copies version before this class's
        // own fields are set.
        super(builder);
        this.itemActionList = Optional.fromNullable(builder.itemActionList);
        this.startIndex = builder.startIndex;
        this.numItems = builder.numItems;
        this.maxItems = builder.maxItems;
        this.paginationLink = Optional.fromNullable(builder.paginationLink);
    }


    @Override
    public boolean equals(final Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof Items)) { return false; }
        Items that = (Items) obj;
        // super.equals compares itemList and version, and the checks that follow cover the fields
        // declared here.
        return super.equals(obj)
                && Objects.equal(itemActionList, that.itemActionList)
                && Objects.equal(startIndex, that.startIndex)
                && Objects.equal(numItems, that.numItems)
                && Objects.equal(maxItems, that.maxItems)
                && Objects.equal(paginationLink, that.paginationLink);
    }

    @Override
    public int hashCode() {
        // Folds in the base hash, so objects that are equal, and therefore agree on itemList and
        // version, also hash equally.
        return Objects.hashCode(super.hashCode(), itemActionList, startIndex, numItems, maxItems, paginationLink);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("itemActionList", itemActionList)
            .add("startIndex", startIndex)
            .add("numItems", numItems)
            .add("maxItems", maxItems)
            .add("paginationLink", paginationLink)
        .toString();
    }


    public static class Parser extends JacksonJsonParserBase<Items> {
        /**
         * All three sub-parsers are built once in the constructor and reused for every parse call
         * on this Parser.
         */
        private final PaginationAction.Parser mPaginationActionParser; 
        private final ListParser<Action> mActionListParser;
        private final ListParser<Item> mItemListParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mPaginationActionParser = new PaginationAction.Parser(objectMapper); 
            mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
            // Each element of itemList goes through the polymorphic Item.Parser, which picks a
            // concrete Item type per element.
            mItemListParser = ListParser.newParser(new Item.Parser(objectMapper));
        }

        private Items parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException  {
            Items.Builder builder = new Items.Builder();
            String currentFieldName; // for error message only
            // Check that we're starting with an object
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the catch block can unwind to this object's depth after a nested value,
            // such as one paginationLink object, fails partway through.
            JsonStreamContext objectContext = jp.getParsingContext();
            // Now iterate over all the fields
            for (JsonToken curToken = jp.nextToken(); JsonValidator.isInsideObject(curToken); curToken = jp.nextToken()) {
                if (curToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                currentFieldName = jp.getCurrentName();
                // Let's see what field it is !
                jp.nextToken();
                JsonToken fieldValue = jp.getCurrentToken();
                try { switch (currentFieldName) {
                case "itemActionList":
                    {
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            builder.itemActionList = null;
                        } else {
                            builder.itemActionList = mActionListParser.parse(jp);
                        }
                    }
                    break;
                case "startIndex":
                    {
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            // This throw is caught by the catch at the end of the loop body. For
                            // "startIndex": null, the error is reported and startIndex stays 0.
                            // The null is a scalar at object depth, so the unwind loop does not
                            // advance.
                            throw new JsonContractException("primitive field startIndex can't be null");
                        } else {
                            builder.startIndex = SimpleParsers.parsePrimitiveInt(jp);
                        }
                    }
                    break;
                case "numItems":
                    {
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field numItems can't be null");
                        } else {
                            builder.numItems = SimpleParsers.parsePrimitiveInt(jp);
                        }
                    }
                    break;
                case "itemList":
                    {
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            // A null itemList is accepted here and is only rejected by the
                            // presence check after the loop.
                            builder.itemList = null;
                        } else {
                            builder.itemList = mItemListParser.parse(jp);
                        }
                    }
                    break;
                case "maxItems":
                    {
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field maxItems can't be null");
                        } else {
                            builder.maxItems = SimpleParsers.parsePrimitiveInt(jp);
                        }
                    }
                    break;
                case "paginationLink":
                    {
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            builder.paginationLink = null;
                        } else {
                            builder.paginationLink = mPaginationActionParser.parse(jp);
                        }
                    }
                    break;
                // version belongs to ItemsBase.Builder, but it is read here alongside this class's
                // own fields.
                case "version":
                    {
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field version can't be null");
                        } else {
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                        }
                    }
                    break;
                    default:
                        // Skips the whole nested value of an unrecognized key, so its inner field
                        // names are not mistaken for this object's fields.
                        jp.skipChildren();
                }}  catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Report the failed field and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(jce,
                            currentFieldName + " failed to parse when parsing Items so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs after the loop, outside the per-field catch, so whatever it raises for a
            // missing or null itemList propagates out of parse instead of being reported and
            // skipped.
            JsonParsingUtils.checkNotNull(builder.itemList, this, "itemList");
            JsonParsingUtils.checkNotNull(builder.numItems, this, "numItems");
            JsonParsingUtils.checkNotNull(builder.maxItems, this, "maxItems");
            return builder.build();
        }

        /**
         * Tree variant with the same field rules as the streaming path. It needs no unwinding
         * because each field value is a separate JsonNode.
         */
        private Items parseInternal(final JsonNode node) throws IOException, JsonContractException  {
            String fieldName; // for error message only
            JsonParsingUtils.throwIfNotObject(node, "Items");
            Items.Builder builder = new Items.Builder();
            Iterator<String> fieldNameIter = node.fieldNames();
            while (fieldNameIter.hasNext()) {
                fieldName = fieldNameIter.next();
                JsonNode fieldNode = node.get(fieldName);
                boolean valueIsNull = fieldNode.isNull(); // helper for next switch
                try {
                switch (fieldName) {
                case "itemActionList":
                {
                    if (valueIsNull) {
                        builder.itemActionList = null;
                    } else {
                        builder.itemActionList = mActionListParser.parse(fieldNode);
                    }
                }
                break;
                case "startIndex":
                {
                    if (valueIsNull) {
                        // As in the streaming path, this throw is caught right below, so an
                        // explicit null leaves startIndex at 0 and parsing continues.
                        throw new JsonContractException("primitive field startIndex can't be null");
                    } else {
                        builder.startIndex = SimpleParsers.parsePrimitiveInt(fieldNode);
                    }
                }
                break;
                case "numItems":
                {
                    if (valueIsNull) {
                        throw new JsonContractException("primitive field numItems can't be null");
                    } else {
                        builder.numItems = SimpleParsers.parsePrimitiveInt(fieldNode);
                    }
                }
                break;
                case "itemList":
                {
                    if (valueIsNull) {
                        builder.itemList = null;
                    } else {
                        builder.itemList = mItemListParser.parse(fieldNode);
                    }
                }
                break;
                case "maxItems":
                {
                    if (valueIsNull) {
                        throw new JsonContractException("primitive field maxItems can't be null");
                    } else {
                        builder.maxItems = SimpleParsers.parsePrimitiveInt(fieldNode);
                    }
                }
                break;
                case "paginationLink":
                {
                    if (valueIsNull) {
                        builder.paginationLink = null;
                    } else {
                        builder.paginationLink = mPaginationActionParser.parse(fieldNode);
                    }
                }
                break;
                case "version":
                {
                    if (valueIsNull) {
                        throw new JsonContractException("primitive field version can't be null");
                    } else {
                        builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                    }
                }
                break;
                    default:
                        // unknown fields are ignored, not treated as an error
                }
                } catch (JsonContractException jce) {
                    // Report the failed field and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName + " failed to parse when parsing Items so we may drop this from the response (if field was required). Will try to continue parsing.");

                }
            }
            // Same post-loop presence check as the streaming path. Without it, build() would still
            // fail through the NullPointerException in the ItemsBase constructor.
            JsonParsingUtils.checkNotNull(builder.itemList, this, "itemList");
            JsonParsingUtils.checkNotNull(builder.numItems, this, "numItems");
            JsonParsingUtils.checkNotNull(builder.maxItems, this, "maxItems");
            return builder.build();
        }

        @Override
        public Items parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // endTrace runs in the finally block, so the trace scope closes whether parsing
            // returns or throws.
            Object scope = ServiceTypesProxy.getInstance().beginTrace("Items:Parse");
            try {
                return parseInternal(jp);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(scope);
            }
        }

        @Override
        public Items parse(final JsonNode node) throws IOException, JsonContractException  {
            Object scope = ServiceTypesProxy.getInstance().beginTrace("Items:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(scope);
            }
        }
    }
}
