/*
 * Wraps one optional IntlPinInfoLegacyUsages and reads it from JSON in streaming or tree form.
 * Builder holds the nested object or null, and the private constructor turns null into
 * Optional.absent(). Parser owns one IntlPinInfoLegacyUsages.Parser and passes it the
 * "legacyUsages" value. Bad flags inside the nested object are caught and reported by that nested
 * parser, while a failure of the nested object as a whole is caught here. Every other field is
 * skipped in the stream and ignored in the tree.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import java.util.Iterator;

import javax.annotation.Nonnull;

import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * <p>An IntlPinInfoMetadata object. This object holds information about the usages of a Pin.
 */
public class IntlPinInfoMetadata {
    /**
     * legacyUsages is absent when the field was missing, was JSON null, or its nested parse threw
     * past the nested parser's own handling.
     */
    private IntlPinInfoMetadata(@Nonnull final Builder builder) { legacyUsages = Optional.fromNullable(builder.legacyUsages); }
    
    /**
     * An Object specifying which legacy features the PIN is used for
     */
    public final Optional<IntlPinInfoLegacyUsages> legacyUsages;
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof IntlPinInfoMetadata)) { return false; }
        
        IntlPinInfoMetadata that = (IntlPinInfoMetadata) obj;
        // Optional equality compares the nested IntlPinInfoLegacyUsages objects by their own
        // equals, so metadata with the same two flags compares equal.
        return Objects.equal(this.legacyUsages, that.legacyUsages);
    }
    
    @Override
    public int hashCode() {
        // One-element Objects.hashCode over the only field equals uses.
        return Objects.hashCode(legacyUsages);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("legacyUsages", legacyUsages)
                          .toString();
    }
    
    /**
     * Builder for IntlPinInfoMetadata
     */
    public static class Builder {
        /**
         * Stays null unless parseInternal assigns a parsed nested object.
         */
        public IntlPinInfoLegacyUsages legacyUsages = null;
        
        /**
         * Build an instance of IntlPinInfoMetadata from this builder
         *
         * @return the built IntlPinInfoMetadata
         */
        @Nonnull
        public IntlPinInfoMetadata build() {
            return new IntlPinInfoMetadata(this);
        }
    }
    
    /**
     * Parser for the class
     */
    public static class Parser extends JacksonJsonParserBase<IntlPinInfoMetadata> {
        /**
         * Built once with the shared ObjectMapper and reused by both parseInternal variants.
         */
        private final IntlPinInfoLegacyUsages.Parser mIntlPinInfoLegacyUsagesParser;
        
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mIntlPinInfoLegacyUsagesParser = new IntlPinInfoLegacyUsages.Parser(objectMapper);
        }
        
        @Nonnull
        private IntlPinInfoMetadata parseInternal(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Captured while still on START_OBJECT, so the recovery loop compares against this
            // object's context and not the nested object's.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            
            JsonToken currentToken = jsonParser.nextToken();
            
            while (JsonValidator.isInsideObject(currentToken)) {
                if (currentToken == JsonToken.FIELD_NAME) {
                    final String currentName = jsonParser.getCurrentName();
                    
                    // Move onto the value
                    currentToken = jsonParser.nextToken();
                    
                    try {
                        switch (currentName) {
                            case "legacyUsages": {
                                // The nested parser is entered with the stream on the value's
                                // START_OBJECT, the position its own checkEqual requires. Example:
                                // {"legacyUsages": {"legacyWeb": true}} gives a present value with
                                // legacyRoku false and legacyWeb true.
                                builder.legacyUsages = (currentToken == VALUE_NULL) ? null
                                                                                    : mIntlPinInfoLegacyUsagesParser.parse(
                                                                                            jsonParser);
                                break;
                            }
                            default: {
                                // Unknown fields are stepped over in full, nested objects and
                                // arrays included, so the stream stays aligned on this object's
                                // field names.
                                jsonParser.skipChildren();
                            }
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // If the nested parse threw partway through its object, the loop above has
                        // just advanced through its remaining tokens to this level. legacyUsages
                        // is then left null, and the next nextToken reads the following field.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentName + " failed to parse when parsing IntlPinInfoMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                
                // Advances past the value just handled to the next field name or to whatever ends
                // this object.
                currentToken = jsonParser.nextToken();
            }
            
            return builder.build();
        }
        
        @Nonnull
        private IntlPinInfoMetadata parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            
            // A non-object node is rejected outright before a builder exists.
            JsonParsingUtils.throwIfNotObject(jsonNode, "IntlPinInfoMetadata");
            
            final Builder builder = new Builder();
            
            final Iterator<String> nodeNameIterator = jsonNode.fieldNames();
            
            while (nodeNameIterator.hasNext()) {
                final String currentName = nodeNameIterator.next();
                final JsonNode node = jsonNode.get(currentName);
                try {
                    switch (currentName) {
                        case "legacyUsages": {
                            // A non-object "legacyUsages" value makes the nested parser throw,
                            // which the catch below reports while leaving the field absent.
                            builder.legacyUsages = (node.isNull()) ? null : mIntlPinInfoLegacyUsagesParser.parse(node);
                            break;
                        }
                    }
                } catch (final JsonContractException e) {
                    // Only "legacyUsages" can fail here, since no other name is parsed; the loop
                    // then continues with the remaining names.
                    ServiceTypesProxy.getInstance().exception(e,
                            currentName + " failed to parse when parsing IntlPinInfoMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        
        @Override
        @Nonnull
        public IntlPinInfoMetadata parse(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("IntlPinInfoMetadata:Parse");
            try {
                // endTrace in the finally receives the token from beginTrace, whether
                // parseInternal returns or throws.
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        @Override
        @Nonnull
        public IntlPinInfoMetadata parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("IntlPinInfoMetadata:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
