/*
 * Holds a filter key and a widget id, both required, and parses them from JSON. The nested Parser
 * fills a Builder from either a streaming JsonParser or a JsonNode tree, ignores other keys, logs
 * any field that fails with JsonContractException and keeps reading. It checks both fields only
 * after the whole object is read. build() hands the builder to the private constructor, which
 * throws NullPointerException if either field is still null, so instances are created only through
 * Builder.
 */
package com.amazon.avod.xray;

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

/**
 * Represents a navigation link carrying a filter key and a widget id.
 */
public class NavigationFilterLink {
    /**
     * The key of the filter to apply.
     */
    public final String filterKey;
    /**
     * The id of the widget this link navigates to.
     */
    public final String widgetId;

    /**
     * Private, so Builder.build() is the only way to create an instance. Each
     * Preconditions.checkNotNull throws NullPointerException with a message naming the field.
     */
    private NavigationFilterLink(Builder builder) {
        filterKey = Preconditions.checkNotNull(builder.filterKey, "Unexpected null field: filterKey");
        widgetId = Preconditions.checkNotNull(builder.widgetId, "Unexpected null field: widgetId");
    }

    /**
     * Two links are equal when both filterKey and widgetId match. Since the class is not final, a
     * subclass instance also passes the instanceof test.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NavigationFilterLink)) {
            return false;
        }

        final NavigationFilterLink otherTyped = (NavigationFilterLink) other;

        return Objects.equal(filterKey, otherTyped.filterKey)
            && Objects.equal(widgetId, otherTyped.widgetId);
    }

    /**
     * Built from the same two fields that equals() compares, so equal links produce the same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(filterKey, widgetId);
    }

    /**
     * Prints both fields in Guava's ClassName{filterKey=..., widgetId=...} form.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("filterKey", filterKey)
            .add("widgetId", widgetId)
            .toString();
    }

    /**
     * Its public, mutable fields are filled by the Parser. build() may be called repeatedly, and
     * each call makes a new link from the current values.
     */
    public static class Builder {
        public NavigationFilterLink build() {
            return new NavigationFilterLink(this);
        }

        public String filterKey;
        public String widgetId;
    }

    /** Parser for instances of {@link NavigationFilterLink} from JSON. */
    public static class Parser extends JacksonJsonParserBase<NavigationFilterLink> {
        
        /**
         * The ObjectMapper is only passed to the base class. Strings are read with the shared
         * StringParser.INSTANCE.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /** {@inheritDoc} */
        @Override
        public NavigationFilterLink parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The finally block ends the trace with the token from beginTrace, even when parsing
            // throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("NavigationFilterLink:Parse");

            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /** {@inheritDoc} */
        @Override
        public NavigationFilterLink parse(final JsonNode node) throws IOException, JsonContractException {
            // Uses the same tracing under its own label, so tree input can be told apart from
            // streaming input.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("NavigationFilterLink:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
        
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * The parser must be positioned on the object's START_OBJECT token. objectContext marks
         * the level that the recovery loop in the catch returns to.
         */
        private NavigationFilterLink parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            
            final Builder builder = new Builder();

            // Each pass reads a key and hands its value to a parser, which consumes it. The
            // following nextToken() therefore reaches the next key or the end of the object.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken jt = jp.getCurrentToken();

                if (jt != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Steps onto the value, and jtFieldValue is checked for VALUE_NULL before any
                // parser runs.
                jp.nextToken();
                final JsonToken jtFieldValue = jp.getCurrentToken();

                // If a value parser throws while the parser is inside an object or array value,
                // the catch reads on until the context is this object's level again. A failed
                // scalar value is already at that level.
                try {
                    switch (fieldName) {
                        // A null filterKey is stored as null here rather than rejected, and the
                        // checks after the loop and the constructor deal with it. A repeated key
                        // overwrites the earlier value.
                        case "filterKey": {
                            final String fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = mStringParser.parse(jp);
                            } else {
                                fieldValue = null;
                            }
                            builder.filterKey = fieldValue;
                            break;
                        }
                        case "widgetId": {
                            final String fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = mStringParser.parse(jp);
                            } else {
                                fieldValue = null;
                            }
                            builder.widgetId = fieldValue;
                            break;
                        }
                        // Other keys are skipped whole. skipChildren passes over an object or
                        // array value and leaves a scalar where it is.
                        default:
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reported through ServiceTypesProxy rather than rethrown, so the remaining
                    // keys are still read.
                    final String message = fieldName + " failed to parse when parsing NavigationFilterLink so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, message);
                }
            }

            // Checked only after all keys have been read, so key order does not matter. A field
            // that was absent, null or failed to parse is still null at this point.
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
            JsonParsingUtils.checkNotNull(builder.widgetId, this, "widgetId");

            return builder.build();
        }

        /**
         * A tree variant that iterates the node's field names. Nothing has to be skipped after a
         * failure, and unknown keys are simply passed over.
         */
        private NavigationFilterLink parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "NavigationFilterLink");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameItr = node.fieldNames();

            while (fieldNameItr.hasNext()) {
                final String fieldName = fieldNameItr.next();
                // node.get on a name from fieldNames returns that child. A JSON null comes back as
                // a null node, which isNull() reports.
                final JsonNode fieldNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "filterKey": {
                            final String fieldValue;
                            if (!fieldNode.isNull()) {
                                fieldValue = mStringParser.parse(fieldNode);
                            } else {
                                fieldValue = null;
                            }
                            builder.filterKey = fieldValue;
                            break;
                        }
                        case "widgetId": {
                            final String fieldValue;
                            if (!fieldNode.isNull()) {
                                fieldValue = mStringParser.parse(fieldNode);
                            } else {
                                fieldValue = null;
                            }
                            builder.widgetId = fieldValue;
                            break;
                        }
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // Logged rather than rethrown, so the remaining fields are still visited.
                    final String message = fieldName + " failed to parse when parsing NavigationFilterLink so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, message);
                }
            }

            // The same two checks as in the streaming path, run after every field has been
            // visited.
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
            JsonParsingUtils.checkNotNull(builder.widgetId, this, "widgetId");

            return builder.build();
        }
    }
}
