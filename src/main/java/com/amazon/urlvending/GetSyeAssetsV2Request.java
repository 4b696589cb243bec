/*
 * Models a request as nine optional values and builds it from JSON. The nested Parser reads either
 * a streaming JsonParser or a JsonNode tree. Either way it fills a mutable Builder one field at a
 * time, then calls Builder.build, and the private constructor wraps each raw field with
 * Optional.fromNullable. Both parse entry points open a trace scope through ServiceTypesProxy and
 * close it in a finally block. A field whose value throws JsonContractException is reported and
 * left as it was, and parsing goes on with the next field instead of failing the whole object.
 */
package com.amazon.urlvending;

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

public class GetSyeAssetsV2Request {
    /**
     * Each field is absent when its JSON key was missing, had a JSON null value, or failed to
     * parse.
     */
    public final Optional<String> deviceCapabilityInfo;
    public final Optional<String> deviceTypeId;
    public final Optional<String> playbackSessionTicket;
    public final Optional<String> identityContext;
    public final Optional<String> geoToken;
    public final Optional<String> advertisingId;
    public final Optional<Boolean> optOutAdTracking;
    public final Optional<String> userAgent;
    public final Optional<String> deviceId;
    
    /**
     * The only way to create an instance is through Builder.build, so every null the builder holds
     * becomes Optional.absent() here.
     */
    private GetSyeAssetsV2Request(Builder builder) 
    {
        this.deviceCapabilityInfo = Optional.fromNullable(builder.deviceCapabilityInfo);
        this.deviceTypeId = Optional.fromNullable(builder.deviceTypeId);
        this.playbackSessionTicket = Optional.fromNullable(builder.playbackSessionTicket);
        this.identityContext = Optional.fromNullable(builder.identityContext);
        this.geoToken = Optional.fromNullable(builder.geoToken);
        this.advertisingId = Optional.fromNullable(builder.advertisingId);
        this.optOutAdTracking = Optional.fromNullable(builder.optOutAdTracking);
        this.userAgent = Optional.fromNullable(builder.userAgent);
        this.deviceId = Optional.fromNullable(builder.deviceId);
    }
    
    /**
     * Two requests are equal only when all nine Optionals are equal, so absent and present values
     * never match each other.
     */
    @Override public boolean equals(Object rhs) {
        if (rhs == this)
            return true;
        if (!(rhs instanceof GetSyeAssetsV2Request))
            return false;
        GetSyeAssetsV2Request that = (GetSyeAssetsV2Request)rhs;
        // The negated OR of negations is the same as a plain AND of the nine equality checks: one
        // differing field, such as userAgent, makes the result false.
        return !(!Objects.equal(this.deviceCapabilityInfo, that.deviceCapabilityInfo) || !Objects.equal(this.deviceTypeId, that.deviceTypeId) || !Objects.equal(this.playbackSessionTicket, that.playbackSessionTicket) || !Objects.equal(this.identityContext, that.identityContext) || !Objects.equal(this.geoToken, that.geoToken) || !Objects.equal(this.advertisingId, that.advertisingId) || !Objects.equal(this.optOutAdTracking, that.optOutAdTracking) || !Objects.equal(this.userAgent, that.userAgent) || !Objects.equal(this.deviceId, that.deviceId));
    }
    
    /**
     * Hashes the same nine fields that equals compares, so equal requests always get equal hash
     * codes.
     */
    @Override public int hashCode() {
        return Objects.hashCode(deviceCapabilityInfo, deviceTypeId, playbackSessionTicket, identityContext, geoToken, advertisingId, optOutAdTracking, userAgent, deviceId);
    }
    
    @Override public String toString() {
        return MoreObjects.toStringHelper(this).add("deviceCapabilityInfo", deviceCapabilityInfo).add("deviceTypeId", deviceTypeId).add("playbackSessionTicket", playbackSessionTicket).add("identityContext", identityContext).add("geoToken", geoToken).add("advertisingId", advertisingId).add("optOutAdTracking", optOutAdTracking).add("userAgent", userAgent).add("deviceId", deviceId).toString();
    }
    
