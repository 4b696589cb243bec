/*
 * Holds three optional values describing a limitation: a title, a status and a message. The Parser
 * reads them from JSON, either as a token stream or as a tree, and fills a mutable Builder; build
 * then wraps each value in Optional. The public parse methods each open a ServiceTypesProxy trace
 * and delegate to a matching parseInternal. A field that fails to parse is reported through
 * ServiceTypesProxy and keeps its earlier value, usually null, and parsing continues with the
 * remaining keys. Equality and hashing compare all three Optionals.
 */
package com.amazon.atv.xrayv2;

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

/**
 * LimitationMetadata, with all fields optional:
 *   -limitationTitle String
 *   -limitationStatus com.amazon.atv.xrayv2.LimitationStatus
 *   -limitationMessage String
 */
public class LimitationMetadata {
    

    /**
     * Absent when the builder held null at build time, which covers a missing key, a JSON null,
     * and a first parse of the value that failed.
     */
    public final Optional<String> limitationTitle;

    /**
     * Absent in the same cases as the title; when present it is one of the three LimitationStatus
     * constants.
     */
    public final Optional<LimitationStatus> limitationStatus;

    public final Optional<String> limitationMessage;



    /**
     * Each builder field is read once here and wrapped with fromNullable, so null becomes
     * Optional.absent() and later changes to the builder do not reach this instance.
     */
    private LimitationMetadata(Builder builder) {
        this.limitationTitle = Optional.fromNullable(builder.limitationTitle);
        this.limitationStatus = Optional.fromNullable(builder.limitationStatus);
        this.limitationMessage = Optional.fromNullable(builder.limitationMessage);

    }

    @Override
    public boolean equals( final Object obj ) {
        if ( obj == this ) {
            return true;
        }

        if ( !( obj instanceof LimitationMetadata ) ) {
            return false;
        }

        final LimitationMetadata that = ( LimitationMetadata )obj;

        // Absent equals absent, and present values must match by equals; the instanceof check also
        // accepts subclass instances.
        return Objects.equal(this.limitationTitle, that.limitationTitle)&&
        Objects.equal(this.limitationStatus, that.limitationStatus)&&
        Objects.equal(this.limitationMessage, that.limitationMessage);
    }

    @Override
    public int hashCode() {
        // Hashes the same three Optionals that equals compares, keeping the two consistent.
        return Objects.hashCode(limitationTitle,limitationStatus,limitationMessage);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("limitationTitle",limitationTitle).add("limitationStatus",limitationStatus).add("limitationMessage",limitationMessage).toString();
    }

    /**
     * Builder for LimitationMetadata.
     */
    public static class Builder {

        
        /**
         * Public and mutable so the parser can assign it directly; a null here becomes absent once
         * built.
         */
        public String limitationTitle;
        
        
        public LimitationStatus limitationStatus;
        
        
        public String limitationMessage;
        

        
        public Builder( ) {
        

        }
        /**
         * Can be called more than once; each call copies the builder's current values into a new
         * instance.
         */
        public LimitationMetadata build() {
            return new LimitationMetadata(this);
        }
    }

    /**
     * Parser for reading LimitationMetadata from JSON.
     */
    public static class Parser extends JacksonJsonParserBase<LimitationMetadata> {

        

        
        
        /**
         * Turns a JSON value into a LimitationStatus constant; created once per Parser and reused
         * for every parse.
         */
        private final EnumParser<LimitationStatus> mLimitationStatusParser = EnumParser.newParser(LimitationStatus.class);
        
        
        
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        
        

        
        /**
         * Only forwards the mapper, because both field parsers are ready at field initialisation.
         */
        public Parser( final ObjectMapper objectMapper ) {
            super( objectMapper );

        }

        /**
         * Stream parse: expects the parser to sit on the object's START_OBJECT and reads keys
         * until the object ends. No field is required, so {} yields an instance with all three
         * values absent.
         */
        private LimitationMetadata parseInternal( JsonParser parser ) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so the error handler can read forward until the parser is back at this
            // object's own level, for example after a failure inside a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            /*
             * OK here we start reading through the object or we should already
             * be in the object at the first token of the object.
             */

