/*
 * Represents a playback-resource ownership error as an exception that carries no fields of its
 * own, and builds it from JSON. Parser accepts either a streaming JsonParser or a ready JsonNode
 * tree. Both paths copy errorCode, message, type and downstreamReason into a Builder, then call
 * build, which passes the Builder to the private constructor. When one field's value fails to
 * parse, the failure is logged through ServiceTypesProxy and that field stays unset, while the
 * rest of the object is still read. Equality, hashing and the string form add nothing beyond the
 * superclass state.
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

/**
 * The private constructor means instances come only from Builder.build; all data sits in inherited
 * state.
 */
public class PRSLowerTierPrimeDeviceNotAuthorizedException extends PRSRightsAndPoliciesException {
    private PRSLowerTierPrimeDeviceNotAuthorizedException(final PRSLowerTierPrimeDeviceNotAuthorizedException.Builder builder) {
        super(builder);
    }

    /**
     * Any instance of this class or of a subclass passes the type check, and the result is then
     * whatever the superclass comparison of inherited state returns.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PRSLowerTierPrimeDeviceNotAuthorizedException)) {
            return false;
        }
        final PRSLowerTierPrimeDeviceNotAuthorizedException other = (PRSLowerTierPrimeDeviceNotAuthorizedException) obj;

        return super.equals(obj);
    }

    /**
     * Guava wraps the single value in an array, so the result is 31 plus the superclass hash; a
     * superclass hash of 10, for example, gives 41.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    /**
     * Nothing is added to the helper, so the output is the simple class name followed by empty
     * braces and no inherited values appear.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }

    public static class Parser extends JacksonJsonParserBase<PRSLowerTierPrimeDeviceNotAuthorizedException> {
        /**
         * Both fields point at the same shared StringParser instance; errorCode, type and
         * downstreamReason use the first, message the second.
         */
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Parser to convert JSON to PRSLowerTierPrimeDeviceNotAuthorizedException.
         * @param mapper The mapper handed to the base parser.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Precondition: the parser must already be on the object's opening brace, or checkEqual
         * rejects it. Errors other than JsonContractException propagate to the caller.
         */
        private PRSLowerTierPrimeDeviceNotAuthorizedException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final PRSLowerTierPrimeDeviceNotAuthorizedException.Builder builder = new PRSLowerTierPrimeDeviceNotAuthorizedException.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Recorded so that a failed field can be skipped back to this object's own nesting
            // level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while (true) {
                token = parser.nextToken();
                // The loop ends the first time isInsideObject returns false for the token just
                // read.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        // Advances from the field name onto its value, which every case below
                        // expects as the current token.
                        parser.nextToken();

                        final JsonToken currentToken = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "errorCode":
                                    // A JSON null is stored as null without calling the string
                                    // parser; a repeated key overwrites the earlier value.
                                    builder.errorCode = currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;

                                case "message":
                                    builder.message = currentToken == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(parser);
                                    break;

                                case "type":
                                    builder.type = currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;

                                case "downstreamReason":
                                    builder.downstreamReason = currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;

                                default:
                                    // For an object or array value, skipChildren jumps to its
                                    // closing token. For a scalar it does nothing, and the next
                                    // nextToken steps past it, so {"extra":{"a":1}} is passed over
                                    // whole.
                                    parser.skipChildren();
                                    break;
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The builder field keeps whatever it held before, so the built
                            // exception lacks that value; parsing resumes with the next field.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSLowerTierPrimeDeviceNotAuthorizedException so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;

                    // Tokens other than field names are ignored.
                    default:
                        break;
                }
            }

            return builder.build();
        }

        /**
         * Tree form of the same mapping; throwIfNotObject rejects a node that is not a JSON object
         * before any field is read.
         */
        private PRSLowerTierPrimeDeviceNotAuthorizedException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PRSLowerTierPrimeDeviceNotAuthorizedException");
            final PRSLowerTierPrimeDeviceNotAuthorizedException.Builder builder = new PRSLowerTierPrimeDeviceNotAuthorizedException.Builder();
            for (final Iterator<String> fiter = node.fieldNames(); fiter.hasNext(); ) {
                final String fieldName = fiter.next();
                final JsonNode fieldValue = node.get(fieldName);
                // Each value is a separate node, so unlike the streaming path no resynchronisation
                // is needed after a failure.
                try {
                    switch (fieldName) {
                        case "errorCode":
                            builder.errorCode = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        case "message":
                            builder.message = fieldValue.isNull() ? null : merrorMessageParser.parse(fieldValue);
                            break;
                        case "type":
                            builder.type = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        case "downstreamReason":
                            builder.downstreamReason = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        default:
                            // Ignore all unknown fields
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Logs the failure and moves on, leaving that builder field unset.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSLowerTierPrimeDeviceNotAuthorizedException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * The trace is closed in finally, so it ends even when parsing throws.
         */
        @Override
        public PRSLowerTierPrimeDeviceNotAuthorizedException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracer = proxy.beginTrace("PRSLowerTierPrimeDeviceNotAuthorizedException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(tracer);
            }
        }

        /**
         * Same as the streaming entry point, but traced under a separate ParseTree label.
         */
        @Override
        public PRSLowerTierPrimeDeviceNotAuthorizedException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracer = proxy.beginTrace("PRSLowerTierPrimeDeviceNotAuthorizedException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(tracer);
            }
        }
    }
    /**
     * Parser sets the inherited fields directly; each build call creates a new exception from the
     * current field values.
     */
    public static class Builder extends PRSRightsAndPoliciesException.Builder {
        public Builder() { }

        @Override
        public PRSLowerTierPrimeDeviceNotAuthorizedException build() {
            return new PRSLowerTierPrimeDeviceNotAuthorizedException(this);
        }
    }
}
