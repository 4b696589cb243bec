/*
 * Maps one multiple-choice question item from JSON onto an immutable value object that adds six
 * fields to those inherited from ItemWithBlueprint. Parser reads either a streaming JsonParser or
 * a JsonNode tree. Both paths walk the object's fields, store each recognised value in a mutable
 * Builder, log and pass over a value whose parse fails, then run required-field checks and call
 * build(). The constructor then rejects null for relatedItems, accessibilityMap, questionState and
 * textMap, and wraps linkActionMap in an Optional. Both public parse methods open a trace before
 * parsing and close it in a finally block, so the trace ends on success and on failure.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/** XrayMultipleChoiceQuestionItem Contract */
public class XrayMultipleChoiceQuestionItem extends com.amazon.atv.xrayv2.ItemWithBlueprint {
    /**
     * Copied straight from the builder; a missing field or a JSON null leaves it at the builder
     * default of 0, because parsing never assigns it in those cases.
     */
    public final long lastUpdatedTime;
    /**
     * Never null after construction; each element is built by XrayCheckableAnswerItem.Parser
     * during parsing.
     */
    public final ImmutableList<com.amazon.atv.xrayv2.XrayCheckableAnswerItem> relatedItems;
    public final ImmutableMap<String, String> accessibilityMap;
    public final com.amazon.atv.xrayv2.XrayQuestionItemState questionState;
    /**
     * Of this class's own reference fields, the only one allowed to be absent: a null builder
     * value becomes Optional.absent() instead of failing construction.
     */
    public final com.google.common.base.Optional<ImmutableMap<String, com.amazon.atv.xrayv2.Action>> linkActionMap;
    public final ImmutableMap<String, String> textMap;

    /**
     * Inherited fields are set by the superclass constructor first. Each
     * Preconditions.checkNotNull here throws NullPointerException with the quoted message, so a
     * Builder filled by hand without these fields cannot produce an instance.
     */
    private XrayMultipleChoiceQuestionItem(final Builder builder) {
        super(builder);
        this.lastUpdatedTime = builder.lastUpdatedTime;
        this.relatedItems = com.google.common.base.Preconditions.checkNotNull(builder.relatedItems, "Unexpected null field: relatedItems");
        this.accessibilityMap = com.google.common.base.Preconditions.checkNotNull(builder.accessibilityMap, "Unexpected null field: accessibilityMap");
        this.questionState = com.google.common.base.Preconditions.checkNotNull(builder.questionState, "Unexpected null field: questionState");
        this.linkActionMap = com.google.common.base.Optional.fromNullable(builder.linkActionMap);
        this.textMap = com.google.common.base.Preconditions.checkNotNull(builder.textMap, "Unexpected null field: textMap");
    }

    /**
     * Equality needs the inherited state to match (super.equals) and then all six own fields;
     * lastUpdatedTime is boxed for Objects.equal, which compares the values.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        // instanceof is used, so an instance of a subclass passes this test and is then judged on
        // the compared fields.
        if (!(obj instanceof XrayMultipleChoiceQuestionItem)) {
            return false;
        }

        final XrayMultipleChoiceQuestionItem rhs = (XrayMultipleChoiceQuestionItem)obj;
        return super.equals(obj)
            && com.google.common.base.Objects.equal(this.lastUpdatedTime, rhs.lastUpdatedTime)
            && com.google.common.base.Objects.equal(this.relatedItems, rhs.relatedItems)
            && com.google.common.base.Objects.equal(this.accessibilityMap, rhs.accessibilityMap)
            && com.google.common.base.Objects.equal(this.questionState, rhs.questionState)
            && com.google.common.base.Objects.equal(this.linkActionMap, rhs.linkActionMap)
            && com.google.common.base.Objects.equal(this.textMap, rhs.textMap);
    }

    /**
     * Combines super.hashCode() with the same six fields that equals compares, so equal items
     * produce equal hashes.
     */
    @Override
    public int hashCode() {
        return com.google.common.base.Objects.hashCode(
            super.hashCode(),
            this.lastUpdatedTime,
            this.relatedItems,
            this.accessibilityMap,
            this.questionState,
            this.linkActionMap,
            this.textMap);
    }

