/*
 * Holds one int setting, updateStatusCallbackInterval, and reads it from JSON through a Parser
 * that fills a Builder from either a streaming JsonParser positioned on START_OBJECT or a JsonNode
 * tree. Nothing is required: a missing key, a JSON null or a value that fails to parse is reported
 * through ServiceTypesProxy and leaves the int at its default of 0, so build always succeeds. Each
 * public parse call runs inside a ServiceTypesProxy trace that is closed in a finally block.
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

public class DevicePlaybackConfiguration
{
    /**
     * Primitive, so it is never null; a value of 0 cannot be told apart from an absent or
     * unparseable one.
     */
    public final int updateStatusCallbackInterval;

    private DevicePlaybackConfiguration(Builder builder) {
        updateStatusCallbackInterval = builder.updateStatusCallbackInterval;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DevicePlaybackConfiguration)) {
            return false;
        }
        DevicePlaybackConfiguration rhs = (DevicePlaybackConfiguration) obj;
        // Objects.equal boxes both ints and compares them by value.
        return Objects.equal(updateStatusCallbackInterval, rhs.updateStatusCallbackInterval);
    }

    @Override
    public int hashCode()
    {
        // Guava hashes the one-element array {value}, giving 31 + value; for example, an interval
        // of 5 hashes to 36.
        return Objects.hashCode(updateStatusCallbackInterval);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                  .add("updateStatusCallbackInterval", updateStatusCallbackInterval)
                  .toString();
    }

    public static class Builder
    {
        /**
         * Starts at 0 and is copied as-is by build; no range or sign check is made anywhere in
         * this class.
         */
        public int updateStatusCallbackInterval;
        
        public DevicePlaybackConfiguration build()
        {
            return new DevicePlaybackConfiguration(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DevicePlaybackConfiguration>
    {

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        private DevicePlaybackConfiguration parseInternal(final JsonParser jp) throws IOException,
                   com.fasterxml.jackson.core.JsonParseException, JsonContractException
        {
            final Builder b = new Builder();
            // The caller must leave jp on the object's START_OBJECT token before this call.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Compared by reference in the error path to find the way back to this object's level.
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
                        case "updateStatusCallbackInterval":
                            // A null cannot fit a primitive int, so it becomes a contract error
                            // caught below; at that point the parser is still on the null token at
                            // this object's level, so the recovery loop skips nothing.
                            if (curToken == JsonToken.VALUE_NULL)
                                throw new JsonContractException("primitive field updateStatusCallbackInterval can't be null");
                            // A later duplicate key overwrites an earlier one.
                            b.updateStatusCallbackInterval = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        default:
                            // Consumes a nested object or array under an unknown key whole; a
                            // scalar needs no skipping.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Logged rather than rethrown, so the field keeps its previous value (0 if
                    // never set) and parsing goes on.
                    ServiceTypesProxy.getInstance().exception(
                        e, fieldName + " failed to parse when parsing DevicePlaybackConfiguration so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // No required-field check: an empty object {} yields an interval of 0.
            return b.build();
        }

        private DevicePlaybackConfiguration parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(tree, "DevicePlaybackConfiguration");

            final Builder b = new Builder();
            for (final Iterator<String> fieldIt = tree.fieldNames(); fieldIt.hasNext(); )
            {
                final String fieldName = fieldIt.next();
                final JsonNode value = tree.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "updateStatusCallbackInterval":
                            // Same null rule as the streaming path, so both paths give the same
                            // result for the same JSON.
                            if (value.isNull())
                                throw new JsonContractException("primitive field updateStatusCallbackInterval can't be null");
                            b.updateStatusCallbackInterval = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        default:
                            break;
                    }
                }
            
                catch (JsonContractException e)
                {
                    // Swallowed after logging; the builder keeps 0 or the earlier value.
                    ServiceTypesProxy.getInstance().exception(
                        e, fieldName + " failed to parse when parsing DevicePlaybackConfiguration so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return b.build();
        }

        @Override
        public DevicePlaybackConfiguration parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // Label for the streaming path; the tree path uses
            // DevicePlaybackConfiguration:ParseTree.
            final Object traceObject = stp.beginTrace("DevicePlaybackConfiguration:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                // Closes the trace whether parseInternal returns or throws.
                stp.endTrace(traceObject);
            }
        }

        @Override
        public DevicePlaybackConfiguration parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object traceObject = stp.beginTrace("DevicePlaybackConfiguration:ParseTree");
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
