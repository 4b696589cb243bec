/*
 * Records why a title can't be played, as an immutable pair of Optionals: a free-text downstream
 * reason and a NonPlayableReasonEnum code. Values are built through the mutable Builder, either by
 * hand or by the nested Parser, and build() turns null fields into absent Optionals. The Parser
 * offers a streaming path over a JsonParser and a tree path over a JsonNode. Both fill a new
 * Builder field by field, log any field that breaks its contract, and return what they gathered
 * instead of failing the whole object.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

public class NonPlayableReason {
    
    /**
     * Any field left or set null becomes absent, and each build() call yields a new object from
     * the current values.
     */
    public static class Builder {
        
        public String downstreamReason;
        public NonPlayableReasonEnum reason;
        
        public NonPlayableReason build() {
            
            return new NonPlayableReason(
                this);
        }
    }
    public final Optional<String> downstreamReason;
    public final Optional<NonPlayableReasonEnum> reason;
    
    private NonPlayableReason(final Builder builder) {
        this.downstreamReason  = Optional.fromNullable(builder.downstreamReason);
        this.reason  = Optional.fromNullable(builder.reason);
    }
    
    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (obj == this) {
            return result;
        }
        if (!(obj instanceof NonPlayableReason)) {
            result = false;
        } else {
            final NonPlayableReason other = (NonPlayableReason)obj;
            // The double negation reduces to both Optional pairs being equal. Two absent fields
            // therefore match, while absent against Optional.of("") does not.
            result = !(!(Objects.equal(this.downstreamReason, other.downstreamReason)) ||
                        !(Objects.equal(this.reason, other.reason)) 
                        );
        }
        return result;
    }
    
    @Override
    public int hashCode() {
         // Hashes the same two fields that equals compares, keeping equal objects on equal hash
         // codes.
         return Objects.hashCode(
             this.downstreamReason, 
             this.reason);
    }
    
    @Override
    public String toString() {
        // Shows the Optional wrappers, such as Optional.absent() for a missing reason.
        return MoreObjects.toStringHelper(this)
            .add("downstreamReason", downstreamReason)
            .add("reason", reason)
        .toString();
    } 
    
    /**
     * The enum and string parsers are created once per Parser and reused for every object it
     * reads.
     */
    public static class Parser extends JacksonJsonParserBase<NonPlayableReason> {

        private final EnumParser<NonPlayableReasonEnum> mNonPlayableReasonEnumParser =
                EnumParser.newParser(NonPlayableReasonEnum.class);
        private final SimpleParsers.StringParser mStringParser =
                SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The caller must leave the parser on this object's START_OBJECT token. The method returns
         * once isInsideObject is false for the current token.
         */
        private NonPlayableReason parseInternal(final JsonParser jParser)
                throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jParser.getCurrentToken(), jParser);
            // The error path below advances tokens until the parser's context is this one again,
            // which discards the rest of a half-read nested value.
            final JsonStreamContext objectContext = jParser.getParsingContext();

            for (JsonToken token = jParser.nextToken(); JsonValidator.isInsideObject(token); token = jParser.nextToken()) {
                
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String fname = jParser.getCurrentName();
                // Steps onto the value so a JSON null can be spotted before the field parser is
                // called.
                jParser.nextToken();
                final JsonToken currentToken = jParser.getCurrentToken();
                
                try { 
                    switch (fname) {
                        
                        case "downstreamReason":
                           builder.downstreamReason =
                                    currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jParser);
                            break;
                        
                        case "reason":
                           // A null value clears the reason, and for a repeated key the last
                           // occurrence wins.
                           builder.reason =
                                    currentToken == JsonToken.VALUE_NULL ? null : mNonPlayableReasonEnumParser.parse(jParser);
                            break;
                        
                        // skipChildren jumps over the whole body of an unknown nested object or
                        // array and leaves a scalar as is, so the loop continues at the next field
                        // name.
                        default:
                            // Just ignore and skip
                            jParser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jParser.getParsingContext() != objectContext && jParser.nextToken() != null) { }
                    // Only contract failures are absorbed; I/O and syntax errors still abort the
                    // parse. The failed field keeps its earlier Builder value, normally null.
                    ServiceTypesProxy.getInstance().exception(e, fname + " failed to parse when parsing NonPlayableReason so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Mirrors the streaming field mapping over a complete tree, after throwIfNotObject rejects
         * anything that is not an object.
         */
        private NonPlayableReason parseInternal(final JsonNode node)
                throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(node, "NonPlayableReason");
            final Builder builder = new Builder();

            for (Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
                final String fname = it.next();
                final JsonNode fieldNode = node.get(fname);
                
                try { 
                    switch (fname) {
                        
                        case "downstreamReason":
                           builder.downstreamReason =
                                    fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        
                        case "reason":
                           builder.reason =
                                    fieldNode.isNull() ? null : mNonPlayableReasonEnumParser.parse(fieldNode);
                            break;
                        

                        default:
                            // Just ignore
                            break;
                    }
                } catch (JsonContractException e) {
                    // Logs the failed field and continues with the next name.
                    ServiceTypesProxy.getInstance().exception(e, fname + " failed to parse when parsing NonPlayableReason so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public NonPlayableReason parse(final JsonParser jParser) throws IOException, JsonParseException, JsonContractException {
            // The finally block closes the trace even when parseInternal throws.
            final ServiceTypesProxy svcTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = svcTypesProxy.beginTrace("NonPlayableReason:Parse");

            try {
                return parseInternal(jParser);
            } finally {
                svcTypesProxy.endTrace(trace);
            }
        }

        @Override
        public NonPlayableReason parse(final JsonNode jsonInput) throws IOException, JsonContractException {
            final ServiceTypesProxy svcTypesProxy = ServiceTypesProxy.getInstance();
            // Gives tree parses a separate trace name from streaming ones.
            final Object trace = svcTypesProxy.beginTrace("NonPlayableReason:ParseTree");

            try {
                return parseInternal(jsonInput);
            } finally {
                svcTypesProxy.endTrace(trace);
            }
        }

    }
}
