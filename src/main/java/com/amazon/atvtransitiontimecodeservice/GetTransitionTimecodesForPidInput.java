/*
 * Holds an optional pid string and an optional ContentType read from JSON. Its Parser fills a
 * mutable Builder from either a streaming JsonParser or a JsonNode tree and then calls build(),
 * which wraps each field in Optional. A field that is missing, JSON null, or fails its parser ends
 * up absent unless an earlier duplicate key had already set it. Unknown keys are skipped, and a
 * contract failure in one field is reported through ServiceTypesProxy while the other field is
 * still kept. Each public parse call runs inside a named trace.
 */
package com.amazon.atvtransitiontimecodeservice;

import com.amazon.atvtransitiontimecodeservice.types.ContentType;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

public class GetTransitionTimecodesForPidInput {
    
    /**
     * Absent when "pid" was missing or JSON null; otherwise it is the string the string parser
     * produced.
     */
    public final Optional<String> pid;
    /**
     * Absent when "contentType" was missing, JSON null, or rejected by the enum parser.
     */
    public final Optional<ContentType> contentType;
    
    private GetTransitionTimecodesForPidInput(final Builder builder) {
        // fromNullable maps each null builder field to Optional.absent(), so neither public field
        // is ever null.
        pid = Optional.fromNullable(builder.pid);
        contentType = Optional.fromNullable(builder.contentType);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof GetTransitionTimecodesForPidInput)) {
            return false;
        }
        final GetTransitionTimecodesForPidInput other = (GetTransitionTimecodesForPidInput) obj;
        // Both Optionals must match, so an input with pid only never equals one that also has a
        // contentType.
        return Objects.equal(this.pid, other.pid)
            && Objects.equal(this.contentType, other.contentType);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, in the same order.
        return Objects.hashCode(pid, contentType);
    }
    
    @Override
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(GetTransitionTimecodesForPidInput.this);
        helper.add("pid", pid);
        helper.add("contentType", contentType);
        return helper.toString();
    }
    
    /**
     * Parser for {@link GetTransitionTimecodesForPidInput}
     */
    public static class Parser extends JacksonJsonParserBase<GetTransitionTimecodesForPidInput> {
        
        /**
         * Shares the string parser's single instance; no per-Parser state is kept for pid.
         */
        private final SimpleParsers.StringParser mpidParser = SimpleParsers.StringParser.INSTANCE;
        /**
         * Built once per Parser from the ContentType enum class and reused for every object.
         */
        private final EnumParser<ContentType> mcontentTypeParser = EnumParser.newParser(ContentType.class);
        
        /**
         * Constructs a new {@link Parser}
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        private GetTransitionTimecodesForPidInput parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            // Precondition: the parser must already sit on this object's START_OBJECT token;
            // otherwise JsonValidator rejects it before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that error recovery can skip back to this object's level after a failed
            // value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while(true) {
                token = parser.nextToken();
                // Parsing ends at the first token that isInsideObject rejects; tokens other than
                // field names are ignored.
                if (JsonValidator.isInsideObject(token)) {
                    switch (token) {
                        case FIELD_NAME:
                            final String fieldPropertyName = parser.getCurrentName();
                            parser.nextToken();
                            // get to the field value token
                            final JsonToken fieldValueToken = parser.getCurrentToken();

                            // Only JsonContractException is caught here; IOException and
                            // JsonParseException propagate and end the parse.
                            try {
                                switch (fieldPropertyName) {
                                    case "pid": {
                                            // An explicit JSON null stores null, which also clears
                                            // a pid set by an earlier duplicate key; if the string
                                            // parser throws, the assignment is skipped and any
                                            // earlier value stays.
                                            builder.pid = (fieldValueToken == JsonToken.VALUE_NULL) ? 
                                                null : 
                                                mpidParser.parse(parser);                              
                                            break;
                                        }
                                    case "contentType": {
                                            // Follows the same null rule as pid. Example:
                                            // {"pid":"p1","contentType":null} builds pid present
                                            // and contentType absent.
                                            builder.contentType = (fieldValueToken == JsonToken.VALUE_NULL) ? 
                                                null : 
                                                mcontentTypeParser.parse(parser);                              
                                            break;
                                        }
                                    default: {
                                            // skipChildren jumps past a nested object or array; on
                                            // a scalar it is a no-op, and the next nextToken moves
                                            // past it.
                                            parser.skipChildren(); // skip unknown field to be forward compatible
                                        }
                                }
                            } catch (final JsonContractException ex) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                // Reporting and continuing means a bad contentType still leaves a
                                // valid pid in the built input.
                                ServiceTypesProxy.getInstance().exception(
                                    ex, fieldPropertyName + " failed to parse when parsing GetTransitionTimecodesForPidInput so we may drop this from the response (if field was required). Will try to continue parsing."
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

            // Fields never seen keep their null default, so {} builds an input with both fields
            // absent.
            return builder.build();
        }

        /**
         * Applies the same field rules as the streaming path, but to an in-memory tree, so no
         * token skipping is needed after a failure.
         */
        private GetTransitionTimecodesForPidInput parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Anything other than a JSON object is rejected before the builder is created.
            JsonParsingUtils.throwIfNotObject(node, "GetTransitionTimecodesForPidInput");
            final Builder builder = new Builder();
            
            final Iterator<String> fieldNameIterator = node.fieldNames();

            while(fieldNameIterator.hasNext()) {
                final String fieldPropertyName = fieldNameIterator.next();
                // node.get returns a node here because the name came from this node's own field
                // iterator.
                final JsonNode fieldValueNode = node.get(fieldPropertyName);

                try {
                    switch (fieldPropertyName) {
                        case "pid": {
                                // A NullNode maps to null, so the field ends up absent; otherwise
                                // the string parser converts the node.
                                builder.pid = (fieldValueNode.isNull()) ? 
                                    null : 
                                    mpidParser.parse(fieldValueNode);
                                break;
                            }
                        case "contentType": {
                                // Follows the same rule as pid. A contract failure from the enum
                                // parser skips the assignment and lands in the catch below.
                                builder.contentType = (fieldValueNode.isNull()) ? 
                                    null : 
                                    mcontentTypeParser.parse(fieldValueNode);
                                break;
                            }
                        default: {
                                // ignore for forward compat
                            }
                    }
                } catch (final JsonContractException ex) {
                    // Logs the failure and moves on; the failed field keeps its earlier builder
                    // value.
                    ServiceTypesProxy.getInstance().exception(
                        ex, fieldPropertyName + " failed to parse when parsing GetTransitionTimecodesForPidInput so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }

            // Builds from whatever fields survived; a failure in one field never stops the other
            // from being set.
            return builder.build();
        }
        
        @Override
        public GetTransitionTimecodesForPidInput parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parsing throws.
            final Object trace = instance.beginTrace("GetTransitionTimecodesForPidInput:Parse");
            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(trace);
            }
        }
        
        @Override
        public GetTransitionTimecodesForPidInput parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // Tree parses use a separate trace name from streaming parses.
            final Object trace = instance.beginTrace("GetTransitionTimecodesForPidInput:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(trace);
            }
        }
    }

    /**
     * Builder object for type {@link GetTransitionTimecodesForPidInput}
     */
    public static class Builder {
        /**
         * Public and mutable so that parsers or callers can set it directly; null here becomes
         * absent after build().
         */
        public String pid;
        /**
         * Null here becomes an absent contentType after build().
         */
        public ContentType contentType;
        
        /**
         * @return {@link GetTransitionTimecodesForPidInput}
         */
        public GetTransitionTimecodesForPidInput build() {
            // Reads the builder's current values; later changes to the builder do not affect an
            // instance already built.
            return new GetTransitionTimecodesForPidInput(this);
        }
    }
}
