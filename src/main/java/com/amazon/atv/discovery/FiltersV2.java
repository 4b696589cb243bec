/*
 * Parses one JSON object into an immutable FiltersV2, which adds optional primary and secondary
 * lists of FilterBase entries to the version field from FiltersBase. The nested Parser reads
 * either a streaming JsonParser or a JsonNode tree, fills a Builder, and logs any field that
 * breaks its contract before moving on. Unlike the other filter parsers, it requires no field
 * after the loop. A list that is missing, null or unparsable becomes an absent Optional, and a
 * null version is logged while the builder keeps its prior value. Each public parse runs inside a
 * trace span that is closed in a finally block.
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
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Filter information for V2 contract
 * Unlike Filters which is just a list of filters, filtersV2 is a combination
 * of secondary and primary filter lists
 */
public class FiltersV2 extends FiltersBase {
    public final Optional<ImmutableList<FilterBase>> primary;
    public final Optional<ImmutableList<FilterBase>> secondary;

    /**
     * Optional.fromNullable turns a null builder list into absent, so these fields are never null
     * themselves.
     */
    private FiltersV2(@Nonnull final FiltersV2.Builder builder) {
        super(builder);
        primary = Optional.fromNullable(builder.primary);
        secondary = Optional.fromNullable(builder.secondary);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FiltersV2)) {
            return false;
        }
        final FiltersV2 that = (FiltersV2) obj;
        // Inherited fields are compared by the superclass equals, and both Optionals are compared
        // by value, so an absent list equals only another absent list.
        return (super.equals(obj))
          && Objects.equal(this.primary, that.primary)
          && Objects.equal(this.secondary, that.secondary);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with both Optionals so that it stays consistent with
        // equals.
        return Objects.hashCode(super.hashCode(), primary, secondary);
    }

    @Nonnull
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("primary", primary)
            .add("secondary", secondary)
            .toString();
    }

    /**
     * Mutable holder assigned directly by the parsers. Lists left null become absent Optionals in
     * the built object.
     */
    public static class Builder extends FiltersBase.Builder {
        public ImmutableList<FilterBase> primary;
        public ImmutableList<FilterBase> secondary;

        @Nonnull
        public FiltersV2 build() {
            return new FiltersV2(this);
        }
    }

    /**
     * Parser for {@link FiltersV2}
     */
    public static class Parser extends JacksonJsonParserBase<FiltersV2> {
        /**
         * One list parser serves both primary and secondary, because both hold FilterBase entries.
         * It is created once and reused.
         */
        private final ListParser<FilterBase> mFilterBaseListParser;

        public Parser(@Nonnull final ObjectMapper om) {
            super(om);
            mFilterBaseListParser = ListParser.newParser(new FilterBase.Parser(om));
        }

        /**
         * Streaming path. The parser must sit on this object's START_OBJECT, and a repeated field
         * name overwrites the earlier builder value.
         */
        @Nonnull
        private FiltersV2 parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // This needs to be a START_OBJECT. The values of which are the relevant constructor params.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that the recovery in the catch block can return the stream to this object's
            // nesting level after a failure deep inside a list.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Iterate over them
            @Nullable JsonToken currentToken = null;
            while (JsonValidator.isInsideObject(currentToken = parser.nextToken())) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                String currentFieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken valuePeek = parser.getCurrentToken();
                try {
                    switch (currentFieldName) {
                        case "version":
                            // Example: for "version": null the exception is thrown while the
                            // parser is still on VALUE_NULL at this object's level. The catch
                            // block skips nothing, logs the error, and the next loop step reads
                            // the following field name.
                            if (valuePeek == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "primary":
                            // Primary and secondary are handled the same way. A null is stored as
                            // null, and the constructor then turns it into an absent Optional.
                            builder.primary = valuePeek == JsonToken.VALUE_NULL
                                ? null
                                : mFilterBaseListParser.parse(parser);
                            break;
                        case "secondary":
                            builder.secondary = valuePeek == JsonToken.VALUE_NULL
                                ? null
                                : mFilterBaseListParser.parse(parser);
                            break;
                        default:
                            // Unknown objects and arrays are skipped whole, so the next loop step
                            // lands on this object's next field.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logged instead of rethrown. A list that fails to parse keeps its earlier
                    // builder value, so it ends up absent unless it was set before.
                    ServiceTypesProxy.getInstance().exception(jce,
                        currentFieldName + " failed to parse when parsing FiltersV2" +
                        " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // This is an object, so field values are optional and we may just be missing a field.
            return builder.build();
        }

        @Nonnull
        private FiltersV2 parseInternal(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            // Check for initial correct contract
            JsonParsingUtils.throwIfNotObject(node, "FiltersV2");
            final Builder builder = new Builder();
            // Iterate over them
            Iterator<String> iter = node.fieldNames();
            while (iter.hasNext()) {
                String currentFieldName = iter.next();
                // The lookup uses the name just returned by the iterator, so the node always
                // exists. An explicit JSON null shows up through isNull.
                JsonNode currentJsonNode = node.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "version":
                            if (currentJsonNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(currentJsonNode);
                            break;
                        case "primary":
                            builder.primary = currentJsonNode.isNull()
                                ? null
                                : mFilterBaseListParser.parse(currentJsonNode);
                            break;
                        case "secondary":
                            builder.secondary = currentJsonNode.isNull()
                                ? null
                                : mFilterBaseListParser.parse(currentJsonNode);
                            break;
                        default:
                            // Unknown fields are ignored, since nothing needs skipping in a tree.
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Logged in the same way as in the streaming path, after which iteration
                    // continues with the next field.
                    ServiceTypesProxy.getInstance().exception(jce,
                        currentFieldName + " failed to parse when parsing FiltersV2" +
                                " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // This is an object, so field values are optional and we may just be missing a field.
            return builder.build();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @Nonnull
        public FiltersV2 parse(@Nonnull final JsonParser parser
        )
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stProx = ServiceTypesProxy.getInstance();
            // The span is closed in finally, so it ends even when parsing throws.
            final Object traceIt = stProx.beginTrace("FiltersV2:Parse");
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
        public FiltersV2 parse(@Nonnull final JsonNode node
        )
            throws IOException, JsonContractException {
            final ServiceTypesProxy stProx = ServiceTypesProxy.getInstance();
            // Uses a separate span name so that tree parses can be told apart from streaming ones.
            final Object traceIt = stProx.beginTrace("FiltersV2:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stProx.endTrace(traceIt);
            }
        }
    }
}
