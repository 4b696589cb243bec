/*
 * Holds an optional message describing a dependency failure and reads it from JSON, either from a
 * streaming parser or from a parsed tree. Both parse entry points wrap their work in a trace that
 * ServiceTypesProxy begins and ends. Each then fills a mutable Builder whose build call wraps the
 * field in Optional. A field that breaks its contract is reported and left unset, so parsing
 * carries on instead of failing the whole object.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class DependencyException {

    /**
     * Absent when the JSON lacked the key, held null or failed to parse; fromNullable guarantees a
     * present value is never null.
     */
    public final Optional<String> message;

    private DependencyException(final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    /**
     * Value equality on message alone, so two instances whose messages are both absent are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof DependencyException)) {
            return false;
        }

        final DependencyException other = (DependencyException) obj;
        return Objects.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("message", message)
                .toString();
    }

    /** A Jackson-based parser for a DependencyException. */
    public static class Parser extends JacksonJsonParserBase<DependencyException > {

        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public DependencyException parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            // Because endTrace sits in finally, every trace begun here is closed, both on success
            // and when parsing throws.
            final Object trace = ServiceTypesProxy.getInstance().beginTrace("DependencyException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trace);
            }
        }

        /**
         * Requires the parser to be positioned on START_OBJECT and walks name/value pairs until
         * isInsideObject rejects a token. With a repeated key the last occurrence wins, so
         * {"message":"a","message":null} ends with an absent message.
         */
        private DependencyException parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException  {
            final Builder builder = new Builder();

            JsonParser _jp = jp;

            JsonValidator.checkEqual(JsonToken.START_OBJECT, _jp.getCurrentToken(), _jp);

            JsonToken t = _jp.nextToken();
            while (JsonValidator.isInsideObject(t)) {
                if (t == JsonToken.FIELD_NAME) {
                    final String fieldName = _jp.getCurrentName();
                    // Advances from the name onto its value, so the null check and the string
                    // parser both see the value token rather than the name.
                    t = _jp.nextToken();
                    final JsonToken token = _jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "message":
                                builder.message =
                                    token == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(_jp);
                                break;
                            default:
                                // Unknown keys are skipped whole: skipChildren passes over a
                                // nested object or array, and the nextToken at the end of the loop
                                // then moves beyond it.
                                _jp = _jp.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                t = _jp.nextToken();
            }
            return builder.build();
        }

        @Override
        public DependencyException parse(final JsonNode node)
                throws IOException, JsonContractException {
            final Object trace = ServiceTypesProxy.getInstance().beginTrace("DependencyException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trace);
            }
        }

        /**
         * Tree variant: throwIfNotObject rejects a non-object node, then each field name is
         * visited, and keys other than message are simply never read, so no default branch is
         * needed.
         */
        private DependencyException parseInternal(final JsonNode node)
            throws IOException, JsonContractException  {
            JsonParsingUtils.throwIfNotObject(node, "DependencyException");

            final Builder builder = new Builder();

            Iterator<String> fieldItr = node.fieldNames();
            while (fieldItr.hasNext()) {
                final String fieldName = fieldItr.next();
                final JsonNode nodeValue = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "message":
                            builder.message =
                                    nodeValue.isNull()
                                        ? null
                                        : mStringParser.parse(nodeValue);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /** Builder class for DependencyException. */
    public static class Builder {

        /**
         * Left null when unset, which build turns into an absent Optional.
         */
        public String message;

        public Builder() {}

        public DependencyException build() {
            return new DependencyException(this);
        }
    }
}
