/*
 * Holds an optional list of TVOD acquisition offers read from JSON. The nested Parser fills a
 * mutable Builder, and build() freezes its value into an Optional. Both parse routes, a streaming
 * JsonParser or a JsonNode tree, look only at the "offers" key and hand each list element to
 * TvodAcquisition.Parser through a ListParser. A missing key, JSON null or a JsonContractException
 * all leave offers absent, and the failure is reported without stopping the parse. Each public
 * parse call runs inside a begin/end trace.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

import javax.annotation.Nonnull;

public class TvodAcquisitions {
    /**
     * Absent when "offers" was missing, was JSON null, or its list failed to parse. Otherwise it
     * holds the very list instance the Builder held, not a copy.
     */
    public final Optional<ImmutableList<TvodAcquisition>> offers;

    
    
    
    /**
     * The Builder field is read once and wrapped with Optional.fromNullable, so a null field
     * becomes absent. Reassigning builder.offers afterwards does not affect an instance already
     * built.
     */
    private TvodAcquisitions(@Nonnull final Builder builder) {
        this.offers = Optional.fromNullable(builder.offers);
    }

    /**
     * Guava Optional equality makes two absent values equal, and compares two present lists
     * element by element.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof TvodAcquisitions)) {
          return false;
        }
        
        final TvodAcquisitions other = (TvodAcquisitions)obj;
        return Objects.equal(offers, other.offers);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(offers);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("offers", offers)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<TvodAcquisitions> {
        /**
         * Built once per Parser around a TvodAcquisition.Parser that shares the same ObjectMapper,
         * then reused for every "offers" array this Parser reads.
         */
        private final ListParser<TvodAcquisition> mTvodAcquisitionListParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);

            mTvodAcquisitionListParser = ListParser.newParser(new TvodAcquisition.Parser(objectMapper));
        }

        /**
         * The caller must leave the stream on this object's START_OBJECT token, and checkEqual
         * runs against it first. Each "offers" occurrence overwrites builder.offers, so with a
         * duplicated key the last one wins.
         */
        private TvodAcquisitions parseInternal(@Nonnull final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new TvodAcquisitions.Builder();

            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Captured right after the START_OBJECT check, so it marks this object's own level for
            // the skip loop in the catch block.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            while (true) {
                final JsonToken jsonToken = jsonParser.nextToken();

                // This is the loop's only exit: it ends once JsonValidator.isInsideObject rejects
                // the token just read.
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }

                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = jsonParser.getCurrentName();
                // Moves onto the value so the list parser starts at its first token, for example
                // START_ARRAY for "offers": [ ... ].
                jsonParser.nextToken();
                final JsonToken tokenValue = jsonParser.getCurrentToken();

                try {
                    switch (currentFieldName) {
                        case "offers": {
                            // JSON null is stored as null without calling the list parser, so
                            // "offers": null and a missing key give the same absent result.
                            builder.offers = tokenValue == JsonToken.VALUE_NULL ? null
                                    : mTvodAcquisitionListParser.parse(jsonParser);
        
                            break;
                        }
                        default:
                        // For an unknown key, skipChildren consumes a whole nested object or
                        // array. For a scalar it does nothing, since the value token is already
                        // current, and the next nextToken reaches the following key.
                        jsonParser.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Example: the third offer throws a JsonContractException, leaving the stream
                    // possibly inside the array. The skip loop advances past the array's end, and
                    // builder.offers keeps its prior value (null unless an earlier duplicate set
                    // it). The failure is reported with the field name, and the while loop goes on
                    // with the next key.
                    ServiceTypesProxy.getInstance().exception(ex,
                            currentFieldName + " failed to parse when parsing TvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The tree route handles fields the same way, but keys come from jsonTree.fieldNames().
         * Unknown keys simply fall through the switch, and there is no stream position to restore
         * after a failure.
         */
        private TvodAcquisitions parseInternal(@Nonnull final JsonNode jsonTree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonTree, "TvodAcquisitions");
        
            final Builder builder = new TvodAcquisitions.Builder();
        
            final Iterator<String> fieldNames = jsonTree.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentFieldName = fieldNames.next();
                final JsonNode nodeValue = jsonTree.get(currentFieldName);
                try {
                    switch (currentFieldName) {            
                        case "offers": {
                            builder.offers = nodeValue.isNull() ? null : mTvodAcquisitionListParser.parse(nodeValue);
        
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex,
                            currentFieldName + " failed to parse when parsing TvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        
            return builder.build();
        }

        @Override
        public TvodAcquisitions parse(@Nonnull final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            final Object traceId =
                serviceTypesProxy.beginTrace("TvodAcquisitions:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }

        @Override
        public TvodAcquisitions parse(@Nonnull final JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            final Object traceId =
                serviceTypesProxy.beginTrace("TvodAcquisitions:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }
    }

    /**
     * The Parser sets this public field directly. build() can be called repeatedly, and each call
     * creates a new instance from the field's value at that moment.
     */
    public static class Builder {
        public ImmutableList<TvodAcquisition> offers;

        @Nonnull
        public TvodAcquisitions build() {
            return new TvodAcquisitions(this);
        }
    }
}
