/*
 * Holds one page of items together with a maximum item count and an optional pagination action,
 * and turns JSON into that value. Parser fills a mutable Builder from either a streaming
 * JsonParser or a JsonNode tree, writing this class's fields plus itemList and version, which the
 * ItemsBase builder carries. Both paths apply the same rules per field: a contract failure on one
 * field is logged and the parse goes on, and itemList is checked after the loop, just before
 * build. The two public parse methods only wrap the internal ones in a trace that is closed even
 * when parsing throws.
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

public class ItemsV2 extends ItemsBase {

    public static class Builder
        extends ItemsBase.Builder
    {
        public Builder() {}

        /**
         * Primitive, so a response without "maxItems", or one whose value fails to parse, leaves
         * the default 0.
         */
        public int maxItems;
        /**
         * Left null when the JSON omits the field or sends null; the constructor turns that into
         * an absent Optional.
         */
        public PaginationActionBase paginationLink;

        public ItemsV2 build() {
            return new ItemsV2(this);
        }
    }

    public final int maxItems;
    public final Optional<PaginationActionBase> paginationLink;

    private ItemsV2(Builder builder) {
        super(builder);
        this.maxItems = builder.maxItems;
        // fromNullable means readers test isPresent() instead of checking for null.
        this.paginationLink = Optional.fromNullable(builder.paginationLink);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            // fast-path to avoid real field comparisons
            return true;
        }
        if (! (obj instanceof ItemsV2)) {
            return false;
        }
        ItemsV2 other = (ItemsV2)obj;
        // Objects.equal boxes the int maxItems; the Optional fields compare equal when both are
        // absent or both hold equal actions.
        return super.equals(obj)
            && Objects.equal(this.maxItems, other.maxItems)
            && Objects.equal(this.paginationLink, other.paginationLink);
    }

    @Override
    public int hashCode() {
        // Hashes the same values equals compares, so two equal instances always get equal hash
        // codes.
        return Objects.hashCode(
            super.hashCode(),
            maxItems,
            paginationLink
        );
    }

    @Override
    public String toString() {
        // Lists only maxItems and paginationLink; inherited state such as itemList and version
        // does not appear in the output.
        return MoreObjects.toStringHelper(this)
            .add("maxItems", maxItems)
            .add("paginationLink", paginationLink)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<ItemsV2> {

        /**
         * Built once per Parser and reused for every object this Parser reads, on both the
         * streaming and the tree path.
         */
        private final ListParser<Item> mItemListParser;
        private final PaginationActionBase.Parser mPaginationActionBaseParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mItemListParser = ListParser.newParser(new Item.Parser(objectMapper));
            mPaginationActionBaseParser = new PaginationActionBase.Parser(objectMapper);
        }

        private ItemsV2 parseInternal(final JsonParser jParser)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            // The stream must already sit on the object's START_OBJECT; its context is saved so
            // error recovery can return to exactly this nesting level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jParser.getCurrentToken(), jParser);
            final JsonStreamContext objectContext = jParser.getParsingContext();
            while (true) {
                // The loop ends at the first token that JsonValidator.isInsideObject rejects.
                JsonToken jToken = jParser.nextToken();
                if (!JsonValidator.isInsideObject(jToken)) {
                    break;
                }

                // A field that fails to parse is reported and skipped rather than failing the whole parse.
                if (jToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jParser.getCurrentName();
                    // Advances onto the value, so each field parser below starts at the value's
                    // first token.
                    jParser.nextToken();
                    jToken = jParser.getCurrentToken();
                    try {
                        switch (fieldName) {
                        case "maxItems":
                            // A JSON null cannot fit a primitive, so it is raised as a contract
                            // error; the catch below logs it and maxItems keeps 0.
                            if (jToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field maxItems can't be null");
                            }
                            builder.maxItems = SimpleParsers.parsePrimitiveInt(jParser);
                            break;
                        case "itemList":
                            // A null here is not caught; itemList stays null and meets the
                            // post-parse check.
                            builder.itemList = (jToken == JsonToken.VALUE_NULL) ? null : mItemListParser.parse(jParser);
                            break;
                        case "version":
                            if (jToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jParser);
                            break;
                        case "paginationLink":
                            builder.paginationLink = (jToken == JsonToken.VALUE_NULL) ? null : mPaginationActionBaseParser.parse(jParser);
                            break;
                        // For an object or array value skipChildren consumes it up to its matching
                        // end token, so the next nextToken lands on the following field name; for
                        // a scalar it moves nothing.
                        default:
                            // ignore unknown field
                            jParser.skipChildren();
                            break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jParser.getParsingContext() != objectContext && jParser.nextToken() != null) { }
                        // Reports the error with the field name and carries on; for example
                        // "version": null is logged and version keeps its default.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ItemsV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Post-parsing validation
            JsonParsingUtils.checkNotNull(builder.maxItems, this, "maxItems");
            // itemList set to null by an absent or JSON-null field reaches this check.
            JsonParsingUtils.checkNotNull(builder.itemList, this, "itemList");

            return builder.build();
        }

        /**
         * Tree version of the same rules; each field value is a separate node, so a failure needs
         * no token skipping to recover.
         */
        private ItemsV2 parseInternal(final JsonNode rootElement)
                throws IOException, JsonContractException
        {
            // Rejects a root that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(rootElement, "ItemsV2");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = rootElement.fieldNames();
            while (fieldNames.hasNext()) {

                final String fieldName = fieldNames.next();
                // Looks up the value by name; fields are visited in the order the node's iterator
                // yields them.
                final JsonNode fieldValue = rootElement.get(fieldName);

                // A field that fails to parse is reported and skipped rather than failing the whole parse.
                try {
                    switch (fieldName) {
                    case "maxItems":
                        if (fieldValue.isNull()) {
                            throw new JsonContractException("primitive field maxItems can't be null");
                        }
                        builder.maxItems = SimpleParsers.parsePrimitiveInt(fieldValue);
                        break;
                    case "itemList":
                        builder.itemList = fieldValue.isNull() ? null : mItemListParser.parse(fieldValue);
                        break;
                    case "version":
                        if (fieldValue.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                        break;
                    case "paginationLink":
                        builder.paginationLink = fieldValue.isNull() ? null : mPaginationActionBaseParser.parse(fieldValue);
                        break;
                        // Nothing to consume in a tree, so unknown fields are simply passed over.
                        default:
                            // ignore unknown field
                            break;
                    }
                } catch (JsonContractException e) {
                    // Same reporting as the streaming path, without the rewind loop, since no
                    // stream position is shared between fields.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ItemsV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Post-parsing validation
            JsonParsingUtils.checkNotNull(builder.maxItems, this, "maxItems");
            JsonParsingUtils.checkNotNull(builder.itemList, this, "itemList");

            return builder.build();
        }

        @Override
        public ItemsV2 parse(final JsonParser jParser)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy eden = ServiceTypesProxy.getInstance();
            // A different trace name from the tree path marks which input form was parsed; finally
            // ends the trace even on exception.
            final Object trace = eden.beginTrace("ItemsV2:Parse");
            try {
                return parseInternal(jParser);
            } finally {
                eden.endTrace(trace);
            }
        }

        @Override
        public ItemsV2 parse(final JsonNode rootElement)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy eden = ServiceTypesProxy.getInstance();
            final Object trace = eden.beginTrace("ItemsV2:ParseTree");
            try {
                return parseInternal(rootElement);
            } finally {
                eden.endTrace(trace);
            }
        }
    }
}
