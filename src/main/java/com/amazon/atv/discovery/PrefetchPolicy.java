/*
 * Holds one integer priority read from JSON, with value-based equality, hashing and a debug
 * string. The nested Parser builds it either from a streaming Jackson JsonParser sitting on an
 * object's opening brace or from an already-built JsonNode tree. Both paths fill a mutable Builder
 * field by field and then call build(), which copies the priority into the immutable instance. A
 * field that fails its contract is reported through ServiceTypesProxy and skipped, and the rest of
 * the object is still read.
 */
package com.amazon.atv.discovery;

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

    /**
     * Is 0 when the JSON has no usable priority, because the builder's int field starts at 0 and
     * nothing else sets it.
     */
    public final int priority;

    private PrefetchPolicy(final Builder builder) {
        this.priority = builder.priority;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PrefetchPolicy)) {
            return false;
        }

        final PrefetchPolicy other = (PrefetchPolicy) obj;
        // Objects.equal boxes both ints, so this is plain numeric equality, and hashCode below
        // hashes the same single value to stay consistent with it.
        return Objects.equal(this.priority, other.priority);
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

    /**
     * Both public parse overloads wrap their parseInternal call in a trace, and the finally block
     * ends that trace even when parsing throws.
     */
    public static class Parser extends JacksonJsonParserBase<PrefetchPolicy> {

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        public PrefetchPolicy parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy asset = ServiceTypesProxy.getInstance();
            final Object trace = asset.beginTrace("PrefetchPolicy:Parse");
            try {
                return parseInternal(parser);
            } finally {
                asset.endTrace(trace);
            }
        }

        @Override
        public PrefetchPolicy parse(final JsonNode json)
                throws IOException, JsonContractException {
            final ServiceTypesProxy asset = ServiceTypesProxy.getInstance();
            final Object trace = asset.beginTrace("PrefetchPolicy:ParseTree");
            try {
                return parseInternal(json);
            } finally {
                asset.endTrace(trace);
            }
        }

        /**
         * Expects the parser to already sit on START_OBJECT and consumes tokens up to the end of
         * that object. Example: for {"priority":5,"extra":[1,2]} the loop sets priority to 5,
         * skips the whole array under extra, and returns a policy with priority 5.
         */
        private PrefetchPolicy parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            final String methodName = "PrefetchPolicy";
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {

                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();

                parser.nextToken(); // move to value, or START_OBJECT/START_ARRAY

                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {

                        case "priority":
                            // An explicit null is rejected rather than read as 0. The throw lands
                            // in the catch below, so the object is still built, with priority left
                            // at an earlier value or 0.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field priority can't be null");
                            } else {
                                // If the key repeats, the last occurrence wins, since each one
                                // overwrites the builder field.
                                builder.priority = SimpleParsers.parsePrimitiveInt(parser);
                            }
                            break;

                        default:
                            // skipChildren jumps past a nested object or array in one step and
                            // leaves a scalar where it is, so the next nextToken lands on the
                            // following field name.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logging instead of rethrowing keeps one bad field from losing the rest of
                    // the object.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + methodName + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.priority, this, "priority");

            return builder.build();
        }

        /**
         * The whole object is already in memory, so there is no token bookkeeping. Unknown fields
         * are ignored by falling through to default, and a failed field needs no skipping before
         * the next name.
         */
        private PrefetchPolicy parseInternal(final JsonNode json)
                throws IOException, JsonContractException {
            final String methodName = "PrefetchPolicy";
            JsonParsingUtils.throwIfNotObject(json, methodName);
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = json.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = json.get(fieldName);

                try {
                    switch (fieldName) {

                        case "priority":
                            if (fieldValue.isNull()) {
                                throw new JsonContractException("primitive field priority can't be null");
                            } else {
                                builder.priority = SimpleParsers.parsePrimitiveInt(fieldValue);
                            }
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + methodName + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.priority, this, "priority");

            return builder.build();
        }
    }

    /**
     * Builder class for {@link PrefetchPolicy}
     */
    public static class Builder {

        /**
         * Public and mutable so the parser can set it directly. build() reads it once, so later
         * changes to the builder do not affect an instance already built.
         */
        public int priority;

        public PrefetchPolicy build() {
            return new PrefetchPolicy(this);
        }
    }
}
