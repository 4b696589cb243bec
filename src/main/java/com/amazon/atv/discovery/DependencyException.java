/*
 * Holds an error payload made of an error code, a message and debug attributes grouped by debug
 * type, and builds it from JSON. Parser reads either a streaming JsonParser or a JsonNode tree,
 * fills a mutable Builder field by field, and build() wraps each field in an Optional, so a
 * missing key and a JSON null both end up absent. Each public parse call opens a trace, delegates
 * to its parseInternal and closes the trace in finally. A field whose value breaks its contract is
 * reported and left unset, and parsing goes on with the remaining fields.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class DependencyException
{
    /**
     * Absent when the key was missing, was JSON null, or failed to parse; each list is keyed by
     * the DebugType its entries belong to.
     */
    public final Optional<ImmutableMap<DebugType, ImmutableList<DebugAttribute>>> debugAttributes;
    public final Optional<String> errorCode;
    public final Optional<String> message;

    /**
     * Only reachable through Builder.build(); any builder field still null becomes
     * Optional.absent().
     */
    private DependencyException(final Builder builder)
    {
        debugAttributes = Optional.fromNullable(builder.debugAttributes);
        errorCode = Optional.fromNullable(builder.errorCode);
        message = Optional.fromNullable(builder.message);
    }

    
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DependencyException)) {
            return false;
        }
        final DependencyException rhs = (DependencyException) obj;
        // Compares the Optional wrappers, so two absent fields count as equal and two present ones
        // compare their contents.
        return Objects.equal(debugAttributes, rhs.debugAttributes)
                && Objects.equal(errorCode, rhs.errorCode)
                && Objects.equal(message, rhs.message)
                ;
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(debugAttributes, errorCode, message);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
        .add("debugAttributes", debugAttributes)
        .add("errorCode", errorCode)
        .add("message", message)
        .toString();
    }

    /**
     * Mutable holder with public fields that stay null until assigned; build works with any subset
     * set, including none.
     */
    public static class Builder
    {
        public ImmutableMap<DebugType, ImmutableList<DebugAttribute>> debugAttributes;
        public String errorCode;
        public String message;

        public DependencyException build()
        {
            return new DependencyException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DependencyException>
    {
        private final MapParser<DebugType, ImmutableList<DebugAttribute>> mDebugAttributesParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            // Keys go through the DebugType enum parser and values through a list parser of
            // DebugAttribute, which reuses the same ObjectMapper.
            mDebugAttributesParser = MapParser.newParser(
                    EnumParser.newParser(DebugType.class),
                     ListParser.newParser(new DebugAttribute.Parser(objectMapper))
                
            );
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private DependencyException parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            // Precondition: the parser must already sit on this object's START_OBJECT token; the
            // context captured next marks this object's level for recovery after a failed field.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            final JsonStreamContext objectContext = p.getParsingContext();
            JsonToken token;
            // Loops while the tokens are still inside this object, passing over any token that is
            // not a field name.
            while(JsonValidator.isInsideObject(token = p.nextToken())) {
                if (token != JsonToken.FIELD_NAME){
                    continue;
                }
                final String fieldName = p.getCurrentName();
                // Steps onto the value, so the null check below sees its first token and each
                // sub-parser starts there.
                token = p.nextToken();
                final JsonToken valueToken = p.getCurrentToken();
                
                try {
                  switch(fieldName) {
                  case "debugAttributes":
                      // A JSON null sets the field to null without calling the sub-parser, so it
                      // ends up absent, the same as a missing key.
                      builder.debugAttributes = valueToken == JsonToken.VALUE_NULL ? null : mDebugAttributesParser.parse(p);
                      break;
                  case "errorCode":
                      builder.errorCode = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
                      break;
                  case "message":
                      builder.message = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
                      break;
                  default:
                      // Unknown keys are skipped whole: skipChildren passes over an object or
                      // array value and does nothing for a scalar, so a key like "extra": {"a": 1}
                      // leaves the loop on the next field name.
                      p.skipChildren();
                  }
                } catch(final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // The failure is only reported; the field keeps its earlier value, normally
                    // null, and a later duplicate key with a good value would still overwrite it.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing DependencyException so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // No field is required, so an empty object {} yields an instance with all three fields
            // absent.
            return builder.build();
        }

        private DependencyException parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            // Tree counterpart of the streaming path: a non-object node is rejected, then each
            // field name is looked up; unknown keys need no skipping because the tree is already
            // built.
            JsonParsingUtils.throwIfNotObject(node, "DependencyException");
            final Builder builder = new Builder();
            for (final Iterator<String> fieldNameIter = node.fieldNames(); fieldNameIter.hasNext(); ) {
                final String fieldName = fieldNameIter.next();
                final JsonNode fieldNode = node.get(fieldName);

                try {
                  switch(fieldName) {
                  case "debugAttributes":
                      builder.debugAttributes = fieldNode.isNull() ? null : mDebugAttributesParser.parse(fieldNode);
                      break;
                  case "errorCode":
                      builder.errorCode = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                      break;
                  case "message":
                      builder.message = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                      break;
                  default:
                  }
                } catch(final JsonContractException e) {
                    // No resynchronising is needed here, since a failed field affects only its own
                    // subtree.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing DependencyException so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DependencyException parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy metrics = ServiceTypesProxy.getInstance();
            // The token from beginTrace must go back to endTrace; finally closes it even when
            // parsing throws.
            final Object actionToken = metrics.beginTrace("DependencyException:Parse");
            try {
                return parseInternal(p);
            } finally {
                metrics.endTrace(actionToken);
            }
        }

        @Override
        public DependencyException parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy metrics = ServiceTypesProxy.getInstance();
            // The tree entry point uses its own trace name, so the two ways of parsing are timed
            // apart.
            final Object actionToken = metrics.beginTrace("DependencyException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                metrics.endTrace(actionToken);
            }
        }
    }
}
