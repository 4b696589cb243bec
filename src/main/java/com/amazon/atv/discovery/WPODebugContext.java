/*
 * Holds one optional debug string and reads it from JSON, either from a streaming JsonParser or
 * from a JsonNode tree. The Parser fills a Builder whose public field the private constructor
 * turns into an Optional, so a missing or null value becomes absent. Both parse paths are wrapped
 * in a trace, send the single known field to a shared string parser, skip other fields, and log a
 * field that breaks its contract before carrying on. No field is required, so any JSON object,
 * even an empty one, yields an instance.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Holds the raw WPO debug input.
 */
public class WPODebugContext  {

    /**
     * Absent when the JSON lacked the field, had it as null, or its value failed to parse.
     */
    public final Optional<String> rawWPODebugInput;

    private WPODebugContext(final WPODebugContext.Builder builder) {
        // Optional.fromNullable maps a null builder value to absent, so callers never see null
        // here.
        this.rawWPODebugInput = Optional.fromNullable(builder.rawWPODebugInput);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof WPODebugContext)) {
            return false;
        }
        final WPODebugContext that = (WPODebugContext) object;
        // Compares the Optionals, so two instances that both lack the value are equal.
        return Objects.equal(this.rawWPODebugInput, that.rawWPODebugInput);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(rawWPODebugInput);
    }

    /**
     * @return a {@link String} representing the object.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("rawWPODebugInput", rawWPODebugInput)
                          .toString();
    }

    public static class Builder {

        /**
         * Stays null unless the parser finds the field with a non-null value that parses.
         */
        public String rawWPODebugInput;

        public WPODebugContext build() {
            return new WPODebugContext(this);
        }
    }

    /**
     * A {@link JacksonJsonParserBase} for parsing {@link WPODebugContext}.
     */
    public static class Parser extends JacksonJsonParserBase<WPODebugContext> {

        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper parentMapper) {
            super(parentMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public WPODebugContext parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object timer = proxy.beginTrace("WPODebugContext:Parse");
            // Ending the trace in finally closes it even when parsing throws.
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(timer);
            }
        }

        private WPODebugContext parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final WPODebugContext.Builder builder = new WPODebugContext.Builder();
            // The parser must already be on the object's opening brace.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so recovery after a failed field can advance back to this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token; JsonValidator.isInsideObject(token = parser.nextToken());) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps from the field name onto its value before deciding how to read it.
                parser.nextToken();
                final JsonToken fieldValue = parser.getCurrentToken();
                try {
				switch(fieldName) {
				case "rawWPODebugInput": 
					// A JSON null is stored as null; any other value goes through the string
					// parser.
					builder.rawWPODebugInput = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
					break;
				default: 
					// Every other field is skipped whole, whether scalar, object or array.
					parser.skipChildren();
				}
			}
			catch (final JsonContractException exception) {
				// Skips what is left of the failed value, so the loop resumes at this object's own level.
				while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
				// On failure the field stays null and the object is still built: if a non-string
				// value made the string parser throw JsonContractException, it is logged here and
				// the result has the value absent.
				final String errorMsg = fieldName + " failed to parse when parsing WPODebugContext so we may drop this from the response (if field was required). Will try to continue parsing.";
				ServiceTypesProxy.getInstance().exception(exception, errorMsg);
			}
        }

        // No required-field checks come before building, since this type has no mandatory field.
        return builder.build();
    }

    @Override
    public WPODebugContext parse(final JsonNode node) throws IOException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        final Object timer = proxy.beginTrace("WPODebugContext:ParseTree");
        try {
            return parseInternal(node);
        } finally {
            proxy.endTrace(timer);
        }
    }

    private WPODebugContext parseInternal(final JsonNode node) throws IOException, JsonContractException {
        // Fails early on a node that is not an object.
        JsonParsingUtils.throwIfNotObject(node, "WPODebugContext");
        final WPODebugContext.Builder builder = new WPODebugContext.Builder();
        for (final Iterator<String> it = node.fieldNames(); it.hasNext();) {
            final String fieldName = it.next();
            final JsonNode field = node.get(fieldName);
            try {
				// Fields other than rawWPODebugInput fall through the switch and are ignored.
				switch(fieldName) {
				case "rawWPODebugInput":
					builder.rawWPODebugInput = field.isNull() ? null : mStringParser.parse(field);
					break;
				}
			}
			catch (final JsonContractException exception) {
				// Each field is its own node, so no tokens need skipping before the next one.
				final String errorMsg = fieldName + " failed to parse when parsing WPODebugContext so we may drop this from the response (if field was required). Will try to continue parsing.";
				ServiceTypesProxy.getInstance().exception(exception, errorMsg);
			}
        }

        return builder.build();
    }
  }
}
