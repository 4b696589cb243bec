/*
 * Models a rights-and-policies error as an exception with no state of its own, and builds it from
 * JSON. Equality and hashing defer to PRSException, and toString reports only the type name. The
 * nested Parser reads either a streaming JsonParser or a JsonNode tree. Both paths fill the
 * inherited Builder fields from the keys downstreamReason, errorCode, type and message, then call
 * build. Each public parse wraps its private parseInternal in a ServiceTypesProxy trace, and a
 * value that breaks its contract is logged and skipped instead of ending the parse.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * MVB-based RightsAndPolicies dvs common exception class.
 */
public class PRSRightsAndPoliciesException extends PRSException {
    // MVB-based RightsAndPolicies dvs common exception class - includes fields downstreamReason and type.

    protected PRSRightsAndPoliciesException(@Nonnull final Builder builder) {
        // Protected so subclass constructors, such as PRSTermsAndConditionsException's, can pass
        // their own Builder subtype up the chain; this class declares no fields of its own.
        super(builder);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        // The same reference returns true at once, before any superclass comparison.
        if (obj == this) {
            return true;
        }

        // Rejects null and any object that is neither this type nor a subclass of it, so
        // super.equals only sees instances of this hierarchy.
        if (!(obj instanceof PRSRightsAndPoliciesException)) {
            return false;
        }

        PRSRightsAndPoliciesException other = (PRSRightsAndPoliciesException)obj;

        // With no fields of its own, equality reduces to whatever comparison PRSException defines.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Guava's Objects.hashCode wraps the single value in an array, so a superclass hash of 100
        // becomes 31 + 100 = 131; equal objects still hash alike because both take the same step.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No properties are added to the helper, so the result is just the simple class name with
        // empty braces, e.g. PRSRightsAndPoliciesException{}.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    /**
     * Builder for another immutable value class.
     */
    public static class Builder extends PRSException.Builder {
        @Override
        public PRSRightsAndPoliciesException build() {
            // Passes this builder, with whatever fields the parser or caller set, to the protected
            // constructor; subclass builders override build to return their own type.
            return new PRSRightsAndPoliciesException(this);
        }
    }

    /**
     * Parser for instances of PRSRightsAndPoliciesException.
     */
    public static class Parser extends JacksonJsonParserBase<PRSRightsAndPoliciesException> {
        /**
         * Allocates a parser for PRSRightsAndPoliciesException.
         * @param innerParser - simple object mapper for parsing embedded objects.
         */
        public Parser(final ObjectMapper innerParser) {
            // The mapper is handed to JacksonJsonParserBase; neither parse path below reads it
            // directly.
            super(innerParser);
        }

        @Override
        public PRSRightsAndPoliciesException parse(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            // The trace is opened here and closed in the finally block, so it ends even when
            // parseInternal throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("PRSRightsAndPoliciesException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceId);
            }
        }

        /**
         * Both parser fields hold the same shared StringParser.INSTANCE; message uses the second
         * one and the other three keys use the first.
         */
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        private PRSRightsAndPoliciesException parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            // A new builder per call keeps per-parse state out of the Parser, so one Parser
            // instance can serve successive parses.
            Builder builder = new Builder();

            // Precondition: the caller must already have moved the parser onto the object's
            // opening token; any other current token is rejected before a field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This object's context is kept so the error recovery below can tell when the parser
            // is back at this nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                final JsonToken tk = parser.nextToken();

                // The loop ends at the first token JsonValidator.isInsideObject rejects, and the
                // parser is left there for the caller.
                if (!JsonValidator.isInsideObject(tk)) {
                    break;
                }

                // Only FIELD_NAME tokens do work; values are consumed inside that case, so nothing
                // else at this level needs handling.
                switch (tk) {
                    case FIELD_NAME: {
                        String fieldName = parser.getCurrentName();
                        // Steps onto the value, so the null check and the string parsers see the
                        // value token, not the key.
                        parser.nextToken();
                        JsonToken valueToken = parser.getCurrentToken();

                        try {
                            switch (fieldName) {
                                case "downstreamReason": {
                                    // An explicit JSON null stores null without calling the string
                                    // parser; a key that appears twice keeps its last value,
                                    // because each case overwrites.
                                    builder.downstreamReason = valueToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;
                                }
                                case "errorCode": {
                                    builder.errorCode = valueToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;
                                }
                                case "type": {
                                    builder.type = valueToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;
                                }
                                case "message": {
                                    builder.message = valueToken == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(parser);
                                    break;
                                }
                                default:
                                    // Unknown keys are ignored: skipChildren jumps past a nested
                                    // object or array and leaves a scalar as it is, so the next
                                    // nextToken lands on the following key.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // After logging, the field keeps whatever the builder held before, so
                            // one bad value does not discard the others already read.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSRightsAndPoliciesException " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                    }
                }
            }

            // Keys that never appeared leave their builder fields untouched.
            return builder.build();
        }

        @Override
        public PRSRightsAndPoliciesException parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tree input gets its own trace name, ParseTree, with the same
            // open-then-close-in-finally pattern.
            final Object traceId = proxy.beginTrace("PRSRightsAndPoliciesException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceId);
            }
        }

        private PRSRightsAndPoliciesException parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // A node that is not a JSON object is rejected before any builder exists.
            JsonParsingUtils.throwIfNotObject(node, "PRSRightsAndPoliciesException");

            Builder builder = new Builder();
            // Walks the keys in the node's own order; no tokens are consumed here, so a failure
            // needs no skipping or context recovery.
            for(Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext();) {
                String fieldName = fieldNames.next();
                // The name comes from the node itself, so get finds a value; a JSON null shows up
                // as a null node and is caught by isNull below.
                JsonNode fieldValue = node.get(fieldName);
                try {
                    // Unlike the streaming path, there is no default case; unknown keys simply
                    // fall through the switch.
                    switch (fieldName) {
                        case "downstreamReason": {
                            builder.downstreamReason = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        }
                        case "errorCode": {
                            builder.errorCode = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        }
                        case "type": {
                            builder.type = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        }
                        case "message": {
                            builder.message = fieldValue.isNull() ? null : merrorMessageParser.parse(fieldValue);
                            break;
                        }
                    }
                } catch (final JsonContractException e) {
                    // Logs the failure and goes on to the next key; other exceptions, such as
                    // IOException, still reach the caller.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSRightsAndPoliciesException " +
                        "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
