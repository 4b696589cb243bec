/*
 * Wraps an optional list of availability changes read from JSON, parsing each element with
 * AvailabilityChange.Parser through a ListParser. The Parser accepts either a streaming JsonParser
 * sitting on an object's START_OBJECT token or a JsonNode tree. It reads only the "changes" key
 * and stores the list in a Builder, whose build() turns a missing, null or failed list into an
 * absent Optional. A JsonContractException while reading the list is reported and swallowed, and
 * other keys are skipped. Each public parse call runs inside a begin/end trace.
 */
package com.amazon.avtitleactionaggregationservice.model.availabilitychanges;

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

public class AvailabilityChanges {
    /**
     * Present only when "changes" held a non-null value that parsed. If a JsonContractException
     * escapes the list parser, the whole list stays absent rather than partly filled.
     */
    public final Optional<ImmutableList<AvailabilityChange>> changes;

    
    
    
    /**
     * The single Builder field is read once and wrapped with Optional.fromNullable, so a null list
     * becomes absent.
     */
    private AvailabilityChanges(@Nonnull final Builder builder) {
        this.changes = Optional.fromNullable(builder.changes);
    }

    /**
     * Two absent values are equal, and present lists are compared element by element.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof AvailabilityChanges)) {
          return false;
        }
        
        final AvailabilityChanges other = (AvailabilityChanges)obj;
        return Objects.equal(changes, other.changes);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(changes);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("changes", changes)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<AvailabilityChanges> {
        /**
         * Created in the constructor around a fresh AvailabilityChange.Parser that shares this
         * Parser's ObjectMapper, then reused for every "changes" array.
         */
        private final ListParser<AvailabilityChange> mAvailabilityChangesListParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);

            mAvailabilityChangesListParser = ListParser.newParser(new AvailabilityChange.Parser(objectMapper));
        }

        /**
         * The stream must already be on this object's START_OBJECT token, which checkEqual
         * verifies first. If "changes" appears twice, the second value overwrites the first.
         */
        private AvailabilityChanges parseInternal(@Nonnull final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new AvailabilityChanges.Builder();

            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Taken after the START_OBJECT check, so the catch block can return the stream to this
            // object's level after a failure deep inside the list.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            while (true) {
                final JsonToken jsonToken = jsonParser.nextToken();

                // The loop ends only when JsonValidator.isInsideObject rejects the token just
                // read.
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }

                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = jsonParser.getCurrentName();
                // Steps from the field name to its value, so the list parser starts on the value's
                // first token.
                jsonParser.nextToken();
                final JsonToken tokenValue = jsonParser.getCurrentToken();

                try {
                    switch (currentFieldName) {
                        case "changes": {
                            // An explicit JSON null skips the list parser and stores null, giving
                            // the same absent result as a missing key.
                            builder.changes = tokenValue == JsonToken.VALUE_NULL ? null
                                    : mAvailabilityChangesListParser.parse(jsonParser);
        
                            break;
                        }
                        default:
                        // Any other key is skipped whole: skipChildren consumes a nested object or
                        // array and leaves a scalar value as it is.
                        jsonParser.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Example: the second change in the array fails with a JsonContractException.
                    // The skip loop advances until the context is this object's again, and
                    // builder.changes keeps its prior value. The failure is logged under
                    // "changes", and the loop continues with any remaining keys.
                    ServiceTypesProxy.getInstance().exception(ex,
                            currentFieldName + " failed to parse when parsing AvailabilityChanges so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Tree route: keys come from jsonTree.fieldNames(), so unknown keys need no skipping and
         * there is no stream position to repair after a failure.
         */
        private AvailabilityChanges parseInternal(@Nonnull final JsonNode jsonTree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonTree, "AvailabilityChanges");
        
            final Builder builder = new AvailabilityChanges.Builder();
        
            final Iterator<String> fieldNames = jsonTree.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentFieldName = fieldNames.next();
                final JsonNode nodeValue = jsonTree.get(currentFieldName);
                try {
                    switch (currentFieldName) {            
                        case "changes": {
                            builder.changes = nodeValue.isNull() ? null : mAvailabilityChangesListParser.parse(nodeValue);
        
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex,
                            currentFieldName + " failed to parse when parsing AvailabilityChanges so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        
            return builder.build();
        }

        @Override
        public AvailabilityChanges parse(@Nonnull final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            final Object traceId =
                serviceTypesProxy.beginTrace("AvailabilityChanges:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }

        @Override
        public AvailabilityChanges parse(@Nonnull final JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            final Object traceId =
                serviceTypesProxy.beginTrace("AvailabilityChanges:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }
    }

    /**
     * The Parser assigns this field directly. Each build() call creates a new instance from the
     * field's current value.
     */
    public static class Builder {
        public ImmutableList<AvailabilityChange> changes;

        @Nonnull
        public AvailabilityChanges build() {
            return new AvailabilityChanges(this);
        }
    }
}
