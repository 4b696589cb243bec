/*
 * Parses one JSON object into an immutable Filters value that holds a required text and a required
 * list of Filter entries. The nested Parser accepts either a streaming JsonParser or a JsonNode
 * tree. Both paths fill a Builder, log and pass over any field that breaks its contract, and then
 * check text and filterList before build. The constructor checks both fields again with Guava's
 * checkNotNull. The public parse methods wrap this work in a trace span that is always closed.
 */
package com.amazon.atv.discovery;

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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Filter information
 */
public class Filters {
    public final String text;
    public final ImmutableList<Filter> filterList;

    /**
     * Checks text before filterList, so a null text throws NullPointerException before filterList
     * is looked at, and a built instance never has a null field.
     */
    private Filters(@Nonnull final Builder builder) {
        text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        filterList = Preconditions.checkNotNull(builder.filterList, "Unexpected null field: filterList");
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Filters)) {
            return false;
        }
        final Filters that = (Filters) obj;
        // Compares both fields with the null-safe Objects.equal, so equality depends only on text
        // and the contents of the list.
        return Objects.equal(this.text, that.text)
          && Objects.equal(this.filterList, that.filterList);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the two methods consistent.
        return Objects.hashCode(text, filterList);
    }

    @Nonnull
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("text", text)
            .add("filterList", filterList)
            .toString();
    }

    /**
     * Mutable holder assigned directly by the parsers. Fields that are never set stay null until
     * the constructor rejects them.
     */
    public static class Builder {
        public String text;
        public ImmutableList<Filter> filterList;

        @Nonnull
        public Filters build() {
            return new Filters(this);
        }
    }

    /**
     * Parser for {@link Filters}
     */
    public static class Parser extends JacksonJsonParserBase<Filters> {
        /**
         * Built once from a Filter.Parser and reused for every filterList value this Parser reads.
         */
        private final ListParser<Filter> mFilterListParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(@Nonnull final ObjectMapper om) {
            super(om);
            mFilterListParser = ListParser.newParser(new Filter.Parser(om));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path. The parser must sit on this object's START_OBJECT, and a repeated field
         * name overwrites the earlier value in the builder.
         */
        @Nonnull
        private Filters parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // This needs to be a START_OBJECT. The values of which are the relevant constructor params.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that recovery after a failed field can walk the stream back to this object's
            // nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Iterate over them
            @Nullable JsonToken currentToken = null;
            while (JsonValidator.isInsideObject(currentToken = parser.nextToken())) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                String currentFieldName = parser.getCurrentName();
                // Advances onto the value so that a JSON null can be stored as null without
                // calling a sub-parser.
                parser.nextToken();
                final JsonToken valuePeek = parser.getCurrentToken();
                try {
                    switch (currentFieldName) {
                        case "text":
                            builder.text = valuePeek == JsonToken.VALUE_NULL
                                ? null
                                : mStringParser.parse(parser);
                            break;
                        case "filterList":
                            // If a JsonContractException escapes the list parser while it is
                            // inside the array, the recovery below reads forward until the
                            // END_ARRAY token returns the context to this object. Parsing then
                            // goes on with the next field.
                            builder.filterList = valuePeek == JsonToken.VALUE_NULL
                                ? null
                                : mFilterListParser.parse(parser);
                            break;
                        default:
                            // Unknown objects and arrays are skipped whole. A scalar is already
                            // consumed because the parser sits on it.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logged instead of rethrown, so the loop keeps going, and the failed field
                    // keeps its earlier builder value, which is null if it was never set.
                    ServiceTypesProxy.getInstance().exception(jce,
                        currentFieldName + " failed to parse when parsing Filters" +
                        " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Runs after the loop because the two fields may appear in either order. A null means
            // the field was absent, was null, or failed to parse.
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.filterList, this, "filterList");
            return builder.build();
        }

        /**
         * Tree path, which matches the streaming field handling but needs no token recovery
         * because the whole object is already in memory.
         */
        @Nonnull
        private Filters parseInternal(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            // Check for initial correct contract
            JsonParsingUtils.throwIfNotObject(node, "Filters");
            final Builder builder = new Builder();
            // Iterate over them
            Iterator<String> iter = node.fieldNames();
            while (iter.hasNext()) {
                String currentFieldName = iter.next();
                JsonNode currentJsonNode = node.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "text":
                            builder.text = currentJsonNode.isNull()
                                ? null
                                : mStringParser.parse(currentJsonNode);
                            break;
                        case "filterList":
                            builder.filterList = currentJsonNode.isNull()
                                ? null
                                : mFilterListParser.parse(currentJsonNode);
                            break;
                        default:
                            // Unknown fields are ignored, since a tree needs no skipping.
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Logged in the same way as in the streaming path, after which iteration
                    // continues with the next field name.
                    ServiceTypesProxy.getInstance().exception(jce,
                        currentFieldName + " failed to parse when parsing Filters" +
                                " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same post-loop requirement as in the streaming path, so both inputs reject the same
            // objects.
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.filterList, this, "filterList");
            return builder.build();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @Nonnull
        public Filters parse(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stProx = ServiceTypesProxy.getInstance();
            // The span is ended in finally, so it closes even when parsing throws.
            final Object traceIt = stProx.beginTrace("Filters:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stProx.endTrace(traceIt);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @Nonnull
        public Filters parse(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            final ServiceTypesProxy stProx = ServiceTypesProxy.getInstance();
            // Uses a separate span name so that tree parses can be told apart from streaming ones.
            final Object traceIt = stProx.beginTrace("Filters:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stProx.endTrace(traceIt);
            }
        }
    }
}
