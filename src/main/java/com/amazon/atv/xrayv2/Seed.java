package com.amazon.atv.xrayv2;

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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * <p>Data for a seed</p>
 */
public class Seed {


    /**
     * List of actions on this seed
     */
    public final Optional<com.google.common.collect.ImmutableList<Action>> seedActions;

    /**
     * Seed text
     */
    public final String seedText;

    public final com.google.common.collect.ImmutableList<Item> seedItems;

    /**
     * Create a Seed from the given Builder.
     *
     * @param builder Builder to build Seed from.
     */
    private Seed(final Seed.Builder builder) {
        // seedActions is optional and becomes Optional.absent() when null. The other two fields
        // throw NullPointerException on null, though the parser normally reports that first as a
        // contract failure.
        this.seedActions = Optional.fromNullable(builder.seedActions);
        this.seedText = Preconditions.checkNotNull(builder.seedText, "Unexpected null field: seedText");
        this.seedItems = Preconditions.checkNotNull(builder.seedItems, "Unexpected null field: seedItems");
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof Seed)) {
            return false;
        }
        final Seed that = (Seed)o;
        // All three fields take part, and Optional equality treats two absent action lists as
        // equal.
        result = Objects.equal(this.seedActions, that.seedActions) && result;
        result = Objects.equal(this.seedText, that.seedText) && result;
        result = Objects.equal(this.seedItems, that.seedItems) && result;
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(seedActions, seedText, seedItems);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("seedActions", seedActions)
            .add("seedText", seedText)
            .add("seedItems", seedItems)
            .toString();
    }

    /**
     * Parser for constructing Seed objects from Json.
     */
    public static class Parser extends JacksonJsonParserBase<Seed> {

        private final com.amazon.avod.util.json.ListParser<Action> mActionListParser;

        private final com.amazon.avod.util.json.ListParser<Item> mItemListParser;

        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mActionListParser = com.amazon.avod.util.json.ListParser.newParser(new Action.Parser(objectMapper));
            this.mItemListParser = com.amazon.avod.util.json.ListParser.newParser(new Item.Parser(objectMapper));
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Is responsible for implementing the actual parsing logic.  Will be used by the public parse() method.
         *
         * @param parser JsonParser positioned at the start of the object.
         * @return Seed parsed from Json.
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException If required fields are missing (or null).
         */
        private Seed parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Seed.Builder builder = new Seed.Builder();

            // Requires the parser to be positioned on START_OBJECT before parsing begins.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            // Each known value is consumed by its list or string parser, and each unknown value by
            // skipChildren. This keeps the next token aligned on a field name or the closing
            // brace.
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();

                    // Move to the value token so that nulls can be detected and skipped immediately.
                    parser.nextToken();

                    final JsonToken fieldValueToken = parser.getCurrentToken();

                    switch (fieldName) {
                        case "seedActions":
                            try {
                                // A failed action list is logged and skipped, which leaves
                                // seedActions absent. A failed seedText or seedItems lets parsing
                                // continue but still fails the required check below.
                                builder.seedActions = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mActionListParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Seed so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        case "seedText":
                            try {
                                builder.seedText = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mStringParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Seed so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        case "seedItems":
                            try {
                                builder.seedItems = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mItemListParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Seed so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        default:
                            // Skip the value of an unknown field, including any nested children.
                            parser.skipChildren();
                            break;
                    }

                }
            }
            // seedText and seedItems are required. Missing, null or failed values all end here as
            // a JsonContractException. An empty seedItems list is non-null and passes.
            JsonParsingUtils.checkNotNull(builder.seedText, this, "seedText");
            JsonParsingUtils.checkNotNull(builder.seedItems, this, "seedItems");

            return builder.build();
        }

        /**
         * Is responsible for implementing the actual parsing logic.  Will be used by the public parse() method.
         *
         * @param node Json node to parse.
         * @return Seed parsed from Json.
         * @throws IOException
         * @throws JsonContractException If required fields are missing (or null).
         */
        private Seed parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Non-object nodes, including JSON null, are rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "Seed");
            final Seed.Builder builder = new Seed.Builder();

            final Iterator<String> fieldNameIterator = node.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldValueNode = node.get(fieldName);

                switch (fieldName) {
                    case "seedActions":
                        try {
                            builder.seedActions = fieldValueNode.isNull() ? null : (this.mActionListParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Seed so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "seedText":
                        try {
                            builder.seedText = fieldValueNode.isNull() ? null : (this.mStringParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Seed so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "seedItems":
                        try {
                            builder.seedItems = fieldValueNode.isNull() ? null : (this.mItemListParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Seed so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    // Unknown fields need no skipping because the tree is already materialised.
                    default:
                        //if a field is not recognized, it will be skipped
                        break;
                }

            }

            // Same required-field rule as the streaming path. Field-level failures were only
            // logged, so they show up here as missing fields.
            JsonParsingUtils.checkNotNull(builder.seedText, this, "seedText");
            JsonParsingUtils.checkNotNull(builder.seedItems, this, "seedItems");

            return builder.build();
        }

        @Override
        public Seed parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally so an exception does not leave it open.
            Object traceToken = serviceTypesProxy.beginTrace("Seed:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }

        @Override
        public Seed parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // A separate trace name distinguishes tree parses from streaming parses.
            Object traceToken = serviceTypesProxy.beginTrace("Seed:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }

    }

    /**
     * Builder for constructing Seed objects.  Is used by the Parser.
     */
    public static class Builder {

        /**
         * List of actions on this seed
         */
        public ImmutableList<Action> seedActions;

        /**
         * Seed text
         */
        public String seedText;

        public ImmutableList<Item> seedItems;

        /**
         * Builds a Seed from the contents of this Builder.
         *
         * @return Seed built from Builder fields.
         */
        public Seed build() {
            return new Seed(this);
        }
    }

}