    /**
     * Lists only the six fields declared here; inherited ones such as id or blueprint do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return com.google.common.base.MoreObjects.toStringHelper(this)
            .add("lastUpdatedTime", lastUpdatedTime)
            .add("relatedItems", relatedItems)
            .add("accessibilityMap", accessibilityMap)
            .add("questionState", questionState)
            .add("linkActionMap", linkActionMap)
            .add("textMap", textMap)
            .toString();
    }

    /**
     * Mutable holder filled field by field by the parser; blueprint, type, id, version, metadata,
     * analytics and debugAttributes come from the superclass builder. Nothing is validated until
     * build().
     */
    public static class Builder extends com.amazon.atv.xrayv2.ItemWithBlueprint.Builder {
        public long lastUpdatedTime;
        public ImmutableList<com.amazon.atv.xrayv2.XrayCheckableAnswerItem> relatedItems;
        public ImmutableMap<String, String> accessibilityMap;
        public com.amazon.atv.xrayv2.XrayQuestionItemState questionState;
        /**
         * Holds the raw map or null; the constructor wraps it in an Optional.
         */
        public ImmutableMap<String, com.amazon.atv.xrayv2.Action> linkActionMap;
        public ImmutableMap<String, String> textMap;

        @Override
        public com.amazon.atv.xrayv2.XrayMultipleChoiceQuestionItem build() {
            // Validation happens in the constructor, so this throws NullPointerException when a
            // required field is still null.
            return new com.amazon.atv.xrayv2.XrayMultipleChoiceQuestionItem(this);
        }
    }

    /**
     * Holds one sub-parser per nested value type, created once in the constructor and reused for
     * every call; both public parse overloads route through a matching parseInternal.
     */
    public static class Parser extends com.amazon.avod.util.json.JacksonJsonParserBase<com.amazon.atv.xrayv2.XrayMultipleChoiceQuestionItem> {
        private final com.amazon.avod.util.json.ListParser<com.amazon.atv.xrayv2.XrayCheckableAnswerItem> mXrayCheckableAnswerItemListParser;
        /**
         * Serves both accessibilityMap and textMap; metadata uses mStringMapParser, which is built
         * the same way but kept as a separate instance.
         */
        private final com.amazon.avod.util.json.MapParser<String, String> mTextMapParser;
        private final com.amazon.avod.util.json.MapParser<String, com.amazon.atv.xrayv2.Action> mActionMapParser;
        private final com.amazon.atv.discovery.Analytics.Parser mAnalyticsParser;
        private final com.amazon.avod.util.json.MapParser<String, String> mStringMapParser;
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atv.xrayv2.XrayQuestionItemState> mXrayQuestionItemStateParser;
        private final com.amazon.atv.xrayv2.Blueprint.Parser mBlueprintParser;
        private final com.amazon.avod.util.json.SimpleParsers.StringParser mStringParser;
        /**
         * Created inline, unlike the others; it turns the type field into an ItemType constant.
         */
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atv.xrayv2.ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);

