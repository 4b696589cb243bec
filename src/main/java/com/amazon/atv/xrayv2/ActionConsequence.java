/*
 * Models the side effect of an action as one required event type and reads it from JSON. Parser
 * accepts either a streaming JsonParser or a JsonNode tree. Both paths fill a Builder field by
 * field, hand any field that fails to ServiceTypesProxy and keep going, check the required field,
 * then call build(), whose private constructor rejects a null updateOnEvent. Each public parse
 * call runs inside a named trace.
 */
package com.amazon.atv.xrayv2;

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

/**
 * The side effects of performing an action.
 */
public class ActionConsequence {
    public final EventType updateOnEvent;
    
    private ActionConsequence(final Builder builder) {
        // Preconditions.checkNotNull throws NullPointerException here, so an instance always has
        // an event type.
        updateOnEvent = Preconditions.checkNotNull(builder.updateOnEvent, "Unexpected null field: updateOnEvent");
    }
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ActionConsequence)) {
            return false;
        }
        final ActionConsequence rhs = (ActionConsequence)o;
        return Objects.equal(updateOnEvent, rhs.updateOnEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(updateOnEvent
        );
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                        .add("updateOnEvent", updateOnEvent)
                .toString();
    }
    
    public static class Builder {
        public EventType updateOnEvent;
        public ActionConsequence build() {
            return new ActionConsequence(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<ActionConsequence>  {
        
        /**
         * Converts the event value into an EventType constant; created once per Parser and reused
         * for every parse.
         */
        private final EnumParser<EventType> mEventTypeParser
                = EnumParser.newParser(EventType.class);
        
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }
        
        /**
         * Expects the parser to sit on the object's START_OBJECT token. For example, with
         * {"updateOnEvent": null, "extra": {"a": 1}} the null leaves updateOnEvent unset, the
         * extra object is skipped whole, and the check after the loop then flags updateOnEvent as
         * missing.
         */
        private ActionConsequence parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so error recovery can tell when the stream is back at this object's own
            // level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String field = parser.getCurrentName();
                // Moves onto the value so the null test and the sub-parser below both see it.
                parser.nextToken();
                final JsonToken value = parser.getCurrentToken();
                
                try {
                    switch (field) {
                        case "updateOnEvent" :
                            builder.updateOnEvent = value == JsonToken.VALUE_NULL ? null :  mEventTypeParser.parse(parser);
                            break;
                        default :
                            // Unknown fields are ignored; skipChildren moves past a nested object
                            // or array so the next token read belongs to this object.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing ActionConsequence so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // Runs after the loop so a missing field and one that failed to parse are caught
            // alike.
            JsonParsingUtils.checkNotNull(builder.updateOnEvent, this, "updateOnEvent");
                     
            return builder.build();
        }
        
        /**
         * Tree form of the same rules: the node must be an object, and fields are read by name, so
         * no stream position has to be restored after a failure and unknown fields are simply
         * ignored.
         */
        private ActionConsequence parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "ActionConsequence");
            Builder builder = new Builder();
            Iterator<String> iterator = node.fieldNames();
            for (String field; iterator.hasNext() ; ) {
                field = iterator.next();
                final JsonNode value = node.get(field);
                
                try {
                    switch (field) {
                        case "updateOnEvent" :
                            // isNull() is true only for an explicit JSON null; an absent field is
                            // never visited by the loop at all.
                            builder.updateOnEvent = value.isNull() ? null : mEventTypeParser.parse(value);
                            break;
                        default :
                    }
                } catch (JsonContractException e) {
                    // The exception and a message go to ServiceTypesProxy and the loop moves on,
                    // leaving this field as it was.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing ActionConsequence so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            JsonParsingUtils.checkNotNull(builder.updateOnEvent, this, "updateOnEvent");
                     
            return builder.build();
        }
        
        
        @Override
        public ActionConsequence parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object parseToken = proxy.beginTrace("ActionConsequence:Parse");
            try {
                // The finally block ends the trace whether parsing returns or throws.
                return parseInternal(parser);
            } finally {
                proxy.endTrace(parseToken);
            }
        }

        @Override
        public ActionConsequence parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object parseToken = proxy.beginTrace("ActionConsequence:ParseTree");
            try {
                // Same tracing as the stream variant, under its own trace name.
                return parseInternal(node);
            } finally {
                proxy.endTrace(parseToken);
            }
        }
    }
}
