/*
 * Holds the optional message of an internal-service error body and builds it from JSON. The nested
 * Parser reads either a streaming token source or an already-built tree. It fills a mutable
 * Builder field by field, then calls build, which turns the result into an immutable instance
 * whose message is wrapped in an Optional. Both parse entry points run inside a trace that is
 * closed on every exit. A field that breaks its contract is reported and left unset while parsing
 * goes on.
 */
package com.amazon.atv.schedule;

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

public class InternalServiceException {

    /**
     * Absent when the JSON had no "message" key, had it as JSON null, or its value failed to
     * parse; the field itself is never null.
     */
    public final Optional<String> message;

    private InternalServiceException(Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof com.amazon.atv.schedule.InternalServiceException)) {
            return false;
        }
        com.amazon.atv.schedule.InternalServiceException other = (com.amazon.atv.schedule.InternalServiceException) obj;
        // Optional equality compares the wrapped strings, so two instances built from
        // {"message":"x"} are equal, and so are two with no message.
        return Objects.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("message", this.message)
                .toString();
    }

    /**
     * Each parse call starts from a fresh Builder, so one Parser can be reused across documents;
     * its only field is the shared string parser.
     */
    public static class Parser extends JacksonJsonParserBase<com.amazon.atv.schedule.InternalServiceException> {

        public Parser(ObjectMapper om) {
            super(om);
        }

        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * The caller must leave jp on the object's START_OBJECT token; fields are then read until
         * isInsideObject rejects a token.
         */
        private com.amazon.atv.schedule.InternalServiceException parseInternal(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the error path can tell when the parser is back at this object's depth after
            // a nested value failed.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken jsonToken;
            while (JsonValidator.isInsideObject((jsonToken = jp.nextToken()))) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Moves onto the value; for an object or array this is its opening token,
                    // which is where both the string parser and skipChildren expect to start.
                    jp.nextToken();
                    final JsonToken fieldValue = jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "message":
                                // A later duplicate "message" key overwrites an earlier one; JSON
                                // null stores null, which the constructor turns into an absent
                                // Optional.
                                builder.message = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                break;
                            default:
                                // Unknown keys are passed over: skipChildren consumes a whole
                                // nested object or array, and a scalar needs nothing since the
                                // next nextToken moves past it.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Example: if "message" holds {"a":1} and the string parser throws at its
                        // opening brace, the loop above reads through the matching closing brace
                        // first, so the next key is read normally; builder.message keeps its
                        // earlier value, or null.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing InternalServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
                        // continue parsing anyway - a low level parsing error gets thrown to caller
                    }
                }
            }
            return builder.build();
        }

        /**
         * Tree variant: a non-object node is rejected up front, then each key is visited; nothing
         * needs skipping, so keys other than "message" are ignored.
         */
        private com.amazon.atv.schedule.InternalServiceException parseInternal(JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "InternalServiceException");
            Builder builder = new Builder();

            final Iterator<String> itr = node.fieldNames();
            while (itr.hasNext()) {
                final String fieldName = itr.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "message":
                            // isNull is true only for an explicit JSON null; a missing key is
                            // never visited, so both cases leave builder.message null.
                            builder.message = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                    }
                } catch (JsonContractException e) {
                    // Only JsonContractException is absorbed; IOException and other failures still
                    // reach the caller.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing InternalServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    // continue parsing anyway - a low level parsing error gets thrown to caller
                }
            }
            return builder.build();
        }

        @Override
        public com.amazon.atv.schedule.InternalServiceException parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            // The handle from beginTrace is ended in finally, so the trace closes whether
            // parseInternal returns or throws.
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object obj = stp.beginTrace("InternalServiceException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                stp.endTrace(obj);
            }
        }

        @Override
        public com.amazon.atv.schedule.InternalServiceException parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The ":ParseTree" label keeps tree parses apart from stream parses in the trace.
            final Object obj = stp.beginTrace("InternalServiceException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(obj);
            }
        }
    }

    /**
     * Mutable staging area written directly by the parsers; build may be called more than once,
     * and each call makes a new instance from the current field values.
     */
    public static class Builder {

        /**
         * Null means no message and becomes Optional.absent() in the built instance.
         */
        public String message;

        public InternalServiceException build() {
            return new InternalServiceException(this);
        }
    }
}
