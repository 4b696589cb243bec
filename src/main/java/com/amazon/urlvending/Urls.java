/*
 * Holds an optional ads tracking endpoint and an optional manifest URL, built through a mutable
 * Builder and filled by a Parser from either a streaming JsonParser or an already-built JsonNode
 * tree. Both parse paths run inside a begin/end trace pair, read only the "adsTrackingEndpoint"
 * and "manifest" fields, and turn JSON null into an absent value. A field that throws
 * JsonContractException is reported and left unset, and parsing continues with the remaining
 * fields. Equality, hashing and toString all use the same two fields.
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

/**
 * This Object Models the Urls schema.
 */
public class Urls
{
    /**
     * Absent when the builder field was left null, the JSON value was null, or that field failed
     * to parse.
     */
    public final Optional<String> adsTrackingEndpoint;
    public final Optional<ManifestUrl> manifest;

    /**
     * Optional.fromNullable turns unset builder fields into absent values, so neither field is
     * ever null.
     */
    private Urls(final Builder builder)
    {
        this.adsTrackingEndpoint = Optional.fromNullable(builder.adsTrackingEndpoint);
        this.manifest = Optional.fromNullable(builder.manifest);
    }


    @Override
    public boolean equals(final Object obj)
    {
        final boolean result;
        if ( obj == this )
        {
            result = true;
        }
        else if ( !(obj instanceof Urls) )
        {
            result = false;
        }
        else
        {
            final Urls rhs = (Urls) obj;
            // Compares the Optionals, so two absent endpoints count as equal, and a present value
            // only matches an equal present value.
            result = true && Objects.equal(adsTrackingEndpoint, rhs.adsTrackingEndpoint)
                    && Objects.equal(manifest, rhs.manifest);
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hashCode(adsTrackingEndpoint, manifest);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("adsTrackingEndpoint", adsTrackingEndpoint)
                .add("manifest", manifest)
                .toString();
    }

    /**
     * The Builder for Urls.
     */
    public static class Builder
    {
        /**
         * Null means unset. Each build call makes a new Urls from the current values. Later
         * assignments here don't change an already built Urls, though the ManifestUrl object
         * itself is shared by reference.
         */
        public String adsTrackingEndpoint;
        public ManifestUrl manifest;

        public Urls build()
        {
            return new Urls(this);
        }
    }

    /**
     * JSON parser for Urls.
     */
    public static class Parser extends JacksonJsonParserBase<Urls>
    {
        private final ManifestUrl.Parser mManifestUrlParser;
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser( final ObjectMapper mapper )
        {
            super(mapper);
            // One nested parser, created once with the same mapper, is reused for every manifest
            // value this parser reads.
            this.mManifestUrlParser = new ManifestUrl.Parser(mapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
                
        /**
         * Parse the given {@link JsonParser} event stream into an instance of {@code Urls}.
         */
        @Override
        public Urls parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The token from beginTrace must go back to endTrace. The finally block makes sure the
            // trace is closed even when parsing throws.
            final Object parseToken = serviceTypesProxy.beginTrace( "Urls:Parse" );
            try
            {
                return parseInternal(parser);
            }
            finally
            {
                serviceTypesProxy.endTrace( parseToken );
            }
            
        }
        
        private Urls parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            // Precondition: the caller must already have advanced the parser onto this object's
            // START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so the catch block can skip forward until the stream is back at this
            // object's own nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token = parser.nextToken();
            while (JsonValidator.isInsideObject(token))
            {
                if (token == JsonToken.FIELD_NAME)
                {
                    final String fieldName = parser.getCurrentName();
                    token = parser.nextToken();
                    // After the nextToken call, this is the value's first token. A VALUE_NULL here
                    // maps to null without calling the nested parser.
                    final JsonToken currentTokenForTryCatch = parser.getCurrentToken();
                    try
                    {
                        switch (fieldName)
                        {
                            case "adsTrackingEndpoint":
                                builder.adsTrackingEndpoint = currentTokenForTryCatch == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                                break;
                            case "manifest":
                                builder.manifest = currentTokenForTryCatch == JsonToken.VALUE_NULL ? null : mManifestUrlParser.parse(parser);
                                break;
                            default:
                                // For an unknown object or array this jumps to its closing token.
                                // For a scalar it leaves the parser on that scalar, so the
                                // nextToken at the loop's end moves past it either way.
                                parser.skipChildren();
                                break;
                        }
                    }
                    catch (final JsonContractException jce)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The field keeps whatever the builder already held, which is null unless
                        // an earlier duplicate key had set it.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Urls so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                // Relies on each value parse leaving the parser on the value's last token, so this
                // step lands on the next field name or the closing END_OBJECT.
                token = parser.nextToken();
            }

            // Missing fields simply stay absent. No field is checked for being required here.
            return builder.build();
        }
        

        /**
         * Parse the given {@link JsonNode} into an instance of {@code Urls}.
         */
        @Override
        public Urls parse(final JsonNode jsonTree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object parseToken = serviceTypesProxy.beginTrace( "Urls:ParseTree" );
            try
            {
                return parseInternal(jsonTree);
            }
            finally
            {
                serviceTypesProxy.endTrace( parseToken );
            }
            
        }
        
        private Urls parseInternal(final JsonNode jsonTree) throws IOException, JsonContractException
        {
            // The tree path requires an object node, just as the stream path requires
            // START_OBJECT.
            JsonParsingUtils.throwIfNotObject( jsonTree, "Urls" );
            final Builder builder = new Builder();

            // Unknown field names fall through to the empty default case. Nothing needs skipping
            // here because the tree is already fully parsed.
            final Iterator<String> fieldNames = jsonTree.fieldNames();
            while (fieldNames.hasNext())
            {
                final String fieldName = fieldNames.next();
                final JsonNode fieldNode = jsonTree.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "adsTrackingEndpoint":
                            builder.adsTrackingEndpoint = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        case "manifest":
                            builder.manifest = fieldNode.isNull() ? null : mManifestUrlParser.parse(fieldNode);
                            break;
                        default:
                            break;
                    }
                }
                catch (final JsonContractException jce)
                {
                    // Reports the failure and moves on to the next field name. There is no stream
                    // position to resynchronise on this path.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Urls so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
                
    }
}
