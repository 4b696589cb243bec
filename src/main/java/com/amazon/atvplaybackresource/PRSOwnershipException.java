/*
 * Models a playback-resource ownership failure as an exception that holds no state of its own, and
 * reads it from JSON. Parser has two entry points: one for a streaming JsonParser and one for a
 * JsonNode tree. Each maps errorCode, message, type and downstreamReason onto a Builder and
 * finishes with build, which hands the Builder to the private constructor. A value that fails to
 * parse is logged through ServiceTypesProxy and leaves its field unset, while the remaining fields
 * are still read. Equality, hashing and toString defer to the superclass.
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
 * Instances exist only through Builder.build, since the constructor is private; every value is
 * held by the superclass.
 */
public class PRSOwnershipException extends PRSRightsAndPoliciesException {
    private PRSOwnershipException(final PRSOwnershipException.Builder builder) {
        super(builder);
    }

    /**
     * The instanceof check admits subclasses too; beyond that, equality is decided entirely by the
     * superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PRSOwnershipException)) {
            return false;
        }
        final PRSOwnershipException other = (PRSOwnershipException) obj;

        return super.equals(obj);
    }

    /**
     * Guava hashes a one-element array, giving 31 plus the superclass hash; a superclass hash of 7
     * yields 38.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    /**
     * Produces only the simple class name with empty braces, because no fields are added to the
     * helper.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }

    public static class Parser extends JacksonJsonParserBase<PRSOwnershipException> {
        /**
         * The same StringParser instance backs both fields; message goes through the second, the
         * other three string fields through the first.
         */
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Parser to convert JSON to PRSOwnershipException.
         * @param mapper The mapper handed to the base parser.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * The caller must leave the parser on the object's START_OBJECT token, which checkEqual
         * verifies. IOException and JsonParseException are not caught here.
         */
        private PRSOwnershipException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final PRSOwnershipException.Builder builder = new PRSOwnershipException.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so that the catch below can unwind a half-read value back to this
            // object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while (true) {
                token = parser.nextToken();
                // Exits on the first token for which isInsideObject returns false.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        // Steps onto the field's value before the switch reads it.
                        parser.nextToken();

                        final JsonToken currentToken = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "errorCode":
                                    // A null value is kept as null and the string parser is
                                    // skipped; if a key appears twice, the later value wins.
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
                                    // An unknown object or array value is skipped through its
                                    // closing token; an unknown scalar needs no skipping, because
                                    // the next loop step moves past it.
                                    parser.skipChildren();
                                    break;
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // After logging, the field keeps its prior builder value and the loop
                            // continues with the next field.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSOwnershipException so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;

                    // Any non-field token at this level is passed over.
                    default:
                        break;
                }
            }

            return builder.build();
        }

        /**
         * Mirrors the streaming mapping over a tree; throwIfNotObject stops a non-object node
         * before the builder is filled.
         */
        private PRSOwnershipException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PRSOwnershipException");
            final PRSOwnershipException.Builder builder = new PRSOwnershipException.Builder();
            for (final Iterator<String> fiter = node.fieldNames(); fiter.hasNext(); ) {
                final String fieldName = fiter.next();
                final JsonNode fieldValue = node.get(fieldName);
                // A failure here affects only this one node, so no token skipping is required
                // before continuing.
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
                    // Logs the failure and keeps going, so the built exception simply lacks this
                    // value.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSOwnershipException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * endTrace runs in finally, so the trace is closed whether parsing returns or throws.
         */
        @Override
        public PRSOwnershipException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracer = proxy.beginTrace("PRSOwnershipException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(tracer);
            }
        }

        /**
         * Tree entry point, traced under its own ParseTree label so it can be told apart from
         * streaming parses.
         */
        @Override
        public PRSOwnershipException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracer = proxy.beginTrace("PRSOwnershipException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(tracer);
            }
        }
    }
    /**
     * Parser writes the inherited fields directly; every build call yields a fresh exception from
     * the values set so far.
     */
    public static class Builder extends PRSRightsAndPoliciesException.Builder {
        public Builder() { }

        @Override
        public PRSOwnershipException build() {
            return new PRSOwnershipException(this);
        }
    }
}
