/*
 * Pairs a parsed Item with a required string id, both taken from one JSON object, with equality
 * over both. The nested Parser builds an Item.Parser from the same ObjectMapper and hands it the
 * "item" value, while "id" goes to the shared string parser. The streaming and tree paths each
 * fill a Builder, log field failures through ServiceTypesProxy and carry on, and then require both
 * fields before building. The constructor repeats those null checks with Preconditions. Each
 * public parse call runs inside a ServiceTypesProxy trace.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Item;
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

/**
 * Pairs an item with its id.
 */
public class IdBasedItem {
    
    public final Item item;
    
    public final String id;
    
    /**
     * Checks item before id, so when both are missing the NullPointerException message names item.
     */
    private IdBasedItem(final Builder builder) {
        this.item = Preconditions.checkNotNull(builder.item, "Unexpected null field: item");
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
    }
    
    /**
     * Equality and hashCode delegate the item comparison to Item's own equals and hashCode,
     * combined with the id.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof IdBasedItem)) {
            return false;
        }
        
        final IdBasedItem other = (IdBasedItem) obj;
        return
               Objects.equal(this.item, other.item) && 
               Objects.equal(this.id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.item, this.id);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("item", item)
                .add("id", id)
                .toString();
    }
    
    /**
     * Builder for instances of {@link IdBasedItem}.
     */
    public static class Builder {
        public Item item;
        
        public String id;
        
        /**
         * Needs both item and id to be set; otherwise the constructor throws for the first one
         * that is null.
         */
        public IdBasedItem build() {
            return new IdBasedItem(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<IdBasedItem> {
        
        private final Item.Parser mItemParser;
        
        private final SimpleParsers.StringParser mStringParser;
        
        /**
         * The Item parser is created once per IdBasedItem parser and shares its ObjectMapper, so
         * the nested item is parsed with the same mapper settings.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            
            // Get references to the parsers for our member types.
            this.mItemParser = new Item.Parser(mapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            
        }
        
        /**
         * The current token must be START_OBJECT. The item value is itself a nested object, so the
         * parser's nesting depth changes while Item.Parser reads it, which is why objectContext is
         * tracked.
         */
        private IdBasedItem parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            // Instantiate a new Builder to hold field values from the parser.
            final Builder builder = new Builder();
            // Check that the input is legitimate.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Iterate through all of the tokens in the object body, populating the field values as needed.
            while (true) {
                
                JsonToken token = jp.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }
                switch (token) {
                    case FIELD_NAME:
                        final String key = jp.getCurrentName();
                        // Advance to the field value token.
                        jp.nextToken();
                        // Read and store the token type for field validation.
                        token = jp.getCurrentToken();
                        
                        try {
                            switch (key) {
                                case "item":
                                    // A non-null item value is handed to Item.Parser starting at
                                    // its first token. That parser reads the nested value through
                                    // its end, so the outer loop resumes at the next field name.
                                    builder.item = (token == JsonToken.VALUE_NULL ? null : this.mItemParser.parse(jp));
                                    break;
                                
                                case "id":
                                    builder.id = (token == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp));
                                    break;
                                
                                default:
                                    jp.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Swallow the exception and continue parsing.
                            ServiceTypesProxy.getInstance().exception(
                                    e,
                                    key + " failed to parse when parsing IdBasedItem so we may drop this from " +
                                            "the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break; // Ignore tokens other than field names.
                }
            }
            // The item check comes first, so an object with neither field reports item; a failed
            // item parse leaves the field null and is caught here too.
            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            return builder.build();
        }
        
        /**
         * Tree path: the node must be an object, and the item subtree goes to the tree form of
         * Item.Parser. Keys other than item and id are ignored, and a JsonContractException from
         * either field is logged before the loop moves on.
         */
        private IdBasedItem parseInternal(final JsonNode node) throws IOException, JsonContractException {
            
            JsonParsingUtils.throwIfNotObject(node, "IdBasedItem");
            final Builder builder = new Builder();
            
            final Iterator<String> keysIter = node.fieldNames();
            while (keysIter.hasNext()) {
                final String key = keysIter.next();
                final JsonNode value = node.get(key);
                
                try {
                    switch (key) {
                        case "item":
                            builder.item = value.isNull() ? null : this.mItemParser.parse(value);
                            break;
                            
                        case "id":
                            builder.id = value.isNull() ? null : this.mStringParser.parse(value);
                            break;
                            
                    }
                } catch (final JsonContractException e) {
                    // Swallow the exception and continue parsing.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            key + " failed to parse when parsing IdBasedItem so we may drop this from " +
                                    "the response (if field was required). Will try to continue parsing.");
                }
            }
            // These are the same required-field checks as the streaming path, applied in the same
            // order.
            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            return builder.build();
        }
        
        @Override
        public IdBasedItem parse(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            
            // The nested Item.Parser may start its own trace, but this one is closed in the
            // finally block regardless of how parseInternal ends.
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object timer = types.beginTrace("IdBasedItem:Parse");
            try {
                return parseInternal(jp);
            } finally {
                types.endTrace(timer);
            }
        }
        
        @Override
        public IdBasedItem parse(final JsonNode node) throws IOException, JsonContractException {
            
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object timer = types.beginTrace("IdBasedItem:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                types.endTrace(timer);
            }
        }
    }
}
