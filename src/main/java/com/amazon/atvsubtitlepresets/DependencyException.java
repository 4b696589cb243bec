/*
 * Holds an optional error message and reads it from JSON, either by walking a Jackson token stream
 * or by reading a JsonNode tree. The Parser fills a mutable Builder, and build() turns its only
 * field into a Guava Optional, so no field is required and an object with no usable message still
 * builds. A message that fails to parse is reported through ServiceTypesProxy and left unset while
 * parsing goes on with the next field, and each public parse call runs inside a named trace.
 */
package com.amazon.atvsubtitlepresets;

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

public class DependencyException 
{
    
    /**
     * Absent when the JSON lacked the field, held null, or failed to parse; the Optional itself is
     * never null.
     */
    public final Optional<String> message;

    /**
     * fromNullable turns a null builder field into Optional.absent() instead of failing.
     */
    private DependencyException(Builder bldr) 
    {
        this.message = Optional.fromNullable(bldr.message);
    }

    /**
     * Two instances are equal when both messages are absent or both hold equal strings.
     */
    @Override
    public boolean equals(final Object obj) 
    {
        if (obj == this) 
        {
            return true;
        }
        if (!(obj instanceof DependencyException)) 
        {
            return false;
        }
        DependencyException dpe = ((DependencyException) obj);
        return Objects.equal(message, dpe.message);
    }

    @Override
    public int hashCode() 
    {
        return Objects.hashCode(
            this.message
        );
    }

    @Override
    public String toString() 
    {
        return MoreObjects.toStringHelper(this)
            .add("message", this.message)
            .toString();
    }

    public static class Builder 
    {
        /**
         * Left null means absent; build() can be called repeatedly and each call reads the current
         * value.
         */
        public String message;

        public DependencyException build() 
        {
            return new DependencyException(this);
        }
    }


    public static class Parser extends JacksonJsonParserBase<DependencyException> 
    {
        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser(final ObjectMapper mapper) 
        {
            super(mapper);
            merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the current token to be START_OBJECT, then loops while isInsideObject holds for
         * the next token.
         */
        private DependencyException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException 
        {
            final Builder bldr = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved before reading on so error recovery can step forward until the parser is back
            // at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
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
                    case "message":
                        // JSON null clears the message without calling the string parser; with a
                        // repeated key the last one wins, so {"message":"a","message":null} gives
                        // an absent message.
                        bldr.message = valueToken == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(parser);
                        break;
                    default:
                        // For an unknown key, skipChildren consumes a nested object or array and
                        // leaves a scalar as it is, so the loop's nextToken lands past the skipped
                        // value.
                        parser.skipChildren();
                        break;
                    }
                } 
                catch (JsonContractException e) 
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The message keeps its earlier value, or null, and the loop continues.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // No required-field check: an empty object {} builds a DependencyException with an
            // absent message.
            return bldr.build();
        }

        private DependencyException parseInternal(final JsonNode node) throws IOException, JsonContractException 
        {
            // Same field rules as the streaming path; unknown keys fall to the default case and
            // need no skipping since the tree is already built.
            JsonParsingUtils.throwIfNotObject(node, "DependencyException");
            final Builder bldr = new Builder();
            for (Iterator<String> fieldNameIterator = node.fieldNames(); fieldNameIterator.hasNext();) 
            {
                String fieldName = fieldNameIterator.next();
                JsonNode fieldNode = node.get(fieldName);
                try {
                    switch (fieldName) 
                    {
                    case "message":
                        bldr.message = fieldNode.isNull() ? null : merrorMessageParser.parse(fieldNode);
                        break;
                    default:
                        break;
                    }
                } 
                catch (JsonContractException e) 
                {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return bldr.build();
        }

        @Override
        public DependencyException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException 
        {
            // The trace is ended in finally, so it closes even when parsing throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("DependencyException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public DependencyException parse(final JsonNode node) throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The tree path uses its own trace name.
            final Object trace = proxy.beginTrace("DependencyException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
