/*
 * Holds one immutable item change (its change type, item id and time position) and builds it from
 * JSON. The nested Parser reads either a streaming JsonParser or a JsonNode tree. Both paths fill
 * a mutable Builder field by field, report through ServiceTypesProxy any field whose value fails
 * to parse and carry on, then check the required fields and call build(). The constructor rejects
 * a null changeType or itemId with NullPointerException, so every constructed instance carries
 * both. Each public parse call is wrapped in a begin/end trace pair.
 */
package com.amazon.avod.xray;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
 * A change of a single X-Ray item at a given time position.
 */
public class TimedItemChange {
    public final ItemChangeType changeType;
    public final String itemId;
    /**
     * Primitive, so it can never be absent: a builder that never set it produces 0.
     */
    public final long timePosition;
    
    /**
     * Takes the builder's values as they are at this moment. Preconditions.checkNotNull throws
     * NullPointerException with the given message, so a null changeType or itemId never reaches an
     * instance.
     */
    private TimedItemChange(final Builder builder) {
        this.changeType = Preconditions.checkNotNull(builder.changeType, "Unexpected null field: changeType");
        this.itemId = Preconditions.checkNotNull(builder.itemId, "Unexpected null field: itemId");
        this.timePosition = builder.timePosition;
    }
    
    /**
     * Mutable staging object with public fields, filled by the parsers below. build() may be
     * called more than once, and each call makes a new instance from the current field values.
     */
    public static class Builder {
        public ItemChangeType changeType;
        public String itemId;
        public long timePosition;
        
        public TimedItemChange build() {
            return new TimedItemChange(this);
        }
    }
    
    @SuppressWarnings("nullness")
    @Override
    public boolean equals(final Object objectThat) {
        if (objectThat == this) {
            return true;
        }

        if (!(objectThat instanceof TimedItemChange)) {
            return false;
        }

        final TimedItemChange that = (TimedItemChange)objectThat;

        // Compares the same three fields that hashCode hashes, which keeps equals and hashCode
        // consistent. timePosition is boxed for Objects.equal, which then compares the long
        // values.
        return Objects.equal(this.changeType, that.changeType)
            && Objects.equal(this.itemId, that.itemId)
            && Objects.equal(this.timePosition, that.timePosition);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(changeType, itemId, timePosition);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
           .add("changeType", changeType)
           .add("itemId", itemId)
           .add("timePosition", timePosition)
            .toString();
    }

    /**
     * Keeps only its two final field parsers between calls, and all per-call state lives in a
     * local Builder, so one instance can serve repeated parses.
     */
    public static class Parser extends JacksonJsonParserBase<TimedItemChange> {
        private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<ItemChangeType> mItemChangeTypeParser;


        /**
         * Creates a parser for TimedItemChange.
         *
         * @param objectMapper The object mapper used for parsing the JSON tree (if any).
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mItemChangeTypeParser = EnumParser.newParser(ItemChangeType.class);


        }


        /**
         * Requires the parser to sit on the object's START_OBJECT token, which is checked first.
         * It then reads field/value pairs one token at a time for as long as
         * JsonValidator.isInsideObject accepts the next token.
         */
        private TimedItemChange parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final TimedItemChange.Builder outputBuilder = new TimedItemChange.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured right after the opening brace, this is the object's own context. The catch
            // block below winds the parser back to this level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while(JsonValidator.isInsideObject(jp.nextToken())) {
                // Only a field name starts a pair, so any other token seen at this point is passed
                // over.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) continue;
                final String fieldName = jp.getCurrentName();
                // Steps onto the value, so jtoken is the value's first token and each field parser
                // below starts positioned on it.
                jp.nextToken();
                final JsonToken jtoken = jp.getCurrentToken();
                
