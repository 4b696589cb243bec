/*
 * Holds an immutable batch of item changes over a time range, with an optional list of initial
 * item ids, and builds it from JSON. The Parser is made of other parsers: changesCollection goes
 * through a ListParser around TimedItemChange.Parser, so each element gets that class's
 * field-by-field parse, and timeRange goes to TimeRange.Parser. Both are built with the same
 * ObjectMapper. The streaming and tree paths both fill a Builder, report a field that fails and
 * continue, then require changesCollection and timeRange before build(). A missing or null
 * initialItemIds becomes an absent Optional.
 */
package com.amazon.avod.xray;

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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * A collection of TimedItemChange objects that describe updates to the inventory of items of interest
 * over a given time range.
 */
public class TimedItemChanges {
    public final ImmutableList<TimedItemChange> changesCollection;
    public final TimeRange timeRange;
    /**
     * Absent when the JSON had no initialItemIds field, gave null, or failed to parse it.
     */
    public final Optional<ImmutableList<String>> initialItemIds;
    
    private TimedItemChanges(final TimedItemChanges.Builder builder) {
        // changesCollection and timeRange are required: if either is null here, a
        // NullPointerException carrying the given message stops construction.
        this.changesCollection = Preconditions.checkNotNull(builder.changesCollection, "Unexpected null field: changesCollection");
        this.timeRange = Preconditions.checkNotNull(builder.timeRange, "Unexpected null field: timeRange");
        // Optional.fromNullable turns a null builder list into an absent value, so this field
        // itself is never null.
        this.initialItemIds = Optional.fromNullable(builder.initialItemIds);
    }
    
    /**
     * Mutable staging object filled by the parsers. initialItemIds may be left null, but build()
     * throws unless both other fields are set.
     */
    public static class Builder {
        public ImmutableList<TimedItemChange> changesCollection;
        public TimeRange timeRange;
        public ImmutableList<String> initialItemIds;
        
        public TimedItemChanges build() {
            return new TimedItemChanges(this);
        }
    }
    
    @SuppressWarnings("nullness")
    @Override
    public boolean equals(final Object objectThat) {
        if (objectThat == this) {
            return true;
        }

        if (!(objectThat instanceof TimedItemChanges)) {
            return false;
        }

        final TimedItemChanges that = (TimedItemChanges)objectThat;

        // initialItemIds is compared as an Optional, so two absent values are equal. The lists
        // compare element by element, using TimedItemChange.equals for the changes.
        return Objects.equal(this.changesCollection, that.changesCollection)
            && Objects.equal(this.timeRange, that.timeRange)
            && Objects.equal(this.initialItemIds, that.initialItemIds);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(changesCollection, timeRange, initialItemIds);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
           .add("changesCollection", changesCollection)
           .add("timeRange", timeRange)
           .add("initialItemIds", initialItemIds)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<TimedItemChanges> {
        private final ListParser<TimedItemChange> mTimedItemChangeListParser;
        private final ListParser<String> mInitialItemIdListParser;
        private final TimeRange.Parser mTimeRangeParser;


        /**
         * Creates a parser for TimedItemChanges.
         *
         * @param objectMapper The object mapper used for parsing the JSON tree (if any).
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            // The element parser gets the same ObjectMapper, so nested TimedItemChange objects
            // parse under the same mapper as this object.
            mTimedItemChangeListParser = ListParser.newParser(new TimedItemChange.Parser(objectMapper));
            mInitialItemIdListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            // Built once here and reused for every timeRange value this parser reads.
            mTimeRangeParser = new TimeRange.Parser(objectMapper);


        }


        /**
         * Same token walk as the other generated parsers. It starts on START_OBJECT and stops once
         * JsonValidator.isInsideObject rejects the next token. The nested list and object parsers
         * run inside this loop.
         */
        private TimedItemChanges parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final TimedItemChanges.Builder outputBuilder = new TimedItemChanges.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The context of this object, not of any nested list. A failure deep inside
            // changesCollection can be unwound back to it.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while(JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) continue;
                final String fieldName = jp.getCurrentName();
                // Moves onto the value's first token, which is the array or object start the
                // nested parsers expect.
                jp.nextToken();
                final JsonToken jtoken = jp.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        case "changesCollection": {
                            // The loop relies on the list parser consuming the whole array, so
                            // that the next nextToken moves on to the following field.
                            outputBuilder.changesCollection = jtoken == JsonToken.VALUE_NULL ? null : mTimedItemChangeListParser.parse(jp);
                            break;
                        }
                        case "timeRange": {
                            // A null timeRange sets the field to null, and the required-field
                            // check after the loop then flags it as missing.
                            outputBuilder.timeRange = jtoken == JsonToken.VALUE_NULL ? null : mTimeRangeParser.parse(jp);
                            break;
                        }
                        case "initialItemIds": {
                            // Optional in the model: a null or missing value leaves the builder
                            // field null, which the constructor turns into an absent Optional.
                            outputBuilder.initialItemIds = jtoken == JsonToken.VALUE_NULL ? null : mInitialItemIdListParser.parse(jp);
                            break;
                        }
                        default: {
                            // Unknown fields, including nested objects and arrays, are passed over
                            // whole, so the loop stays at this object's level.
                            jp.skipChildren();
                            break;
                        }
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported and swallowed. A changesCollection or timeRange lost
                    // this way is left null and then caught by the required-field checks after the
                    // loop.
                    ServiceTypesProxy.getInstance().exception(e, String.format("%s failed to parse when parsing TimedItemChanges so we "
                            + "may drop this from the response (if field was required). "
                            + "Will try to continue parsing.", fieldName));
                } 
            }
            // Validate required fields are non-null
            JsonParsingUtils.checkNotNull(outputBuilder.changesCollection, this, "changesCollection");
            JsonParsingUtils.checkNotNull(outputBuilder.timeRange, this, "timeRange");


