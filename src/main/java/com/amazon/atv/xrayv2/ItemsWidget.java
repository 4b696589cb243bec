/*
 * Models a widget whose payload is an optional list of Item entries, on top of the fields
 * inherited from Widget, and builds it from JSON through either a streaming Jackson parser or a
 * JsonNode tree. Both routes fill one Builder, sending analytics, blueprint and string fields to
 * dedicated child parsers and items to a list parser, log each field whose value fails and move
 * on, then require version and type before build. The public parse methods wrap each route in a
 * named timing trace.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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
 * This is the Items Widget. This widget extends the widget JSON model, and each entry of the
 * items array is an Item entity.
 */
public class ItemsWidget extends Widget {

    /**
     * The list of Items to be shown for this widget. Absent when not sent.
     */
    public final Optional<ImmutableList<Item>> items;

    private ItemsWidget(
            final Builder builder) {
        super(builder);
        // Optional.fromNullable maps a null builder list, from a missing key, a JSON null or a
        // dropped value, to absent.
        this.items = Optional.fromNullable(builder.items);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        // Only items is compared in this class; the inherited Widget fields are left to
        // super.equals, which runs first.
        if (!(other instanceof ItemsWidget)) {
            return false;
        }

        final ItemsWidget otherItemsWidget = (ItemsWidget) other;
        return super.equals(other) && Objects.equal(this.items, otherItemsWidget.items)
                ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            super.hashCode(), this.items);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("items", this.items)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<ItemsWidget> {

        // Field Parsers
        private final ListParser<Item> mItemListParser;
        /**
         * Each nested type has its own child parser, all built from the same ObjectMapper in the
         * constructor and reused across calls.
         */
        private final Analytics.Parser mAnalyticsParser;
        private final Blueprint.Parser mBlueprintParser;
        /**
         * debugAttributes, type and id all go through this one shared StringParser instance.
         */
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mItemListParser = ListParser.newParser(new Item.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @SuppressWarnings("deprecation")
        private ItemsWidget parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ItemsWidget.Builder builder = new ItemsWidget.Builder();

            // Parsing must start with the parser positioned on this object's START_OBJECT token;
            // that is checked before the builder is touched.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that after a failure inside a nested value the recovery loop can drain
            // tokens until the parser is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while(JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value so a JSON null can be seen in lastToken before any child
                // parser reads it.
                parser.nextToken();
                final JsonToken lastToken = parser.getCurrentToken();

                try {
                    // Field order in the JSON does not matter; each case writes one builder field,
                    // and a repeated key overwrites the earlier value.
                    switch (fieldName) {
                        case "analytics":
                            builder.analytics = (lastToken == JsonToken.VALUE_NULL) ? null
                                    : mAnalyticsParser.parse(parser);
                            break;
                        case "blueprint":
                            builder.blueprint = (lastToken == JsonToken.VALUE_NULL) ? null
                                    : mBlueprintParser.parse(parser);
                            break;
                        // debugAttributes is read with the string parser, so the builder keeps it
                        // as one string value.
                        case "debugAttributes":
                            builder.debugAttributes = (lastToken == JsonToken.VALUE_NULL) ? null
                                    : mStringParser.parse(parser);
                            break;
                        case "version":
                            // A null version cannot be stored in the int field, so it becomes a
                            // contract error, logged in the catch, with version left at 0 unless
                            // an earlier key set it.
                            if (lastToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "type":
                            builder.type = (lastToken == JsonToken.VALUE_NULL) ? null
                                    : mStringParser.parse(parser);
                            break;
                        // A JSON null for items leaves the builder list null, which later turns
                        // into an absent Optional rather than an empty list.
                        case "items":
                            builder.items = (lastToken == JsonToken.VALUE_NULL) ? null
                                    : mItemListParser.parse(parser);
                            break;
                        case "id":
                            builder.id = (lastToken == JsonToken.VALUE_NULL) ? null
                                    : mStringParser.parse(parser);
                            break;
                        // Unknown keys, including any nested objects or arrays under them, are
                        // stepped over whole so their inner keys never reach this switch.
                        default:
                            // Skip fields we don't know about
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field's name goes into the logged message; the exception is
                    // reported through ServiceTypesProxy and not rethrown.
                    final String message = fieldName + " failed to parse when parsing ItemsWidget so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(jce, message);
                    // Keep going; required fields are checked after the loop
                }
            }

            // version is an int, so an absent key reaches here as 0; type stays null when missing,
            // sent as null or dropped after an error, and that is the case this check looks at.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        @SuppressWarnings("deprecation")
        private ItemsWidget parseInternal(final JsonNode parser)
                throws IOException, JsonContractException {
            // Rejects tree input that is not a JSON object before a builder is created.
            JsonParsingUtils.throwIfNotObject(parser, "ItemsWidget");

            final ItemsWidget.Builder builder = new ItemsWidget.Builder();

            // Walks the object's own field names; nested values are handed whole to the child
            // parsers, so no skipping is needed for unknown keys.
            for (final Iterator<String> it$ = parser.fieldNames(); it$.hasNext();) {
                final String fieldName = it$.next();
                // For a name taken from this object, get returns the node, and a JSON null shows
                // up as a node whose isNull() is true.
                final JsonNode node = parser.get(fieldName);

                try {
                    switch (fieldName) {
                        case "analytics":
                            builder.analytics = (node.isNull()) ? null
                                    : mAnalyticsParser.parse(node);
                            break;
                        case "blueprint":
                            builder.blueprint = (node.isNull()) ? null
                                    : mBlueprintParser.parse(node);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (node.isNull()) ? null
                                    : mStringParser.parse(node);
                            break;
                        case "version":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        case "type":
                            builder.type = (node.isNull()) ? null
                                    : mStringParser.parse(node);
                            break;
                        case "items":
                            builder.items = (node.isNull()) ? null
                                    : mItemListParser.parse(node);
                            break;
                        case "id":
                            builder.id = (node.isNull()) ? null
                                    : mStringParser.parse(node);
                            break;
                        default:
                            // Ignore fields we don't know about
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Unlike the streaming route, no tokens need draining here, since a failed
                    // node does not move any cursor.
                    final String message = fieldName + " failed to parse when parsing ItemsWidget so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(jce, message);
                    // Keep going; required fields are checked after the loop
                }
            }

            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        @Override
        public ItemsWidget parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The trace name ItemsWidget:Parse marks the streaming route, and the finally block
            // ends the trace whether parsing returns or throws.
            final Object metricsToken = stp.beginTrace("ItemsWidget:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(metricsToken);
            }
        }

        @Override
        public ItemsWidget parse(final JsonNode parser)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // ItemsWidget:ParseTree marks tree parses, so timings for the two routes stay
            // separate.
            final Object metricsToken = stp.beginTrace("ItemsWidget:ParseTree");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(metricsToken);
            }
        }
    }

    public static class Builder extends Widget.Builder {
        public ImmutableList<Item> items;

        /**
         * The builder passes itself to the private constructor, which copies items and hands the
         * rest to Widget's constructor.
         */
        public ItemsWidget build() {
            return new ItemsWidget(this);
        }
    }
}
