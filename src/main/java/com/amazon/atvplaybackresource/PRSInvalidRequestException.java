/*
 * Defines an exception type that extends PRSException directly and adds no fields, plus a Parser
 * that rebuilds it from JSON. The Parser offers a token-stream path and a JsonNode path, and both
 * fill a new Builder with the strings downstreamReason, errorCode, message and type before calling
 * build. Each field is parsed inside its own try block. A JsonContractException is therefore
 * logged through ServiceTypesProxy and the remaining fields are still read, rather than the whole
 * parse failing. Both public entry points open a trace and close it in a finally block.
 */
package com.amazon.atvplaybackresource;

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

/**
 * Has no fields of its own, and its private constructor means Builder.build is the only way to
 * create an instance.
 */
public class PRSInvalidRequestException
         extends PRSException
{
    private PRSInvalidRequestException( final Builder builder )
    {
        super( builder );
    }

    /**
     * The same instance is equal at once, while null or any other type is not. Otherwise equality
     * rests entirely on PRSException.equals.
     */
    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        if ( ! ( obj instanceof PRSInvalidRequestException ) )
        {
            return false;
        }
        final PRSInvalidRequestException other = ( PRSInvalidRequestException ) obj;
        return super.equals( obj );
    }

    /**
     * Objects.hashCode of one value works out to 31 + super.hashCode(), with normal int overflow.
     * A parent hash of 100 gives 131, so the result stays consistent with equals.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode( super.hashCode() );
    }

    /**
     * The helper is given no fields, so this prints PRSInvalidRequestException{} whatever the
     * inherited values are.
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .toString();
    }

    /**
     * Inherits every field from PRSException.Builder and only narrows the type that build returns.
     */
    public static class Builder
            extends PRSException.Builder
    {
        @Override
        public PRSInvalidRequestException build()
        {
            return new PRSInvalidRequestException( this );
        }
    }

    /**
     * A single Parser can serve many calls, because its fields are fixed at construction and each
     * parse starts from a new Builder.
     */
    public static class Parser
            extends JacksonJsonParserBase< PRSInvalidRequestException >
    {
        /**
         * Both fields point at the one shared StringParser.INSTANCE. The message field uses
         * merrorMessageParser, and every other field uses this one.
         */
        private final SimpleParsers.StringParser mstringTargetParser;

        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser( final ObjectMapper objectMapper )
        {
            super( objectMapper );
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
            merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The parser must already be on START_OBJECT. Tokens are then read until JsonValidator
         * reports one that is no longer inside the object.
         */
        private PRSInvalidRequestException parseInternal( final JsonParser jsonParser )
                throws IOException, JsonParseException, JsonContractException
        {
            final PRSInvalidRequestException.Builder rtn = new PRSInvalidRequestException.Builder();
            String currentField = null;
            // Because these locals are final and set from literals, Java treats them as constants,
            // which allows them as switch case labels.
            final String fieldName_downstreamReason = "downstreamReason";
            final String fieldName_errorCode = "errorCode";
            final String fieldName_message = "message";
            final String fieldName_type = "type";
            // Any starting token other than START_OBJECT is rejected here, before the loop begins.
            JsonValidator.checkEqual( JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser );
            // This context is the level the catch block climbs back to after a failed value.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            JsonToken token;
            while ( true )
            {
                token = jsonParser.nextToken();
                // Leaving here is the only exit from the loop, so a field that appears after this
                // token is never seen.
                if ( ! JsonValidator.isInsideObject( token ) )
                {
                    break;
                }
                /* Inside PRSInvalidRequestException */
                if ( ! ( token == JsonToken.FIELD_NAME ) )
                {
                    continue;
                }
                // Read while still on the FIELD_NAME token, because the next call moves the parser
                // onto the value.
                currentField = jsonParser.getCurrentName();
                jsonParser.nextToken();
                token = jsonParser.getCurrentToken();
                try
                {
                    switch ( currentField ) {
                     case fieldName_downstreamReason:
                     {
                         	String tmp = null;
							// A JSON null sets the field to null and skips the string parser. A
							// key that appears twice takes its later value.
							if ( token != JsonToken.VALUE_NULL ) {
								tmp = mstringTargetParser.parse( jsonParser );
							}
							// If parse throws, this line is not reached, and the builder field
							// keeps its earlier value.
							rtn.downstreamReason = tmp;
                         break;
                     }
                     case fieldName_errorCode:
                     {
							String tmp = null;
							if ( token != JsonToken.VALUE_NULL ) {
								tmp = mstringTargetParser.parse( jsonParser );
							}
							rtn.errorCode = tmp;
                         break;
                     }
                     case fieldName_message:
                     {
							String tmp = null;
							if ( token != JsonToken.VALUE_NULL ) {
								tmp = merrorMessageParser.parse( jsonParser );
							}
							rtn.message = tmp;
                         break;
                     }
                     case fieldName_type:
                     {
							String tmp = null;
							if ( token != JsonToken.VALUE_NULL ) {
								tmp = mstringTargetParser.parse( jsonParser );
							}
							rtn.type = tmp;
                         break;
                     }
                     // Any other name is consumed without storing it. skipChildren moves past a
                     // whole object or array value, and leaves a scalar where it is.
                     default: {
                         jsonParser.skipChildren();
                     }
                    }
                }
                catch ( final JsonContractException e )
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Only JsonContractException is caught and logged. IOException and
                    // JsonParseException still propagate to the caller.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            currentField
                                    + " failed to parse when parsing PRSInvalidRequestException so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            // Returns an instance even if none of the four names appeared, for example for {}.
            return rtn.build();
        }

        /**
         * Works on a fully read tree, so a bad value cannot leave a parser mid-object and no
         * recovery walk is needed.
         */
        private PRSInvalidRequestException parseInternal( final JsonNode jsonNode )
                throws IOException, JsonContractException
        {
            // Rejects any node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject( jsonNode, "PRSInvalidRequestException" );
            final Builder rtn = new Builder();
            final String fieldName_downstreamReason = "downstreamReason";
            final String fieldName_errorCode = "errorCode";
            final String fieldName_message = "message";
            final String fieldName_type = "type";
            // Names are visited in the node's own order, and each is looked up again with get,
            // which cannot miss for a name taken from this node.
            final Iterator< String > fieldNameIterator = jsonNode.fieldNames();
            String fieldName;
            JsonNode fieldValue;
            while ( fieldNameIterator.hasNext() )
            {
                fieldName = fieldNameIterator.next();
                fieldValue = jsonNode.get( fieldName );
                try
                {
                    // With no default case, names other than the four are ignored.
                    switch ( fieldName ) {
                        case fieldName_downstreamReason:
                        {
							String tmp = null;
							// Only a JSON null counts as null here, and it is written as null
							// without calling the string parser.
							if ( !fieldValue.isNull() ) {
								tmp = mstringTargetParser.parse( fieldValue );
							}
							rtn.downstreamReason = tmp;
                            break;
                        }
                        case fieldName_errorCode:
                        {
							String tmp = null;
							if ( !fieldValue.isNull() ) {
								tmp = mstringTargetParser.parse( fieldValue );
							}
							rtn.errorCode = tmp;
                            break;
                        }
                        case fieldName_message:
                        {
							String tmp = null;
							if ( !fieldValue.isNull() ) {
								tmp = merrorMessageParser.parse( fieldValue );
							}
							rtn.message = tmp;
                            break;
                        }
                        case fieldName_type:
                        {
							String tmp = null;
							if ( !fieldValue.isNull() ) {
								tmp = mstringTargetParser.parse( fieldValue );
							}
							rtn.type = tmp;
                            break;
                        }
                    }
                }
                catch ( final JsonContractException e )
                {
                    // The failing field name goes into the message, and the loop goes on with the
                    // remaining names.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName
                                    + " failed to parse when parsing PRSInvalidRequestException so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            return rtn.build();
        }

        /**
         * The finally block makes sure endTrace runs for every begun trace, whether parsing
         * returns or throws.
         */
        @Override
        public PRSInvalidRequestException parse( final JsonParser jsonParser )
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            final Object traceKey = trace.beginTrace( "PRSInvalidRequestException:Parse" );
            try
            {
                return parseInternal( jsonParser );
            }
            finally
            {
                trace.endTrace( traceKey );
            }
        }

        @Override
        public PRSInvalidRequestException parse( final JsonNode jsonNode )
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // The ParseTree label separates this path from the streaming one in trace output.
            final Object traceKey = trace.beginTrace( "PRSInvalidRequestException:ParseTree" );
            try
            {
                return parseInternal( jsonNode );
            }
            finally
            {
                trace.endTrace( traceKey );
            }
        }
    }
}
