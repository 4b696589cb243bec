/*
 * Holds an optional binary license response and reads it from JSON. Parser fills a Builder from a
 * streaming JsonParser on START_OBJECT or from a JsonNode tree, using the shared blob parser to
 * turn encodedLicenseResponse into a ByteBuffer. The constructor wraps the buffer in an Optional,
 * so a missing key, a JSON null or a failed value all end as Optional.absent() and construction
 * cannot fail. Errors are logged through ServiceTypesProxy, and each public parse call is traced
 * with the trace closed in a finally block.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

public class FairPlayLicense
{
    /**
     * Wraps the builder's own buffer without copying; since ByteBuffer equals and hashCode use the
     * remaining bytes, reading the buffer changes this object's equality and hash.
     */
    public final Optional<ByteBuffer> encodedLicenseResponse;

    private FairPlayLicense(Builder builder) {
        // A null builder field becomes absent here.
        encodedLicenseResponse = Optional.fromNullable(builder.encodedLicenseResponse);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FairPlayLicense)) {
            return false;
        }
        FairPlayLicense rhs = (FairPlayLicense) obj;
        // Absent equals absent; present values compare the buffers' remaining content.
        return Objects.equal(encodedLicenseResponse, rhs.encodedLicenseResponse);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(encodedLicenseResponse);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                  .add("encodedLicenseResponse", encodedLicenseResponse)
                  .toString();
    }

    public static class Builder
    {
        /**
         * May be left null; the built object then reports an absent response.
         */
        public ByteBuffer encodedLicenseResponse;
        
        public FairPlayLicense build()
        {
            return new FairPlayLicense(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<FairPlayLicense>
    {
        /**
         * Shared parser producing a ByteBuffer from the JSON value.
         */
        private final SimpleParsers.BlobParser licenseResponseParser = SimpleParsers.BlobParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        private FairPlayLicense parseInternal(final JsonParser jp) throws IOException,
                   com.fasterxml.jackson.core.JsonParseException, JsonContractException
        {
            final Builder b = new Builder();
            // Precondition: jp must already be on START_OBJECT.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so recovery after a failed value can stop once the parser is back at this
            // object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken tok = jp.nextToken(); JsonValidator.isInsideObject(tok); tok = jp.nextToken())
            {
                if (tok != JsonToken.FIELD_NAME)
                {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                final JsonToken curToken = jp.getCurrentToken();
                try
                {
                    switch (fieldName)
                    {
                        case "encodedLicenseResponse":
                            // A JSON null stores null and ends as absent; with duplicate keys the
                            // last one wins.
                            b.encodedLicenseResponse = curToken == JsonToken.VALUE_NULL ? null : licenseResponseParser.parse(jp);
                            break;
                        default:
                            // Unknown keys have their whole value skipped, nested content
                            // included.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Not rethrown: a malformed response value leaves the field null, and the
                    // object still builds with an absent response.
                    ServiceTypesProxy.getInstance().exception(
                        e, fieldName + " failed to parse when parsing FairPlayLicense so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // With no required fields, an empty object {} builds successfully.
            return b.build();
        }

        private FairPlayLicense parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            // Fails before reading fields if the node is not an object.
            JsonParsingUtils.throwIfNotObject(tree, "FairPlayLicense");

            final Builder b = new Builder();
            for (final Iterator<String> fieldIt = tree.fieldNames(); fieldIt.hasNext(); )
            {
                final String fieldName = fieldIt.next();
                final JsonNode value = tree.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "encodedLicenseResponse":
                            // Same null rule as the streaming path.
                            b.encodedLicenseResponse = value.isNull() ? null : licenseResponseParser.parse(value);
                            break;
                        default:
                            break;
                    }
                }
            
                catch (JsonContractException e)
                {
                    // The failed field stays null and ends as absent.
                    ServiceTypesProxy.getInstance().exception(
                        e, fieldName + " failed to parse when parsing FairPlayLicense so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return b.build();
        }

        @Override
        public FairPlayLicense parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // Streaming label; the tree path uses FairPlayLicense:ParseTree.
            final Object traceObject = stp.beginTrace("FairPlayLicense:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                // Runs on both return and exception, so the trace is always closed.
                stp.endTrace(traceObject);
            }
        }

        @Override
        public FairPlayLicense parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object traceObject = stp.beginTrace("FairPlayLicense:ParseTree");
            try
            {
                return parseInternal(tree);
            }
            finally
            {
                stp.endTrace(traceObject);
            }
        }
    }
 }
