/*
 * Models a request with two required strings, payload and name, and compares, hashes and prints
 * instances by both. The Parser reads either a streaming JsonParser on the object's START_OBJECT
 * or a JsonNode tree into a Builder. It then checks both fields before calling build, whose
 * constructor checks them again with Preconditions. Unlike the optional fields of sibling types, a
 * missing, null or failed field here means no object is built. Each public parse runs inside a
 * ServiceTypesProxy trace.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/*
    An att ATVPlaybackOptimizationService PutPolicyRequest data model class.
*/

public class PutPolicyRequest
{
    /**
     * Never null in a built instance, because the constructor refuses to build otherwise; any
     * string, including an empty one, is accepted.
     */
    public final String payload;

    public final String name;

    private PutPolicyRequest(final Builder r)
    {
        // A Builder filled by hand with payload left null fails here with NullPointerException
        // carrying this message.
        payload = Preconditions.checkNotNull(r.payload, "Unexpected null field: payload");
        name = Preconditions.checkNotNull(r.name, "Unexpected null field: name");
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof PutPolicyRequest))
        {
            return false;
        }
        final PutPolicyRequest r = (PutPolicyRequest)obj;
        // Both fields must match, so two requests with the same name but different payloads are
        // unequal.
        return  Objects.equal(payload, r.payload) &&
            Objects.equal(name, r.name);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equality compares, in a fixed order.
        return Objects.hashCode(payload, name);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("payload", payload)
            .add("name", name)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<PutPolicyRequest>
    {
        private final SimpleParsers.StringParser mstringTargetParser;
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            // One string parser serves both fields.
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PutPolicyRequest parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final Builder mBuilder = new PutPolicyRequest.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken()))
            {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME)
                {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    // t is the value's first token; for {"payload":"x","name":null} the second
                    // pass sees VALUE_NULL.
                    final JsonToken t = jp.getCurrentToken();
                    try
                    {
                        switch (fieldName)
                        {
                            case "payload":
                                mBuilder.payload = t == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(jp);
                                break;
                            case "name":
                                // A null name is stored as null here and rejected only after the
                                // loop, so the remaining fields are still read first.
                                mBuilder.name = t == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(jp);
                                break;
                            default:
                                // Extra keys are tolerated and skipped with their nested content.
                                jp.skipChildren();
                                break;
                        }
                    }
                    catch (final JsonContractException e)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The message allows for a dropped field, but for this type both fields
                        // are required, so the checks after the loop still stop the parse.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PutPolicyRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Checked after the loop, not as each key is read, so field order in the input does
            // not matter; for {"name":"p1"} payload is still null here and no object can be built.
            JsonParsingUtils.checkNotNull(mBuilder.payload, this, "payload");
            JsonParsingUtils.checkNotNull(mBuilder.name, this, "name");
            return mBuilder.build();
        }

        private PutPolicyRequest parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(jsonNode, "PutPolicyRequest");
            final Builder mBuilder = new PutPolicyRequest.Builder();
            final Iterator<String> fieldIterator = jsonNode.fieldNames();
            while (fieldIterator.hasNext())
            {
                final String fieldName = fieldIterator.next();
                final JsonNode elementValue = jsonNode.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "payload":
                            // A JSON null is stored as null and then fails the required check
                            // after the loop rather than here.
                            mBuilder.payload = elementValue.isNull() ? null : mstringTargetParser.parse(elementValue);
                            break;
                        case "name":
                            mBuilder.name = elementValue.isNull() ? null : mstringTargetParser.parse(elementValue);
                            break;
                        default:
                            // Do nothing.
                            break;
                    }
                }
                catch (final JsonContractException e)
                {
                    // Logging lets the other field be read, but the failed field stays null and
                    // the checks below still reject the request.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PutPolicyRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // The tree route applies the same two required-field checks as the streaming route
            // before building.
            JsonParsingUtils.checkNotNull(mBuilder.payload, this, "payload");
            JsonParsingUtils.checkNotNull(mBuilder.name, this, "name");
            return mBuilder.build();
        }

        @Override
        public PutPolicyRequest parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("PutPolicyRequest:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                proxy.endTrace(traceId);
            }
        }

        @Override
        public PutPolicyRequest parse(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("PutPolicyRequest:ParseTree");
            try
            {
                return parseInternal(jsonNode);
            }
            finally
            {
                // Ends the trace even when a required field is missing and parsing throws.
                proxy.endTrace(traceId);
            }
        }
    }
    public static class Builder
    {
        /**
         * Both fields start null; build succeeds only after both are assigned non-null strings.
         */
        public String payload;
        public String name;
        public PutPolicyRequest build()
        {
            return new PutPolicyRequest(this);
        }
    }
}
