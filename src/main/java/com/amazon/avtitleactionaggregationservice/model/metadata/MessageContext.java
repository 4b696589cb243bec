/*
 * Reads a message's context from JSON: a source name and id, an integer rank, an Action, and a
 * list of AccessMetadata records, which in turn hold OtherSource lists. Building one
 * MessageContext.Parser also builds the child parsers for the whole nested structure, once, for
 * reuse. Each entry point fills a Builder key by key, from a streaming JsonParser or a JsonNode
 * tree, inside a ServiceTypesProxy trace. build() then wraps the nullable fields in Optional. A
 * field that fails is reported and left unset, so a partly bad message still yields an object.
 */
package com.amazon.avtitleactionaggregationservice.model.metadata;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

public class MessageContext {
    public final Optional<String> sourceName;
    /**
     * Unlike the other fields, rank is a plain int with no Optional, so a missing rank and a rank
     * of 0 produce equal objects.
     */
    public final int rank;
    public final Optional<Action> action;
    public final Optional<ImmutableList<AccessMetadata>> accessMetadataList;
    public final Optional<String> sourceId;

    private MessageContext(final Builder builder) {
        this.sourceName = Optional.fromNullable(builder.sourceName);
        this.rank = builder.rank;
        this.action = Optional.fromNullable(builder.action);
        this.accessMetadataList = Optional.fromNullable(builder.accessMetadataList);
        this.sourceId = Optional.fromNullable(builder.sourceId);
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof MessageContext)) {
            return false;
        }

        final MessageContext other = (MessageContext) obj;

        // Objects.equal boxes both rank values to Integer, so they are compared by numeric value.
        return (!Objects.equal(sourceName, other.sourceName)
             || !Objects.equal(rank, other.rank)
             || !Objects.equal(action, other.action)
             || !Objects.equal(accessMetadataList, other.accessMetadataList)
             || !Objects.equal(sourceId, other.sourceId))
            ? false : true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            sourceName,
            rank,
            action,
            accessMetadataList,
            sourceId
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("sourceName", sourceName)
            .add("rank", rank)
            .add("action", action)
            .add("accessMetadataList", accessMetadataList)
            .add("sourceId", sourceId)
            .toString();
    }

    /**
     * The parsers fill this field by field. rank starts at 0 and the reference fields start at
     * null until a key sets them.
     */
    public static class Builder {
        public String sourceName;
        public int rank;
        public Action action;
        public ImmutableList<AccessMetadata> accessMetadataList;
        public String sourceId;
        
        public MessageContext build() {
            return new MessageContext(this);
        }
    }

    /**
     * The constructor builds an AccessMetadata.Parser, which in turn builds an OtherSource.Parser,
     * so the whole chain of parsers exists before the first parse call.
     */
    public static class Parser extends JacksonJsonParserBase<MessageContext> {

        private final ListParser<AccessMetadata> mAccessMetadataListParser;

        private final EnumParser<Action> mActionParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);

            mAccessMetadataListParser =
                    ListParser.newParser(new AccessMetadata.Parser(mapper));

            // action values are read by an EnumParser created for the Action type. A JSON null
            // bypasses it and leaves action absent.
            mActionParser = EnumParser.newParser(Action.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private MessageContext parseInternal(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on this object's START_OBJECT token; checkEqual
            // checks that before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This context is saved so that, after a failed field, the recovery loop can tell when
            // the stream is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            final String parsingClass = "MessageContext";

            JsonToken token;
            // Ends at the first token isInsideObject rejects. Tokens other than field names are
            // passed over, because the switch consumes each value.
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Steps onto the value, so the field parsers and the null checks below see the
                // value's first token, not the name.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        case "sourceName":
                            builder.sourceName = fieldToken != JsonToken.VALUE_NULL
                                                         ? mStringParser
                                                                   .parse(parser)
                                                         : null;
                            break;
                        case "rank":
                            // Null is refused because an int cannot hold it. The exception thrown
                            // here is caught below like any other field failure, so rank stays at
                            // 0 (or at an earlier value) and parsing continues. For example,
                            // {"rank": null, "sourceId": "a"} gives rank 0 with sourceId present.
                            if (fieldToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field rank can't be null");
                            }
                            // If parsePrimitiveInt throws JsonContractException, the exception
                            // takes the same catch path as the null case.
                            builder.rank = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "action":
                            builder.action = fieldToken != JsonToken.VALUE_NULL
                                                     ? mActionParser
                                                               .parse(parser)
                                                     : null;
                            break;
                        case "accessMetadataList":
                            // If a nested AccessMetadata parse lets a JsonContractException out to
                            // here, the recovery loop skips the rest of the array. The whole list
                            // is then left unset, not just one element.
                            builder.accessMetadataList = fieldToken != JsonToken.VALUE_NULL
                                                                 ? mAccessMetadataListParser
                                                                           .parse(parser)
                                                                 : null;
                            break;
                        case "sourceId":
                            builder.sourceId = fieldToken != JsonToken.VALUE_NULL
                                                       ? mStringParser
                                                                 .parse(parser)
                                                       : null;
                            break;
                        default:
                            // Unknown keys are ignored. skipChildren consumes a whole object or
                            // array value and leaves a scalar as it is.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The message names the failed key and this class. The builder field for that
                    // key keeps its earlier value, null for the reference fields and 0 for rank.
                    ServiceTypesProxy.getInstance()
                            .exception(e, fieldName
                                          + " failed to parse when parsing "
                                          + parsingClass
                                          + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // An empty object {} gives rank 0 with all other fields absent.
            return builder.build();
        }
        
        
        /**
         * Tree form with the same per-field rules, including the null check on rank. Each key is a
         * separate node, so a failure needs no token skipping.
         */
        private MessageContext parseInternal(final JsonNode obj)
                throws IOException, JsonContractException {
            // A node that is not an object fails here, outside the per-field try, so that failure
            // propagates to the caller.
            JsonParsingUtils.throwIfNotObject(obj, "MessageContext");

            final Builder builder = new Builder();
            
            for (final Iterator<String> it = obj.fieldNames(); it.hasNext();) {
                
                final String fieldName = it.next();
                final JsonNode fieldNode = obj.get(fieldName);
                final String parsingClass = "MessageContext";

                try {
                    switch (fieldName) {
                        case "sourceName":
                            builder.sourceName = !fieldNode.isNull()
                                                         ? mStringParser
                                                                   .parse(fieldNode)
                                                         : null;
                            break;
                        case "rank":
                            // A null rank node throws, like the streaming path, so rank stays 0
                            // unless the key was already set.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field rank can't be null");
                            }
                            builder.rank = SimpleParsers.parsePrimitiveInt(fieldNode);
                            break;
                        case "action":
                            builder.action = !fieldNode.isNull()
                                                     ? mActionParser
                                                               .parse(fieldNode)
                                                     : null;
                            break;
                        case "accessMetadataList":
                            builder.accessMetadataList = !fieldNode.isNull()
                                                                 ? mAccessMetadataListParser
                                                                           .parse(fieldNode)
                                                                 : null;
                            break;
                        case "sourceId":
                            builder.sourceId = !fieldNode.isNull()
                                                       ? mStringParser
                                                                 .parse(fieldNode)
                                                       : null;
                            break;
                        default:
                            // Unknown keys need no consuming in a tree and are passed over.
                            break;
                            
                    }
                } catch (final JsonContractException e) {
                    // After reporting, the loop moves to the next field name with the failed field
                    // unset.
                    ServiceTypesProxy.getInstance()
                            .exception(e, fieldName
                                          + " failed to parse when parsing "
                                          + parsingClass
                                          + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public MessageContext parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace is in finally, so the trace closes even when parseInternal throws.
            final Object closeableContext = proxy.beginTrace("MessageContext:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(closeableContext);
            }
        }

        @Override
        public MessageContext parse(final JsonNode obj)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The label MessageContext:ParseTree keeps tree parses distinct from streaming parses
            // in the trace.
            final Object closeableContext = proxy.beginTrace("MessageContext:ParseTree");
            try {
                return parseInternal(obj);
            } finally {
                proxy.endTrace(closeableContext);
            }
        }
    }
}
