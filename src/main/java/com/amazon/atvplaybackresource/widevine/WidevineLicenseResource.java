/*
 * Pairs a license held as a ByteBuffer with a WidevineLicenseMetadata value, and builds that pair
 * from JSON, either from a Jackson token stream or from a JsonNode tree. Both parse paths fill a
 * mutable Builder field by field and hand nested values to a metadata parser built from the same
 * mapper or to the shared blob parser. A field whose value fails to parse is reported to
 * ServiceTypesProxy and left unset while the loop goes on, so the null checks after the loop and
 * in the constructor still apply to it. Each public parse call runs inside a named begin/end
 * trace.
 */
package com.amazon.atvplaybackresource.widevine;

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
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * A Widevine license together with its metadata.
 */
public class WidevineLicenseResource 
{
    
    public final WidevineLicenseMetadata metadata;
    /**
     * Equality and hash code of a ByteBuffer depend on its remaining bytes, so moving this
     * buffer's position or limit after construction changes how the resource compares and hashes.
     */
    public final ByteBuffer license;


    /**
     * Guava's checkNotNull throws NullPointerException with the given message, so build() fails
     * when either builder field is still null.
     */
    private WidevineLicenseResource( final Builder builder ) 
    {
        this.metadata = Preconditions.checkNotNull(builder.metadata, "Unexpected null field: metadata");
        this.license = Preconditions.checkNotNull(builder.license, "Unexpected null field: license");
    }


    @Override
    public boolean equals( final Object obj )
    {
        if (obj == this) 
        {
            return true;
        }
        if (!(obj instanceof WidevineLicenseResource)) 
        {
            return false;
        }

        final WidevineLicenseResource other = (WidevineLicenseResource) obj;
        return Objects.equal(this.metadata, other.metadata)
            && Objects.equal(this.license, other.license)
        ;
    }

    /**
     * Hashes the same two fields that equals compares, so equal resources hash alike as long as
     * the license buffer is not moved in between.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(
            this.metadata,
            this.license
        );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("metadata", this.metadata)
            .add("license", this.license)
            .toString();
    }


    /**
     * A builder for WidevineLicenseResource.
     */
    public static class Builder
    {
        
        /**
         * Builder fields are public and unchecked until build(), which can be called more than
         * once on the same builder.
         */
        public WidevineLicenseMetadata metadata;
        
        public ByteBuffer license;

        public WidevineLicenseResource build() {
            return new WidevineLicenseResource(this);
        }
    }
    
    
     /**
      * Parser for WidevineLicenseResource.
      */
    public static class Parser extends JacksonJsonParserBase<WidevineLicenseResource> 
    {
        private final WidevineLicenseMetadata.Parser mWidevineLicenseMetadataParser;
        private final SimpleParsers.BlobParser mWidevineLicenseParser;
        
        /**
         * The nested metadata parser is created once with the same mapper and reused, along with
         * the shared blob parser, for every parse call.
         */
        public Parser( final ObjectMapper mapper ) {
            super(mapper);
            mWidevineLicenseMetadataParser = new WidevineLicenseMetadata.Parser(mapper);
            mWidevineLicenseParser = SimpleParsers.BlobParser.INSTANCE;
        }

        /**
         * Expects the parser to sit on this object's START_OBJECT token and reads tokens while
         * isInsideObject holds.
         */
        private WidevineLicenseResource parseInternal( JsonParser parser ) throws IOException,
            JsonParseException,
            JsonContractException 
        {
            Builder bldr = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before the first nextToken so error recovery can tell when the parser is
            // back at this object's level.
            JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) 
            {
                if (token != JsonToken.FIELD_NAME) 
                {
                    continue;
                }
                
                String fieldName = parser.getCurrentName();
                // move to the value
                parser.nextToken();
                JsonToken valueToken = parser.getCurrentToken();
                
                try {
                    switch (fieldName) 
                    {
                    case "metadata":
                        // A JSON null sets the field to null without calling the nested parser; a
                        // repeated key overwrites the earlier value, so {"metadata": {...},
                        // "metadata": null} ends with null metadata.
                        bldr.metadata = valueToken == JsonToken.VALUE_NULL ? null : mWidevineLicenseMetadataParser.parse(parser);
                        break;
                    case "license":
                        bldr.license = valueToken == JsonToken.VALUE_NULL ? null : mWidevineLicenseParser.parse(parser);
                        break;
                    default:
                        // Unknown fields are skipped whole: skipChildren jumps past a nested
                        // object or array and does nothing for a scalar, so the next token is the
                        // next field name.
                        parser.skipChildren();
                        break;
                    }
                } 
                catch ( JsonContractException e ) 
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The field keeps whatever it held before, null if not yet seen, and parsing
                    // moves on to the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing WidevineLicenseResource so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // Both fields are required: a field that was absent, JSON null or failed to parse is
            // still null here and goes to this check, and if it gets past it, build() throws
            // NullPointerException.
            JsonParsingUtils.checkNotNull(bldr.metadata, this, "metadata");
            JsonParsingUtils.checkNotNull(bldr.license, this, "license");

            return bldr.build();
        }
        
        /**
         * Tree path with the same field rules as the streaming path; it needs no token skipping
         * because the whole node is already parsed.
         */
        private WidevineLicenseResource parseInternal( JsonNode node ) throws IOException, JsonContractException 
        {
            JsonParsingUtils.throwIfNotObject(node, "WidevineLicenseResource");
            Builder bldr = new Builder();
            for (Iterator<String> fieldNameIterator = node.fieldNames(); fieldNameIterator.hasNext();) {
                String fieldName = fieldNameIterator.next();
                JsonNode fieldNode = node.get(fieldName);
                try {
                    switch (fieldName) 
                    {
                    case "metadata":
                        bldr.metadata = fieldNode.isNull() ? null : mWidevineLicenseMetadataParser.parse(fieldNode);
                        break;
                    case "license":
                        bldr.license = fieldNode.isNull() ? null : mWidevineLicenseParser.parse(fieldNode);
                        break;
                    default:
                        // Unknown fields are ignored; nothing has to be consumed.
                        break;
                    }
                } 
                catch ( JsonContractException e ) 
                {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing WidevineLicenseResource so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            JsonParsingUtils.checkNotNull(bldr.metadata, this, "metadata");
            JsonParsingUtils.checkNotNull(bldr.license, this, "license");

            return bldr.build();
        }
        
        /**
         * Wraps the streaming parse in a trace named for this type; the finally block ends the
         * trace whether parsing returns or throws.
         */
        @Override
        public WidevineLicenseResource parse( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException 
        {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("WidevineLicenseResource:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }
        

        /**
         * Same as the streaming parse, under a separate trace name for the tree path.
         */
        @Override
        public WidevineLicenseResource parse( final JsonNode node ) throws IOException, JsonContractException 
        {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("WidevineLicenseResource:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