                try {
                    // A field that appears twice is assigned twice, and the later value wins.
                    switch (fieldName) {
                        case "changeType": {
                            // An explicit JSON null sets the field to null, which the
                            // required-field check after the loop then treats as missing.
                            outputBuilder.changeType = jtoken == JsonToken.VALUE_NULL ? null : mItemChangeTypeParser.parse(jp);
                            break;
                        }
                        case "itemId": {
                            outputBuilder.itemId = jtoken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        }
                        case "timePosition": {
                            if (jtoken == JsonToken.VALUE_NULL) {
                                // Thrown inside the try, so it is caught below like any other bad
                                // value. It is reported, and timePosition keeps its earlier value,
                                // which is 0 if nothing set it.
                                throw new JsonContractException("primitive field timePosition can't be null");
                            }
                            
                            outputBuilder.timePosition = SimpleParsers.parsePrimitiveLong(jp);
                            break;
                        }
                        default: {
                            // Unknown fields are ignored. skipChildren passes over a nested object
                            // or array in full and does nothing for a scalar, so the next pass
                            // lands on the following field name.
                            jp.skipChildren();
                            break;
                        }
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported instead of thrown, so one bad field does not abort
                    // the object. Whether the object survives is then decided by the
                    // required-field checks after the loop.
                    ServiceTypesProxy.getInstance().exception(e, String.format("%s failed to parse when parsing TimedItemChange so we "
                            + "may drop this from the response (if field was required). "
                            + "Will try to continue parsing.", fieldName));
                } 
            }
            // Validate required fields are non-null
            JsonParsingUtils.checkNotNull(outputBuilder.changeType, this, "changeType");
            JsonParsingUtils.checkNotNull(outputBuilder.itemId, this, "itemId");
            JsonParsingUtils.checkNotNull(outputBuilder.timePosition, this, "timePosition");


            return outputBuilder.build();
        }
        
        /**
         * Tree counterpart of the streaming method. It walks the object's field names and reads
         * each value node directly, so there is no token position to restore after a failure and
         * unknown fields need no skipping.
         */
        private TimedItemChange parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
             JsonParsingUtils.throwIfNotObject(jsonNode, "TimedItemChange");

             final TimedItemChange.Builder outputBuilder = new TimedItemChange.Builder();

             for (Iterator<String> fieldNameIter = jsonNode.fieldNames(); fieldNameIter.hasNext(); ) {
                  String fieldName = fieldNameIter.next();
                  JsonNode valueNode = jsonNode.get(fieldName);

                  try {
                       switch (fieldName) {
                       case "changeType": {
                           outputBuilder.changeType = valueNode.isNull() ? null : mItemChangeTypeParser.parse(valueNode);
                           break;
                       }
                       case "itemId": {
                           outputBuilder.itemId = valueNode.isNull() ? null : mStringParser.parse(valueNode);
                           break;
                       }
                       case "timePosition": {
                           if (valueNode.isNull()) {
                               // Same rule as the streaming path: a null timePosition is reported,
                               // not fatal, and leaves the default of 0 in place.
                               throw new JsonContractException("primitive field timePosition can't be null");
                           }

                           outputBuilder.timePosition = SimpleParsers.parsePrimitiveLong(valueNode);
                           break;
                       }
                       default: {
                            break;
                       }
                      }
                 } catch (final JsonContractException ex) {
                     ServiceTypesProxy.getInstance().exception(ex, String.format("%s failed to parse when parsing TimedItemChange so we "
                            + "may drop this from the response (if field was required). "
                            + "Will try to continue parsing.", fieldName));
                 }
              }
             // Validate required fields are non-null
             JsonParsingUtils.checkNotNull(outputBuilder.changeType, this, "changeType");
             JsonParsingUtils.checkNotNull(outputBuilder.itemId, this, "itemId");
             JsonParsingUtils.checkNotNull(outputBuilder.timePosition, this, "timePosition");

             return outputBuilder.build();
        }

        @Override
        public TimedItemChange parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceOject = proxy.beginTrace("TimedItemChange:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceOject);
            }
        }
        
        @Override
        public TimedItemChange parse(final JsonNode jsonNode) throws IOException, JsonContractException {
             final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
             final Object traceOject = proxy.beginTrace("TimedItemChange:ParseTree");
             try {
                 return parseInternal(jsonNode);
             } finally {
                 proxy.endTrace(traceOject);
             }
        }
    }
}
