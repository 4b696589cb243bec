/*
 * Holds two long values read from the JSON keys "e" and "s". They are parsed from either a
 * streaming JsonParser or a JsonNode tree into a mutable Builder and then copied into final
 * fields. Both are primitives, unlike the Optional fields of the sibling types. A missing key
 * leaves 0, while an explicit JSON null is a contract error: it is reported through
 * ServiceTypesProxy and leaves the value at whatever the builder held. Unknown keys are skipped so
 * that extra fields do not break parsing. Each public parse call runs inside a named trace.
 */
package com.amazon.atvtransitiontimecodeservice;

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

public class EventTimecode {
    
    /**
     * A missing or rejected "e" reads as 0, the same as an explicit 0, so callers cannot tell
     * these cases apart from this field alone.
     */
    public final long e;
    /**
     * Follows the same rules as e: it defaults to 0 and is never null.
     */
    public final long s;
    
    private EventTimecode(final Builder builder) {
        e = builder.e;
        s = builder.s;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof EventTimecode)) {
            return false;
        }
        final EventTimecode other = (EventTimecode) obj;
        // Objects.equal boxes both longs and compares them by value; for example {e:5,s:2} equals
        // any other {e:5,s:2}.
        return Objects.equal(this.e, other.e)
            && Objects.equal(this.s, other.s);
    }
    
    @Override
    public int hashCode() {
        // Hashes both longs in the same order that equals compares them, which keeps the two
        // consistent.
        return Objects.hashCode(e, s);
    }
    
    @Override
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(EventTimecode.this);
        helper.add("e", e);
        helper.add("s", s);
        return helper.toString();
    }
    
    /**
     * Parser for {@link EventTimecode}
     */
    public static class Parser extends JacksonJsonParserBase<EventTimecode> {
        
        /**
         * Constructs a new {@link Parser}
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        private EventTimecode parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            // Precondition: the parser must already sit on this object's START_OBJECT token, or
            // JsonValidator rejects it before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the recovery loop in the catch can tell when it is back at this object's
            // level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while(true) {
                token = parser.nextToken();
                // The loop stops at the first token that isInsideObject rejects; non-field tokens
                // fall to the default case and are ignored.
                if (JsonValidator.isInsideObject(token)) {
                    switch (token) {
                        case FIELD_NAME:
                            final String fieldPropertyName = parser.getCurrentName();
                            parser.nextToken();
                            // get to the field value token
                            final JsonToken fieldValueToken = parser.getCurrentToken();

                            try {
                                switch (fieldPropertyName) {
                                    case "e": {
                                            // Null is rejected rather than mapped to 0 because a
                                            // primitive has no absent state. The throw lands in
                                            // the catch below, so e keeps its prior value.
                                            if (fieldValueToken == JsonToken.VALUE_NULL) {
                                                throw new JsonContractException("primitive field e can't be null");                         
                                            }
                                            // On a scalar value the parsing context is already
                                            // this object's, so if this throws, the recovery loop
                                            // exits at once and parsing goes on with the next
                                            // field.
                                            builder.e = SimpleParsers.parsePrimitiveLong(parser);                                      
                                            break;
                                        }
                                    case "s": {
                                            // Follows the same rule as e: a null s is reported,
                                            // not stored.
                                            if (fieldValueToken == JsonToken.VALUE_NULL) {
                                                throw new JsonContractException("primitive field s can't be null");                         
                                            }
                                            builder.s = SimpleParsers.parsePrimitiveLong(parser);                                      
                                            break;
                                        }
                                    default: {
                                            // skipChildren jumps past a nested object or array in
                                            // one step; on a scalar it does nothing, and the next
                                            // nextToken moves past it.
                                            parser.skipChildren(); // skip unknown field to be forward compatible
                                        }
                                }
                            } catch (final JsonContractException ex) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                // Reporting and carrying on means one bad field does not discard
                                // the other one.
                                ServiceTypesProxy.getInstance().exception(
                                    ex, fieldPropertyName + " failed to parse when parsing EventTimecode so we may drop this from the response (if field was required). Will try to continue parsing."
                                );
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    break;
                }
            }

            // Example: {"s":10,"x":[1]} builds e=0 and s=10, because the unknown x is skipped and
            // e is never set.
            return builder.build();
        }

        /**
         * Applies the same rules as the streaming path, but to a tree already in memory, so a
         * failed field needs no token recovery.
         */
        private EventTimecode parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Anything other than a JSON object is rejected before the builder is created.
            JsonParsingUtils.throwIfNotObject(node, "EventTimecode");
            final Builder builder = new Builder();
            
            final Iterator<String> fieldNameIterator = node.fieldNames();

            while(fieldNameIterator.hasNext()) {
                final String fieldPropertyName = fieldNameIterator.next();
                // node.get returns a node here because the name came from this node's own field
                // iterator.
                final JsonNode fieldValueNode = node.get(fieldPropertyName);

                try {
                    switch (fieldPropertyName) {
                        case "e": {
                                // A NullNode is checked before conversion, mirroring the null
                                // check on the streaming path.
                                if (fieldValueNode.isNull()) {
                                    throw new JsonContractException("primitive field e can't be null");    
                                }
                                // Conversion of the node to a long is left to parsePrimitiveLong;
                                // a contract failure there leaves e unchanged.
                                builder.e = SimpleParsers.parsePrimitiveLong(fieldValueNode);  
                                break;
                            }
                        case "s": {
                                if (fieldValueNode.isNull()) {
                                    throw new JsonContractException("primitive field s can't be null");    
                                }
                                builder.s = SimpleParsers.parsePrimitiveLong(fieldValueNode);  
                                break;
                            }
                        default: {
                                // ignore for forward compat
                            }
                    }
                } catch (final JsonContractException ex) {
                    // Logs the failure and goes on to the next field name; the failed field keeps
                    // its previous builder value.
                    ServiceTypesProxy.getInstance().exception(
                        ex, fieldPropertyName + " failed to parse when parsing EventTimecode so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }

            return builder.build();
        }
        
        @Override
        public EventTimecode parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parseInternal throws.
            final Object trace = instance.beginTrace("EventTimecode:Parse");
            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(trace);
            }
        }
        
        @Override
        public EventTimecode parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // Tree parses are traced under a different name from streaming parses.
            final Object trace = instance.beginTrace("EventTimecode:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(trace);
            }
        }
    }

    /**
     * Builder object for type {@link EventTimecode}
     */
    public static class Builder {
        /**
         * Primitive, so it starts at 0 and can never hold null; a parse that never sees "e" builds
         * 0.
         */
        public long e;
        
        public long s;
        
        /**
         * @return {@link EventTimecode}
         */
        public EventTimecode build() {
            // Copies the builder's current values, so the builder can be changed and built again
            // without affecting this instance.
            return new EventTimecode(this);
        }
    }
}