    /**
     * Reuses the shared singleton string and boolean parsers for every field, so one Parser can
     * serve repeated calls.
     */
    public static class Parser extends JacksonJsonParserBase<GetSyeAssetsV2Request> 
    {
        private final SimpleParsers.BooleanParser mBooleanParser;
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser(ObjectMapper mapper) {
            super(mapper);
            mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * Walks the object's tokens once and dispatches on each field name. If a key appears
         * twice, the later value overwrites the earlier one in the builder.
         */
        private GetSyeAssetsV2Request parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            com.amazon.urlvending.GetSyeAssetsV2Request.Builder builder = new com.amazon.urlvending.GetSyeAssetsV2Request.Builder();
            // Precondition: the parser must already be positioned on this object's START_OBJECT
            // token, otherwise the check fails before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This context is captured after the START_OBJECT check, so it is the context of this
            // object, and the catch block uses it to get back to this level after a failure.
            JsonStreamContext objectContext = parser.getParsingContext();
            // Keeps reading tokens while JsonValidator.isInsideObject accepts them. Only
            // FIELD_NAME tokens are acted on.
            for (JsonToken token; JsonValidator.isInsideObject(token = parser.nextToken());) {
                if (token == JsonToken.FIELD_NAME) {
                    String fieldName = parser.getCurrentName();
                    // Moves from the key to its value, so each field parser starts on the value's
                    // first token.
                    parser.nextToken();
                    JsonToken valueToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            // A JSON null is checked before calling the parser, so null stores
                            // null (absent) rather than reaching mStringParser. The assignment
                            // happens only after parse returns, so a throw leaves the field's
                            // earlier value in place.
                            case "deviceCapabilityInfo": builder.deviceCapabilityInfo = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser); break;
                            case "deviceTypeId": builder.deviceTypeId = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser); break;
                            case "playbackSessionTicket": builder.playbackSessionTicket = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser); break;
                            case "identityContext": builder.identityContext = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser); break;
                            case "geoToken": builder.geoToken = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser); break;
                            case "advertisingId": builder.advertisingId = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser); break;
                            // The one boolean field uses mBooleanParser. It follows the same null
                            // rule as the string fields.
                            case "optOutAdTracking": builder.optOutAdTracking = (valueToken == JsonToken.VALUE_NULL) ? null : mBooleanParser.parse(parser); break;
                            case "userAgent": builder.userAgent = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser); break;
                            case "deviceId": builder.deviceId = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser); break;
                            // Unknown keys are skipped. skipChildren jumps past a nested object or
                            // array, and for a scalar it does nothing, so the loop's next
                            // nextToken moves past it.
                            default: parser.skipChildren();
                        }
                    } catch (JsonContractException parseException) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failure through ServiceTypesProxy instead of rethrowing, so
                        // one bad field doesn't stop the rest of the object from being parsed.
                        ServiceTypesProxy.getInstance().exception(parseException, fieldName + " failed to parse when parsing GetSyeAssetsV2Request so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Fields that never appeared stay null in the builder and come out absent.
            return builder.build();
        }
        
        /**
         * Tree form of the same mapping. Unknown keys are ignored, and there is no token position
         * to restore after a failure.
         */
        private GetSyeAssetsV2Request parseInternal(JsonNode rootNode) throws IOException, JsonContractException {
            // Anything other than a JSON object is rejected up front, before a builder is created.
            JsonParsingUtils.throwIfNotObject(rootNode, "GetSyeAssetsV2Request");
            com.amazon.urlvending.GetSyeAssetsV2Request.Builder builder = new com.amazon.urlvending.GetSyeAssetsV2Request.Builder();
            // Fields are visited in the node's own iteration order. Because a tree holds each key
            // once, no overwriting happens here.
            for (Iterator<String> nodeFieldNames = rootNode.fieldNames(); nodeFieldNames.hasNext();) {
                String fieldName = nodeFieldNames.next();
                JsonNode innerNode = rootNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "deviceCapabilityInfo": builder.deviceCapabilityInfo = (innerNode.isNull()) ? null : mStringParser.parse(innerNode); break;
                        case "deviceTypeId": builder.deviceTypeId = (innerNode.isNull()) ? null : mStringParser.parse(innerNode); break;
                        case "playbackSessionTicket": builder.playbackSessionTicket = (innerNode.isNull()) ? null : mStringParser.parse(innerNode); break;
                        case "identityContext": builder.identityContext = (innerNode.isNull()) ? null : mStringParser.parse(innerNode); break;
                        case "geoToken": builder.geoToken = (innerNode.isNull()) ? null : mStringParser.parse(innerNode); break;
                        case "advertisingId": builder.advertisingId = (innerNode.isNull()) ? null : mStringParser.parse(innerNode); break;
                        case "optOutAdTracking": builder.optOutAdTracking = (innerNode.isNull()) ? null : mBooleanParser.parse(innerNode); break;
                        case "userAgent": builder.userAgent = (innerNode.isNull()) ? null : mStringParser.parse(innerNode); break;
                        case "deviceId": builder.deviceId = (innerNode.isNull()) ? null : mStringParser.parse(innerNode); break;
                        default: break;
                    }
                } catch (JsonContractException parseException) {
                    // Only JsonContractException is caught, so an IOException from a field parser
                    // still ends the whole parse.
                    ServiceTypesProxy.getInstance().exception(parseException, fieldName + " failed to parse when parsing GetSyeAssetsV2Request so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        
        /**
         * The trace scope is ended in finally, so it closes on both a normal return and an
         * exception.
         */
        @Override public GetSyeAssetsV2Request parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceScope = proxy.beginTrace("GetSyeAssetsV2Request:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceScope);
            }
        }
        
        /**
         * Uses the tree entry point with its own trace name, "ParseTree", so the two parse paths
         * can be told apart in traces.
         */
        @Override public GetSyeAssetsV2Request parse(JsonNode rootNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceScope = proxy.beginTrace("GetSyeAssetsV2Request:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceScope);
            }
        }
        
    }
    
    /**
     * Public mutable fields that the parsers assign directly. Anything left unset stays null and
     * becomes absent in the built request.
     */
    public static class Builder 
    {
        public String deviceCapabilityInfo;
        public String deviceTypeId;
        public String playbackSessionTicket;
        public String identityContext;
        public String geoToken;
        public String advertisingId;
        public Boolean optOutAdTracking;
        public String userAgent;
        public String deviceId;
        
        /**
         * Each call returns a new immutable request. Later changes to the builder don't affect
         * requests already built.
         */
        public GetSyeAssetsV2Request build() 
        {
            return new GetSyeAssetsV2Request(this);
        }
        
    }
    
}
