/*
 * Holds two boolean permissions, purchase and parentalControls, and reads them from a JSON object
 * either as a token stream or as a JsonNode tree. Builder defaults both to false, and build()
 * copies them unchanged into final fields. Parser reads each flag through
 * SimpleParsers.parsePrimitiveBoolean, refuses explicit JSON null for these primitives, and
 * reports any field-level contract error through ServiceTypesProxy while continuing with the other
 * fields. IntlPin.Parser uses one of these parsers for its "usages" value.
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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * <p>An Int'l Pin Usages object. This object holds booleans for whether actions can be completed with this Pin number.
 */
public class IntlPinUsages {
    /**
     * Plain primitive copy, so a permission the JSON never mentioned reads as false, the same as
     * one explicitly denied.
     */
    private IntlPinUsages(@Nonnull final Builder builder) {
        purchase = builder.purchase;
        parentalControls = builder.parentalControls;
    }
    
    /**
     * A boolean. True if purchases can be completed with this Pin number
     */
    public final boolean purchase;
    
    /**
     * A boolean. True if the Pin number is used for parental controls
     */
    public final boolean parentalControls;
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof IntlPinUsages)) { return false; }
        
        IntlPinUsages that = (IntlPinUsages) obj;
        // Field-by-field comparison of the two booleans through boxed Objects.equal; any instances
        // with matching flags are equal.
        return Objects.equal(this.purchase, that.purchase) &&
               Objects.equal(this.parentalControls, that.parentalControls);
    }
    
    @Override
    public int hashCode() {
        // Same two fields as equals, so equal usages share a hash code.
        return Objects.hashCode(purchase, parentalControls);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("purchase", purchase)
                          .add("parentalControls", parentalControls)
                          .toString();
    }
    
    /**
     * Builder for IntlPinUsages
     */
    public static class Builder {
        /**
         * false is both the starting value and the fallback for any permission that is missing,
         * null, or fails to parse.
         */
        public boolean purchase = false;
        public boolean parentalControls = false;
        
        /**
         * Build an instance of IntlPinUsages from this builder
         *
         * @return the built IntlPinUsages
         */
        @Nonnull
        public IntlPinUsages build() {
            return new IntlPinUsages(this);
        }
    }
    
    /**
     * Parser for the class
     */
    public static class Parser extends JacksonJsonParserBase<IntlPinUsages> {
        
        /**
         * Stateless beyond the ObjectMapper kept by the base class, so one instance can be reused
         * by every IntlPin parse.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        @Nonnull
        private IntlPinUsages parseInternal(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Requires the stream on this object's START_OBJECT, which is where IntlPin.Parser
            // leaves it after reading the "usages" field name and moving to its value.
            JsonValidator.checkEqual(START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            
            JsonToken currentToken = jsonParser.nextToken();
            
            while (JsonValidator.isInsideObject(currentToken)) {
                if (currentToken == JsonToken.FIELD_NAME) {
                    final String currentName = jsonParser.getCurrentName();
                    
                    // Move onto the value
                    currentToken = jsonParser.nextToken();
                    
                    try {
                        switch (currentName) {
                            case "purchase": {
                                // Null is rejected before parsePrimitiveBoolean runs; since the
                                // null token does not change the context, the catch block's skip
                                // loop does no work and parsing resumes at the next field.
                                if (currentToken == VALUE_NULL) {
                                    throw new JsonContractException("primitive field purchase can't be null");
                                }
                                // Example: {"purchase": true, "extra": [1, 2]} sets purchase true,
                                // skips the array in the default branch, and leaves
                                // parentalControls false.
                                builder.purchase = SimpleParsers.parsePrimitiveBoolean(jsonParser);
                                break;
                            }
                            case "parentalControls": {
                                if (currentToken == VALUE_NULL) {
                                    throw new JsonContractException("primitive field parentalControls can't be null");
                                }
                                builder.parentalControls = SimpleParsers.parsePrimitiveBoolean(jsonParser);
                                break;
                            }
                            default: {
                                // skipChildren swallows an unknown nested object or array in one
                                // call and leaves scalars as they are, keeping the loop on this
                                // object's field names.
                                jsonParser.skipChildren();
                            }
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // After the report the builder field is unchanged, so the failed
                        // permission ends up false or whatever a previous duplicate key already
                        // set.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentName + " failed to parse when parsing IntlPinUsages so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                
                // Moves to the next field name, or to whatever ends this object and stops the
                // loop.
                currentToken = jsonParser.nextToken();
            }
            
            return builder.build();
        }
        
        @Nonnull
        private IntlPinUsages parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            
            // Input that is not an object throws here and produces no IntlPinUsages.
            JsonParsingUtils.throwIfNotObject(jsonNode, "IntlPinUsages");
            
            final Builder builder = new Builder();
            
            final Iterator<String> nodeNameIterator = jsonNode.fieldNames();
            
            while (nodeNameIterator.hasNext()) {
                final String currentName = nodeNameIterator.next();
                // The node is fetched by name for each key the iterator yields, so only keys
                // actually present are examined.
                final JsonNode node = jsonNode.get(currentName);
                try {
                    switch (currentName) {
                        case "purchase": {
                            // An explicit JSON null is the one value checked here before the
                            // boolean parser runs; other non-boolean values are left to
                            // parsePrimitiveBoolean.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field purchase can't be null");
                            }
                            builder.purchase = SimpleParsers.parsePrimitiveBoolean(node);
                            break;
                        }
                        case "parentalControls": {
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field parentalControls can't be null");
                            }
                            builder.parentalControls = SimpleParsers.parsePrimitiveBoolean(node);
                            break;
                        }
                    }
                } catch (final JsonContractException e) {
                    // No token stream is involved, so reporting the error is all the recovery
                    // needed before the next name.
                    ServiceTypesProxy.getInstance().exception(e,
                            currentName + " failed to parse when parsing IntlPinUsages so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        
        @Override
        @Nonnull
        public IntlPinUsages parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("IntlPinUsages:Parse");
            try {
                // Tracing wraps only the parse itself, and the finally ends the trace whether the
                // parse succeeds or throws.
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        @Override
        @Nonnull
        public IntlPinUsages parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("IntlPinUsages:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