            while( JsonValidator.isInsideObject( parser.nextToken() ) ) {
                // Only a field name starts a value read; any other token reached at this level is
                // passed over.
                if( JsonToken.FIELD_NAME != parser.getCurrentToken() ) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the value token so the field parsers see it as the current token.
                parser.nextToken();
                JsonToken currentToken = parser.getCurrentToken();

                try {

                    // Keys are applied in order, so a repeated key's last occurrence wins:
                    // {"limitationTitle":"A","limitationTitle":null} ends with an absent title.
                    switch( fieldName ) {
                        
                        case "limitationTitle":
                            // An explicit JSON null clears any earlier value instead of being
                            // handed to the string parser.
                            if( JsonToken.VALUE_NULL != currentToken ) {
                                builder.limitationTitle = mStringParser.parse( parser );
                            } else {
                                builder.limitationTitle = null;
                            }
                        
                            break;
                        
                        case "limitationStatus":
                            if( JsonToken.VALUE_NULL != currentToken ) {
                                builder.limitationStatus = mLimitationStatusParser.parse( parser );
                            } else {
                                builder.limitationStatus = null;
                            }
                        
                            break;
                        
                        case "limitationMessage":
                            if( JsonToken.VALUE_NULL != currentToken ) {
                                builder.limitationMessage = mStringParser.parse( parser );
                            } else {
                                builder.limitationMessage = null;
                            }
                        
                            break;
                        
                        default:
                            // Unknown keys are ignored. skipChildren passes over a nested object
                            // or array as a whole and leaves a scalar value where it is.
                            parser.skipChildren();
                    }
                } catch ( JsonContractException e ) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps whatever it held before, and the loop moves on to the
                    // next key instead of aborting the whole object.
                    ServiceTypesProxy.getInstance().exception( e, fieldName + " failed to parse when parsing LimitationMetadata so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }

            // Builds without any required-field checks, since all three values are optional.
            return builder.build();
        }

        /**
         * Tree parse with the same per-key rules as the stream version. It walks the node's own
         * field names, so no resynchronising is needed after a failure, and unknown keys fall
         * through the empty default.
         */
        private LimitationMetadata parseInternal(JsonNode node) throws IOException, JsonContractException {
            // Rejects a node that is not an object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "LimitationMetadata");

            final Builder builder = new Builder();

            Iterator<String> fieldItr = node.fieldNames();
            while(fieldItr.hasNext()) {
                final String fieldName = fieldItr.next();
                final JsonNode nextNode = node.get(fieldName);

                try {

                    switch(fieldName) {
                            
                            case "limitationTitle":
                                if (!nextNode.isNull()) {
                                    builder.limitationTitle = mStringParser.parse(nextNode);
                                } else {
                                    builder.limitationTitle = null;
                                }
                                break;
                            
                            case "limitationStatus":
                                if (!nextNode.isNull()) {
                                    builder.limitationStatus = mLimitationStatusParser.parse(nextNode);
                                } else {
                                    builder.limitationStatus = null;
                                }
                                break;
                            
                            case "limitationMessage":
                                if (!nextNode.isNull()) {
                                    builder.limitationMessage = mStringParser.parse(nextNode);
                                } else {
                                    builder.limitationMessage = null;
                                }
                                break;
                        default:
                    }
    } catch (JsonContractException e) {
    // Logs the failure and continues with the next field name; the failed field stays at its
    // earlier value.
    ServiceTypesProxy.getInstance().exception( e, fieldName + " failed to parse when parsing LimitationMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
    }
        }

            return builder.build();
        }

        /**
         * Wraps the stream parse in a trace named for this type; the finally block ends the trace
         * whether parsing returns or throws.
         */
        @Override
        public LimitationMetadata parse( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object shapeTrace = serviceTypesProxy.beginTrace("LimitationMetadata:Parse");
            
            try {
                return parseInternal( parser );
            } finally {
                serviceTypesProxy.endTrace(shapeTrace);
            }
        }

        /**
         * Same shape as the stream entry point, but labelled "ParseTree" so tree parses show up
         * separately in traces.
         */
        @Override
        public LimitationMetadata parse( final JsonNode node ) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object shapeTrace = serviceTypesProxy.beginTrace("LimitationMetadata:ParseTree");
            
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(shapeTrace);
            }
        }
    }
}
