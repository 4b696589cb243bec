/*
 * Holds an optional binary application certificate and reads it from JSON. Parser fills a Builder
 * from either a streaming JsonParser positioned on START_OBJECT or a JsonNode tree. It turns the
 * encodedApplicationCertificate value into a ByteBuffer with the shared SimpleParsers blob parser.
 * The constructor wraps that buffer in an Optional, so an absent key, a JSON null or a value that
 * failed to parse all give Optional.absent() rather than an error. Parse failures are reported
 * through ServiceTypesProxy and parsing continues, and each public parse call runs inside a trace
 * ended in a finally block.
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

public class FairPlayApplicationCertificate
{
    /**
     * Holds the builder's buffer itself, not a copy; ByteBuffer equality and hashing depend on its
     * remaining bytes, so reading from the buffer moves its position and changes how this object
     * compares and hashes.
     */
    public final Optional<ByteBuffer> encodedApplicationCertificate;

    private FairPlayApplicationCertificate(Builder builder) {
        // fromNullable maps a null builder field to absent, so build never fails.
        encodedApplicationCertificate = Optional.fromNullable(builder.encodedApplicationCertificate);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FairPlayApplicationCertificate)) {
            return false;
        }
        FairPlayApplicationCertificate rhs = (FairPlayApplicationCertificate) obj;
        // Two absent values are equal, and two present buffers are compared by their remaining
        // content.
        return Objects.equal(encodedApplicationCertificate, rhs.encodedApplicationCertificate);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(encodedApplicationCertificate);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                  .add("encodedApplicationCertificate", encodedApplicationCertificate)
                  .toString();
    }

    public static class Builder
    {
        /**
         * May stay null; the built object reports that as absent.
         */
        public ByteBuffer encodedApplicationCertificate;
        
        public FairPlayApplicationCertificate build()
        {
            return new FairPlayApplicationCertificate(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<FairPlayApplicationCertificate>
    {
        /**
         * Shared parser that turns the JSON value into a ByteBuffer.
         */
        private final SimpleParsers.BlobParser applicationCertificateParser = SimpleParsers.BlobParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        private FairPlayApplicationCertificate parseInternal(final JsonParser jp) throws IOException,
                   com.fasterxml.jackson.core.JsonParseException, JsonContractException
        {
            final Builder b = new Builder();
            // The caller must leave jp on START_OBJECT; this method does not advance first.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Lets the error path return to this object's nesting level by reference comparison.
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
                        case "encodedApplicationCertificate":
                            // A JSON null stores null and so ends as absent; a repeated key keeps
                            // its last value.
                            b.encodedApplicationCertificate = curToken == JsonToken.VALUE_NULL ? null : applicationCertificateParser.parse(jp);
                            break;
                        default:
                            // Skips a nested value under an unknown key entirely, so its inner
                            // names are not read as this object's fields.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Logged and not rethrown: a bad certificate value leaves the field null, so
                    // the object is built with an absent certificate instead of failing.
                    ServiceTypesProxy.getInstance().exception(
                        e, fieldName + " failed to parse when parsing FairPlayApplicationCertificate so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // No required-field check: an empty object {} builds an instance with no certificate.
            return b.build();
        }

        private FairPlayApplicationCertificate parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(tree, "FairPlayApplicationCertificate");

            final Builder b = new Builder();
            for (final Iterator<String> fieldIt = tree.fieldNames(); fieldIt.hasNext(); )
            {
                final String fieldName = fieldIt.next();
                final JsonNode value = tree.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "encodedApplicationCertificate":
                            // Same null rule as the streaming path; unknown keys fall through
                            // without effect.
                            b.encodedApplicationCertificate = value.isNull() ? null : applicationCertificateParser.parse(value);
                            break;
                        default:
                            break;
                    }
                }
            
                catch (JsonContractException e)
                {
                    // The failed field stays null and becomes absent once built.
                    ServiceTypesProxy.getInstance().exception(
                        e, fieldName + " failed to parse when parsing FairPlayApplicationCertificate so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return b.build();
        }

        @Override
        public FairPlayApplicationCertificate parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // Label for the streaming path; the tree path uses
            // FairPlayApplicationCertificate:ParseTree.
            final Object traceObject = stp.beginTrace("FairPlayApplicationCertificate:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                // Ends the trace on both return and exception.
                stp.endTrace(traceObject);
            }
        }

        @Override
        public FairPlayApplicationCertificate parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object traceObject = stp.beginTrace("FairPlayApplicationCertificate:ParseTree");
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
