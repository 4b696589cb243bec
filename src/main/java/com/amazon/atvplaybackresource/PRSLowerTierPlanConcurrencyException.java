/*
 * Defines an exception type under PRSRightsAndPoliciesException that carries no data beyond what
 * it inherits, together with a Parser that reads it from JSON. Parsing runs either over a Jackson
 * token stream or over a JsonNode tree. Both paths set downstreamReason, errorCode, message and
 * type on a fresh Builder and end with build, which calls the private constructor. Contract
 * failures on single fields are logged through ServiceTypesProxy and parsing continues, so a
 * partly filled instance can be returned. Each public parse is bracketed by beginTrace and
 * endTrace.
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
 * Because the constructor is private, every instance comes from Builder.build, and all fields are
 * inherited.
 */
public class PRSLowerTierPlanConcurrencyException
         extends PRSRightsAndPoliciesException
{
    private PRSLowerTierPlanConcurrencyException( final Builder builder )
    {
        super( builder );
    }

    /**
     * Short-circuits on identity. It then rejects null and foreign types through instanceof, and
     * leaves the remaining comparison to the parent class.
     */
    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        if ( ! ( obj instanceof PRSLowerTierPlanConcurrencyException ) )
        {
            return false;
        }
        final PRSLowerTierPlanConcurrencyException other = ( PRSLowerTierPlanConcurrencyException ) obj;
        return super.equals( obj );
    }

    /**
     * Works out to 31 + super.hashCode() through Guava's varargs Objects.hashCode. For example, a
     * parent hash of -31 gives 0, and equal objects keep equal hashes.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode( super.hashCode() );
    }

    /**
     * Names only the simple class, as PRSLowerTierPlanConcurrencyException{}, because no fields
     * are added to the helper.
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .toString();
    }

    /**
     * The fields set by the Parser belong to PRSRightsAndPoliciesException.Builder. This class
     * only makes build return the subtype.
     */
    public static class Builder
            extends PRSRightsAndPoliciesException.Builder
    {
        @Override
        public PRSLowerTierPlanConcurrencyException build()
        {
            return new PRSLowerTierPlanConcurrencyException( this );
        }
    }

    /**
     * Reusable across calls, since its fields never change after construction and every parse
     * creates its own Builder.
     */
    public static class Parser
            extends JacksonJsonParserBase< PRSLowerTierPlanConcurrencyException >
    {
        /**
         * The same StringParser.INSTANCE is stored in both fields. The message field is read with
         * merrorMessageParser, and the other fields with this one.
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
         * Expects jsonParser on this object's START_OBJECT token. It returns once it reads a token
         * that JsonValidator treats as outside the object.
         */
        private PRSLowerTierPlanConcurrencyException parseInternal( final JsonParser jsonParser )
                throws IOException, JsonParseException, JsonContractException
        {
            final PRSLowerTierPlanConcurrencyException.Builder rtn = new PRSLowerTierPlanConcurrencyException.Builder();
            String currentField = null;
            // These final locals hold literal values, so they are compile-time constants and can
            // be used as case labels below.
            final String fieldName_downstreamReason = "downstreamReason";
            final String fieldName_errorCode = "errorCode";
            final String fieldName_message = "message";
            final String fieldName_type = "type";
            // Nothing is read unless the current token is START_OBJECT.
            JsonValidator.checkEqual( JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser );
            // Kept as the reference level for the catch block's recovery loop.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            JsonToken token;
            while ( true )
            {
                token = jsonParser.nextToken();
                // Reaching a token outside the object ends the field loop. This is the loop's only
                // way out.
                if ( ! JsonValidator.isInsideObject( token ) )
                {
                    break;
                }
                /* Inside PRSLowerTierPlanConcurrencyException */
                if ( ! ( token == JsonToken.FIELD_NAME ) )
                {
                    continue;
                }
                // Captured before nextToken, because the parser then moves to the value, and the
                // switch and the log message both use this name.
                currentField = jsonParser.getCurrentName();
                jsonParser.nextToken();
                token = jsonParser.getCurrentToken();
                try
                {
                    switch ( currentField ) {
                     case fieldName_downstreamReason:
                     {
                         	String tmp = null;
							// A JSON null sets the field to null without invoking the parser. If
							// the key repeats, the later value replaces the earlier one.
							if ( token != JsonToken.VALUE_NULL ) {
								tmp = mstringTargetParser.parse( jsonParser );
							}
							// This runs only when parse succeeds, so after a failure the builder
							// field is left as it was.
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
                     // Skips the value of an unrecognised field in full. skipChildren moves over
                     // an object or array, and a scalar needs no skipping.
                     default: {
                         jsonParser.skipChildren();
                     }
                    }
                }
                catch ( final JsonContractException e )
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Only contract errors are caught here. I/O and syntax errors leave the method
                    // and end the parse.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            currentField
                                    + " failed to parse when parsing PRSLowerTierPlanConcurrencyException so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            // Called regardless of which fields were found, so an input of {} still produces an
            // instance.
            return rtn.build();
        }

        /**
         * Reads from a complete JsonNode, so a failed field needs no token recovery, unlike the
         * streaming path.
         */
        private PRSLowerTierPlanConcurrencyException parseInternal( final JsonNode jsonNode )
                throws IOException, JsonContractException
        {
            // Any node that is not a JSON object is refused before a builder exists.
            JsonParsingUtils.throwIfNotObject( jsonNode, "PRSLowerTierPlanConcurrencyException" );
            final Builder rtn = new Builder();
            final String fieldName_downstreamReason = "downstreamReason";
            final String fieldName_errorCode = "errorCode";
            final String fieldName_message = "message";
            final String fieldName_type = "type";
            // Visits names in the node's order. The value fetched for each name is always present,
            // because the name came from this same node.
            final Iterator< String > fieldNameIterator = jsonNode.fieldNames();
            String fieldName;
            JsonNode fieldValue;
            while ( fieldNameIterator.hasNext() )
            {
                fieldName = fieldNameIterator.next();
                fieldValue = jsonNode.get( fieldName );
                try
                {
                    // Unknown names fall through the switch without a default case and are left
                    // unread.
                    switch ( fieldName ) {
                        case fieldName_downstreamReason:
                        {
							String tmp = null;
							// isNull matches only a JSON null, which becomes a stored null without
							// a call to the string parser.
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
                    // The error names the field and is then dropped, and iteration continues with
                    // the next name.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName
                                    + " failed to parse when parsing PRSLowerTierPlanConcurrencyException so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            return rtn.build();
        }

        @Override
        public PRSLowerTierPlanConcurrencyException parse( final JsonParser jsonParser )
                throws IOException, JsonParseException, JsonContractException
        {
            // Because endTrace sits in the finally block, each started trace is ended whether the
            // parse returns or throws.
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            final Object traceKey = trace.beginTrace( "PRSLowerTierPlanConcurrencyException:Parse" );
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
        public PRSLowerTierPlanConcurrencyException parse( final JsonNode jsonNode )
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // Tree parses are traced under their own label, separate from streaming parses.
            final Object traceKey = trace.beginTrace( "PRSLowerTierPlanConcurrencyException:ParseTree" );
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
