/*
 * Maps a scoreboard JSON object onto XRayScoreboardItem, which adds left and right team entries, a
 * game-info entry, optional icon collections for each team and an optional expandable collection
 * to the fields of ItemWithBlueprint. The nested Parser reads the object from a Jackson streaming
 * JsonParser or a JsonNode tree, hands each known field to a sub-parser built on the same
 * ObjectMapper, and fills a Builder whose fields are public and mutable. Values are validated
 * twice: the parser checks seven required fields after reading the object, and the constructor
 * rejects a null rightTeam, gameInfo or leftTeam while wrapping the three optional fields in Guava
 * Optional. equals, hashCode and toString cover the six fields declared here, the first two also
 * combining the base class result.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Represents a scoreboard on the X-Ray panel.
 */
public class XRayScoreboardItem extends ItemWithBlueprint {
    
    /**
     * Required: the constructor throws NullPointerException if the builder left it null.
     */
    @Nonnull
    public final BlueprintedItem rightTeam;

    /**
     * Absent when the input omitted the field, sent null, or its value failed to parse; the
     * reference itself is never null.
     */
    @Nonnull
    public final Optional<ItemsV2> expandableCollection;

    @Nonnull
    public final BlueprintedItem gameInfo;

    @Nonnull
    public final Optional<CollectionV2> rightTeamIcons;

    @Nonnull
    public final BlueprintedItem leftTeam;

    @Nonnull
    public final Optional<CollectionV2> leftTeamIcons;

    /**
     * Builder for XRayScoreboardItem.
     */
    public static class Builder extends ItemWithBlueprint.Builder {
        /**
         * Builder fields hold plain nullable references; the Optional wrapping and null checks
         * happen only in the constructor, so the builder can be filled in any order and left
         * partly empty until build.
         */
        public BlueprintedItem rightTeam;
        public ItemsV2 expandableCollection;
        public BlueprintedItem gameInfo;
        public CollectionV2 rightTeamIcons;
        public BlueprintedItem leftTeam;
        public CollectionV2 leftTeamIcons;
        /**
         * Builds an XRayScoreboardItem object.
         * @return An XRayScoreboardItem object.
         */
        @Override
        public XRayScoreboardItem build(){
            return new XRayScoreboardItem(this);
        }
    }

