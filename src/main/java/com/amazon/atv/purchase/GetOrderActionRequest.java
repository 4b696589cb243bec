/*
 * Reads a JSON object into an immutable GetOrderActionRequest whose only field, orderToken, is
 * required. The nested Parser accepts either a streaming JsonParser or a JsonNode tree. Both paths
 * fill a Builder, report and skip a value that fails to parse, then reject a null orderToken
 * before building. equals, hashCode and toString all use that single field.
 */
package com.amazon.atv.purchase;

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

public class GetOrderActionRequest {
    
    public static class Parser extends JacksonJsonParserBase<GetOrderActionRequest> {
        
        /**
         * The same shared StringParser INSTANCE used for every string field.
         */
        private final SimpleParsers.StringParser morderTokenParser = SimpleParsers.StringParser.INSTANCE;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        /**
         * The caller must have the parser on the object's START_OBJECT token. Each loop pass
         * handles one field and leaves the parser on that field's last value token.
         */
        private GetOrderActionRequest parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Kept so the recovery loop in the catch can return to this object's depth after a
            // failed value.
            final JsonStreamContext objectContext = p.getParsingContext();
            // Advances one token per pass and continues while JsonValidator.isInsideObject accepts
            // that token.
            while (JsonValidator.isInsideObject(p.nextToken())) {
                switch (p.getCurrentToken()) {
                    case FIELD_NAME:
                        final String name = p.getCurrentName();
                        // Steps from the FIELD_NAME onto the value, where the value parser expects
                        // to start.
                        p.nextToken();
                        final JsonToken t = p.getCurrentToken();
                        try {
                            switch ((name)) {
                                case "orderToken":
                                    // A JSON null sets orderToken to null, which the check after
                                    // the loop then rejects. If the key repeats, the last value
                                    // wins.
                                    builder.orderToken = (t == JsonToken.VALUE_NULL ? null: morderTokenParser.parse(p));
                                    break;
                                default:
                                    // If this is an object or an array, tell the parser to skip the whole thing.
                                    p.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // orderToken stays null after a failure here, so the check after the
                            // loop still rejects the request.
                            ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing GetOrderActionRequest so we may drop "
                                + "this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }
            // A missing, null or unparseable orderToken all arrive here as null and are reported
            // before build is reached.
            JsonParsingUtils.checkNotNull(builder.orderToken, this, "orderToken");
            return builder.build();
        }
        
        /**
         * Tree path: only orderToken is read, other keys are ignored, and a failure just leaves
         * the builder field unset.
         */
        private GetOrderActionRequest parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetOrderActionRequest");
            final Builder builder = new Builder();
            Iterator<String> i = node.fieldNames();
            while (i.hasNext()) {
                final String name = i.next();
                final JsonNode current = node.get(name);
                try {
                    switch ((name)) {
                        case "orderToken":
                            builder.orderToken = (current.isNull() ? null: morderTokenParser.parse(current));
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing GetOrderActionRequest so we may drop "
                        + "this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Applies the same required-field rule as the streaming path.
            JsonParsingUtils.checkNotNull(builder.orderToken, this, "orderToken");
            return builder.build();
        }
        
        /**
         * Wraps the streaming parse in a "GetOrderActionRequest:Parse" trace that the finally
         * block always ends.
         */
        @Override
        public GetOrderActionRequest parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy logger = ServiceTypesProxy.getInstance();
            final Object trace = logger.beginTrace("GetOrderActionRequest:Parse");
            try {
                return parseInternal(p);
            } finally {
                logger.endTrace(trace);
            }
        }
        
        /**
         * The tree entry point, traced as "GetOrderActionRequest:ParseTree".
         */
        @Override
        public GetOrderActionRequest parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy logger = ServiceTypesProxy.getInstance();
            final Object trace = logger.beginTrace("GetOrderActionRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                logger.endTrace(trace);
            }
        }
    }
    
    /**
     * Never null: both parse paths and the constructor reject a null token.
     */
    public final String orderToken;
    
    private GetOrderActionRequest(final Builder builder) {
        // Throws NullPointerException when a hand-filled Builder has no orderToken.
        orderToken = Preconditions.checkNotNull(builder.orderToken, "Unexpected null field: orderToken");
    }
    
    @Override
    public boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof GetOrderActionRequest)) return false;
        final GetOrderActionRequest that = (GetOrderActionRequest)other;
        // Two requests are equal exactly when their order tokens are equal strings.
        return Objects.equal(this.orderToken, that.orderToken);
    }
    
    @Override
    public int hashCode() {
        // Hashes only orderToken, matching equals.
        return Objects.hashCode(
            this.orderToken);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("orderToken", orderToken)
            .toString();
    }
    
    /**
     * Mutable holder filled directly by the parsers. Each build call makes a new instance from the
     * current orderToken.
     */
    public static class Builder {
        public String orderToken;
        
        public GetOrderActionRequest build() {
            return new GetOrderActionRequest(this);
        }
    }
}
