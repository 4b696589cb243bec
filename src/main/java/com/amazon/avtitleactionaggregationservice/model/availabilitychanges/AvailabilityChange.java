/*
 * Models one availability change, with an optional change type, benefit id and change time, and
 * reads it from JSON through its nested Parser. Both routes, a streaming JsonParser or a JsonNode
 * tree, fill a mutable Builder key by key. Each value goes to an enum, string or date parser, and
 * build() turns every unset or null field into an absent Optional. A JsonContractException on one
 * field is reported and leaves only that field unset. Public parse methods run inside a begin/end
 * trace, and AvailabilityChanges uses this Parser for each element of its list.
 */
package com.amazon.avtitleactionaggregationservice.model.availabilitychanges;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.AvailabilityChangeType;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class AvailabilityChange {
    /**
     * The three fields are independent, so any of them may be absent while the others are present,
     * for example a change type with no time.
     */
    public final Optional<AvailabilityChangeType> changeType;
    public final Optional<String> benefitId;
    public final Optional<Date> changeTime;

    
    
    
    /**
     * Reads each Builder field once and wraps it with Optional.fromNullable. Later changes to the
     * Builder leave this instance as it is.
     */
    private AvailabilityChange(@Nonnull final Builder builder) {
        this.changeType = Optional.fromNullable(builder.changeType);
        this.benefitId = Optional.fromNullable(builder.benefitId);
        this.changeTime = Optional.fromNullable(builder.changeTime);
    }

    /**
     * All three Optionals must match, so an absent benefitId makes two instances unequal even when
     * changeType and changeTime agree.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof AvailabilityChange)) {
          return false;
        }
        
        final AvailabilityChange other = (AvailabilityChange)obj;
        return Objects.equal(changeType, other.changeType)
            && Objects.equal(benefitId, other.benefitId)
            && Objects.equal(changeTime, other.changeTime);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(changeType,
                                benefitId,
                                changeTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("changeType", changeType)
            .add("benefitId", benefitId)
            .add("changeTime", changeTime)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<AvailabilityChange> {
        /**
         * Shared singleton parsers, referenced rather than created per Parser. The date parser
         * serves the "changeTime" key.
         */
        private final SimpleParsers.DateParser mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        /**
         * Created once per Parser for AvailabilityChangeType and reused for every "changeType"
         * value.
         */
        private final EnumParser<AvailabilityChangeType>
            mAvailabilityChangeTypeParser = EnumParser.newParser(AvailabilityChangeType.class);

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);

        }

        /**
         * The caller must leave the stream on the object's START_OBJECT token. Each recognised key
         * overwrites its builder field, so the last of any duplicated key wins, and a later JSON
         * null clears a value an earlier duplicate set.
         */
        private AvailabilityChange parseInternal(@Nonnull final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new AvailabilityChange.Builder();

            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Marks this object's nesting level. The catch block compares contexts by identity
            // against it to know when the rest of a failed value has been passed.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            while (true) {
                final JsonToken jsonToken = jsonParser.nextToken();

                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }

                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = jsonParser.getCurrentName();
                // Advances from the field name to its value, which is where every value parser
                // starts.
                jsonParser.nextToken();
                final JsonToken tokenValue = jsonParser.getCurrentToken();

                try {
                    switch (currentFieldName) {
                        case "changeType": {
                            // JSON null is handled here without calling the enum parser. It stores
                            // null, so changeType ends up absent.
                            builder.changeType = tokenValue == JsonToken.VALUE_NULL ? null : mAvailabilityChangeTypeParser.parse(jsonParser);
        
                            break;
                        }
                        case "benefitId": {
                            builder.benefitId = tokenValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
        
                            break;
                        }
                        case "changeTime": {
                            // changeTime goes through the shared DateParser. As with the other two
                            // fields, a null token is stored as null.
                            builder.changeTime = tokenValue == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(jsonParser);
        
                            break;
                        }
                        default:
                        // Unknown keys are skipped: skipChildren passes over an entire nested
                        // object or array and does nothing for a scalar. Either way the stream is
                        // ready for the next key.
                        jsonParser.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Example: the value of "changeType" is a string and the enum parser throws
                    // JsonContractException. The string is a scalar at this object's level, so the
                    // skip loop exits at once and changeType stays unset. The failure is reported
                    // with the field name, and the next iteration reads whatever key follows.
                    ServiceTypesProxy.getInstance().exception(ex,
                            currentFieldName + " failed to parse when parsing AvailabilityChange so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Tree route: keys come from the node's own field list, and unknown keys fall through the
         * switch untouched. nodeValue.isNull() plays the part of the VALUE_NULL check.
         */
        private AvailabilityChange parseInternal(@Nonnull final JsonNode jsonTree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonTree, "AvailabilityChange");
        
            final Builder builder = new AvailabilityChange.Builder();
        
            final Iterator<String> fieldNames = jsonTree.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentFieldName = fieldNames.next();
                final JsonNode nodeValue = jsonTree.get(currentFieldName);
                try {
                    switch (currentFieldName) {            
                        case "changeType": {
                            builder.changeType = nodeValue.isNull() ? null : mAvailabilityChangeTypeParser.parse(nodeValue);
        
                            break;
                        }
                        case "benefitId": {
                            builder.benefitId = nodeValue.isNull() ? null : mStringParser.parse(nodeValue);
        
                            break;
                        }
                        case "changeTime": {
                            builder.changeTime = nodeValue.isNull() ? null : mDateTimeParser.parse(nodeValue);
        
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    // Only JsonContractException is caught here. An IOException from a value
                    // parser ends the whole parse.
                    ServiceTypesProxy.getInstance().exception(ex,
                            currentFieldName + " failed to parse when parsing AvailabilityChange so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        
            return builder.build();
        }

        @Override
        public AvailabilityChange parse(@Nonnull final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            final Object traceId =
                serviceTypesProxy.beginTrace("AvailabilityChange:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }

        @Override
        public AvailabilityChange parse(@Nonnull final JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            final Object traceId =
                serviceTypesProxy.beginTrace("AvailabilityChange:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }
    }

    /**
     * The Parser sets these public fields directly. A Builder left untouched builds an instance
     * with all three fields absent.
     */
    public static class Builder {
        public AvailabilityChangeType changeType;
        public String benefitId;
        public Date changeTime;

        @Nonnull
        public AvailabilityChange build() {
            return new AvailabilityChange(this);
        }
    }
}
