/*
 * Carries two optional identifiers, a customer id and a marketplace id, and builds them from JSON
 * either through a Jackson token stream or from a JsonNode tree. Both paths fill a mutable Builder
 * by field name, send each string value to the shared StringParser instance, and end with build(),
 * which wraps each value in a Guava Optional. Neither field is required, so missing, null or
 * failed fields come out absent; failures are reported through ServiceTypesProxy and parsing goes
 * on. Each public parse is bracketed by a begin/end trace.
 */
package com.amazon.atvsubtitlepresets;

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

public class GetPresetsInput
{
    
    /**
     * Absent when the key was missing, null or failed to parse; the two fields are independent, so
     * either, both or neither may be present.
     */
    public final Optional<String> customerId;
    public final Optional<String> marketplaceId;

    /**
     * fromNullable maps null builder fields to Optional.absent(), so the constructor never fails.
     */
    private GetPresetsInput( final Builder builder ) 
    {
        this.customerId = Optional.fromNullable(builder.customerId);
        this.marketplaceId = Optional.fromNullable(builder.marketplaceId);
    }

    @Override
    public boolean equals( final Object obj )
    {
        if (obj == this) 
        {
            return true;
        }
        if (!(obj instanceof GetPresetsInput)) 
        {
            return false;
        }

        // Compares both Optionals; absent equals absent, so two inputs built from {} are equal.
        final GetPresetsInput other = (GetPresetsInput) obj;
        return Objects.equal(this.customerId, other.customerId)
            && Objects.equal(this.marketplaceId, other.marketplaceId);
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, keeping hashCode consistent with it.
        return Objects.hashCode(this.customerId, this.marketplaceId);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)                
            .add("customerId", this.customerId)
            .add("marketplaceId", this.marketplaceId)
            .toString();
    }

    /**
     * A builder to create a GetPresetsInput.
     */
    public static class Builder
    {
        /**
         * Public and unchecked; build() reads whatever the fields hold at that moment.
         */
        public String customerId;
        public String marketplaceId;
        
        public GetPresetsInput build() {
            return new GetPresetsInput( this );
        }
    }

    /**
     * Parser from JSON to GetPresetsInput.
     */
    public static class Parser extends JacksonJsonParserBase<GetPresetsInput> 
    {
        private final SimpleParsers.StringParser mcustomerIdParser;
        private final SimpleParsers.StringParser mmarketplaceIdParser;
        
        public Parser( final ObjectMapper mapper ) {
            super(mapper);
            mcustomerIdParser = SimpleParsers.StringParser.INSTANCE;
            mmarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Must be called with the parser on this object's START_OBJECT token; each FIELD_NAME is
         * followed by a nextToken so the value is current when the switch runs.
         */
        private GetPresetsInput parseInternal( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException {
            final Builder bldr = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved before the first nextToken so recovery after a failed value can advance until
            // the parser is back in this object.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for ( JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken() ) {
                if ( token != JsonToken.FIELD_NAME ) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                parser.nextToken(); // moves to the value
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch ( fieldName ) {
                    case "customerId":
                        // A JSON null leaves the id null without calling the string parser; a
                        // later duplicate key overwrites an earlier one, so
                        // {"customerId":"a","customerId":null} leaves customerId absent.
                        bldr.customerId = valueToken == JsonToken.VALUE_NULL ? null : mcustomerIdParser.parse(parser);
                        break;
                    case "marketplaceId":
                        bldr.marketplaceId = valueToken == JsonToken.VALUE_NULL ? null : mmarketplaceIdParser.parse(parser);
                        break;
                    default:
                        // Unknown keys with object or array values are skipped whole by
                        // skipChildren; scalar values need no skipping.
                        parser.skipChildren();
                        break;
                    }
                } catch ( final JsonContractException e ) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failing id keeps its previous value, null if not yet seen, and the loop
                    // moves on to the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetPresetsInput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // No required-field checks, so an empty or all-unknown object still builds with both
            // ids absent.
            return bldr.build();
        }
        
        private GetPresetsInput parseInternal( final JsonNode node ) throws IOException, JsonContractException {
            // Tree path: same key handling as the streaming path, but unknown keys need no
            // skipping since the whole node is already read.
            JsonParsingUtils.throwIfNotObject(node, "GetPresetsInput");
            final Builder bldr = new Builder();
            for ( Iterator<String> fieldNameIterator = node.fieldNames(); fieldNameIterator.hasNext(); ) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldNode = node.get( fieldName );
                try {
                    switch ( fieldName ) {
                    case "customerId":
                        bldr.customerId = fieldNode.isNull() ? null : mcustomerIdParser.parse(fieldNode);
                        break;
                    case "marketplaceId":
                        bldr.marketplaceId = fieldNode.isNull() ? null : mmarketplaceIdParser.parse(fieldNode);
                        break;
                    default:
                        break;
                    }
                } catch ( final JsonContractException e ) {
                    // Reported and ignored; the other field is still read from the remaining
                    // names.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetPresetsInput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return bldr.build();
        }

        @Override
        public GetPresetsInput parse( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace ends in finally, whether parseInternal returns or throws.
            final Object trace = proxy.beginTrace("GetPresetsInput:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }
        

        @Override
        public GetPresetsInput parse( final JsonNode node ) throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace name marks the tree path.
            final Object trace = proxy.beginTrace("GetPresetsInput:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

}
