/*
 * Holds two boolean flags, legacyRoku and legacyWeb, and reads them from a JSON object either
 * token by token or from a JsonNode tree. Builder starts both flags at false and build() copies
 * them straight into final fields, so a flag that is absent or rejected during parsing ends up
 * false. Parser has no nested parsers: each flag goes through SimpleParsers.parsePrimitiveBoolean,
 * and an explicit JSON null is treated as a contract error that is reported through
 * ServiceTypesProxy while the remaining fields are still read. IntlPinInfoMetadata.Parser creates
 * one of these parsers for its "legacyUsages" field.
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
 * <p>An Intl Pin Info Legacy Usages object. Holds flags for which legacy features this Pin is used for.
 */
public class IntlPinInfoLegacyUsages {
    /**
     * Copies primitives with no Optional wrapping, so a flag that was never sent cannot be told
     * apart from one sent as false.
     */
    private IntlPinInfoLegacyUsages(@Nonnull final Builder builder) {
        legacyRoku = builder.legacyRoku;
        legacyWeb = builder.legacyWeb;
    }
    
    /**
     * A boolean. True if pin use is for legacy roku usages
     */
    public final boolean legacyRoku;
    
    /**
     * A boolean. True if pin use is for legacy web usages
     */
    public final boolean legacyWeb;
    
    /**
     * Objects.equal boxes each boolean, so this is a plain field-by-field value comparison; any
     * two instances with the same pair of flags are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof IntlPinInfoLegacyUsages)) { return false; }
        
        IntlPinInfoLegacyUsages that = (IntlPinInfoLegacyUsages) obj;
        return Objects.equal(this.legacyRoku, that.legacyRoku) &&
               Objects.equal(this.legacyWeb, that.legacyWeb);
    }
    
    @Override
    public int hashCode() {
        // Hash over the same two flags equals uses, keeping the two consistent.
        return Objects.hashCode(legacyRoku, legacyWeb);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("legacyRoku", legacyRoku)
                          .add("legacyWeb", legacyWeb)
                          .toString();
    }
    
    /**
     * Builder for IntlPinInfoLegacyUsages
     */
    public static class Builder {
        /**
         * These false defaults are what a parsed object keeps for any flag that is missing, null
         * or malformed.
         */
        public boolean legacyRoku = false;
        public boolean legacyWeb = false;
        
        /**
         * Build an instance of IntlPinInfoLegacyUsages from this builder
         *
         * @return the built IntlPinInfoLegacyUsages
         */
        @Nonnull
        public IntlPinInfoLegacyUsages build() {
            return new IntlPinInfoLegacyUsages(this);
        }
    }
    
    /**
     * Parser for the class
     */
    public static class Parser extends JacksonJsonParserBase<IntlPinInfoLegacyUsages> {
        
        /**
         * Holds no state of its own beyond what the base class keeps, so one instance can serve
         * any number of parses.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        @Nonnull
        private IntlPinInfoLegacyUsages parseInternal(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The stream must already sit on this object's START_OBJECT; for an empty object {}
            // the loop below sees no field names and both flags stay false.
            JsonValidator.checkEqual(START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            
            // The first token after START_OBJECT is either the first field name or the token that
            // closes the object.
            JsonToken currentToken = jsonParser.nextToken();
            
            while (JsonValidator.isInsideObject(currentToken)) {
                if (currentToken == JsonToken.FIELD_NAME) {
                    final String currentName = jsonParser.getCurrentName();
                    
                    // Move onto the value
                    currentToken = jsonParser.nextToken();
                    
                    try {
                        switch (currentName) {
                            case "legacyRoku": {
                                // A primitive flag has no null state, so {"legacyRoku": null} is
                                // refused; VALUE_NULL is a scalar, so the catch below finds the
                                // stream still at this object's level and skips nothing.
                                if (currentToken == VALUE_NULL) {
                                    throw new JsonContractException("primitive field legacyRoku can't be null");
                                }
                                // Example: {"legacyRoku": true, "legacyWeb": null} yields
                                // legacyRoku true, one reported exception for legacyWeb, and
                                // legacyWeb left at false.
                                builder.legacyRoku = SimpleParsers.parsePrimitiveBoolean(jsonParser);
                                break;
                            }
                            case "legacyWeb": {
                                if (currentToken == VALUE_NULL) {
                                    throw new JsonContractException("primitive field legacyWeb can't be null");
                                }
                                builder.legacyWeb = SimpleParsers.parsePrimitiveBoolean(jsonParser);
                                break;
                            }
                            default: {
                                // An unknown field's nested object or array is consumed whole
                                // here, so its inner field names are never mistaken for this
                                // object's own.
                                jsonParser.skipChildren();
                            }
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // The flag keeps whatever the builder held before, which is false unless
                        // an earlier duplicate of the same key already set it; a later duplicate
                        // overwrites an earlier one.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentName + " failed to parse when parsing IntlPinInfoLegacyUsages so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                
                // Steps from the value just read to the next field name or to whatever ends this
                // object.
                currentToken = jsonParser.nextToken();
            }
            
            return builder.build();
        }
        
        @Nonnull
        private IntlPinInfoLegacyUsages parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            
            // Non-object input fails the whole parse here rather than being handled per field.
            JsonParsingUtils.throwIfNotObject(jsonNode, "IntlPinInfoLegacyUsages");
            
            final Builder builder = new Builder();
            
            final Iterator<String> nodeNameIterator = jsonNode.fieldNames();
            
            while (nodeNameIterator.hasNext()) {
                // Only names present in the node are iterated, so a missing flag never reaches the
                // switch and simply keeps its false default.
                final String currentName = nodeNameIterator.next();
                final JsonNode node = jsonNode.get(currentName);
                try {
                    switch (currentName) {
                        case "legacyRoku": {
                            // isNull() is true only for an explicit JSON null, mirroring the
                            // VALUE_NULL check on the streaming path.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field legacyRoku can't be null");
                            }
                            builder.legacyRoku = SimpleParsers.parsePrimitiveBoolean(node);
                            break;
                        }
                        case "legacyWeb": {
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field legacyWeb can't be null");
                            }
                            builder.legacyWeb = SimpleParsers.parsePrimitiveBoolean(node);
                            break;
                        }
                    }
                } catch (final JsonContractException e) {
                    // Tree mode has no stream position to repair, so after reporting, the iterator
                    // moves straight to the next name.
                    ServiceTypesProxy.getInstance().exception(e,
                            currentName + " failed to parse when parsing IntlPinInfoLegacyUsages so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        
        @Override
        @Nonnull
        public IntlPinInfoLegacyUsages parse(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace name differs from the tree path's, so the two parsing modes can be told
            // apart wherever these traces end up.
            final Object token = proxy.beginTrace("IntlPinInfoLegacyUsages:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                // Runs even when parseInternal throws, so every beginTrace is matched by an
                // endTrace.
                proxy.endTrace(token);
            }
        }
        
        @Override
        @Nonnull
        public IntlPinInfoLegacyUsages parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("IntlPinInfoLegacyUsages:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
