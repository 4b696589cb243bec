/*
 * Models a page of items with an optional pagination link and a maximum count, and builds it from
 * JSON either through a streaming Jackson parser or from an already parsed JsonNode tree. Both
 * paths fill the same mutable Builder one field at a time, log and skip any field whose value
 * breaks the contract, then check the required fields and call build, which runs through
 * ItemsBase's constructor. The public parse methods only wrap the private parseInternal variants
 * in a timing trace.
 */
package com.amazon.atv.xrayv2;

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

/**
 * A set of items with an optional pagination link and a maximum item count.
 *
 * Example:
 * {
 *     "version": 1,
 *     "paginationLink": {
 *     },
 *     "maxItems": 5,
 *     "itemList": [
 *     ]
 * }
 */
public class ItemsV2 extends ItemsBase {

    /**
     * Link for requesting the next page of items. Absent when not sent.
     */
    public final Optional<PaginationActionBase> paginationLink;

    /**
     * The maximum number of items that can be shown.
     */
    public final int maxItems;

    private ItemsV2(
            final Builder builder) {
        super(builder);
        // A null link, whether the key was missing or sent as JSON null, becomes
        // Optional.absent().
        this.paginationLink = Optional.fromNullable(builder.paginationLink);
        this.maxItems = builder.maxItems;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof ItemsV2)) {
            return false;
        }

        final ItemsV2 otherItemsV2 = (ItemsV2) other;
        // Both the ItemsV2 type check here and the base comparison of version and itemList must
        // pass, so two pages that differ only in maxItems are unequal.
        return super.equals(other) && Objects.equal(this.paginationLink, otherItemsV2.paginationLink)
                && Objects.equal(this.maxItems, otherItemsV2.maxItems)
                ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            super.hashCode(), this.paginationLink, this.maxItems);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("paginationLink", this.paginationLink)
            .add("maxItems", this.maxItems)
            .toString();
    }

    /**
     * Holds one child parser per non-primitive field, created once in the constructor and reused
     * for every parse call on this instance.
     */
    public static class Parser extends JacksonJsonParserBase<ItemsV2> {

        // Field Parsers
        private final ListParser<Item> mItemListParser;
        /**
         * The pagination link goes through PaginationActionBase's own parser, while the item list
         * is wrapped in a ListParser around Item.Parser.
         */
        private final PaginationActionBase.Parser mPaginationActionBaseParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mItemListParser = ListParser.newParser(new Item.Parser(objectMapper));
            mPaginationActionBaseParser = new PaginationActionBase.Parser(objectMapper);
        }

        @SuppressWarnings("deprecation")
        private ItemsV2 parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            // A fresh builder per call means unset fields keep Java defaults: maxItems and version
            // stay 0 and the object fields stay null.
            final ItemsV2.Builder builder = new ItemsV2.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The context of this object is saved so the error handler can unwind any nested
            // tokens back to exactly this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while(JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Only field names start a field; any other token reached at this level is passed
                // over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Advances onto the value so lastToken can be tested for JSON null before a child
                // parser consumes it.
                parser.nextToken();
                final JsonToken lastToken = parser.getCurrentToken();

                try {
                    // A key that appears twice is assigned twice, so the last occurrence wins.
                    switch (fieldName) {
                        case "paginationLink":
                            builder.paginationLink = (lastToken == JsonToken.VALUE_NULL) ? null
                                    : mPaginationActionBaseParser.parse(parser);
                            break;
                        case "maxItems":
                            if (lastToken == JsonToken.VALUE_NULL) {
                                // An int field cannot hold null, so a JSON null is treated as a
                                // contract error and goes to the catch below, leaving maxItems at
                                // its previous value, which is 0 if nothing was read yet.
                                throw new JsonContractException("primitive field maxItems can't be null");
                            }
                            builder.maxItems = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "itemList":
                            builder.itemList = (lastToken == JsonToken.VALUE_NULL) ? null
                                    : mItemListParser.parse(parser);
                            break;
                        case "version":
                            if (lastToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        // skipChildren moves past a whole object or array value so its inner names
                        // are not read as fields of this object; for a scalar value it does
                        // nothing.
                        default:
                            // Skip fields we don't know about
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The message names the failing field, and the exception goes to
                    // ServiceTypesProxy instead of being rethrown.
                    final String message = fieldName + " failed to parse when parsing ItemsV2 so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(jce, message);
                    // Keep going; required fields are checked after the loop
                }
            }

            // maxItems is an int, so a missing key reaches here as 0 rather than null; itemList
            // stays null when absent, sent as null or dropped after an error, and ItemsBase's
            // constructor also rejects that case.
            JsonParsingUtils.checkNotNull(builder.maxItems, this, "maxItems");
            JsonParsingUtils.checkNotNull(builder.itemList, this, "itemList");
            return builder.build();
        }

        @SuppressWarnings("deprecation")
        private ItemsV2 parseInternal(final JsonNode parser)
                throws IOException, JsonContractException {
            // Input that is not a JSON object, such as an array or a number, is turned away before
            // any field is read.
            JsonParsingUtils.throwIfNotObject(parser, "ItemsV2");

            final ItemsV2.Builder builder = new ItemsV2.Builder();

            // Tree nodes are already fully parsed, so unlike the streaming path nothing has to be
            // skipped for unknown fields or after a failure.
            for (final Iterator<String> it$ = parser.fieldNames(); it$.hasNext();) {
                final String fieldName = it$.next();
                // The name comes from this node's own field names, so get returns a node here; a
                // JSON null arrives as a NullNode, which isNull() detects.
                final JsonNode node = parser.get(fieldName);

                try {
                    switch (fieldName) {
                        case "paginationLink":
                            builder.paginationLink = (node.isNull()) ? null
                                    : mPaginationActionBaseParser.parse(node);
                            break;
                        case "maxItems":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field maxItems can't be null");
                            }
                            builder.maxItems = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        case "itemList":
                            builder.itemList = (node.isNull()) ? null
                                    : mItemListParser.parse(node);
                            break;
                        case "version":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        default:
                            // Ignore fields we don't know about
                            break;
                    }
                } catch (final JsonContractException jce) {
                    final String message = fieldName + " failed to parse when parsing ItemsV2 so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(jce, message);
                    // Keep going; required fields are checked after the loop
                }
            }

            JsonParsingUtils.checkNotNull(builder.maxItems, this, "maxItems");
            JsonParsingUtils.checkNotNull(builder.itemList, this, "itemList");
            return builder.build();
        }

        @Override
        public ItemsV2 parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            // The trace is closed in finally, so it ends even when parseInternal throws; the name
            // ItemsV2:Parse keeps streaming parses apart from ItemsV2:ParseTree tree parses.
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object metricsToken = stp.beginTrace("ItemsV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(metricsToken);
            }
        }

        @Override
        public ItemsV2 parse(final JsonNode parser)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object metricsToken = stp.beginTrace("ItemsV2:ParseTree");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(metricsToken);
            }
        }
    }

    public static class Builder extends ItemsBase.Builder {
        public PaginationActionBase paginationLink;
        public int maxItems;

        /**
         * Constructors copy the builder's field values at call time, so the same builder can be
         * built again and later changes to it do not alter objects already built.
         */
        public ItemsV2 build() {
            return new ItemsV2(this);
        }
    }
}
