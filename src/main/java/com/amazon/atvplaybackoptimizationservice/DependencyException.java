/*
 * Holds an optional message string and parses it from either a streaming JsonParser or a JsonNode
 * tree. Unlike types with a required field, it has no post-loop check, so any JSON object, even
 * {}, yields an instance. A message value that fails with JsonContractException is logged through
 * ServiceTypesProxy and left absent. Other keys are skipped or ignored. It is a plain value class
 * that extends nothing, so it is not a Throwable and cannot be thrown. Each public parse runs
 * inside a trace ended in finally.
 */
package com.amazon.atvplaybackoptimizationservice;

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

import javax.annotation.Nonnull;

/**
 * Immutable: the single field is final and instances come only from Builder.build().
 */
@Nonnull
public class DependencyException {

    @Nonnull
    public final Optional<String> message;

    private DependencyException(@Nonnull final Builder builder) {
        // A missing key and a JSON null both leave builder.message null, which becomes
        // Optional.absent() here. So {} and {"message":null} build equal instances.
        this.message = Optional.fromNullable(builder.message);
    }

    /**
     * Compares only message, the same field hashCode uses. Two instances with absent messages are
     * therefore equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DependencyException)) {
            return false;
        }
        final DependencyException other = (DependencyException) obj;
        return true
           && Objects.equal(message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("message", message)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<DependencyException> {

        /**
         * The plain string parser used for the message value, kept under this name.
         */
        private final com.amazon.avod.util.json.SimpleParsers.StringParser errorMessageParser;

        public Parser(final ObjectMapper om) {
            super(om);
            this.errorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Starts on START_OBJECT and loops until JsonValidator.isInsideObject reports the object's
         * end. For {"message":"timeout","code":5} it sets message to "timeout" and skips code.
         * With no required field, the result is built without any null check.
         */
        @Nonnull
        private DependencyException parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final DependencyException.Builder builder = new DependencyException.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken t;
            while (JsonValidator.isInsideObject(t = jp.nextToken())) {
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = jp.getCurrentName();
                jp.nextToken();
                final JsonToken fieldToken = jp.getCurrentToken();
                try {
                    switch(currentName) {
                        case "message": 
                            builder.message = ((fieldToken == JsonToken.VALUE_NULL) ? null : errorMessageParser.parse(jp));
                            break;
                        // skipChildren passes over a nested object or array value. For a scalar it
                        // changes nothing, because the value token is already current.
                        default: 
                            jp.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is handled here. message keeps its earlier value,
                    // normally null, and parsing continues with the next field.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree version: the switch has no default case, so other keys are ignored, and a failed
         * value needs no token recovery because the tree is already complete.
         */
        @Nonnull
        private DependencyException parseInternal(@Nonnull final JsonNode objectNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(objectNode, "DependencyException");
            final DependencyException.Builder builder = new DependencyException.Builder();
            final Iterator<String> fieldNames = objectNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentName = fieldNames.next();
                final JsonNode fieldNode = objectNode.get(currentName);
                try {
                    switch(currentName) {
                        case "message": 
                            builder.message = (fieldNode.isNull() ? null : errorMessageParser.parse(fieldNode));
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Begins a trace, parses, and ends the trace in finally, so the trace is closed whether
         * parsing returns or throws.
         */
        @Nonnull
        @Override
        public DependencyException parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceImpl = serviceTypesProxy.beginTrace("DependencyException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(traceImpl);
            }
        }

        @Nonnull
        @Override
        public DependencyException parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceImpl = serviceTypesProxy.beginTrace("DependencyException:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(traceImpl);
            }
        }
    }

    /**
     * A public mutable field with no checks. build() succeeds for any value, including null, and
     * each call returns a new instance.
     */
    public static class Builder {

        public String message;

        @Nonnull
        public DependencyException build() {
            return new DependencyException(this);
        }
    }
}
