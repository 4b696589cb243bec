/*
 * Holds an immutable timing description, made of a required time type and an optional reference
 * time, and builds it from JSON. Its Parser reads the two known fields from a streaming JsonParser
 * or from a JsonNode tree, handing referenceTime to SimpleParsers.DateParser and type to an
 * EnumParser over TimeType, and skips unknown fields. A field that fails to parse is reported
 * through ServiceTypesProxy and the loop goes on. Only type is required before build().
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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

/**
 * Temporal features of a timeline: an optional reference time and the type of time used.
 */
public class TimingModel {
    /**
     * Absent when referenceTime was missing, null or failed to parse. The field itself is never
     * null, because the constructor wraps it with Optional.fromNullable.
     */
    public final Optional<Date> referenceTime;
    public final TimeType type;
    
    /**
     * A null type throws NullPointerException with the given message, while a null referenceTime
     * is accepted and becomes absent.
     */
    private TimingModel(final Builder builder) {
        this.referenceTime = Optional.fromNullable(builder.referenceTime);
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    }
    
    /**
     * Mutable staging object filled by the parsers. Only type must be set before build().
     */
    public static class Builder {
        public Date referenceTime;
        public TimeType type;
        
        public TimingModel build() {
            return new TimingModel(this);
        }
    }
    
    @SuppressWarnings("nullness")
    @Override
    public boolean equals(final Object objectThat) {
        if (objectThat == this) {
            return true;
        }

        if (!(objectThat instanceof TimingModel)) {
            return false;
        }

        final TimingModel that = (TimingModel)objectThat;

        // Optional equality compares the wrapped Dates, so two models with absent reference times
        // and the same type are equal.
        return Objects.equal(this.referenceTime, that.referenceTime)
            && Objects.equal(this.type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(referenceTime, type);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
           .add("referenceTime", referenceTime)
           .add("type", type)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<TimingModel> {
        /**
         * Produces the java.util.Date values stored in referenceTime.
         */
        private final SimpleParsers.DateParser mTimestampParser;
        private final EnumParser<TimeType> mTimeTypeParser;


        /**
         * Creates a parser for TimingModel.
         *
         * @param objectMapper The object mapper used for parsing the JSON tree (if any).
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mTimestampParser = SimpleParsers.DateParser.INSTANCE;
            mTimeTypeParser = EnumParser.newParser(TimeType.class);


        }


        /**
         * Starts on the object's START_OBJECT token, which is checked first, and reads field/value
         * pairs until JsonValidator.isInsideObject rejects the next token.
         */
        private TimingModel parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final TimingModel.Builder outputBuilder = new TimingModel.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The object's own level, which the catch block below returns the parser to after a
            // failed value.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while(JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) continue;
                final String fieldName = jp.getCurrentName();
                // Puts the parser on the value, where the field parsers expect to start.
                jp.nextToken();
                final JsonToken jtoken = jp.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        case "referenceTime": {
                            // A null referenceTime is allowed and leaves the field null. Only type
                            // is checked after the loop.
                            outputBuilder.referenceTime = jtoken == JsonToken.VALUE_NULL ? null : mTimestampParser.parse(jp);
                            break;
                        }
                        case "type": {
                            // An explicit null type leaves the field null, which the
                            // required-field check after the loop then sees as missing.
                            outputBuilder.type = jtoken == JsonToken.VALUE_NULL ? null : mTimeTypeParser.parse(jp);
                            break;
                        }
                        default: {
                            // Unknown fields are passed over, and skipChildren consumes a nested
                            // object or array whole.
                            jp.skipChildren();
                            break;
                        }
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reported, not thrown. A bad referenceTime just leaves the Optional absent,
                    // while a bad type leaves type null for the check after the loop.
                    ServiceTypesProxy.getInstance().exception(e, String.format("%s failed to parse when parsing TimingModel so we "
                            + "may drop this from the response (if field was required). "
                            + "Will try to continue parsing.", fieldName));
                } 
            }
            // Validate required fields are non-null
            JsonParsingUtils.checkNotNull(outputBuilder.type, this, "type");


            return outputBuilder.build();
        }
        
        /**
         * Tree version of the same logic. It iterates the object's field names and parses each
         * value node directly, with no token position to restore after a failure.
         */
        private TimingModel parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
             JsonParsingUtils.throwIfNotObject(jsonNode, "TimingModel");

             final TimingModel.Builder outputBuilder = new TimingModel.Builder();

             for (Iterator<String> fieldNameIter = jsonNode.fieldNames(); fieldNameIter.hasNext(); ) {
                  String fieldName = fieldNameIter.next();
                  JsonNode valueNode = jsonNode.get(fieldName);

                  try {
                       switch (fieldName) {
                       case "referenceTime": {
                           // Same null rule as the streaming path: null means no reference time.
                           outputBuilder.referenceTime = valueNode.isNull() ? null : mTimestampParser.parse(valueNode);
                           break;
                       }
                       case "type": {
                           outputBuilder.type = valueNode.isNull() ? null : mTimeTypeParser.parse(valueNode);
                           break;
                       }
                       default: {
                            break;
                       }
                      }
                 } catch (final JsonContractException ex) {
                     // Reported and swallowed, so the builder field keeps whatever value it had
                     // before.
                     ServiceTypesProxy.getInstance().exception(ex, String.format("%s failed to parse when parsing TimingModel so we "
                            + "may drop this from the response (if field was required). "
                            + "Will try to continue parsing.", fieldName));
                 }
              }
             // Validate required fields are non-null
             JsonParsingUtils.checkNotNull(outputBuilder.type, this, "type");

             return outputBuilder.build();
        }

        @Override
        public TimingModel parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceOject = proxy.beginTrace("TimingModel:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceOject);
            }
        }
        
        @Override
        public TimingModel parse(final JsonNode jsonNode) throws IOException, JsonContractException {
             final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
             final Object traceOject = proxy.beginTrace("TimingModel:ParseTree");
             try {
                 return parseInternal(jsonNode);
             } finally {
                 proxy.endTrace(traceOject);
             }
        }
    }
}
