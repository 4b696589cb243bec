/*
 * Represents a widget that carries an optional list of items on top of the common widget fields,
 * and converts JSON into it. Parser reads either a streaming JsonParser or a JsonNode tree into
 * one Builder, setting items here and analytics, id, debugAttributes, version, blueprint and type
 * through the Widget builder. A field whose value breaks the contract is logged and skipped, while
 * the rest of the object is still read. After the loop, version and type are checked before build.
 * The public parse methods wrap each path in a trace that is ended in a finally block.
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

public class ItemsWidget extends Widget {

    public static class Builder
        extends Widget.Builder
    {
        public Builder() {}

        /**
         * Null when the JSON omits "items" or sends null; the constructor maps that to an absent
         * Optional.
         */
        public ImmutableList<Item> items;

        public ItemsWidget build() {
            return new ItemsWidget(this);
        }
    }

    /**
     * Optional.absent() means the response had no usable items list, which is kept distinct from
     * an empty list.
     */
    public final Optional<ImmutableList<Item>> items;

    private ItemsWidget(Builder builder) {
        super(builder);
        // Wraps null into absent so callers branch on isPresent() rather than on null.
        this.items = Optional.fromNullable(builder.items);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            // fast-path to avoid real field comparisons
            return true;
        }
        if (! (obj instanceof ItemsWidget)) {
            return false;
        }
        ItemsWidget other = (ItemsWidget)obj;
        // Compares the widget state through super.equals, then the items Optional, which is equal
        // when both are absent or both hold equal lists.
        return super.equals(obj)
            && Objects.equal(this.items, other.items);
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash with items, matching the fields equals compares.
        return Objects.hashCode(
            super.hashCode(),
            items
        );
    }

    @Override
    public String toString() {
        // Shows only items; the inherited widget fields are not added here.
        return MoreObjects.toStringHelper(this)
            .add("items", items)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<ItemsWidget> {

        /**
         * Each sub-parser is created once in the constructor and reused for every field and every
         * object this Parser reads.
         */
        private final ListParser<Item> mItemListParser;

        private final Analytics.Parser mAnalyticsParser;

        /**
         * One string parser serves id, debugAttributes and type alike.
         */
        private final SimpleParsers.StringParser mStringParser;

        private final Blueprint.Parser mBlueprintParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mItemListParser = ListParser.newParser(new Item.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            // The shared INSTANCE is used rather than a new parser per ItemsWidget.Parser.
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(objectMapper);
        }

        private ItemsWidget parseInternal(final JsonParser jParser)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            // Precondition: the stream is on this object's START_OBJECT; the saved context marks
            // the level that error recovery returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jParser.getCurrentToken(), jParser);
            final JsonStreamContext objectContext = jParser.getParsingContext();
            while (true) {
                JsonToken jToken = jParser.nextToken();
                if (!JsonValidator.isInsideObject(jToken)) {
                    break;
                }

                // A field that fails to parse is reported and skipped rather than failing the whole parse.
                if (jToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jParser.getCurrentName();
                    // Steps onto the value so the parser chosen below reads from its first token.
                    jParser.nextToken();
                    jToken = jParser.getCurrentToken();
                    try {
                        switch (fieldName) {
                        case "items":
                            // A JSON null stores null, so items ends up absent exactly as when the
                            // field is missing.
                            builder.items = (jToken == JsonToken.VALUE_NULL) ? null : mItemListParser.parse(jParser);
                            break;
                        case "analytics":
                            builder.analytics = (jToken == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(jParser);
                            break;
                        case "id":
                            builder.id = (jToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jParser);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (jToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jParser);
                            break;
                        case "version":
                            // A null cannot be held by the primitive version, so it is raised as a
                            // contract error; the catch logs it and leaves version at its default.
                            if (jToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jParser);
                            break;
                        case "blueprint":
                            builder.blueprint = (jToken == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse(jParser);
                            break;
                        case "type":
                            builder.type = (jToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jParser);
                            break;
                        // Unknown fields are consumed whole by skipChildren when they are objects
                        // or arrays, keeping the next token on a field name.
                        default:
                            // ignore unknown field
                            jParser.skipChildren();
                            break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jParser.getParsingContext() != objectContext && jParser.nextToken() != null) { }
                        // Logs the failing field name and continues; for example "blueprint" with
                        // a malformed body is dropped while "type" after it is still read.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ItemsWidget so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Post-parsing validation
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            // type is the required string: if it was absent, null or failed to parse, it is still
            // null when it reaches this check.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Same field rules as the streaming path, applied to a parsed tree where each value node
         * stands alone.
         */
        private ItemsWidget parseInternal(final JsonNode rootElement)
                throws IOException, JsonContractException
        {
            // Rejects a root that is not a JSON object before any field lookup.
            JsonParsingUtils.throwIfNotObject(rootElement, "ItemsWidget");

            final Builder builder = new Builder();

            // Visits only fields present in the node, so absent fields keep their builder
            // defaults.
            final Iterator<String> fieldNames = rootElement.fieldNames();
            while (fieldNames.hasNext()) {

                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = rootElement.get(fieldName);

                // A field that fails to parse is reported and skipped rather than failing the whole parse.
                try {
                    switch (fieldName) {
                    case "items":
                        builder.items = fieldValue.isNull() ? null : mItemListParser.parse(fieldValue);
                        break;
                    case "analytics":
                        builder.analytics = fieldValue.isNull() ? null : mAnalyticsParser.parse(fieldValue);
                        break;
                    case "id":
                        builder.id = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                        break;
                    case "debugAttributes":
                        builder.debugAttributes = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                        break;
                    case "version":
                        if (fieldValue.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                        break;
                    case "blueprint":
                        builder.blueprint = fieldValue.isNull() ? null : mBlueprintParser.parse(fieldValue);
                        break;
                    case "type":
                        builder.type = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                        break;
                        // A tree node needs no consuming, so an unknown field is just passed over.
                        default:
                            // ignore unknown field
                            break;
                    }
                } catch (JsonContractException e) {
                    // No stream position to restore here; the error is logged and the next field
                    // name is taken.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ItemsWidget so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Post-parsing validation
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        @Override
        public ItemsWidget parse(final JsonParser jParser)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy eden = ServiceTypesProxy.getInstance();
            // The trace name differs from the tree path's; finally closes the trace even when
            // parsing throws.
            final Object trace = eden.beginTrace("ItemsWidget:Parse");
            try {
                return parseInternal(jParser);
            } finally {
                eden.endTrace(trace);
            }
        }

        @Override
        public ItemsWidget parse(final JsonNode rootElement)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy eden = ServiceTypesProxy.getInstance();
            final Object trace = eden.beginTrace("ItemsWidget:ParseTree");
            try {
                return parseInternal(rootElement);
            } finally {
                eden.endTrace(trace);
            }
        }
    }
}
