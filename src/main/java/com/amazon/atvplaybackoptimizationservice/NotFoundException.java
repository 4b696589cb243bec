/*
 * Models an error body carrying one optional message string; the class extends nothing, so it is a
 * plain value and not a throwable. Its Parser reads the body from JSON, either by streaming tokens
 * from a JsonParser on the object's START_OBJECT or by walking a JsonNode's fields. Both routes
 * write into a Builder and finish with build. Both public parse methods wrap their work in a
 * ServiceTypesProxy trace. Keys other than "message" are skipped, and a message that fails the
 * string parser is reported and left absent.
 */
package com.amazon.atvplaybackoptimizationservice;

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

/*
    An att ATVPlaybackOptimizationService NotFoundException data model class.
*/

public class NotFoundException
{
    /**
     * Absent when "message" is missing, null or failed to parse; an empty string would still be
     * present.
     */
    public final Optional<String> message;

    private NotFoundException(final Builder r)
    {
        // Wrapping here means callers test isPresent() instead of checking for null.
        message = Optional.fromNullable(r.message);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof NotFoundException))
        {
            return false;
        }
        final NotFoundException r = (NotFoundException)obj;
        // Only the message takes part in equality, so two instances with absent messages are
        // equal.
        return  Objects.equal(message, r.message);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(message);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("message", message)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<NotFoundException>
    {
        /**
         * Holds the shared singleton string parser; nothing per Parser instance is created for it.
         */
        private final SimpleParsers.StringParser merrorMessageParser;
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private NotFoundException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final Builder mBuilder = new NotFoundException.Builder();
            // Precondition: the stream must already be on the START_OBJECT; a caller who passes a
            // parser positioned before it fails here.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken()))
            {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME)
                {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    // t is the value's first token, for example VALUE_STRING for "message": "gone"
                    // or START_OBJECT for "message": {"a":1}.
                    final JsonToken t = jp.getCurrentToken();
                    try
                    {
                        switch (fieldName)
                        {
                            case "message":
                                // Any token other than VALUE_NULL is handed to the string parser;
                                // if that throws JsonContractException, the catch below recovers.
                                mBuilder.message = t == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(jp);
                                break;
                            default:
                                // Unknown keys are skipped whole, nested contents included, so
                                // their inner keys cannot be mistaken for this object's fields.
                                jp.skipChildren();
                                break;
                        }
                    }
                    catch (final JsonContractException e)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // After logging, parsing resumes at the next key and message keeps its
                        // earlier value, usually null.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing NotFoundException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // With no usable "message" key this still builds, giving an instance whose message is
            // absent.
            return mBuilder.build();
        }

        private NotFoundException parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            // Only an object node is accepted; a text node holding just the message would be
            // rejected here.
            JsonParsingUtils.throwIfNotObject(jsonNode, "NotFoundException");
            final Builder mBuilder = new NotFoundException.Builder();
            final Iterator<String> fieldIterator = jsonNode.fieldNames();
            while (fieldIterator.hasNext())
            {
                final String fieldName = fieldIterator.next();
                final JsonNode elementValue = jsonNode.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "message":
                            // elementValue.isNull() is true only for an explicit JSON null, which
                            // stores null and so ends up absent.
                            mBuilder.message = elementValue.isNull() ? null : merrorMessageParser.parse(elementValue);
                            break;
                        default:
                            // Do nothing.
                            break;
                    }
                }
                catch (final JsonContractException e)
                {
                    // Same reporting as the streaming route, without any token skipping because
                    // the tree is already complete.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing NotFoundException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return mBuilder.build();
        }

        @Override
        public NotFoundException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("NotFoundException:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                // Closes the trace on both normal return and exception.
                proxy.endTrace(traceId);
            }
        }

        @Override
        public NotFoundException parse(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("NotFoundException:ParseTree");
            try
            {
                return parseInternal(jsonNode);
            }
            finally
            {
                proxy.endTrace(traceId);
            }
        }
    }
    public static class Builder
    {
        /**
         * Public field written straight by the parser; leaving it null is allowed and yields an
         * absent message.
         */
        public String message;
        public NotFoundException build()
        {
            return new NotFoundException(this);
        }
    }
}
