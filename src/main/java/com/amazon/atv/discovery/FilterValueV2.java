/*
 * Turns one JSON object into an immutable FilterValueV2, which adds a required link to the fields
 * it inherits from FilterValueBase. The nested Parser reads either a streaming JsonParser or a
 * JsonNode tree that is already built. Both paths fill the same mutable Builder field by field and
 * reuse one set of sub-parsers for link, analytics, prefetchPolicy and strings. When a field
 * breaks its contract, the parser logs it and carries on, and at the end it checks link, text and
 * value before calling build. Each public parse call opens a trace span around the matching
 * parseInternal and closes it in a finally block.
 */
package com.amazon.atv.discovery;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Contains filterItem data
 */
public class FilterValueV2 extends FilterValueBase {
    /**
     * Set once by the constructor and never null on a built instance, because construction fails
     * otherwise.
     */
    public final NavigationalActionBase link;

    /**
     * The superclass constructor fills the base fields first. Guava's checkNotNull then throws
     * NullPointerException with the given message if the builder's link is still null, so no
     * instance can exist without a link.
     */
    private FilterValueV2(@Nonnull final Builder builder) {
        super(builder);
        link = Preconditions.checkNotNull(builder.link, "Unexpected null field: link");
    }

    /**
     * Equal only to another FilterValueV2 whose inherited fields match under the superclass equals
     * and whose link matches under the null-safe Objects.equal.
     */
    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FilterValueV2)) {
            return false;
        }
        final FilterValueV2 that = (FilterValueV2) obj;
        return (super.equals(obj))
          && Objects.equal(this.link, that.link);
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash with link, so objects that are equal under equals produce the
        // same hash.
        return Objects.hashCode(super.hashCode(), link);
    }

    @Nonnull
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("link", link)
            .toString();
    }

    /**
     * Mutable holder whose public fields the parsers assign directly. Fields that are never set
     * stay null, and build passes the builder to the private constructor, which runs the checks.
     */
    public static class Builder extends FilterValueBase.Builder {
        public NavigationalActionBase link;

        @Nonnull
        public FilterValueV2 build() {
            return new FilterValueV2(this);
        }
    }

    /**
     * Parser for {@link FilterValueV2}
     */
    public static class Parser extends JacksonJsonParserBase<FilterValueV2> {
        /**
         * Each sub-parser is created once per Parser from the same ObjectMapper and reused for
         * every object this Parser reads.
         */
        private final Analytics.Parser mAnalyticsParser;
        private final PrefetchPolicy.Parser mPrefetchPolicyParser;
        private final SimpleParsers.StringParser mStringParser;
        private final NavigationalActionBase.Parser mNavigationalActionBaseParser;

        public Parser(@Nonnull final ObjectMapper om) {
            super(om);
            mAnalyticsParser = new Analytics.Parser(om);
            mPrefetchPolicyParser = new PrefetchPolicy.Parser(om);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mNavigationalActionBaseParser = new NavigationalActionBase.Parser(om);
        }

        /**
         * Streaming path. The parser must already sit on this object's START_OBJECT, and tokens
         * are consumed until the validator reports that the object has been left. Field order does
         * not matter, and a repeated field simply overwrites the earlier builder value.
         */
        @Nonnull
        private FilterValueV2 parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // This needs to be a START_OBJECT. The values of which are the relevant constructor params.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that the error recovery below can tell when the stream is back at this
            // object's own nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Iterate over them
            @Nullable JsonToken currentToken = null;
            while (JsonValidator.isInsideObject(currentToken = parser.nextToken())) {
                // Only field names start an entry, so any other token that reaches this point is
                // passed over.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                String currentFieldName = parser.getCurrentName();
                // Moves onto the value so its token can be checked before a sub-parser is chosen.
                // The next loop step reads the token after the value, so each branch has to
                // consume the value completely.
                parser.nextToken();
                final JsonToken valuePeek = parser.getCurrentToken();
                try {
                    switch (currentFieldName) {
                        case "link":
                            // A JSON null is stored as null without calling the sub-parser, which
                            // leaves the required-field check after the loop to handle a null
                            // link.
                            builder.link = valuePeek == JsonToken.VALUE_NULL
                                ? null
                                : mNavigationalActionBaseParser.parse(parser);
                            break;
                        case "version":
                            // Primitive fields cannot hold null, so a null here is a contract
                            // error. Example: for "version": null the parser is still on
                            // VALUE_NULL at this object's level, so the catch block skips nothing,
                            // logs the error, and the loop resumes at the next field name with
                            // version unchanged in the builder.
                            if (valuePeek == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "text":
                            builder.text = valuePeek == JsonToken.VALUE_NULL
                                ? null
                                : mStringParser.parse(parser);
                            break;
                        case "analytics":
                            builder.analytics = valuePeek == JsonToken.VALUE_NULL
                                ? null
                                : mAnalyticsParser.parse(parser);
                            break;
                        case "value":
                            builder.value = valuePeek == JsonToken.VALUE_NULL
                                ? null
                                : mStringParser.parse(parser);
                            break;
                        case "enabled":
                            if (valuePeek == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field enabled can't be null");
                            }
                            builder.enabled = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        case "expectedItemCount":
                            if (valuePeek == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field expectedItemCount can't be null");
                            }
                            builder.expectedItemCount = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "currentlyApplied":
                            if (valuePeek == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field currentlyApplied can't be null");
                            }
                            builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        case "prefetchPolicy":
                            builder.prefetchPolicy = valuePeek == JsonToken.VALUE_NULL
                                ? null
                                : mPrefetchPolicyParser.parse(parser);
                            break;
                        default:
                            // For an unknown field, a nested object or array is skipped whole. A
                            // scalar needs no skipping because the parser already sits on it.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error is logged rather than rethrown, so one bad field does not abandon
                    // the whole object. The builder keeps whatever value that field had before,
                    // which is null if it was never set.
                    ServiceTypesProxy.getInstance().exception(jce,
                        currentFieldName + " failed to parse when parsing FilterValueV2" +
                        " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The required fields are checked only after every field has been seen, because JSON
            // may list them in any order. A null here means the field was missing, was null, or
            // failed to parse.
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.value, this, "value");
            return builder.build();
        }

        /**
         * Tree path. Fields are handled the same way as in the streaming version, but the whole
         * object is already in memory, so there is no token position to restore after an error.
         */
        @Nonnull
        private FilterValueV2 parseInternal(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            // Check for initial correct contract
            JsonParsingUtils.throwIfNotObject(node, "FilterValueV2");
            final Builder builder = new Builder();
            // Iterate over them
            Iterator<String> iter = node.fieldNames();
            while (iter.hasNext()) {
                String currentFieldName = iter.next();
                // The lookup uses the name just returned by the iterator, so the node always
                // exists. An explicit JSON null arrives as a null node and is caught by isNull.
                JsonNode currentJsonNode = node.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "link":
                            builder.link = currentJsonNode.isNull()
                                ? null
                                : mNavigationalActionBaseParser.parse(currentJsonNode);
                            break;
                        case "version":
                            if (currentJsonNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(currentJsonNode);
                            break;
                        case "text":
                            builder.text = currentJsonNode.isNull()
                                ? null
                                : mStringParser.parse(currentJsonNode);
                            break;
                        case "analytics":
                            builder.analytics = currentJsonNode.isNull()
                                ? null
                                : mAnalyticsParser.parse(currentJsonNode);
                            break;
                        case "value":
                            builder.value = currentJsonNode.isNull()
                                ? null
                                : mStringParser.parse(currentJsonNode);
                            break;
                        case "enabled":
                            if (currentJsonNode.isNull()) {
                                throw new JsonContractException("primitive field enabled can't be null");
                            }
                            builder.enabled = SimpleParsers.parsePrimitiveBoolean(currentJsonNode);
                            break;
                        case "expectedItemCount":
                            if (currentJsonNode.isNull()) {
                                throw new JsonContractException("primitive field expectedItemCount can't be null");
                            }
                            builder.expectedItemCount = SimpleParsers.parsePrimitiveInt(currentJsonNode);
                            break;
                        case "currentlyApplied":
                            if (currentJsonNode.isNull()) {
                                throw new JsonContractException("primitive field currentlyApplied can't be null");
                            }
                            builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(currentJsonNode);
                            break;
                        case "prefetchPolicy":
                            builder.prefetchPolicy = currentJsonNode.isNull()
                                ? null
                                : mPrefetchPolicyParser.parse(currentJsonNode);
                            break;
                        default:
                            // Unknown fields are ignored, since nothing needs skipping in a tree.
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Logged and skipped as in the streaming path, after which the loop moves on
                    // to the next field name.
                    ServiceTypesProxy.getInstance().exception(jce,
                        currentFieldName + " failed to parse when parsing FilterValueV2" +
                                " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.value, this, "value");
            return builder.build();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @Nonnull
        public FilterValueV2 parse(@Nonnull final JsonParser parser
        )
            throws IOException, JsonParseException, JsonContractException {
            // Wraps parsing in a trace span. The finally block ends the span whether parseInternal
            // returns or throws.
            final ServiceTypesProxy stProx = ServiceTypesProxy.getInstance();
            final Object traceIt = stProx.beginTrace("FilterValueV2:Parse");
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
        public FilterValueV2 parse(@Nonnull final JsonNode node
        )
            throws IOException, JsonContractException {
            final ServiceTypesProxy stProx = ServiceTypesProxy.getInstance();
            // Uses the same tracing as the streaming parse, but under its own span name so that
            // tree parsing can be told apart.
            final Object traceIt = stProx.beginTrace("FilterValueV2:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stProx.endTrace(traceIt);
            }
        }
    }
}
