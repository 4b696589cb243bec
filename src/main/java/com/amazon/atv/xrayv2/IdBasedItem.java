/*
 * Pairs an Item with a string id and reads that pair from JSON. The Parser fills a Builder from
 * either a streaming JsonParser or a JsonNode tree and hands the "item" value to Item.Parser.
 * Builder.build passes the builder to a private constructor that rejects a null item or id. Each
 * public parse method wraps its parseInternal call in a trace that is ended in a finally block.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import javax.annotation.Nonnull;

public class IdBasedItem {
    public final Item item;
    public final String id;

    /**
     * Both fields are required. A null item or id throws NullPointerException, with item checked
     * first.
     */
    private IdBasedItem(@Nonnull final Builder builder) {
        this.item = Preconditions.checkNotNull(builder.item, "Unexpected null field: item");
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
    }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal when both item and id are equal, each compared with
        // Objects.equal.
        if (other == this) return true;
        if (!(other instanceof IdBasedItem))
            return false;

        boolean equals = true;

        IdBasedItem o = (IdBasedItem) other;
        equals = equals && Objects.equal(this.item, o.item);
        equals = equals && Objects.equal(this.id, o.id);

        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal instances hash alike.
        return Objects.hashCode(item, id);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("item", item)
                .add("id", id)
                .toString();
    }

    /**
     * Public fields with no checks until build; each build call makes a new instance from the
     * current values.
     */
    public static class Builder {
        public Item item;
        public String id;

        public IdBasedItem build() {
            return new IdBasedItem(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<IdBasedItem> {

        private final Item.Parser mItemParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);

            // A nested Item.Parser on the same ObjectMapper does all the work for the "item"
            // value.
            mItemParser = new Item.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the cursor to be on this object's START_OBJECT. Only "item" and "id" are read,
         * and other fields are skipped with skipChildren. A null value leaves the field null, and
         * a repeated name overwrites the earlier value. A contract failure in either field is
         * logged and parsing continues with the next field.
         */
        private IdBasedItem parseInternal(@Nonnull JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // If Item parsing throws while inside a nested array of the item object, tokens are
            // consumed until the context is this object again. The next nextToken then lands on
            // the following field name or on this object's END_OBJECT.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while(JsonValidator.isInsideObject(jsonParser.nextToken())) {
                if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = jsonParser.getCurrentName();
                    jsonParser.nextToken();
                    final JsonToken fieldValue = jsonParser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "item":
                                builder.item = fieldValue == JsonToken.VALUE_NULL ? null : mItemParser.parse(jsonParser);
                                break;
                            case "id":
                                builder.id = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                                break;
                            default:
                                jsonParser.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing IdBasedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Presence is checked after the loop, so "id" may come before "item". A field that
            // failed or was null reaches these checks as null.
            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");

            return builder.build();
        }

        /**
         * Tree variant: it throws unless the node is an object. It ignores unknown names because
         * the switch has no default, and it needs no token skipping after a logged failure.
         */
        private IdBasedItem parseInternal(@Nonnull JsonNode object) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(object, "IdBasedItem");
            Builder builder = new Builder();

            Iterator<String> fieldNameIterator = object.fieldNames();
            while(fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldValue = object.get(fieldName);

                try {
                    switch (fieldName) {
                        case "item":
                            builder.item = fieldValue.isNull() ? null : mItemParser.parse(fieldValue);
                            break;
                        case "id":
                            builder.id = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing IdBasedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");

            return builder.build();
        }

        @Override
        @Nonnull
        public IdBasedItem parse(@Nonnull JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            // Streaming parses are traced as "IdBasedItem:Parse" and tree parses as
            // "IdBasedItem:ParseTree". The finally block ends the trace even when parsing throws.
            Object token = ServiceTypesProxy.getInstance().beginTrace("IdBasedItem:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(token);
            }
        }

        @Override
        public IdBasedItem parse(@Nonnull JsonNode object) throws IOException, JsonContractException {
            Object token = ServiceTypesProxy.getInstance().beginTrace("IdBasedItem:ParseTree");
            try {
                return parseInternal(object);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(token);
            }
        }
    }
}
