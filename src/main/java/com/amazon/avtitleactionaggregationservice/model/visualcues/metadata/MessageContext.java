/*
 * Models one message context and reads it from JSON. A context holds a rank, a source id and name,
 * an action and a list of access metadata records. The Parser fills a Builder from either a
 * Jackson token stream or a JsonNode tree. It hands nested records to AccessMetadata.Parser
 * through a ListParser and the action string to an EnumParser over Action. Builder.build passes
 * the builder to the private constructor, which keeps rank as a plain int and wraps every other
 * field in an Optional that is absent when null. A field that fails to parse is reported to
 * ServiceTypesProxy and left at its builder value while parsing continues.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.metadata;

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

    /**
     * rank has no absent state: if the JSON omits it, gives null or fails to parse, it keeps the
     * builder default of 0.
     */
    public final int rank;

    public final Optional<String> sourceId;

    public final Optional<ImmutableList<AccessMetadata>> accessMetadataList;

    public final Optional<Action> action;

    public final Optional<String> sourceName;

    private MessageContext(final Builder builder) {
        rank = builder.rank;
        sourceId = Optional.<String>fromNullable(builder.sourceId);
        accessMetadataList = Optional.<ImmutableList<AccessMetadata>>fromNullable(builder.accessMetadataList);
        action = Optional.<Action>fromNullable(builder.action);
        sourceName = Optional.<String>fromNullable(builder.sourceName);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof MessageContext)) {
            return false;
        } else {
            MessageContext other = (MessageContext) obj;
            // Objects.equal boxes rank, so it is compared by value in the same way as the Optional
            // fields.
            return Objects.equal(rank, other.rank) && Objects.equal(sourceId, other.sourceId) &&
                    Objects.equal(accessMetadataList, other.accessMetadataList) && Objects.equal(action, other.action) &&
                    Objects.equal(sourceName, other.sourceName);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(rank, sourceId, accessMetadataList, action, sourceName);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).
                add("rank", rank).
                add("sourceId", sourceId).
                add("accessMetadataList", accessMetadataList).
                add("action", action).
                add("sourceName", sourceName).
                toString();
    }

    /**
     * Parses an JSON object into an in-memory representation.
     */
    public static class Parser extends JacksonJsonParserBase<MessageContext> {
        private final ListParser<AccessMetadata> mAccessMetadataListParser;
        private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<Action> mActionParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Nested access metadata records are parsed with the same mapper passed to this
            // parser.
            mAccessMetadataListParser = ListParser.newParser(new AccessMetadata.Parser(mapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            // Action strings are mapped through an EnumParser built over the Action enum.
            mActionParser = EnumParser.newParser(Action.class);
        }

        /**
         * Create instance out of a json token stream.
         */
        private MessageContext parseInternal(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Requires the stream to sit on this object's START_OBJECT token when parsing starts.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Saved so the catch below can consume tokens until the stream is back at this
            // object's level.
            final JsonStreamContext objectContext = p.getParsingContext();
            JsonToken token = null;
            // Only FIELD_NAME tokens start work; other tokens at this level are passed over until
            // isInsideObject rejects one.
            while (JsonValidator.isInsideObject(token = p.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = p.getCurrentName();
                // Advances onto the value so the null check and the field parsers both see the
                // value token.
                p.nextToken();
                token = p.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "rank":
                            // A null rank cannot be stored in an int, so it is raised as a
                            // contract failure; the catch logs it and rank keeps its earlier
                            // value. For example, {"rank": null, "sourceId": "a"} builds rank 0
                            // with sourceId present.
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field rank can't be null");
                            }
                            builder.rank = SimpleParsers.parsePrimitiveInt(p); break;
                        case "sourceId":
                            builder.sourceId = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(p); break;
                        case "accessMetadataList":
                            // Each element goes through AccessMetadata.Parser, whose own per-field
                            // catch handles a bad field inside one record, so that failure does
                            // not reach this loop.
                            builder.accessMetadataList = token == JsonToken.VALUE_NULL ? null : mAccessMetadataListParser.parse(p); break;
                        case "action":
                            // JSON null leaves action absent; any other value goes to the
                            // EnumParser.
                            builder.action = token == JsonToken.VALUE_NULL ? null : mActionParser.parse(p); break;
                        case "sourceName":
                            builder.sourceName = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(p); break;
                        // Unknown fields are skipped whole, including nested objects and arrays,
                        // so the loop resumes at the next field name.
                        default: p.skipChildren(); break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // Reports and continues, so one bad field does not stop the remaining fields
                    // from being read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing MessageContext so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Create instance out of json encoded node.
         */
        private MessageContext parseInternal(final JsonNode root)
                throws IOException, JsonContractException {

            // Rejects a non-object node before any fields are read.
            JsonParsingUtils.throwIfNotObject(root, "MessageContext");

            final Builder builder = new Builder();

            for (final Iterator<String> itr = root.fieldNames(); itr.hasNext(); /**/) {
                final String fieldName = itr.next();

                final JsonNode value = root.get(fieldName);
                try {
                    switch (fieldName) {
                        case "rank":
                            // The tree form applies the same rule: a null rank is a contract
                            // failure that is logged, and rank stays 0.
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field rank can't be null");
                            }
                            builder.rank = SimpleParsers.parsePrimitiveInt(value); break;
                        case "sourceId":
                            builder.sourceId = value.isNull() ? null : mStringParser.parse(value); break;
                        case "accessMetadataList":
                            builder.accessMetadataList = value.isNull() ? null : mAccessMetadataListParser.parse(value); break;
                        case "action":
                            builder.action = value.isNull() ? null : mActionParser.parse(value); break;
                        case "sourceName":
                            builder.sourceName = value.isNull() ? null : mStringParser.parse(value); break;
                        // Unknown names are ignored; the node is already fully materialized.
                        default: break;
                    }
                } catch (JsonContractException e) {
                    // Logs the failed field and moves to the next name, keeping the builder's
                    // existing value.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing MessageContext so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public MessageContext parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes whether parseInternal returns or throws.
            Object trace = proxy.beginTrace("MessageContext:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public MessageContext parse(final JsonNode element)
                throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The ParseTree label keeps tree parsing apart from stream parsing in traces.
            Object trace = proxy.beginTrace("MessageContext:ParseTree");
            try {
                return parseInternal(element);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builds an in-memory representation of a MessageContext.
     */
    public static class Builder {
        /**
         * Defaults to 0, which is the rank a built MessageContext reports when none was set.
         */
        public int rank;
        public String sourceId;
        public ImmutableList<AccessMetadata> accessMetadataList;
        public Action action;
        public String sourceName;

        /**
         * Each call builds a new MessageContext from the builder's current field values.
         */
        public MessageContext build() {
            return new MessageContext(this);
        }
    }
}
