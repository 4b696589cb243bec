/*
 * Holds an optional list of strings read from the JSON key "dataList". Its Parser builds it from
 * either a streaming JsonParser or a JsonNode tree. Both parse paths fill a mutable Builder one
 * field at a time and then call build(), which wraps the list in Optional, so a missing key or a
 * JSON null becomes absent. Unknown keys are skipped. A value that breaks its contract is reported
 * through ServiceTypesProxy rather than failing the whole object, and that field keeps whatever
 * the builder already held. Each public parse call runs inside a named trace.
 */
package com.amazon.atvtransitiontimecodeservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class EventData {
    
    /**
     * Absent when the key was missing, was JSON null, or failed to parse before any value was set;
     * otherwise it is the list exactly as the list parser returned it.
     */
    public final Optional<ImmutableList<String>> dataList;
    
    private EventData(final Builder builder) {
        // fromNullable turns a builder value left at null into Optional.absent(), so callers never
        // see a null field.
        dataList = Optional.fromNullable(builder.dataList);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof EventData)) {
            return false;
        }
        final EventData other = (EventData) obj;
        // Compares the Optional wrappers, so two instances that both lack the list are equal, and
        // present lists compare element by element in order.
        return Objects.equal(this.dataList, other.dataList);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same single value that equals compares, which keeps the two consistent.
        return Objects.hashCode(dataList);
    }
    
    @Override
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(EventData.this);
        helper.add("dataList", dataList);
        return helper.toString();
    }
    
    /**
     * Parser for {@link EventData}
     */
    public static class Parser extends JacksonJsonParserBase<EventData> {
        
        /**
         * Built once per Parser and reused for every object it parses; each list element goes
         * through the shared string parser instance.
         */
        private final ListParser<String> mdataListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        
        /**
         * Constructs a new {@link Parser}
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        private EventData parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            // Precondition: the caller must already have the parser on this object's START_OBJECT
            // token; otherwise JsonValidator rejects it before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's own context so the error recovery below can tell when it has
            // climbed back out of a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while(true) {
                token = parser.nextToken();
                // The loop ends at the first token that isInsideObject rejects, which closes this
                // object; tokens other than field names fall to the default case and are ignored.
                if (JsonValidator.isInsideObject(token)) {
                    switch (token) {
                        case FIELD_NAME:
                            final String fieldPropertyName = parser.getCurrentName();
                            parser.nextToken();
                            // get to the field value token
                            final JsonToken fieldValueToken = parser.getCurrentToken();

                            // Only JsonContractException is caught. For example, if the list
                            // parser fails partway through ["a", {...}], the recovery loop reads
                            // tokens until the context is this object again, and the outer
                            // nextToken then picks up the next field name. IOException and
                            // JsonParseException are not caught and end the whole parse.
                            try {
                                switch (fieldPropertyName) {
                                    case "dataList": {
                                            // An explicit JSON null stores null, which also clears
                                            // a value set by an earlier duplicate key. If the list
                                            // parser throws, the assignment never happens and any
                                            // earlier value stays.
                                            builder.dataList = (fieldValueToken == JsonToken.VALUE_NULL) ? 
                                                null : 
                                                mdataListParser.parse(parser);                              
                                            break;
                                        }
                                    default: {
                                            parser.skipChildren(); // skip unknown field to be forward compatible
                                        }
                                }
                            } catch (final JsonContractException ex) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                // Reporting and carrying on means one bad field costs only that
                                // field, not the whole EventData.
                                ServiceTypesProxy.getInstance().exception(
                                    ex, fieldPropertyName + " failed to parse when parsing EventData so we may drop this from the response (if field was required). Will try to continue parsing."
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

            // Fields that were never seen keep their builder default of null, so an empty object
            // {} yields an absent dataList.
            return builder.build();
        }

        /**
         * Applies the same field rules as the streaming path, but to a node already read into
         * memory, so no token recovery is needed after a failure.
         */
        private EventData parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "EventData");
            final Builder builder = new Builder();
            
            final Iterator<String> fieldNameIterator = node.fieldNames();

            while(fieldNameIterator.hasNext()) {
                final String fieldPropertyName = fieldNameIterator.next();
                // node.get returns a node here because the name came from this node's own field
                // iterator.
                final JsonNode fieldValueNode = node.get(fieldPropertyName);

                try {
                    switch (fieldPropertyName) {
                        case "dataList": {
                                builder.dataList = (fieldValueNode.isNull()) ? 
                                    null : 
                                    mdataListParser.parse(fieldValueNode);
                                break;
                            }
                        default: {
                                // ignore for forward compat
                            }
                    }
                } catch (final JsonContractException ex) {
                    // Logs the failure and moves on to the next field name; the failed field keeps
                    // its previous builder value.
                    ServiceTypesProxy.getInstance().exception(
                        ex, fieldPropertyName + " failed to parse when parsing EventData so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }

            return builder.build();
        }
        
        @Override
        public EventData parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parseInternal throws.
            final Object trace = instance.beginTrace("EventData:Parse");
            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(trace);
            }
        }
        
        @Override
        public EventData parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // Tree parses are traced under a different name from streaming parses, so the two
            // paths can be told apart.
            final Object trace = instance.beginTrace("EventData:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(trace);
            }
        }
    }

    /**
     * Builder object for type {@link EventData}
     */
    public static class Builder {
        /**
         * Public and mutable so that parsers or callers can set it directly; null here means
         * absent after build().
         */
        public ImmutableList<String> dataList;
        
        /**
         * @return {@link EventData}
         */
        public EventData build() {
            // Reads the builder's current value; changing the builder later and building again
            // does not affect an instance already built.
            return new EventData(this);
        }
    }
}
