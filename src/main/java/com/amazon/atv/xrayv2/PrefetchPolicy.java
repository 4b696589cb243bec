/*
 * Reads a prefetch policy holding a single integer priority from JSON, either from a streaming
 * Jackson parser or from a JsonNode tree, into an immutable value object. Each public parse method
 * opens a trace span and delegates to a parseInternal overload. That overload fills a Builder,
 * logs and skips a field that breaks its contract, and then checks priority before building.
 * Equality, hashing and the string form all depend on priority alone.
 */
package com.amazon.atv.xrayv2;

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

public class PrefetchPolicy {
    public static class Parser extends JacksonJsonParserBase<PrefetchPolicy> {


        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Requires jp to be positioned on the object's START_OBJECT; the recorded context marks
         * this object's own level, so that after a failed field the remaining tokens of that value
         * can be skipped back to it.
         */
        private PrefetchPolicy parseInternal(final JsonParser jp)
                            throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken current;
            while(JsonValidator.isInsideObject(current = jp.nextToken())) {
                if (current == JsonToken.FIELD_NAME) {
                    final String currentFieldName = jp.getCurrentName();
                    jp.nextToken();
                    current = jp.getCurrentToken();
                    try {
                        switch (currentFieldName) {
                            case "priority":
                                // priority is an int and cannot store a JSON null, so null becomes
                                // a contract failure; for {"priority": null} the failure is logged
                                // and priority stays 0 in the builder.
                                if (current == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field priority can't be null");
                                }
                                builder.priority = SimpleParsers.parsePrimitiveInt(jp);
                                break;
                            // Every field other than priority is skipped together with its
                            // children, so a nested value under an unknown name is consumed whole.
                            default:
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        ServiceTypesProxy.getInstance().exception(ex, currentFieldName + " failed to parse when " +
                            "parsing PrefetchPolicy so we may drop this from the response (if field was required). Will try to continue " +
                            "parsing.");
                    }
                }
            }
            // Runs after the loop, so priority may appear anywhere in the object; if it appears
            // twice, the later value is the one checked and built.
            JsonParsingUtils.checkNotNull(builder.priority, this, "priority");
            return builder.build();}

        /**
         * Tree version: values are read by name, and any field except priority falls through the
         * switch untouched, so no token skipping is needed.
         */
        private PrefetchPolicy parseInternal(final JsonNode node)
                            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PrefetchPolicy");
            Builder builder = new Builder();
            for (final Iterator<String> iter = node.fieldNames(); iter.hasNext(); ) {
                final String currentFieldName = iter.next();
                final JsonNode current = node.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "priority":
                            if (current.isNull()) {
                                throw new JsonContractException("primitive field priority can't be null");
                            }
                            builder.priority = SimpleParsers.parsePrimitiveInt(current);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // A failed priority is logged and the loop continues, leaving the builder with
                    // its earlier value, which is 0 if nothing set it.
                    ServiceTypesProxy.getInstance().exception(ex, currentFieldName + " failed to parse when parsing " +
                        "PrefetchPolicy so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.priority, this, "priority");
            return builder.build();}

        /**
         * The trace is ended in finally, so it closes whether parsing returns normally or throws.
         */
        @Override
        public PrefetchPolicy parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object tracer = instance.beginTrace("PrefetchPolicy:Parse");
            try {
                return parseInternal(jp);
            } finally {
                instance.endTrace(tracer);
            }
        }

        @Override
        public PrefetchPolicy parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object tracer = instance.beginTrace("PrefetchPolicy:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(tracer);
            }
        }
    }



    /**
     * priority starts at 0 until set, and build copies it into a new immutable instance on each
     * call.
     */
    static public class Builder  {
        public int priority;
        public PrefetchPolicy build() {
            return new PrefetchPolicy(this);
        }
    }
    public final int priority;
    private PrefetchPolicy (final Builder builder) {
        this.priority = builder.priority;
    }

    /**
     * Two policies are equal exactly when their priorities match, and hashCode below uses that
     * same single field.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof PrefetchPolicy)) return false;
        final PrefetchPolicy otherCasted = (PrefetchPolicy) other;
        return Objects.equal(priority,otherCasted.priority);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(priority);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("priority", priority)
            .toString();
    }
}
