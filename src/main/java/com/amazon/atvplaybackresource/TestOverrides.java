/*
 * Reads one JSON object holding a single optional boolean, skipConcurrency, into an immutable
 * value, from either a token stream or a JsonNode tree. No field is required and nothing is
 * checked after the field loop, so an empty object, an object with only unknown keys, or a
 * skipConcurrency that fails to parse all yield an instance whose value is absent. Each public
 * parse method wraps its parseInternal in a trace pair named for the input form.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class TestOverrides {

    /**
     * Absent when the key is missing, null or failed to parse; otherwise holds the parsed value.
     */
    public final Optional<Boolean> skipConcurrency;

    /**
     * No checks here: Optional.fromNullable maps a null Builder value to absent.
     */
    private TestOverrides(final TestOverrides.Builder builder) {
        this.skipConcurrency = Optional.fromNullable(builder.skipConcurrency);
    }

    public static class Parser extends JacksonJsonParserBase<TestOverrides> {

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mbooleanTargetParser = SimpleParsers.BooleanParser.INSTANCE;
        }

        /**
         * Expects jp on the START_OBJECT token; each call fills a new Builder, so nothing carries
         * over between objects.
         */
        private TestOverrides parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final TestOverrides.Builder builder = new TestOverrides.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the error handler can read forward to this object's level after a failure
            // inside a nested value.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken current;
            while (JsonValidator.isInsideObject(current = jp.nextToken())) {
                if (current == JsonToken.FIELD_NAME) {
                    final String currentName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken valueToken = jp.getCurrentToken();

                    try {
                        switch (currentName) {
                            case "skipConcurrency":
                                // An explicit null clears an earlier value and a repeated key
                                // overwrites it, so
                                // {"skipConcurrency":true,"skipConcurrency":null} gives absent.
                                builder.skipConcurrency = valueToken == JsonToken.VALUE_NULL ? null : mbooleanTargetParser.parse(jp);
                                break;
                            default:
                                // Unknown fields are skipped whole, nested or scalar, and the loop
                                // resumes at the next field name.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The failure is logged and skipConcurrency keeps its earlier value, null
                        // if none.
                        ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing TestOverrides so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // No required fields, so the Builder is built as is; {} gives absent.
            return builder.build();
        }

        private TestOverrides parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "TestOverrides");

            final TestOverrides.Builder builder = new TestOverrides.Builder();

            final Iterator<String> fieldNames = rootNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentName = fieldNames.next();
                final JsonNode currentNode = rootNode.get(currentName);

                try {
                    switch (currentName) {
                        case "skipConcurrency":
                            // Same null handling as the stream form; unknown keys in the tree need
                            // no skipping.
                            builder.skipConcurrency = currentNode.isNull() ? null : mbooleanTargetParser.parse(currentNode);
                            break;
                        default:

                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing TestOverrides so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The trace is closed in the finally block, so it ends on both return and exception.
         */
        @Override
        public TestOverrides parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy api = ServiceTypesProxy.getInstance();

            Object eventId = api.beginTrace("TestOverrides:Parse");
            
            try {
                return parseInternal(jp);
            } finally {
                api.endTrace(eventId);
            }

        }

        @Override
        public TestOverrides parse(JsonNode rootNode) throws IOException, JsonContractException {
            ServiceTypesProxy api = ServiceTypesProxy.getInstance();

            Object eventId = api.beginTrace("TestOverrides:ParseTree");
            
            try {
                return parseInternal(rootNode);
            } finally {
                api.endTrace(eventId);
            }
        }

        private final SimpleParsers.BooleanParser mbooleanTargetParser;

    }

    /**
     * Two instances are equal when both values are absent or both hold the same Boolean.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TestOverrides)) {
            return false;
        }
        final TestOverrides other = (TestOverrides) o;
        return Objects.equal(this.skipConcurrency, other.skipConcurrency);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(skipConcurrency);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("skipConcurrency", skipConcurrency)
                .toString();
    }

    /**
     * Builder with a nullable Boolean; build never fails, since the constructor accepts null.
     */
    public static class Builder {
        public Boolean skipConcurrency;

        public TestOverrides build() {
            return new TestOverrides(this);
        }
    }
}
