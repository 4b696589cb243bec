/*
 * Carries a single required string, name, and turns JSON into an immutable instance through either
 * a token-stream parse or a JsonNode-tree parse. Each path copies the name value into a Builder,
 * ignores other keys, and logs a JsonContractException for a bad name without stopping. The
 * required-field check then runs, and build() is called. The constructor's checkNotNull is a
 * second guard against a null name. Both public parse methods wrap the work in a ServiceTypesProxy
 * trace.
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
 * Immutable: the field is final and the constructor is private, so instances exist only through
 * Builder.build().
 */
@Nonnull
public class DeleteTreatmentRequest {

    @Nonnull
    public final String name;

    private DeleteTreatmentRequest(@Nonnull final Builder builder) {
        // Throws NullPointerException when name is null, which is what both an absent key and an
        // explicit JSON null leave in the builder.
        this.name = Preconditions.checkNotNull(builder.name, "Unexpected null field: name");
    }

    /**
     * Equality and hashing depend only on name, which keeps the equals/hashCode contract
     * consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeleteTreatmentRequest)) {
            return false;
        }
        final DeleteTreatmentRequest other = (DeleteTreatmentRequest) obj;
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

    public static class Parser extends JacksonJsonParserBase<DeleteTreatmentRequest> {

        private final com.amazon.avod.util.json.SimpleParsers.StringParser stringParser;

        public Parser(final ObjectMapper om) {
            super(om);
            this.stringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The parser must be on START_OBJECT when called, and stops when
         * JsonValidator.isInsideObject no longer holds for the next token. For example,
         * {"id":7,"name":"t1"} skips id, then sets name to "t1". If name appears twice, the later
         * value that parses overwrites the earlier one.
         */
        @Nonnull
        private DeleteTreatmentRequest parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final DeleteTreatmentRequest.Builder builder = new DeleteTreatmentRequest.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Records this object's context so that the catch block can advance past a failed
            // value until the parser is back at this level.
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
                        // Unknown keys: skipChildren skips over an object or array value, and
                        // leaves a scalar in place because it is already current, so the loop's
                        // next token is the following field.
                        default: 
                            jp.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught. The field keeps its earlier value,
                    // normally null, and other exceptions still end the parse.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing DeleteTreatmentRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs after the loop, so one check covers a name that was missing, JSON null, or
            // failed to parse.
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            return builder.build();
        }

        /**
         * Tree version of the parse above. Because the tree is already built, a failed value needs
         * no position recovery, and keys other than name are skipped by the switch having no
         * default case.
         */
        @Nonnull
        private DeleteTreatmentRequest parseInternal(@Nonnull final JsonNode objectNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(objectNode, "DeleteTreatmentRequest");
            final DeleteTreatmentRequest.Builder builder = new DeleteTreatmentRequest.Builder();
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
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing DeleteTreatmentRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            return builder.build();
        }

        /**
         * The trace ends in finally, so it closes on both return and exception. The label
         * "DeleteTreatmentRequest:Parse" tells stream parsing apart from the ":ParseTree" label
         * used for tree input.
         */
        @Nonnull
        @Override
        public DeleteTreatmentRequest parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceImpl = serviceTypesProxy.beginTrace("DeleteTreatmentRequest:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(traceImpl);
            }
        }

        @Nonnull
        @Override
        public DeleteTreatmentRequest parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceImpl = serviceTypesProxy.beginTrace("DeleteTreatmentRequest:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(traceImpl);
            }
        }
    }

    /**
     * The single public field is unchecked until build(). build() can be called repeatedly, and
     * each call gives a new request holding the current name.
     */
    public static class Builder {

        public String name;

        @Nonnull
        public DeleteTreatmentRequest build() {
            return new DeleteTreatmentRequest(this);
        }
    }
}
