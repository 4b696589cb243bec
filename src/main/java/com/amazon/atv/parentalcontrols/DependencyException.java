/*
 * Models a retryable error whose only parsed content is a message, read from a JSON object either
 * by streaming or from a tree. The class adds no state of its own. Its Builder declares no fields
 * and gets message from RetryableException.Builder, and the constructor passes the builder up to
 * RetryableException. Both parse paths fill a fresh Builder, log and skip a message whose parse
 * throws JsonContractException, and then build.
 */
package com.amazon.atv.parentalcontrols;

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
 * Retryable exception reporting that a dependency of an operation failed.
 */
public class DependencyException extends RetryableException {

    /**
     * Private, so instances come only from Builder.build, which both parse paths use.
     */
    private DependencyException(final DependencyException.Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DependencyException)) {
            return false;
        } else {
            final DependencyException o = (DependencyException) obj;
            // Defers entirely to RetryableException's equality once the type check passes; the
            // instanceof test also admits subclasses of this class.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Objects.hashCode over one value gives 31 plus that value's hash, in int arithmetic that
        // wraps on overflow; for example, a superclass hash of 10 gives 41. Equal objects still
        // get equal hashes because equals also defers to the superclass.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Adds no fields, so the output is only the class name with empty braces,
        // DependencyException{}, and does not show the message.
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    /**
     * Builder for DependencyException
     */
    public static class Builder extends RetryableException.Builder {
        /**
         * Creates a DependencyException from the values set on this builder.
         */
        @Override
        public DependencyException build() {
            // Each call builds a new instance from the builder's current inherited state.
            return new DependencyException(this);
        }
    }

    /**
     * Parser for DependencyException
     */
    public static class Parser extends JacksonJsonParserBase<DependencyException> {
        /**
         * Points at the StringParser singleton, so this parser holds no per-instance string
         * parsing state.
         */
        private final SimpleParsers.StringParser merrorMessageParser;

        /**
         * Creates a parser for DependencyException objects given an instance of a Jackson
         * ObjectMapper
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private DependencyException parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final DependencyException.Builder builder = new DependencyException.Builder();
            // Requires the parser to be positioned on the object's opening brace.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken jt = jp.nextToken();
                 JsonValidator.isInsideObject(jt);
                 jt = jp.nextToken()) {
                if (jt == JsonToken.FIELD_NAME) {
                    final String field = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken token = jp.getCurrentToken();
                    try {
                        switch (field) {
                            // Only "message" is read; every other key, whatever it holds, goes to
                            // skipChildren.
                            case "message":
                                // A JSON null sets message to null, and a later duplicate
                                // "message" key overwrites an earlier one.
                                builder.message = token == JsonToken.VALUE_NULL
                                        ? null
                                        : merrorMessageParser.parse(jp);
                                break;
                            default:
                                // Ignore unknown field
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // If the string parser throws JsonContractException for a message value,
                        // it is logged here, message keeps its earlier value, and the keys after
                        // it are still read.
                        ServiceTypesProxy.getInstance().exception(e, field
                                + " failed to parse when parsing DependencyException so we may drop"
                                + " this from the response (if field was required). Will try to"
                                + " continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        private DependencyException parseInternal(final JsonNode json)
                throws IOException, JsonContractException {
            // Checked before the builder is made, so no builder exists for non-object input.
            JsonParsingUtils.throwIfNotObject(json, "DependencyException");
            final DependencyException.Builder builder = new DependencyException.Builder();
            final Iterator<String> fieldNames = json.fieldNames();
            while (fieldNames.hasNext()) {
                final String field = fieldNames.next();
                final JsonNode node = json.get(field);
                try {
                    switch (field) {
                        // Mirrors the streaming path; other keys find no case in the switch and
                        // are ignored.
                        case "message":
                            builder.message = node.isNull()
                                    ? null
                                    : merrorMessageParser.parse(node);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // A failed message leaves the builder's field unset, so the exception is built
                    // without a message.
                    ServiceTypesProxy.getInstance().exception(e, field
                            + " failed to parse when parsing DependencyException so we may drop"
                            + " this from the response (if field was required). Will try to"
                            + " continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public DependencyException parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sst = ServiceTypesProxy.getInstance();
            // The streaming and tree paths use different trace names.
            final Object traceOperation = sst.beginTrace("DependencyException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                sst.endTrace(traceOperation);
            }
        }

        @Override
        public DependencyException parse(final JsonNode jp)
                throws IOException, JsonContractException {
            final ServiceTypesProxy sst = ServiceTypesProxy.getInstance();
            final Object traceOperation = sst.beginTrace("DependencyException:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                sst.endTrace(traceOperation);
            }
        }
    }
}