            return outputBuilder.build();
        }
        
        /**
         * Tree version: it looks up each named field's value node and hands it to the same nested
         * parsers. A failure here needs no unwinding because nodes are independent of any stream
         * position.
         */
        private TimedItemChanges parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
             JsonParsingUtils.throwIfNotObject(jsonNode, "TimedItemChanges");

             final TimedItemChanges.Builder outputBuilder = new TimedItemChanges.Builder();

             for (Iterator<String> fieldNameIter = jsonNode.fieldNames(); fieldNameIter.hasNext(); ) {
                  String fieldName = fieldNameIter.next();
                  JsonNode valueNode = jsonNode.get(fieldName);

                  try {
                       switch (fieldName) {
                       case "changesCollection": {
                           // The ListParser gets the array node and applies TimedItemChange.Parser
                           // to the elements in tree form.
                           outputBuilder.changesCollection = valueNode.isNull() ? null : mTimedItemChangeListParser.parse(valueNode);
                           break;
                       }
                       case "timeRange": {
                           outputBuilder.timeRange = valueNode.isNull() ? null : mTimeRangeParser.parse(valueNode);
                           break;
                       }
                       case "initialItemIds": {
                           outputBuilder.initialItemIds = valueNode.isNull() ? null : mInitialItemIdListParser.parse(valueNode);
                           break;
                       }
                       default: {
                            // Fields not listed above are ignored.
                            break;
                       }
                      }
                 } catch (final JsonContractException ex) {
                     // Reported and swallowed, as in the streaming path, so the builder field
                     // keeps its earlier value.
                     ServiceTypesProxy.getInstance().exception(ex, String.format("%s failed to parse when parsing TimedItemChanges so we "
                            + "may drop this from the response (if field was required). "
                            + "Will try to continue parsing.", fieldName));
                 }
              }
             // Validate required fields are non-null
             JsonParsingUtils.checkNotNull(outputBuilder.changesCollection, this, "changesCollection");
             JsonParsingUtils.checkNotNull(outputBuilder.timeRange, this, "timeRange");

             return outputBuilder.build();
        }

        @Override
        public TimedItemChanges parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceOject = proxy.beginTrace("TimedItemChanges:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceOject);
            }
        }
        
        @Override
        public TimedItemChanges parse(final JsonNode jsonNode) throws IOException, JsonContractException {
             final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
             final Object traceOject = proxy.beginTrace("TimedItemChanges:ParseTree");
             try {
                 return parseInternal(jsonNode);
             } finally {
                 proxy.endTrace(traceOject);
             }
        }
    }
}
