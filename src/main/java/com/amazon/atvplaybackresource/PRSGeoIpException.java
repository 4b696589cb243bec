/*
 * Defines an exception subtype of PRSRightsAndPoliciesException that adds no state of its own,
 * plus a Parser that builds it from JSON. Both parse paths take the same route: one from a
 * streaming JsonParser and one from a ready-made JsonNode. Each copies the string fields
 * downstreamReason, errorCode, message and type into a fresh Builder and then calls build, which
 * passes the builder to the private constructor. A field whose value fails to parse is reported
 * through ServiceTypesProxy and skipped, so a result comes back even when some fields stay unset.
 * Each public parse call sits inside a begin/end trace pair.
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
 * All state lives in the inherited parent; instances can only be made through Builder.build,
 * because the constructor is private.
 */
public class PRSGeoIpException
         extends PRSRightsAndPoliciesException
{
    private PRSGeoIpException( final Builder builder )
    {
        super( builder );
    }

    /**
     * Identity returns true at once, and any object that is not a PRSGeoIpException, null
     * included, is unequal. Otherwise the parent's comparison decides the result.
     */
    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        if ( ! ( obj instanceof PRSGeoIpException ) )
        {
            return false;
        }
        final PRSGeoIpException other = ( PRSGeoIpException ) obj;
        return super.equals( obj );
    }

    /**
     * Guava's Objects.hashCode puts the parent hash in a one-element array, which gives 31 +
     * super.hashCode(). For example, a parent hash of 7 yields 38, so equal objects still hash
     * alike.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode( super.hashCode() );
    }

    /**
     * Adds no fields to the helper, so the output is just the simple class name with empty braces,
     * PRSGeoIpException{}. Inherited values such as errorCode are not shown.
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .toString();
    }

    /**
     * The Parser assigns the parent builder's fields directly. Only build is overridden, so that
     * the result has this exact type.
     */
    public static class Builder
            extends PRSRightsAndPoliciesException.Builder
    {
        @Override
        public PRSGeoIpException build()
        {
            return new PRSGeoIpException( this );
        }
    }

    /**
     * Holds no per-parse state, because each parseInternal call makes its own Builder. The two
     * public parse methods differ only in their input form and their trace label.
     */
    public static class Parser
            extends JacksonJsonParserBase< PRSGeoIpException >
    {
        /**
         * Both string parsers are set to the same shared StringParser instance. The message field
         * goes through merrorMessageParser, and the other three fields go through this one.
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
         * The caller must leave jsonParser on the object's START_OBJECT token. On return, the
         * parser sits on the first token that JsonValidator no longer counts as inside the object.
         */
        private PRSGeoIpException parseInternal( final JsonParser jsonParser )
                throws IOException, JsonParseException, JsonContractException
        {
            final PRSGeoIpException.Builder rtn = new PRSGeoIpException.Builder();
            String currentField = null;
            // Local final Strings initialised from literals are compile-time constants, which is
            // what lets them serve as case labels in the switch below.
            final String fieldName_downstreamReason = "downstreamReason";
            final String fieldName_errorCode = "errorCode";
            final String fieldName_message = "message";
            final String fieldName_type = "type";
            // Requires the current token to be START_OBJECT before any field is read.
            JsonValidator.checkEqual( JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser );
            // Kept so the catch block can compare contexts by identity.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            JsonToken token;
            while ( true )
            {
                token = jsonParser.nextToken();
                // Parsing stops at the first token outside the object, and nothing after that
                // token is read.
                if ( ! JsonValidator.isInsideObject( token ) )
                {
                    break;
                }
                /* Inside PRSGeoIpException */
                if ( ! ( token == JsonToken.FIELD_NAME ) )
                {
                    continue;
                }
                // The name is taken before advancing, because nextToken moves onto the field's
                // value, and both the switch and the error message need the name.
                currentField = jsonParser.getCurrentName();
                jsonParser.nextToken();
                token = jsonParser.getCurrentToken();
                try
                {
                    switch ( currentField ) {
                     case fieldName_downstreamReason:
                     {
                         	String tmp = null;
							// A JSON null stores null without calling the string parser. A
							// repeated key overwrites the earlier value, so the last occurrence
							// wins.
							if ( token != JsonToken.VALUE_NULL ) {
								tmp = mstringTargetParser.parse( jsonParser );
							}
							// The field is assigned only after parse returns, so if parse throws,
							// the builder keeps whatever value the field already had.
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
                     // Unknown fields are passed over whole. skipChildren jumps past a nested
                     // object or array so that the next loop token is the following field, and it
                     // does nothing for a scalar.
                     default: {
                         jsonParser.skipChildren();
                     }
                    }
                }
                catch ( final JsonContractException e )
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // The error is reported with the field name and swallowed, so one bad field
                    // does not abort the whole object.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            currentField
                                    + " failed to parse when parsing PRSGeoIpException so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            // Built even for an empty object {}, which yields an instance with none of the four
            // fields assigned.
            return rtn.build();
        }

        /**
         * Uses the same field mapping as the streaming path, but reads from a complete tree, so no
         * token position needs restoring after a failure.
         */
        private PRSGeoIpException parseInternal( final JsonNode jsonNode )
                throws IOException, JsonContractException
        {
            // Anything that is not a JSON object is rejected before a builder is created.
            JsonParsingUtils.throwIfNotObject( jsonNode, "PRSGeoIpException" );
            final Builder rtn = new Builder();
            final String fieldName_downstreamReason = "downstreamReason";
            final String fieldName_errorCode = "errorCode";
            final String fieldName_message = "message";
            final String fieldName_type = "type";
            final Iterator< String > fieldNameIterator = jsonNode.fieldNames();
            String fieldName;
            JsonNode fieldValue;
            while ( fieldNameIterator.hasNext() )
            {
                fieldName = fieldNameIterator.next();
                // Never absent here, because each name comes from this same node's fieldNames.
                fieldValue = jsonNode.get( fieldName );
                try
                {
                    // There is no default branch, because unknown names need no skipping in a tree
                    // and are simply ignored.
                    switch ( fieldName ) {
                        case fieldName_downstreamReason:
                        {
							String tmp = null;
							// isNull is true only for a JSON null, which is stored as null without
							// calling the string parser.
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
                    // Logged the same way as in the streaming path, and the loop moves on to the
                    // next name.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName
                                    + " failed to parse when parsing PRSGeoIpException so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            return rtn.build();
        }

        /**
         * Calling endTrace in the finally block closes the trace even when parseInternal throws.
         */
        @Override
        public PRSGeoIpException parse( final JsonParser jsonParser )
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            final Object traceKey = trace.beginTrace( "PRSGeoIpException:Parse" );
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
        public PRSGeoIpException parse( final JsonNode jsonNode )
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // A separate label keeps tree parses apart from streaming ones in the trace.
            final Object traceKey = trace.beginTrace( "PRSGeoIpException:ParseTree" );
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
