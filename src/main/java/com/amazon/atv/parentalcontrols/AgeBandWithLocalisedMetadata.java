/*
 * Turns a JSON object into an immutable value that holds a selectable flag and optional strings
 * for an age band's identifier, localised name and localised description. The nested Parser
 * accepts either a streaming JsonParser or an already built JsonNode tree. Each public parse opens
 * a trace span, delegates to the matching parseInternal, and closes the span in a finally block.
 * Both parseInternal versions fill a mutable Builder field by field and then call build, which
 * copies the strings into Guava Optionals. A field that breaks its contract is logged and left at
 * its default instead of failing the whole object.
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

public class AgeBandWithLocalisedMetadata {
    public static class Parser extends JacksonJsonParserBase<AgeBandWithLocalisedMetadata> {
        public Parser(@Nonnull final ObjectMapper objectMapper) { super(objectMapper); }
        
        /**
         * Each string field gets its own reference, although all three point at the same
         * StringParser.INSTANCE.
         */
        private final SimpleParsers.StringParser ageBandIdentifierParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser localisedNameParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser localisedDescriptionParser = SimpleParsers.StringParser.INSTANCE;
        
        /**
         * Reads the fields as tokens arrive, so the caller must already have the parser on the
         * object's START_OBJECT token, which checkEqual compares against. On return the builder
         * holds the last value seen for each known key. Keys that never appear leave isSelectable
         * false and the strings null, which become absent Optionals.
         */
        @Nonnull
        private AgeBandWithLocalisedMetadata parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            
            final AgeBandWithLocalisedMetadata.Builder builder = new AgeBandWithLocalisedMetadata.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that the catch block can tell when the parser has climbed back to this
            // object's level after a failed nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Only a field name starts a field, so any other token that reaches here is passed
                // over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value so that the null checks and the per-field parsers below
                // read it as the current token.
                token = parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "isSelectable": {
                            // A primitive boolean cannot hold null, so null is treated as a
                            // contract failure. For example, {"isSelectable": null,
                            // "localisedName": "Kids"} logs the failure, keeps isSelectable false
                            // and still sets localisedName.
                            if (fieldToken ==  JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field isSelectable can't be null");
                            }
                            builder.isSelectable = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        }
                        case "ageBandIdentifier": {
                            // A JSON null becomes a null builder field, which the constructor
                            // turns into an absent Optional, the same result as a missing key.
                            builder.ageBandIdentifier = (fieldToken != JsonToken.VALUE_NULL) ? this.ageBandIdentifierParser.parse(parser) : null;
                            break;
                        }
                        case "localisedName": {
                            builder.localisedName = (fieldToken != JsonToken.VALUE_NULL) ? this.localisedNameParser.parse(parser) : null;
                            break;
                        }
                        case "localisedDescription": {
                            builder.localisedDescription = (fieldToken != JsonToken.VALUE_NULL) ? this.localisedDescriptionParser.parse(parser) : null;
                            break;
                        }
                        // Unknown keys are skipped. skipChildren consumes a whole nested object or
                        // array and does nothing for a scalar, which keeps the loop in step with
                        // the token stream.
                        default:
                            parser.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The exception is reported rather than rethrown, so a JsonContractException
                    // in one field does not abort the object. The affected builder field keeps
                    // whatever it held before.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AgeBandWithLocalisedMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        
        /**
         * Tree version of the same mapping. It walks the node's field names instead of tokens, so
         * it needs no position precondition and no recovery skipping. throwIfNotObject rejects a
         * node that is not a JSON object.
         */
        @Nonnull
        private AgeBandWithLocalisedMetadata parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            
            JsonParsingUtils.throwIfNotObject(node, "AgeBandWithLocalisedMetadata");
            final AgeBandWithLocalisedMetadata.Builder builder = new AgeBandWithLocalisedMetadata.Builder();
            
            final Iterator<String> fieldNameIter = node.fieldNames();
            while (fieldNameIter.hasNext()) {
                final String fieldName = fieldNameIter.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {
                    // There is no default case, so unknown keys are simply not read; the tree
                    // needs no skipping to stay in step.
                    switch (fieldName) {
                        case "isSelectable": {
                            // Same null rule as the streaming path: a null isSelectable is logged
                            // and leaves the flag false.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field isSelectable can't be null");
                            }
                            builder.isSelectable = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }
                        case "ageBandIdentifier": {
                            builder.ageBandIdentifier = (!fieldNode.isNull()) ? this.ageBandIdentifierParser.parse(fieldNode) : null;
                            break;
                        }
                        case "localisedName": {
                            builder.localisedName = (!fieldNode.isNull()) ? this.localisedNameParser.parse(fieldNode) : null;
                            break;
                        }
                        case "localisedDescription": {
                            builder.localisedDescription = (!fieldNode.isNull()) ? this.localisedDescriptionParser.parse(fieldNode) : null;
                            break;
                        }
                    }
                }
                catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AgeBandWithLocalisedMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        
        /**
         * beginTrace and endTrace bracket the parse. endTrace runs in finally, so the span closes
         * even when parsing throws IOException or JsonContractException.
         */
        @Override
        @Nonnull
        public AgeBandWithLocalisedMetadata parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object beginToken = serviceTypesProxy.beginTrace("AgeBandWithLocalisedMetadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(beginToken);
            }
        }
        
        @Override
        @Nonnull
        public AgeBandWithLocalisedMetadata parse(final JsonNode node)
                throws IOException, JsonContractException {

            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // A separate trace label keeps tree parsing apart from streaming parsing of the same
            // type.
            final Object beginToken = serviceTypesProxy.beginTrace("AgeBandWithLocalisedMetadata:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(beginToken);
            }
        }
        
    }
    
    
    /**
     * Mutable holder filled by the parsers. Its fields start at Java defaults (false and null),
     * and build may be called with any of them unset.
     */
    public static class Builder {
        
        public boolean isSelectable;
        public String ageBandIdentifier;
        public String localisedName;
        public String localisedDescription;
        
        @Nonnull
        public AgeBandWithLocalisedMetadata build() {
            return new AgeBandWithLocalisedMetadata(this);
        }
    }
    
    /**
     * isSelectable is a primitive, so a key missing from the input cannot be told apart from an
     * explicit false.
     */
    public final boolean isSelectable;
    public final Optional<String> ageBandIdentifier;
    public final Optional<String> localisedName;
    public final Optional<String> localisedDescription;
    
    
    /**
     * The constructor is private, so instances come only from Builder.build. Optional.fromNullable
     * maps each null string to absent.
     */
    private AgeBandWithLocalisedMetadata(@Nonnull final AgeBandWithLocalisedMetadata.Builder builder) {
        
        this.isSelectable = builder.isSelectable;
        this.ageBandIdentifier = Optional.fromNullable(builder.ageBandIdentifier);
        this.localisedName = Optional.fromNullable(builder.localisedName);
        this.localisedDescription = Optional.fromNullable(builder.localisedDescription);
        
    }
    
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AgeBandWithLocalisedMetadata)) {
            return false;
        }
        final AgeBandWithLocalisedMetadata other = (AgeBandWithLocalisedMetadata)o;
        return Objects.equal(this.isSelectable, other.isSelectable) &&
                Objects.equal(this.ageBandIdentifier, other.ageBandIdentifier) &&
                Objects.equal(this.localisedName, other.localisedName) &&
                Objects.equal(this.localisedDescription, other.localisedDescription);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(this.isSelectable, this.ageBandIdentifier, this.localisedName, this.localisedDescription);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("isSelectable", this.isSelectable)
                .add("ageBandIdentifier", this.ageBandIdentifier)
                .add("localisedName", this.localisedName)
                .add("localisedDescription", this.localisedDescription)
                .toString();
    }
    
}
