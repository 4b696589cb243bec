/*
 * Models the error raised when a user has not agreed to updated terms and conditions, as a
 * PRSRightsAndPoliciesException subtype with no fields of its own. Equality and hashing pass
 * through to the parent class, and toString shows only the type name. Its Parser reads JSON from a
 * streaming JsonParser or a JsonNode tree. It sets the inherited downstreamReason, errorCode, type
 * and message fields on this class's Builder, so build returns this subtype rather than its
 * parent. Both public parse methods run inside a ServiceTypesProxy trace, and a field that breaks
 * its contract is logged and skipped.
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
 * User did not agree to updated terms and conditions
 */
public class PRSTermsAndConditionsException extends PRSRightsAndPoliciesException {
    private PRSTermsAndConditionsException(@Nonnull final Builder builder) {
        // The constructor is private, so the nested Builder's build is the only way to create an
        // instance; the builder travels up to PRSRightsAndPoliciesException's protected
        // constructor.
        super(builder);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            // Identity comparison returns true at once, without consulting the parent.
            return true;
        }

        // Null, parent-only instances and unrelated types fail here; only this type or its
        // subclasses reach super.equals.
        if (!(obj instanceof PRSTermsAndConditionsException)) {
            return false;
        }

        PRSTermsAndConditionsException other = (PRSTermsAndConditionsException)obj;

        // Equality comes from the parent comparison, since this class adds nothing to compare.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A superclass hash of 200 becomes 31 + 200 = 231, because Guava's Objects.hashCode hashes
        // a one-element array.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // With no properties added, this prints as PRSTermsAndConditionsException{}.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    /**
     * Builder for another immutable value class.
     */
    public static class Builder extends PRSRightsAndPoliciesException.Builder {
        @Override
        public PRSTermsAndConditionsException build() {
            // Overrides the parent builder's build, so code holding this Builder gets this subtype
            // back.
            return new PRSTermsAndConditionsException(this);
        }
    }

    /**
     * Parser for instances of PRSTermsAndConditionsException.
     */
    public static class Parser extends JacksonJsonParserBase<PRSTermsAndConditionsException> {
        /**
         * Allocates a parser for PRSTermsAndConditionsException.
         * @param innerParser - simple object mapper for parsing embedded objects.
         */
        public Parser(final ObjectMapper innerParser) {
            // The ObjectMapper is only passed to JacksonJsonParserBase; the parsing below does not
            // touch it.
            super(innerParser);
        }

        @Override
        public PRSTermsAndConditionsException parse(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends this trace on every exit, including an exception thrown while
            // parsing.
            final Object traceId = proxy.beginTrace("PRSTermsAndConditionsException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceId);
            }
        }

        /**
         * Both fields refer to the single StringParser.INSTANCE; the error message uses the second
         * and the other keys use the first.
         */
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        private PRSTermsAndConditionsException parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            // Inside this Parser, Builder resolves to PRSTermsAndConditionsException.Builder,
            // which is why the result is this subtype and not the parent.
            Builder builder = new Builder();

            // The caller must have already advanced onto the object's start token;
            // JsonValidator.checkEqual rejects anything else.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that, after a failed value, the parser can be advanced back to exactly this
            // object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                final JsonToken tk = parser.nextToken();

                // Ends the loop at the first token isInsideObject does not accept, leaving that
                // token current for the caller.
                if (!JsonValidator.isInsideObject(tk)) {
                    break;
                }

                // Only keys are handled; each value is consumed inside the FIELD_NAME case before
                // the next token is read.
                switch (tk) {
                    case FIELD_NAME: {
                        String fieldName = parser.getCurrentName();
                        // Moves from the key onto its value, which is the token each case
                        // inspects.
                        parser.nextToken();
                        JsonToken valueToken = parser.getCurrentToken();

                        try {
                            switch (fieldName) {
                                case "downstreamReason": {
                                    // A JSON null value stores null directly, so the string parser
                                    // only sees non-null values; a repeated key overwrites the
                                    // earlier one.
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
                                    // For an unrecognized key, skipChildren passes over a whole
                                    // nested object or array; a scalar needs no skipping, so
                                    // parsing resumes at the next key.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The failed field keeps its earlier builder value, and parsing
                            // continues with the remaining keys.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSTermsAndConditionsException " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                    }
                }
            }

            // Builds whatever was collected; absent keys leave their builder fields unchanged.
            return builder.build();
        }

        @Override
        public PRSTermsAndConditionsException parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a separate ParseTree trace name for tree input, ended in finally like the
            // streaming path.
            final Object traceId = proxy.beginTrace("PRSTermsAndConditionsException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceId);
            }
        }

        private PRSTermsAndConditionsException parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // Non-object nodes fail before parsing begins.
            JsonParsingUtils.throwIfNotObject(node, "PRSTermsAndConditionsException");

            Builder builder = new Builder();
            // Iterates keys from an already built tree, so a failure leaves nothing half-read and
            // the loop just moves on.
            for(Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext();) {
                String fieldName = fieldNames.next();
                // Looked up by a name taken from this node, so a value is found; a JSON null
                // arrives as a null node.
                JsonNode fieldValue = node.get(fieldName);
                try {
                    // No default case here: keys outside the four known ones are ignored without
                    // any skipping.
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
                    // Only contract failures are swallowed per field; an IOException still
                    // propagates out of parse.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSTermsAndConditionsException " +
                        "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
