/*
 * Models a PIN as an optional string value plus an optional IntlPinUsages object, and reads it
 * from JSON either as a token stream or as a JsonNode tree. Builder collects raw fields that may
 * be null, and build() passes itself to the private constructor, which wraps each field in a Guava
 * Optional. Parser owns one IntlPinUsages.Parser and hands it the nested "usages" object. When a
 * field breaks its contract, it is reported and left unset, and parsing of the rest of the object
 * continues.
 */
package com.amazon.atv.parentalcontrols;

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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * <p>An Int'l Pin object.
 * It holds a String value of the Pin number itself, and the usages of that Pin.
 */
public class IntlPin {
    /**
     * A null builder field becomes Optional.absent(), so the public fields are never null
     * themselves; a builder that never saw "value" yields value.isPresent() == false.
     */
    private IntlPin(@Nonnull final Builder builder) {
        value = Optional.fromNullable(builder.value);
        usages = Optional.fromNullable(builder.usages);
    }
    
    /**
     * A string. The pin value
     */
    public final Optional<String> value;
    
    /**
     * An Object specifying the usages of the Pin (e.g. purchases)
     */
    public final Optional<IntlPinUsages> usages;
    
    /**
     * Objects.equal defers to Optional.equals, so absent matches absent and present usages compare
     * through IntlPinUsages.equals; two pins parsed from the same JSON are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof IntlPin)) { return false; }
        
        IntlPin that = (IntlPin) obj;
        return Objects.equal(this.value, that.value) &&
               Objects.equal(this.usages, that.usages);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal pins always hash alike.
        return Objects.hashCode(value, usages);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("value", value)
                          .add("usages", usages)
                          .toString();
    }
    
    /**
     * Builder for IntlPin
     */
    public static class Builder {
        /**
         * Public and mutable so the parser can assign one field at a time; null here means
         * missing, JSON null, or failed to parse.
         */
        public String value = null;
        public IntlPinUsages usages = null;
        
        /**
         * Build an instance of IntlPin from this builder
         *
         * @return the built IntlPin
         */
        @Nonnull
        public IntlPin build() {
            return new IntlPin(this);
        }
    }
    
    /**
     * Parser for the class
     */
    public static class Parser extends JacksonJsonParserBase<IntlPin> {
        /**
         * Created once per Parser with the same ObjectMapper and reused for every "usages" value
         * this parser meets.
         */
        private final IntlPinUsages.Parser mIntlPinUsagesParser;
        private final SimpleParsers.StringParser mpinValueParser;
        
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mIntlPinUsagesParser = new IntlPinUsages.Parser(objectMapper);
            mpinValueParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        @Nonnull
        private IntlPin parseInternal(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the stream positioned on this object's START_OBJECT before
            // calling parse; this check runs outside the per-field try, so it is not caught here.
            JsonValidator.checkEqual(START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Remembered so the error path can tell when the stream has climbed back out of a
            // half-read nested value to this object's level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            
            JsonToken currentToken = jsonParser.nextToken();
            
            while (JsonValidator.isInsideObject(currentToken)) {
                if (currentToken == JsonToken.FIELD_NAME) {
                    final String currentName = jsonParser.getCurrentName();
                    
                    // Move onto the value
                    currentToken = jsonParser.nextToken();
                    
                    try {
                        switch (currentName) {
                            case "value": {
                                // JSON null is tested before the string parser runs, so {"value":
                                // null} leaves value absent instead of raising a contract error.
                                builder.value = (currentToken == VALUE_NULL) ? null : mpinValueParser.parse(jsonParser);
                                break;
                            }
                            case "usages": {
                                builder.usages = (currentToken == VALUE_NULL) ? null
                                                                              : mIntlPinUsagesParser.parse(jsonParser);
                                break;
                            }
                            default: {
                                // skipChildren consumes a whole nested object or array and is a
                                // no-op on a scalar, so the next nextToken lands on the following
                                // field name, not inside the unknown value.
                                jsonParser.skipChildren();
                            }
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // For a failed scalar the context never left this object, so the skip loop
                        // above runs zero times; the builder field stays null and the exception
                        // goes to ServiceTypesProxy before the loop moves on.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentName + " failed to parse when parsing IntlPin so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                
                // Moves from the value just handled, or its closing token, to the next field name
                // or to whatever ends this object.
                currentToken = jsonParser.nextToken();
            }
            
            return builder.build();
        }
        
        @Nonnull
        private IntlPin parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            
            // A non-object node fails the whole parse here, before any builder is created.
            JsonParsingUtils.throwIfNotObject(jsonNode, "IntlPin");
            
            final Builder builder = new Builder();
            
            final Iterator<String> nodeNameIterator = jsonNode.fieldNames();
            
            while (nodeNameIterator.hasNext()) {
                final String currentName = nodeNameIterator.next();
                // Names other than "value" and "usages" match no case and there is no default, so
                // they are ignored without touching the builder.
                final JsonNode node = jsonNode.get(currentName);
                try {
                    switch (currentName) {
                        case "value": {
                            builder.value = (node.isNull()) ? null : mpinValueParser.parse(node);
                            break;
                        }
                        case "usages": {
                            builder.usages = (node.isNull()) ? null : mIntlPinUsagesParser.parse(node);
                            break;
                        }
                    }
                } catch (final JsonContractException e) {
                    // No token stream needs resynchronising in tree mode, so the failed field is
                    // reported, stays null, and the iterator simply advances.
                    ServiceTypesProxy.getInstance().exception(e,
                            currentName + " failed to parse when parsing IntlPin so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        
        @Override
        @Nonnull
        public IntlPin parse(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("IntlPin:Parse");
            // The finally passes the token from beginTrace to endTrace even when parseInternal
            // throws.
            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        @Override
        @Nonnull
        public IntlPin parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("IntlPin:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
