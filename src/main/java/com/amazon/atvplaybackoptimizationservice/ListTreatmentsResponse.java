/*
 * Wraps an optional, immutable list of treatment strings parsed from JSON, and compares instances
 * by that list. The Parser offers two routes. The streaming route reads tokens from a JsonParser
 * already on the object's START_OBJECT, and the tree route reads the fields of a JsonNode. Both
 * store into a Builder whose build call produces the immutable instance. Each public parse call
 * runs inside a trace opened and closed on the ServiceTypesProxy singleton. Keys other than
 * "treatments" are ignored, and a "treatments" value that fails its contract is reported and
 * dropped.
 */
package com.amazon.atvplaybackoptimizationservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/*
    An att ATVPlaybackOptimizationService ListTreatmentsResponse data model class.
*/

public class ListTreatmentsResponse
{
    /**
     * Present only when "treatments" held a value that parsed as a list of strings; a missing,
     * null or failed value shows as absent.
     */
    public final Optional<ImmutableList<String>> treatments;

    private ListTreatmentsResponse(final Builder r)
    {
        // Converting null to Optional.absent() here is what lets equals and hashCode treat missing
        // and null input alike.
        treatments = Optional.fromNullable(r.treatments);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof ListTreatmentsResponse))
        {
            return false;
        }
        final ListTreatmentsResponse r = (ListTreatmentsResponse)obj;
        return  Objects.equal(treatments, r.treatments);
    }

    @Override
    public int hashCode()
    {
        // Uses only treatments, the same field equals compares, so equal instances hash alike.
        return Objects.hashCode(treatments);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("treatments", treatments)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<ListTreatmentsResponse>
    {
        /**
         * One list parser per Parser instance, wrapping the shared string parser so each array
         * element is read as a string.
         */
        private final ListParser<String> mStringListParser;
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            mStringListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        }

        private ListTreatmentsResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final Builder mBuilder = new ListTreatmentsResponse.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The catch block compares this context by identity; once jp is back at it, the failed
            // value has been fully consumed.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken()))
            {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME)
                {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken t = jp.getCurrentToken();
                    try
                    {
                        switch (fieldName)
                        {
                            case "treatments":
                                // For "treatments": [] this stores an empty list, which stays
                                // present after build, unlike null, which becomes absent.
                                mBuilder.treatments = t == JsonToken.VALUE_NULL ? null : mStringListParser.parse(jp);
                                break;
                            default:
                                // Keeps the stream aligned: after an unknown field's nested value
                                // is skipped, the next read is the following key.
                                jp.skipChildren();
                                break;
                        }
                    }
                    catch (final JsonContractException e)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The error is logged with the field name and swallowed, so one bad field
                        // does not lose the rest of the object.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ListTreatmentsResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return mBuilder.build();
        }

        private ListTreatmentsResponse parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            // Non-object input such as an array or a bare string fails here, before the Builder is
            // touched.
            JsonParsingUtils.throwIfNotObject(jsonNode, "ListTreatmentsResponse");
            final Builder mBuilder = new ListTreatmentsResponse.Builder();
            final Iterator<String> fieldIterator = jsonNode.fieldNames();
            while (fieldIterator.hasNext())
            {
                final String fieldName = fieldIterator.next();
                final JsonNode elementValue = jsonNode.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "treatments":
                            // Same null rule as the streaming route: a JSON null stores null
                            // rather than calling the list parser.
                            mBuilder.treatments = elementValue.isNull() ? null : mStringListParser.parse(elementValue);
                            break;
                        default:
                            // Do nothing.
                            break;
                    }
                }
                catch (final JsonContractException e)
                {
                    // Swallowed as in the streaming route; treatments keeps whatever value it had
                    // before the failure.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ListTreatmentsResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return mBuilder.build();
        }

        @Override
        public ListTreatmentsResponse parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The label ending in ":Parse" marks streaming parses, while the tree route uses
            // ":ParseTree".
            final Object traceId = proxy.beginTrace("ListTreatmentsResponse:Parse");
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
        public ListTreatmentsResponse parse(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("ListTreatmentsResponse:ParseTree");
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
         * Left null when the input never set it; build does not reject that, since the field is
         * optional.
         */
        public ImmutableList<String> treatments;
        public ListTreatmentsResponse build()
        {
            return new ListTreatmentsResponse(this);
        }
    }
}
