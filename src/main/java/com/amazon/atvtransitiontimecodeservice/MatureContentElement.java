/*
 * Holds an optional list of MatureContentEvent values read from the JSON key
 * "matureContentEvents". Its Parser delegates each list element to a MatureContentEvent.Parser
 * created with the same ObjectMapper. As with the sibling types, both the streaming and tree paths
 * fill a mutable Builder and then call build(), which wraps the list in Optional. Unknown keys are
 * skipped. A JsonContractException that escapes the list parser is reported through
 * ServiceTypesProxy, and the rest of that value is skipped so parsing can go on. Each public parse
 * call runs inside a named trace.
 */
package com.amazon.atvtransitiontimecodeservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

public class MatureContentElement {
    
    /**
     * Absent when the key was missing, was JSON null, or its list failed before any value was set.
     */
    public final Optional<ImmutableList<MatureContentEvent>> matureContentEvents;
    
    private MatureContentElement(final Builder builder) {
        // fromNullable maps a null builder list to Optional.absent(), so the public field is never
        // null.
        matureContentEvents = Optional.fromNullable(builder.matureContentEvents);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof MatureContentElement)) {
            return false;
        }
        final MatureContentElement other = (MatureContentElement) obj;
        // Compares the Optional wrappers; present lists are equal only when their elements are
        // equal pairwise in order.
        return Objects.equal(this.matureContentEvents, other.matureContentEvents);
    }
    
    @Override
    public int hashCode() {
        // Hashes the single value that equals compares, which keeps the two consistent.
        return Objects.hashCode(matureContentEvents);
    }
    
    @Override
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(MatureContentElement.this);
        helper.add("matureContentEvents", matureContentEvents);
        return helper.toString();
    }
    
    /**
     * Parser for {@link MatureContentElement}
     */
    public static class Parser extends JacksonJsonParserBase<MatureContentElement> {
        
        /**
         * Set once in the constructor because the element parser needs the ObjectMapper, which is
         * not available at field initialisation.
         */
        private final ListParser<MatureContentEvent> mMatureContentEventListParser;
        
        /**
         * Constructs a new {@link Parser}
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Each Parser builds its own element parser; the list parser calls it once per array
            // element.
            this.mMatureContentEventListParser = ListParser.newParser(new MatureContentEvent.Parser(objectMapper));
        }
        
        private MatureContentElement parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            // Precondition: the parser must already sit on this object's START_OBJECT token;
            // otherwise JsonValidator rejects it first.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that recovery can climb out of any depth of nesting inside an element and
            // stop exactly at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while(true) {
                token = parser.nextToken();
                // The loop ends at the first token that isInsideObject rejects; other tokens are
                // ignored.
                if (JsonValidator.isInsideObject(token)) {
                    switch (token) {
                        case FIELD_NAME:
                            final String fieldPropertyName = parser.getCurrentName();
                            parser.nextToken();
                            // get to the field value token
                            final JsonToken fieldValueToken = parser.getCurrentToken();

                            // Example: if an element deep inside [{...},{... bad ...},{...}]
                            // throws, the recovery loop reads past the rest of that element and of
                            // the array until the context is this object again. The whole list is
                            // then dropped, not just the bad element.
                            try {
                                switch (fieldPropertyName) {
                                    case "matureContentEvents": {
                                            // An explicit JSON null stores null and clears any
                                            // list set by an earlier duplicate key; a thrown
                                            // exception skips the assignment and keeps the earlier
                                            // value.
                                            builder.matureContentEvents = (fieldValueToken == JsonToken.VALUE_NULL) ? 
                                                null : 
                                                mMatureContentEventListParser.parse(parser);                              
                                            break;
                                        }
                                    default: {
                                            // skipChildren jumps past a nested object or array in
                                            // one step; on a scalar it is a no-op.
                                            parser.skipChildren(); // skip unknown field to be forward compatible
                                        }
                                }
                            } catch (final JsonContractException ex) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                // Reporting and continuing lets any fields after the failed one
                                // still be read.
                                ServiceTypesProxy.getInstance().exception(
                                    ex, fieldPropertyName + " failed to parse when parsing MatureContentElement so we may drop this from the response (if field was required). Will try to continue parsing."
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

            // A {} input, or one whose only list failed, builds an element with
            // matureContentEvents absent.
            return builder.build();
        }

        /**
         * Applies the same rules as the streaming path, but to a tree already in memory, so a
         * failed list needs no token recovery.
         */
        private MatureContentElement parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Anything other than a JSON object is rejected before the builder is created.
            JsonParsingUtils.throwIfNotObject(node, "MatureContentElement");
            final Builder builder = new Builder();
            
            final Iterator<String> fieldNameIterator = node.fieldNames();

            while(fieldNameIterator.hasNext()) {
                final String fieldPropertyName = fieldNameIterator.next();
                // node.get returns a node here because the name came from this node's own field
                // iterator.
                final JsonNode fieldValueNode = node.get(fieldPropertyName);

                try {
                    switch (fieldPropertyName) {
                        case "matureContentEvents": {
                                // A NullNode gives null, and so absent; otherwise the list parser
                                // converts each element node through the element parser.
                                builder.matureContentEvents = (fieldValueNode.isNull()) ? 
                                    null : 
                                    mMatureContentEventListParser.parse(fieldValueNode);
                                break;
                            }
                        default: {
                                // ignore for forward compat
                            }
                    }
                } catch (final JsonContractException ex) {
                    // Logs the failure and moves on; the failed list keeps its earlier builder
                    // value.
                    ServiceTypesProxy.getInstance().exception(
                        ex, fieldPropertyName + " failed to parse when parsing MatureContentElement so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }

            return builder.build();
        }
        
        @Override
        public MatureContentElement parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parsing throws.
            final Object trace = instance.beginTrace("MatureContentElement:Parse");
            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(trace);
            }
        }
        
        @Override
        public MatureContentElement parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // Tree parses are traced under a different name from streaming parses.
            final Object trace = instance.beginTrace("MatureContentElement:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(trace);
            }
        }
    }

    /**
     * Builder object for type {@link MatureContentElement}
     */
    public static class Builder {
        /**
         * Public and mutable so that parsers or callers can set it directly; null here means
         * absent after build().
         */
        public ImmutableList<MatureContentEvent> matureContentEvents;
        
        /**
         * @return {@link MatureContentElement}
         */
        public MatureContentElement build() {
            // Reads the builder's current value; later changes to the builder do not affect an
            // instance already built.
            return new MatureContentElement(this);
        }
    }
}
