/*
 * Models a response with one optional SyeUrls value and parses it from JSON. The nested value is
 * handed to a SyeUrls.Parser built on the same ObjectMapper. As in the request type, a streaming
 * or tree entry point, each wrapped in a ServiceTypesProxy trace scope, fills a Builder. The build
 * step wraps the value with Optional.fromNullable. A JsonContractException from the nested parse
 * is reported and leaves syeUrls unset instead of failing the whole response.
 */
package com.amazon.urlvending;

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

public class GetSyeAssetsV2Response {
    /**
     * Absent when the key was missing, had a JSON null value, or its nested parse failed.
     */
    public final Optional<SyeUrls> syeUrls;
    
    private GetSyeAssetsV2Response(Builder builder) {
        this.syeUrls = Optional.fromNullable(builder.syeUrls);
    }
    
    @Override public boolean equals(Object rhs) {
        if (rhs == this)
            return true;
        if (!(rhs instanceof GetSyeAssetsV2Response))
            return false;
        GetSyeAssetsV2Response that = (GetSyeAssetsV2Response)rhs;
        // Equality and the hash both depend only on syeUrls, so two responses with equal URL sets
        // compare equal.
        return Objects.equal(this.syeUrls, that.syeUrls);
    }
    
    @Override public int hashCode() {
        return Objects.hashCode(syeUrls);
    }
    
    @Override public String toString() {
        return MoreObjects.toStringHelper(this).add("syeUrls", syeUrls).toString();
    }
    
    /**
     * Holds one SyeUrls.Parser for the lifetime of this parser and reuses it for every nested
     * value.
     */
    public static class Parser extends JacksonJsonParserBase<GetSyeAssetsV2Response> 
    {
        private final SyeUrls.Parser mSyeUrlsParser;
        
        public Parser(ObjectMapper mapper) {
            super(mapper);
            mSyeUrlsParser = new SyeUrls.Parser(mapper);
        }
        
        /**
         * Requires the parser to be positioned on START_OBJECT. Keys other than syeUrls are
         * skipped, and a repeated syeUrls key overwrites the earlier value.
         */
        private GetSyeAssetsV2Response parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            com.amazon.urlvending.GetSyeAssetsV2Response.Builder builder = new com.amazon.urlvending.GetSyeAssetsV2Response.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's level. If SyeUrls.Parser throws partway through the nested
            // object, the catch loop reads tokens until it is back at this level, so the outer
            // loop's next token belongs to the response object.
            JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token; JsonValidator.isInsideObject(token = parser.nextToken());) {
                if (token == JsonToken.FIELD_NAME) {
                    String fieldName = parser.getCurrentName();
                    parser.nextToken();
                    JsonToken valueToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            // A JSON null is stored as null without calling SyeUrls.Parser, so it
                            // yields an absent value rather than a parse error.
                            case "syeUrls": builder.syeUrls = (valueToken == JsonToken.VALUE_NULL) ? null : mSyeUrlsParser.parse(parser); break;
                            default: parser.skipChildren();
                        }
                    } catch (JsonContractException parseException) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the nested failure and keeps going. syeUrls keeps its previous
                        // value, which is null unless an earlier duplicate key parsed
                        // successfully.
                        ServiceTypesProxy.getInstance().exception(parseException, fieldName + " failed to parse when parsing GetSyeAssetsV2Response so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }
        
        /**
         * Tree form: rejects anything that isn't an object, then hands the syeUrls node to the
         * nested parser's tree overload.
         */
        private GetSyeAssetsV2Response parseInternal(JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "GetSyeAssetsV2Response");
            com.amazon.urlvending.GetSyeAssetsV2Response.Builder builder = new com.amazon.urlvending.GetSyeAssetsV2Response.Builder();
            for (Iterator<String> nodeFieldNames = rootNode.fieldNames(); nodeFieldNames.hasNext();) {
                String fieldName = nodeFieldNames.next();
                JsonNode innerNode = rootNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "syeUrls": builder.syeUrls = (innerNode.isNull()) ? null : mSyeUrlsParser.parse(innerNode); break;
                        default: break;
                    }
                } catch (JsonContractException parseException) {
                    // As in the streaming path, a failed nested parse is only reported, so the
                    // method still returns a response with syeUrls left unset.
                    ServiceTypesProxy.getInstance().exception(parseException, fieldName + " failed to parse when parsing GetSyeAssetsV2Response so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        
        /**
         * Ends the trace scope in finally, so a thrown parse error doesn't leave the scope open.
         */
        @Override public GetSyeAssetsV2Response parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceScope = proxy.beginTrace("GetSyeAssetsV2Response:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceScope);
            }
        }
        
        /**
         * Tree entry point with its own trace name, "ParseTree", kept apart from the streaming
         * "Parse" scope.
         */
        @Override public GetSyeAssetsV2Response parse(JsonNode rootNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceScope = proxy.beginTrace("GetSyeAssetsV2Response:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceScope);
            }
        }
        
    }
    
    /**
     * The parsers assign syeUrls directly on this builder. If it is left null, build yields an
     * absent value.
     */
    public static class Builder 
    {
        public SyeUrls syeUrls;
        
        public GetSyeAssetsV2Response build() 
        {
            return new GetSyeAssetsV2Response(this);
        }
        
    }
    
}