        /**
         * The same ObjectMapper is handed to each nested object parser that takes one, so they
         * share one configuration.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mXrayCheckableAnswerItemListParser = com.amazon.avod.util.json.ListParser.newParser(new com.amazon.atv.xrayv2.XrayCheckableAnswerItem.Parser(objectMapper));
            mTextMapParser = com.amazon.avod.util.json.MapParser.newParser(com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE, com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE);
            mActionMapParser = com.amazon.avod.util.json.MapParser.newParser(com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE, new Action.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringMapParser = com.amazon.avod.util.json.MapParser.newParser(com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE, com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE);
            mXrayQuestionItemStateParser = com.amazon.avod.util.json.EnumParser.newParser(XrayQuestionItemState.class);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mStringParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser must sit on this item's START_OBJECT token. Fields are read in
         * whatever order they arrive, and a field that appears twice keeps its last value because
         * each case simply overwrites the builder.
         */
        private com.amazon.atv.xrayv2.XrayMultipleChoiceQuestionItem parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException  {
            final Builder builder = new Builder();
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers the object's own context so the catch block can drain a half-read nested
            // value back to this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (com.amazon.avod.util.json.JsonValidator.isInsideObject(parser.nextToken())) {
                // Only a field name starts a value; any other token at this point is passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentField = parser.getCurrentName();
                // Moves onto the value so each case below starts on the value's first token.
                parser.nextToken();
                final JsonToken nextToken = parser.getCurrentToken();

                // Only JsonContractException is caught here; IOException, JsonParseException and
                // any other exception leave this method unhandled.
                try {
                    switch (currentField) {
                        case "lastUpdatedTime":
                            // A JSON null cannot go into a long, so it is raised as a contract
                            // error; the catch logs it and lastUpdatedTime stays 0.
                            if (nextToken == JsonToken.VALUE_NULL) {
                                throw new com.amazon.avod.util.json.JsonContractException("primitive field lastUpdatedTime can't be null");
                            }
                            builder.lastUpdatedTime = (long)com.amazon.avod.util.json.SimpleParsers.parsePrimitiveLong(parser);
                            break;

                        case "relatedItems":
                            // A JSON null is stored as null and left for the required-field
                            // checks; any other token goes to the list parser.
                            builder.relatedItems = (nextToken == JsonToken.VALUE_NULL) ? null : mXrayCheckableAnswerItemListParser.parse(parser);
                            break;

                        case "accessibilityMap":
                            builder.accessibilityMap = (nextToken == JsonToken.VALUE_NULL) ? null : mTextMapParser.parse(parser);
                            break;

                        case "questionState":
                            builder.questionState = (nextToken == JsonToken.VALUE_NULL) ? null : mXrayQuestionItemStateParser.parse(parser);
                            break;

                        case "linkActionMap":
                            // linkActionMap is optional, so null here survives to build() and
                            // becomes Optional.absent().
                            builder.linkActionMap = (nextToken == JsonToken.VALUE_NULL) ? null : mActionMapParser.parse(parser);
                            break;

                        case "textMap":
                            builder.textMap = (nextToken == JsonToken.VALUE_NULL) ? null : mTextMapParser.parse(parser);
                            break;

                        // The cases from here on fill the fields inherited from
                        // ItemWithBlueprint.Builder.
                        case "blueprint":
                            builder.blueprint = (nextToken == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse(parser);
                            break;

                        case "type":
                            builder.type = (nextToken == JsonToken.VALUE_NULL) ? null : mItemTypeParser.parse(parser);
                            break;

                        case "id":
                            builder.id = (nextToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;

                        case "version":
                            // Example: {"version": null} throws here, the catch logs "version
                            // failed to parse...", and builder.version keeps whatever it held
                            // before, including a value from an earlier duplicate key.
                            if (nextToken == JsonToken.VALUE_NULL) {
                                throw new com.amazon.avod.util.json.JsonContractException("primitive field version can't be null");
                            }
                            builder.version = (int)com.amazon.avod.util.json.SimpleParsers.parsePrimitiveInt(parser);
                            break;

                        case "metadata":
                            // metadata is optional: a null or missing value stays null and is not
                            // checked below.
                            builder.metadata = (nextToken == JsonToken.VALUE_NULL) ? null : mStringMapParser.parse(parser);
                            break;

                        case "analytics":
                            builder.analytics = (nextToken == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(parser);
                            break;

                        case "debugAttributes":
                            builder.debugAttributes = (nextToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;

                        default:
                            // Unknown fields are dropped whole: skipChildren jumps past a nested
                            // object or array, and for a scalar value the loop's next nextToken
                            // moves past it.
                            parser.skipChildren();
                            break;
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Parse failures are logged, not rethrown, so one bad field does not abort the
                    // object; whether the item still builds depends on the required-field checks
                    // and the constructor.
                    final String errMsg = currentField + " failed to parse when parsing XrayMultipleChoiceQuestionItem so we may drop this from the response (if field was required). Will try to continue parsing.";
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(e, errMsg);
                }
            }

            // Check for missing required fields
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.lastUpdatedTime, this, "lastUpdatedTime");
            // Only the fields listed in this block are checked; linkActionMap, metadata, analytics
            // and debugAttributes may be missing without complaint.
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.accessibilityMap, this, "accessibilityMap");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.questionState, this, "questionState");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.type, this, "type");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.textMap, this, "textMap");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.version, this, "version");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.relatedItems, this, "relatedItems");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.id, this, "id");
            // build() applies the constructor's null checks as a second layer on top of the checks
            // above.
            return builder.build();
        }

        /**
         * Tree variant: the whole object is already in memory, so unknown fields need no skipping
         * and a failed field needs no stream recovery.
         */
        private com.amazon.atv.xrayv2.XrayMultipleChoiceQuestionItem parseInternal(final JsonNode node) throws IOException, JsonContractException  {
            // Rejects a node that is not an object before any builder state is created.
            com.amazon.avod.util.json.JsonParsingUtils.throwIfNotObject(node, "XrayMultipleChoiceQuestionItem");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentField = fieldNames.next();
                final JsonNode valueNode = node.get(currentField);
                try {
                    switch (currentField) {
                        case "lastUpdatedTime":
                            // Same null rule as the streaming path: a contract error, logged by
                            // the catch, leaving lastUpdatedTime at 0.
                            if (valueNode.isNull()) {
                                throw new com.amazon.avod.util.json.JsonContractException("primitive field lastUpdatedTime can't be null");
                            }
                            builder.lastUpdatedTime = (long)com.amazon.avod.util.json.SimpleParsers.parsePrimitiveLong(valueNode);
                            break;

                        case "relatedItems":
                            builder.relatedItems = (valueNode.isNull()) ? null : mXrayCheckableAnswerItemListParser.parse(valueNode);
                            break;

                        case "accessibilityMap":
                            builder.accessibilityMap = (valueNode.isNull()) ? null : mTextMapParser.parse(valueNode);
                            break;

                        case "questionState":
                            builder.questionState = (valueNode.isNull()) ? null : mXrayQuestionItemStateParser.parse(valueNode);
                            break;

                        case "linkActionMap":
                            builder.linkActionMap = (valueNode.isNull()) ? null : mActionMapParser.parse(valueNode);
                            break;

                        case "textMap":
                            builder.textMap = (valueNode.isNull()) ? null : mTextMapParser.parse(valueNode);
                            break;

                        case "blueprint":
                            builder.blueprint = (valueNode.isNull()) ? null : mBlueprintParser.parse(valueNode);
                            break;

                        case "type":
                            builder.type = (valueNode.isNull()) ? null : mItemTypeParser.parse(valueNode);
                            break;

                        case "id":
                            builder.id = (valueNode.isNull()) ? null : mStringParser.parse(valueNode);
                            break;

                        case "version":
                            if (valueNode.isNull()) {
                                throw new com.amazon.avod.util.json.JsonContractException("primitive field version can't be null");
                            }
                            builder.version = (int)com.amazon.avod.util.json.SimpleParsers.parsePrimitiveInt(valueNode);
                            break;

                        case "metadata":
                            builder.metadata = (valueNode.isNull()) ? null : mStringMapParser.parse(valueNode);
                            break;

                        case "analytics":
                            builder.analytics = (valueNode.isNull()) ? null : mAnalyticsParser.parse(valueNode);
                            break;

                        case "debugAttributes":
                            builder.debugAttributes = (valueNode.isNull()) ? null : mStringParser.parse(valueNode);
                            break;

                        default:
                            // Unknown fields are ignored; in a tree nothing has to be consumed to
                            // move on.
                            break;
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                    // Uses the same message as the streaming path, so failures read alike
                    // whichever input form was parsed.
                    final String errMsg = currentField + " failed to parse when parsing XrayMultipleChoiceQuestionItem so we may drop this from the response (if field was required). Will try to continue parsing.";
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(e, errMsg);
                }
            }

            // Check for missing required fields
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.lastUpdatedTime, this, "lastUpdatedTime");
            // Same required set as the streaming path; when adding a field, keep both switch
            // statements and both check lists in step.
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.accessibilityMap, this, "accessibilityMap");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.questionState, this, "questionState");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.type, this, "type");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.textMap, this, "textMap");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.version, this, "version");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.relatedItems, this, "relatedItems");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.id, this, "id");
            return builder.build();
        }

        /**
         * Wraps parseInternal in a trace named for the streaming form; the finally block closes
         * the trace whether parsing returns or throws.
         */
        @Override
        public com.amazon.atv.xrayv2.XrayMultipleChoiceQuestionItem parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException  {
            final com.amazon.avod.servicetypes.ServiceTypesProxy os = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = os.beginTrace("XrayMultipleChoiceQuestionItem:Parse");
            try {
                return parseInternal(parser);
            } finally {
                os.endTrace(trace);
            }
        }

        /**
         * Tree counterpart, traced under a separate ParseTree name, so time spent on each input
         * form is recorded apart.
         */
        @Override
        public com.amazon.atv.xrayv2.XrayMultipleChoiceQuestionItem parse(final JsonNode node) throws IOException, JsonContractException  {
            final com.amazon.avod.servicetypes.ServiceTypesProxy os = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = os.beginTrace("XrayMultipleChoiceQuestionItem:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                os.endTrace(trace);
            }
        }
    }
}