    private XRayScoreboardItem(@Nonnull final Builder builder) {
        super(builder);
        // Preconditions.checkNotNull throws NullPointerException with the given message, so build
        // fails if a team or game-info entry was never set, even when the builder is filled by
        // hand instead of by the parser.
        this.rightTeam = Preconditions.checkNotNull(builder.rightTeam, "Unexpected null field: rightTeam");
        // fromNullable maps null to Optional.absent(), so a builder without an expandable
        // collection still builds; the same holds for the two icon collections.
        this.expandableCollection = Optional.fromNullable(builder.expandableCollection);
        this.gameInfo = Preconditions.checkNotNull(builder.gameInfo, "Unexpected null field: gameInfo");
        this.rightTeamIcons = Optional.fromNullable(builder.rightTeamIcons);
        this.leftTeam = Preconditions.checkNotNull(builder.leftTeam, "Unexpected null field: leftTeam");
        this.leftTeamIcons = Optional.fromNullable(builder.leftTeamIcons);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayScoreboardItem)) {
            return false;
        }
        final XRayScoreboardItem other = (XRayScoreboardItem) obj;
        // Equality needs the base class check and all six fields here to match; Optional fields
        // compare by content, so two absent values are equal.
        if (!super.equals(obj) ||
            !Objects.equal(this.rightTeam, other.rightTeam) ||
            !Objects.equal(this.expandableCollection, other.expandableCollection) ||
            !Objects.equal(this.gameInfo, other.gameInfo) ||
            !Objects.equal(this.rightTeamIcons, other.rightTeamIcons) ||
            !Objects.equal(this.leftTeam, other.leftTeam) ||
            !Objects.equal(this.leftTeamIcons, other.leftTeamIcons)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same values that equals compares, keeping equal items at equal hash codes.
        return Objects.hashCode(super.hashCode(), rightTeam, expandableCollection, gameInfo, rightTeamIcons, leftTeam, leftTeamIcons);
    }

    @Override
    public String toString() {
        // Lists only the six fields declared in this class; fields handled by the base class do
        // not appear.
        return MoreObjects.toStringHelper(this)
            .add("rightTeam", rightTeam)
            .add("expandableCollection", expandableCollection)
            .add("gameInfo", gameInfo)
            .add("rightTeamIcons", rightTeamIcons)
            .add("leftTeam", leftTeam)
            .add("leftTeamIcons", leftTeamIcons)
            .toString();
    }

        
    /**
     * Holds one sub-parser per nested type; all are created once per Parser and reused for every
     * parse.
     */
    public static class Parser extends JacksonJsonParserBase<XRayScoreboardItem> {
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // One BlueprintedItem parser serves rightTeam, gameInfo and leftTeam alike, and one
            // CollectionV2 parser serves both icon collections.
            mBlueprintedItemParser = new BlueprintedItem.Parser(mapper);
            mCollectionV2Parser = new CollectionV2.Parser(mapper);
            mAnalyticsParser = new Analytics.Parser(mapper);
            // metadata is read as a map whose keys and values are both parsed as strings.
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mBlueprintParser = new Blueprint.Parser(mapper);
            mItemsV2Parser = new ItemsV2.Parser(mapper);
        }

        private final BlueprintedItem.Parser mBlueprintedItemParser;
        /**
         * Initialized at declaration, so it exists before the constructor body runs; type values
         * are read as ItemType enum constants.
         */
        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        private final CollectionV2.Parser mCollectionV2Parser;
        private final Analytics.Parser mAnalyticsParser;
        private final MapParser<String,String> mStringMapParser;
        /**
         * Assigned in the instance initializer below rather than in the constructor; like
         * mItemTypeParser it is set before the constructor body builds the other parsers.
         */
        private final SimpleParsers.StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;
        private final ItemsV2.Parser mItemsV2Parser;
        
        { mStringParser = SimpleParsers.StringParser.INSTANCE; }

        /**
         * Streaming entry point; its trace label differs from the tree path's "ParseTree" so the
         * two can be told apart, and the finally block ends the trace even when parsing throws.
         */
        @Override
        @Nonnull
        public XRayScoreboardItem parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            final Object trace = serviceTypesProxy.beginTrace("XRayScoreboardItem:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public XRayScoreboardItem parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            final Object trace = serviceTypesProxy.beginTrace("XRayScoreboardItem:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Nonnull
        private XRayScoreboardItem parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder output = new Builder();
            
            // The parser must sit on START_OBJECT when called; the saved context marks the
            // object's own nesting level for error recovery.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // One token per pass, and only FIELD_NAME tokens are handled; a repeated name
            // overwrites the earlier value, so the last occurrence wins.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldNameStr = parser.getCurrentName();
                    // Steps onto the value so a JSON null can be detected before any sub-parser is
                    // called.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    try {
                    switch (fieldNameStr) {
                        case "rightTeam":
                        {
                            // A JSON null leaves the field null without touching the sub-parser;
                            // the required check after the loop then sees it.
                            output.rightTeam = (JsonToken.VALUE_NULL == currentToken) ? null : mBlueprintedItemParser.parse(parser);
                            break;
                        }
                        case "expandableCollection":
                        {
                            output.expandableCollection = (JsonToken.VALUE_NULL == currentToken) ? null : mItemsV2Parser.parse(parser);
                            break;
                        }
                        case "gameInfo":
                        {
                            output.gameInfo = (JsonToken.VALUE_NULL == currentToken) ? null : mBlueprintedItemParser.parse(parser);
                            break;
                        }
                        case "rightTeamIcons":
                        {
                            output.rightTeamIcons = (JsonToken.VALUE_NULL == currentToken) ? null : mCollectionV2Parser.parse(parser);
                            break;
                        }
                        case "leftTeam":
                        {
                            output.leftTeam = (JsonToken.VALUE_NULL == currentToken) ? null : mBlueprintedItemParser.parse(parser);
                            break;
                        }
                        case "leftTeamIcons":
                        {
                            output.leftTeamIcons = (JsonToken.VALUE_NULL == currentToken) ? null : mCollectionV2Parser.parse(parser);
                            break;
                        }
                        case "analytics":
                        {
                            // analytics, metadata, blueprint, type, debugAttributes, version and
                            // id are builder fields inherited through ItemWithBlueprint.Builder,
                            // so this parser also fills the base part of the item.
                            output.analytics = (JsonToken.VALUE_NULL == currentToken) ? null : mAnalyticsParser.parse(parser);
                            break;
                        }
                        case "metadata":
                        {
                            output.metadata = (JsonToken.VALUE_NULL == currentToken) ? null : mStringMapParser.parse(parser);
                            break;
                        }
                        case "blueprint":
                        {
                            output.blueprint = (JsonToken.VALUE_NULL == currentToken) ? null : mBlueprintParser.parse(parser);
                            break;
                        }
                        case "type":
                        {
                            // If EnumParser throws a JsonContractException for a name it cannot
                            // map, the catch below logs it and type stays unset, which the
                            // required check after the loop then sees.
                            output.type = (JsonToken.VALUE_NULL == currentToken) ? null : mItemTypeParser.parse(parser);
                            break;
                        }
                        case "debugAttributes":
                        {
                            output.debugAttributes = (JsonToken.VALUE_NULL == currentToken) ? null : mStringParser.parse(parser);
                            break;
                        }
                        case "version":
                        {
                            // version is read with parsePrimitiveInt, which has no null result, so
                            // "version": null is turned into a logged contract failure and version
                            // keeps its earlier builder value.
                            if (JsonToken.VALUE_NULL == currentToken) {
                                throw new JsonContractException("primitive field version can't be null");
                            }

                            output.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        }
                        case "id":
                        {
                            output.id = (JsonToken.VALUE_NULL == currentToken) ? null : mStringParser.parse(parser);
                            break;
                        }
                        default:
                            // Unrecognised fields are skipped whole, including any nested objects
                            // or arrays, so extra fields in the input do not break parsing.
                            parser.skipChildren();
                    }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // After recovery the loop resumes at the next field; an optional field
                        // that failed is left unset and ends up as an absent Optional.
                        ServiceTypesProxy.getInstance().exception(jce, fieldNameStr + " failed to parse when parsing XRayScoreboardItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Seven fields are required, while expandableCollection, both icon collections,
            // analytics, metadata and debugAttributes may stay null; an object lacking
            // leftTeamIcons still builds with leftTeamIcons absent.
            JsonParsingUtils.checkNotNull(output.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(output.leftTeam, this, "leftTeam");
            JsonParsingUtils.checkNotNull(output.type, this, "type");
            JsonParsingUtils.checkNotNull(output.version, this, "version");
            JsonParsingUtils.checkNotNull(output.rightTeam, this, "rightTeam");
            JsonParsingUtils.checkNotNull(output.gameInfo, this, "gameInfo");
            JsonParsingUtils.checkNotNull(output.id, this, "id");
            return output.build();
        }

        @Nonnull
        private XRayScoreboardItem parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // Tree input must be an object node; iterating its field names gives each value as its
            // own node, so a failed field needs no skipping to resynchronise.
            JsonParsingUtils.throwIfNotObject(node, "XRayScoreboardItem");

            final Builder output = new Builder();

            final Iterator<String> iterator = node.fieldNames();
            while (iterator.hasNext()) {
                final String fieldNameStr = iterator.next();
                final JsonNode value = node.get(fieldNameStr);
                try {
                    // This switch has no default: names not listed are ignored, matching the
                    // streaming path's skipChildren.
                    switch (fieldNameStr) {
                        case "rightTeam":
                        {
                            output.rightTeam = (value.isNull()) ? null : mBlueprintedItemParser.parse(value);
                            break;
                        }
                        case "expandableCollection":
                        {
                            output.expandableCollection = (value.isNull()) ? null : mItemsV2Parser.parse(value);
                            break;
                        }
                        case "gameInfo":
                        {
                            output.gameInfo = (value.isNull()) ? null : mBlueprintedItemParser.parse(value);
                            break;
                        }
                        case "rightTeamIcons":
                        {
                            output.rightTeamIcons = (value.isNull()) ? null : mCollectionV2Parser.parse(value);
                            break;
                        }
                        case "leftTeam":
                        {
                            output.leftTeam = (value.isNull()) ? null : mBlueprintedItemParser.parse(value);
                            break;
                        }
                        case "leftTeamIcons":
                        {
                            output.leftTeamIcons = (value.isNull()) ? null : mCollectionV2Parser.parse(value);
                            break;
                        }
                        case "analytics":
                        {
                            output.analytics = (value.isNull()) ? null : mAnalyticsParser.parse(value);
                            break;
                        }
                        case "metadata":
                        {
                            output.metadata = (value.isNull()) ? null : mStringMapParser.parse(value);
                            break;
                        }
                        case "blueprint":
                        {
                            output.blueprint = (value.isNull()) ? null : mBlueprintParser.parse(value);
                            break;
                        }
                        case "type":
                        {
                            output.type = (value.isNull()) ? null : mItemTypeParser.parse(value);
                            break;
                        }
                        case "debugAttributes":
                        {
                            output.debugAttributes = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        }
                        case "version":
                        {
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }

                            output.version = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        }
                        case "id":
                        {
                            output.id = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        }
                    }
                } catch (final JsonContractException jce) {
                    // The field stays unset and parsing moves to the next name, as on the
                    // streaming path.
                    ServiceTypesProxy.getInstance().exception(jce, fieldNameStr + " failed to parse when parsing XRayScoreboardItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same seven required fields as the streaming path, checked only once all names are
            // read.
            JsonParsingUtils.checkNotNull(output.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(output.leftTeam, this, "leftTeam");
            JsonParsingUtils.checkNotNull(output.type, this, "type");
            JsonParsingUtils.checkNotNull(output.version, this, "version");
            JsonParsingUtils.checkNotNull(output.rightTeam, this, "rightTeam");
            JsonParsingUtils.checkNotNull(output.gameInfo, this, "gameInfo");
            JsonParsingUtils.checkNotNull(output.id, this, "id");
            return output.build();
        }

    }
}
