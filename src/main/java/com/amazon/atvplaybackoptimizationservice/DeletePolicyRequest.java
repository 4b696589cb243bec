/*
 * Holds one required string field, name, as an immutable value, and parses it from either a
 * streaming JsonParser or a JsonNode tree. Both parsers fill a Builder, report a name value that
 * fails with JsonContractException and keep going, then check name before build(). The constructor
 * throws NullPointerException if name is still null, and every other key is ignored. Each public
 * parse is wrapped in a ServiceTypesProxy trace that is closed in finally.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Immutable: the single field is final, and instances come only from Builder.build().
 */
@Nonnull
public class DeletePolicyRequest {

    @Nonnull
    public final String name;

    private DeletePolicyRequest(@Nonnull final Builder builder) {
        // Both {"name":null} and {} leave builder.name null. If build() is reached in that state,
        // checkNotNull throws NullPointerException here.
        this.name = Preconditions.checkNotNull(builder.name, "Unexpected null field: name");
    }

    /**
     * equals and hashCode both use only name, so two requests with the same name are equal and
     * hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeletePolicyRequest)) {
            return false;
        }
        final DeletePolicyRequest other = (DeletePolicyRequest) obj;
        return true
           && Objects.equal(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("name", name)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<DeletePolicyRequest> {

        private final com.amazon.avod.util.json.SimpleParsers.StringParser stringParser;

        public Parser(final ObjectMapper om) {
            super(om);
            this.stringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Must start on START_OBJECT, and reads field by field until JsonValidator.isInsideObject
         * reports the end of this object. For {"name":"p1","tags":[1,2]} it sets name to "p1",
         * skips the array with skipChildren and returns a request named "p1". A repeated name key
         * keeps the last value that parses.
         */
        @Nonnull
        private DeletePolicyRequest parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final DeletePolicyRequest.Builder builder = new DeletePolicyRequest.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so that the recovery loop in the catch block stops once the parser is back at
            // this object's level.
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
                        case "name": 
                            builder.name = ((fieldToken == JsonToken.VALUE_NULL) ? null : stringParser.parse(jp));
                            break;
                        // Any other key is passed over. skipChildren skips a whole object or array
                        // value, and leaves a scalar value alone because it is already the current
                        // token.
                        default: 
                            jp.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is handled here. The name stays as it was before,
                    // normally null, and the loop continues with the next field.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing DeletePolicyRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs once after all fields are read, so a name that is missing or failed to parse is
            // reported here rather than field by field.
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            return builder.build();
        }

        /**
         * Tree version: keys other than name fall through the switch untouched. A failure needs no
         * token recovery because the node is already fully parsed.
         */
        @Nonnull
        private DeletePolicyRequest parseInternal(@Nonnull final JsonNode objectNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(objectNode, "DeletePolicyRequest");
            final DeletePolicyRequest.Builder builder = new DeletePolicyRequest.Builder();
            final Iterator<String> fieldNames = objectNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentName = fieldNames.next();
                final JsonNode fieldNode = objectNode.get(currentName);
                try {
                    switch(currentName) {
                        case "name": 
                            builder.name = (fieldNode.isNull() ? null : stringParser.parse(fieldNode));
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing DeletePolicyRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            return builder.build();
        }

        @Nonnull
        @Override
        public DeletePolicyRequest parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceImpl = serviceTypesProxy.beginTrace("DeletePolicyRequest:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(traceImpl);
            }
        }

        @Nonnull
        @Override
        public DeletePolicyRequest parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceImpl = serviceTypesProxy.beginTrace("DeletePolicyRequest:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(traceImpl);
            }
        }
    }

    /**
     * A public mutable field with no checks until build(). Each build() call makes a new request
     * from the field's current value.
     */
    public static class Builder {

        public String name;

        @Nonnull
        public DeletePolicyRequest build() {
            return new DeletePolicyRequest(this);
        }
    }
}
