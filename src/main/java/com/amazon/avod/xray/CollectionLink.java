/*
 * Holds an immutable pointer to a collection, made of a required widget id string and an int
 * position, and parses it from JSON. Parser reads a streaming JsonParser or a JsonNode tree into a
 * mutable Builder and then calls build(), whose constructor refuses a null widgetId. Fields that
 * fail to parse are reported through ServiceTypesProxy and skipped, so collectionIndex may end at
 * its default 0, while a missing widgetId stops the build. Each public parse call is wrapped in a
 * begin/end trace.
 */
package com.amazon.avod.xray;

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
 * Collection link.
 */
public class CollectionLink {
    /**
     * Identifies the collection widget.
     */
    public final String widgetId;
    /**
     * Position of the collection.
     */
    public final int collectionIndex;

    /**
     * widgetId must be set, or NullPointerException is thrown naming the field; collectionIndex is
     * copied as is and is 0 when never set.
     */
    private CollectionLink(final Builder builder) {
        widgetId = Preconditions.checkNotNull(builder.widgetId, "Unexpected null field: widgetId");
        collectionIndex = builder.collectionIndex;
    }

    /**
     * Equal when widgetId and collectionIndex both match; the int is boxed for Objects.equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CollectionLink)) {
            return false;
        }
        CollectionLink other = (CollectionLink) obj;
        return Objects.equal(widgetId, other.widgetId) &&
                Objects.equal(collectionIndex, other.collectionIndex);
    }

    /**
     * Hashes the same fields as equals, so equal links hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(widgetId, collectionIndex);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("widgetId", widgetId)
                .add("collectionIndex", collectionIndex)
                .toString();
    }

    /* ==============================================================================================================
    * Builder
    * ============================================================================================================== */
    public static class Builder {
        /**
         * Identifies the collection widget.
         */
        public String widgetId;
        /**
         * Position of the collection.
         */
        public int collectionIndex;

        /**
         * Throws from the constructor while widgetId is still null; otherwise each call yields a
         * new instance from the current builder values.
         */
        public CollectionLink build() {
            return new CollectionLink(this);
        }
    }

    /* ==============================================================================================================
     * Parser
     * ============================================================================================================== */
    public static class Parser extends JacksonJsonParserBase<CollectionLink> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Streaming path: the parser must sit on this object's START_OBJECT, and name/value pairs
         * are then read until JsonValidator.isInsideObject says the object is over.
         */
        private CollectionLink parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that, after a failed value, the catch block can detect when the parser has
            // returned to this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    // Get the current field name, advance to next field value.
                    String fieldName = parser.getCurrentName();
                    nextToken = parser.nextToken();
                    JsonToken fieldValue = parser.getCurrentToken();
                    try {
                        switch(fieldName){
                            case "widgetId":
                                // A JSON null leaves widgetId null, which the check after the loop
                                // and the constructor both reject.
                                builder.widgetId = fieldValue == JsonToken.VALUE_NULL ?
                                        null :
                                        mStringParser.parse(parser);
                                break;
                            case "collectionIndex":
                                // A null cannot become a primitive int, so it is refused here and,
                                // once reported, collectionIndex stays 0.
                                if (fieldValue == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field collectionIndex can't be null");
                                }
                                // Reads the int from the value token that the parser was just
                                // advanced onto.
                                builder.collectionIndex = SimpleParsers.parsePrimitiveInt(parser);
                                break;
                            default:
                                // Unknown keys: a nested object or array is skipped whole, and a
                                // scalar needs no skipping.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the field name and error, then the for loop continues with the
                        // next field.
                        ServiceTypesProxy.getInstance().exception(
                                e,
                                fieldName +
                                        " failed to parse when parsing CollectionLink " +
                                        "so we may drop this from the response (if field was required). " +
                                        "Will try to continue parsing.");
                    }
                }
            }
            // Checked after every field is read, so it covers both an absent key and a value that
            // failed to parse.
            JsonParsingUtils.checkNotNull(builder.widgetId, this, "widgetId");
            // collectionIndex is a primitive int boxed for this call; a missing index is 0 by this
            // point.
            JsonParsingUtils.checkNotNull(builder.collectionIndex, this, "collectionIndex");

            return builder.build();
        }

        /**
         * Tree path: no resynchronising is needed, and keys the switch does not match are ignored.
         */
        private CollectionLink parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "CollectionLink");
            final Builder builder = new Builder();
            Iterator<String> fieldNameIter = jsonNode.fieldNames();
            for (; fieldNameIter.hasNext(); ) {
                String fieldName = fieldNameIter.next();
                JsonNode node = jsonNode.get(fieldName);
                try {
                    switch(fieldName){
                        case "widgetId":
                            builder.widgetId = node.isNull() ?
                                    null :
                                    mStringParser.parse(node);
                            break;
                        case "collectionIndex":
                            // Same rule as the streaming path: a null index is reported and
                            // collectionIndex stays 0.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field collectionIndex can't be null");
                            }
                            builder.collectionIndex = SimpleParsers.parsePrimitiveInt(node);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName +
                                    " failed to parse when parsing CollectionLink " +
                                    "so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.widgetId, this, "widgetId");
            JsonParsingUtils.checkNotNull(builder.collectionIndex, this, "collectionIndex");

            return builder.build();
        }

        @Override
        public CollectionLink parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The finally block closes the trace whether parseInternal returns or throws.
            Object trace = serviceTypesProxy.beginTrace("CollectionLink:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public CollectionLink parse(JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("CollectionLink:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }

}
