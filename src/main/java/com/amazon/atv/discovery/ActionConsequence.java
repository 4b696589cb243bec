/*
 * Holds one required value, the event type named by updateOnEvent, and reads it from JSON either
 * as a token stream or as a parsed tree. Each public parse call opens a trace, runs the matching
 * parseInternal and closes the trace even on failure. Both paths fill a Builder field by field,
 * log and continue past a field whose value fails to parse, and only after the whole object is
 * read check that updateOnEvent was set before building. Unknown fields are skipped, and a
 * repeated field keeps its last value.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import javax.annotation.Nullable;

public class ActionConsequence {

    @Nonnull
    public final EventType updateOnEvent;

    // ===========================================================================
    // Constructors
    // ===========================================================================

    private ActionConsequence(final Builder builder) {
        // Any builder whose updateOnEvent is null, whether from a JSON null, a missing field or
        // direct use, makes this throw NullPointerException.
        this.updateOnEvent = Preconditions.checkNotNull(builder.updateOnEvent, "Unexpected null field: updateOnEvent");
    }

    // ===========================================================================
    // Overridden methods
    // ===========================================================================

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ActionConsequence)) {
            return false;
        } else {
            final ActionConsequence object = (ActionConsequence) o;
            return Objects.equal(this.updateOnEvent, object.updateOnEvent);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.updateOnEvent);
    }

    @Override
    @Nonnull
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("updateOnEvent", this.updateOnEvent)
                .toString();
    }

    // ===========================================================================
    // Static inner classes
    // ===========================================================================

    public static class Parser extends JacksonJsonParserBase<ActionConsequence> {

        /**
         * One enum parser is built per Parser instance and reused for every object it reads,
         * mapping the JSON value to an EventType constant.
         */
        private final EnumParser<EventType> mEventTypeParser = EnumParser.newParser(EventType.class);

        // ===========================================================================
        // Constructors
        // ===========================================================================

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        // ===========================================================================
        // Private methods
        // ===========================================================================

        private ActionConsequence parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Make sure we are at the start of an object
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The object's own context is saved so that, after a failed field, the handler below
            // can advance back to exactly this nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Iterate through all of the json fields ( each of these is a new field )
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                String fieldName = null;
                // Only field names start a new field; anything else is skipped
                if (JsonToken.FIELD_NAME == token) {
                    fieldName = parser.getCurrentName();
                    // After getting the field name move on to its value
                    parser.nextToken();
                } else {
                    continue;
                }
                // Track the field token type
                final JsonToken fieldToken = parser.getCurrentToken();
                boolean handled = true;
                try {
                    switch (fieldName) {
                        case "updateOnEvent": {
                            // The value token was captured before the sub-parser runs, because
                            // parsing advances the stream; a JSON null stores null here, which the
                            // required-field check after the loop then sees.
                            builder.updateOnEvent = JsonToken.VALUE_NULL == fieldToken ? null : mEventTypeParser.parse(parser);
                            break;
                        }
                        default:
                            handled = false;
                    }
                    // If we didn't handle this field fall back to skipping it's children
                    if (!handled) {
                        // For an object or array value this jumps to its closing token, so the
                        // next loop step lands on the following field name; for a scalar it does
                        // nothing.
                        parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failure is logged rather than rethrown, so one bad field does not abort
                    // the object, and updateOnEvent keeps whatever it held before. For example, if
                    // the value fails inside a nested structure, the loop above reads on until
                    // that structure's closing token returns the context to this object, and the
                    // for loop's next step reads the next field; the null test stops it at end of
                    // input.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(jce, fieldName
                            + " failed to parse when parsing ActionConsequence so we may drop this from the response"
                            + " (if field was required). Will try to continue parsing.");
                }
            }
            // Check that all the required fields exist
            JsonParsingUtils.checkNotNull(builder.updateOnEvent, this, "updateOnEvent");
            // The required check runs only once the whole object is consumed, so field order does
            // not matter and a later duplicate of updateOnEvent can replace an earlier null or
            // failed value.
            final ActionConsequence actionConsequence = builder.build();
            return actionConsequence;
        }

        private ActionConsequence parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // The tree path needs no token bookkeeping: a non-object node is rejected up front,
            // and each field value is a complete subtree, so nothing has to be skipped for unknown
            // or failed fields.
            JsonParsingUtils.throwIfNotObject(node, "ActionConsequence");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {
                    // Unknown fields are ignored
                    switch (fieldName) {
                        case "updateOnEvent": {
                            // A JSON null stores null, which is left for the required-field check
                            // after the loop.
                            builder.updateOnEvent = fieldValue.isNull() ? null : mEventTypeParser.parse(fieldValue);
                            break;
                        }
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // As in the stream path, a failing field is logged and iteration moves to the
                    // next field name.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(jce, fieldName
                            + " failed to parse when parsing ActionConsequence so we may drop this from the response"
                            + " (if field was required). Will try to continue parsing.");
                }
            }
            // Check that all the required fields exist
            JsonParsingUtils.checkNotNull(builder.updateOnEvent, this, "updateOnEvent");
            final ActionConsequence actionConsequence = builder.build();
            return actionConsequence;
        }

        // ===========================================================================
        // Public methods
        // ===========================================================================

        @Nonnull
        @Override
        public ActionConsequence parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The stream and tree entry points trace under different names,
            // ActionConsequence:Parse and ActionConsequence:ParseTree.
            final Object traceToken = proxy.beginTrace("ActionConsequence:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // endTrace sits in finally, so the trace is closed whether parseInternal returns
                // or throws.
                proxy.endTrace(traceToken);
            }
        }

        @Nonnull
        @Override
        public ActionConsequence parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("ActionConsequence:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    /**
     * Mutable holder the parsers fill one field at a time; updateOnEvent stays null until
     * something sets it.
     */
    public static class Builder {

        @Nullable
        public EventType updateOnEvent;

        // ===========================================================================
        // Public methods
        // ===========================================================================

        public ActionConsequence build() {
            // The builder passes itself to the private constructor, the only way to create an
            // ActionConsequence and where the null check on updateOnEvent happens.
            return new ActionConsequence(this);
        }
    }
}
