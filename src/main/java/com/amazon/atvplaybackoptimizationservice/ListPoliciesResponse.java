/*
 * Holds an optional, immutable list of policy strings read from JSON, and compares, hashes and
 * prints instances by that list. The nested Parser fills a mutable Builder in one of two ways: by
 * walking a streaming JsonParser that sits on the object's opening brace, or by iterating the
 * fields of an already-parsed JsonNode. It then calls build, which wraps the list in Optional.
 * Each public parse call opens a trace on the shared ServiceTypesProxy and closes it in a finally
 * block. A value that breaks the string-list contract is reported to the proxy and left unset; it
 * does not fail the whole object.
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
    An att ATVPlaybackOptimizationService ListPoliciesResponse data model class.
*/

public class ListPoliciesResponse
{
    /**
     * Absent when the key is missing, is JSON null, or its value failed to parse; a present value
     * may still be an empty list.
     */
    public final Optional<ImmutableList<String>> policies;

    private ListPoliciesResponse(final Builder r)
    {
        // fromNullable maps the builder's null to Optional.absent(), so this field itself is never
        // null.
        policies = Optional.fromNullable(r.policies);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof ListPoliciesResponse))
        {
            return false;
        }
        final ListPoliciesResponse r = (ListPoliciesResponse)obj;
        // Optional compares its contents, so two absent values are equal, and present lists must
        // hold equal strings in the same order.
        return  Objects.equal(policies, r.policies);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(policies);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("policies", policies)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<ListPoliciesResponse>
    {
        /**
         * Created once per Parser and reused for every parse; it reads a JSON array of strings
         * into an ImmutableList.
         */
        private final ListParser<String> mStringListParser;
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            mStringListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        }

        private ListPoliciesResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final Builder mBuilder = new ListPoliciesResponse.Builder();
            // The caller must have moved jp onto the object's START_OBJECT token before calling;
            // any other token is rejected before a field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Records this object's nesting level so the recovery loop below can skip back to it
            // after a bad value.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken()))
            {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME)
                {
                    final String fieldName = jp.getCurrentName();
                    // Moves from the field name onto its value, so t is the value's first token:
                    // START_ARRAY for "policies": ["a","b"], VALUE_NULL for "policies": null.
                    jp.nextToken();
                    final JsonToken t = jp.getCurrentToken();
                    try
                    {
                        switch (fieldName)
                        {
                            case "policies":
                                // If the key appears twice, the later value overwrites the earlier
                                // one, and that includes a later null.
                                mBuilder.policies = t == JsonToken.VALUE_NULL ? null : mStringListParser.parse(jp);
                                break;
                            default:
                                // For an unknown key holding an array or object, skipChildren
                                // jumps to its closing token so the next nextToken lands on the
                                // following field; for a scalar it does nothing.
                                jp.skipChildren();
                                break;
                        }
                    }
                    catch (final JsonContractException e)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Reporting instead of rethrowing leaves policies as it was before the
                        // failed value and lets the loop continue with the next field.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ListPoliciesResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return mBuilder.build();
        }

        private ListPoliciesResponse parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(jsonNode, "ListPoliciesResponse");
            final Builder mBuilder = new ListPoliciesResponse.Builder();
            final Iterator<String> fieldIterator = jsonNode.fieldNames();
            while (fieldIterator.hasNext())
            {
                final String fieldName = fieldIterator.next();
                // For a name taken from fieldNames the lookup returns a node; an explicit JSON
                // null arrives as a null node that isNull detects.
                final JsonNode elementValue = jsonNode.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "policies":
                            mBuilder.policies = elementValue.isNull() ? null : mStringListParser.parse(elementValue);
                            break;
                        // Unknown keys need no skipping here, because in a tree each value is
                        // already a separate node.
                        default:
                            // Do nothing.
                            break;
                    }
                }
                catch (final JsonContractException e)
                {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ListPoliciesResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return mBuilder.build();
        }

        @Override
        public ListPoliciesResponse parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("ListPoliciesResponse:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                // Runs whether parseInternal returns or throws, so every trace begun above is
                // ended.
                proxy.endTrace(traceId);
            }
        }

        @Override
        public ListPoliciesResponse parse(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("ListPoliciesResponse:ParseTree");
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
         * Public and mutable so the parser can assign it directly; null here becomes absent in the
         * built object.
         */
        public ImmutableList<String> policies;
        public ListPoliciesResponse build()
        {
            return new ListPoliciesResponse(this);
        }
    }
}
