/*
 * Reads a JSON object with "paramKey" and "paramValueType" into an immutable
 * SubstitutionParameter, where both strings are required. Parser fills a mutable Builder from
 * either a token stream or a JsonNode tree, each inside a ServiceTypesProxy trace. After reading,
 * it checks both fields for presence, and build() rejects a null again through Preconditions. A
 * field that fails to parse is reported to the proxy and skipped rather than aborting the object.
 */
package com.amazon.atv.xrayv2;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * A plain value type with no base class; its equality and hash depend only on the two strings.
 */
public class SubstitutionParameter
{
    
    public final String paramValueType;

    
    public final String paramKey;

    
    /**
     * Both fields must be non-null. A null throws a NullPointerException whose message names the
     * field.
     */
    private SubstitutionParameter(Builder builder) {
        
        this.paramValueType
             = Preconditions.checkNotNull(builder.paramValueType, "Unexpected null field: paramValueType");
        this.paramKey
             = Preconditions.checkNotNull(builder.paramKey, "Unexpected null field: paramKey");
    }

    
    
    
    
    
    /**
     * Unvalidated holder; the parser writes its public fields directly, and only build() enforces
     * non-null values.
     */
    public static class Builder
    {
        
        public String paramValueType;

        
        public String paramKey;

        
        public SubstitutionParameter build() {
            return new SubstitutionParameter(this);
        }
    }

    /**
     * The instanceof test lets any SubstitutionParameter, subclass or not, compare equal when both
     * strings match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SubstitutionParameter)) return false;
        final SubstitutionParameter other = (SubstitutionParameter)obj;
        return (
                Objects.equal(this.paramValueType, other.paramValueType)
                 && Objects.equal(this.paramKey, other.paramKey)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.paramValueType, this.paramKey);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("paramValueType", this.paramValueType)
                .add("paramKey", this.paramKey)
                .toString();
    }
    
    
    
    /**
     * Holds only the shared string parser, so one instance can be reused across calls.
     */
    public static class Parser extends JacksonJsonParserBase<SubstitutionParameter>
    {
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser(final ObjectMapper pMapper) {
            super(pMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
    
        @Override
        public SubstitutionParameter parse(final JsonParser pP) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace is closed even if parseInternal throws.
            final Object traceHandle = proxy.beginTrace("SubstitutionParameter:Parse");
            try {
                return parseInternal(pP);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    
        private SubstitutionParameter parseInternal(final JsonParser pP) throws IOException, JsonParseException, JsonContractException {
            final SubstitutionParameter.Builder builder = new SubstitutionParameter.Builder();
        
            // The caller must have positioned the stream on START_OBJECT. The context captured
            // next marks the level the error recovery climbs back to.
            JsonValidator.checkEqual(START_OBJECT, pP.getCurrentToken(), pP);
            final JsonStreamContext objectContext = pP.getParsingContext();
        
            // Reads fields until the object closes. A duplicated key overwrites the value from its
            // first occurrence.
            for (JsonToken token = pP.nextToken();
                 JsonValidator.isInsideObject(token);
                 token = pP.nextToken()) {
                // Skip everything but field names
                if (token != FIELD_NAME) {
                    continue;
                }
                final String name = pP.getCurrentName();
                // Move to the value
                pP.nextToken();
                // Peek the token to see if it's null
                final JsonToken vt = pP.getCurrentToken();
            
                try {
                    switch(name) {                
                    
                        case "paramKey": {
                            // A JSON null stores null, and the presence checks after the loop then
                            // reject it.
                            builder.paramKey
                                 = vt == VALUE_NULL ? null
                                 : mStringParser.parse(pP);
                            break;
                        }
                    
                
                        case "paramValueType": {
                            builder.paramValueType
                                 = vt == VALUE_NULL ? null
                                 : mStringParser.parse(pP);
                            break;
                        }
                    
                
                        // Unknown fields are skipped: skipChildren passes over a nested object or
                        // array, and a scalar is already read.
                        default:
                            pP.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (pP.getParsingContext() != objectContext && pP.nextToken() != null) { }
                    // The failure is logged, not rethrown. With {"paramKey": [1],
                    // "paramValueType": "s"}, the key error is reported, paramValueType is still
                    // read, and the later check on paramKey then fires.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e,
                        name
                        + " failed to parse when parsing SubstitutionParameter so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        
            
            // Both checks run after the loop, because absent, null and failed fields all leave the
            // builder value null.
            JsonParsingUtils.checkNotNull(builder.paramValueType, this, "paramValueType");
            
            JsonParsingUtils.checkNotNull(builder.paramKey, this, "paramKey");
            
        
            // build() repeats the null checks, so no instance exists with a missing string.
            return builder.build();
        }
    
        @Override
        public SubstitutionParameter parse(final JsonNode pN) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("SubstitutionParameter:ParseTree");
            try {
                return parseInternal(pN);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    
        private SubstitutionParameter parseInternal(final JsonNode pN) throws IOException, JsonContractException {
            // Tree counterpart: the node must be an object, and then each name is matched against
            // the same two fields.
            JsonParsingUtils.throwIfNotObject(pN, "SubstitutionParameter");
            final SubstitutionParameter.Builder builder = new SubstitutionParameter.Builder();
    
            // Names other than the two known ones match no case and are ignored; no default branch
            // is needed for a tree.
            final Iterator<String> fieldNamesIter = pN.fieldNames();
            while (fieldNamesIter.hasNext()) {
                final String name = fieldNamesIter.next();
                final JsonNode node = pN.get(name);
        
                try {
                    switch(name) {                
                    
                        case "paramKey": {
                            builder.paramKey
                                 = node.isNull() ? null
                                 : mStringParser.parse(node);
                            break;
                        }
                    
                        
                    
                        case "paramValueType": {
                            builder.paramValueType
                                 = node.isNull() ? null
                                 : mStringParser.parse(node);
                            break;
                        }
                    
                        
                    }
                } catch (final JsonContractException e) {
                    // Each value is its own node, so there is no stream state to restore; the
                    // error is logged and iteration continues.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e,
                        name
                        + " failed to parse when parsing SubstitutionParameter so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
    
            
            // A missing key, an explicit null and a failed parse all reach this point as null.
            JsonParsingUtils.checkNotNull(builder.paramValueType, this, "paramValueType");
            
            JsonParsingUtils.checkNotNull(builder.paramKey, this, "paramKey");
            
    
            return builder.build();
        }
        
    }
}
