/*
 * Models a scoreboard item made of a game-info item, left and right team items with optional icon
 * collections, and an optional expandable collection, on top of the base item fields inherited
 * from ItemWithBlueprint. The nested Parser reads JSON from either a streaming JsonParser or a
 * JsonNode tree. Both paths fill a mutable Builder one field at a time, then run
 * JsonParsingUtils.checkNotNull on the required fields, and then call build. The constructor
 * checks the three required scoreboard fields again and wraps the optional ones in Optional. A
 * field that breaks its contract is logged and skipped, so whether the item survives depends on
 * the required-field checks that follow.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.BlueprintedItem;
import com.amazon.atv.discovery.CollectionV2;
import com.amazon.atv.discovery.ItemType;
import com.amazon.atv.discovery.ItemsV2;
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

import java.io.IOException;
import java.util.Iterator;

public class XRayScoreboardItem extends ItemWithBlueprint {
    public final BlueprintedItem gameInfo;
    public final Optional<CollectionV2> leftTeamIcons;
    public final BlueprintedItem leftTeam;
    public final Optional<CollectionV2> rightTeamIcons;
    public final BlueprintedItem rightTeam;
    public final Optional<ItemsV2> expandableCollection;

    /**
     * Base fields are taken from the builder by super(builder). gameInfo, leftTeam and rightTeam
     * must be non-null, or Preconditions.checkNotNull throws a NullPointerException naming the
     * field. The other three fields become Optional.absent() when the builder holds null.
     */
    private XRayScoreboardItem(final Builder builder) {
        super(builder);
        this.gameInfo = Preconditions.checkNotNull(builder.gameInfo, "Unexpected null field: gameInfo");
        this.leftTeamIcons = Optional.fromNullable(builder.leftTeamIcons);
        this.leftTeam = Preconditions.checkNotNull(builder.leftTeam, "Unexpected null field: leftTeam");
        this.rightTeamIcons = Optional.fromNullable(builder.rightTeamIcons);
        this.rightTeam = Preconditions.checkNotNull(builder.rightTeam, "Unexpected null field: rightTeam");
        this.expandableCollection = Optional.fromNullable(builder.expandableCollection);
    }

    /**
     * Equality combines the base-class comparison from super.equals with all six scoreboard
     * fields. Two absent Optionals compare equal, so two items that both lack icons can still be
     * equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayScoreboardItem)) {
            return false;
        }
        final XRayScoreboardItem that = (XRayScoreboardItem) obj;
        // super.equals goes first, so a mismatch in the base fields returns false before any
        // scoreboard field is compared.
        return super.equals(obj)
                && Objects.equal(this.gameInfo, that.gameInfo)
                && Objects.equal(this.leftTeamIcons, that.leftTeamIcons)
                && Objects.equal(this.leftTeam, that.leftTeam)
                && Objects.equal(this.rightTeamIcons, that.rightTeamIcons)
                && Objects.equal(this.rightTeam, that.rightTeam)
                && Objects.equal(
                        this.expandableCollection, that.expandableCollection);
    }

    /**
     * super.hashCode() is mixed in with the same six fields that equals compares, which keeps
     * hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                super.hashCode(),
                this.gameInfo,
                this.leftTeamIcons,
                this.leftTeam,
                this.rightTeamIcons,
                this.rightTeam,
                this.expandableCollection);
    }

    /**
     * Only the six scoreboard fields are printed; the inherited base fields such as id and type do
     * not appear here.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("gameInfo", this.gameInfo)
                .add("leftTeamIcons", this.leftTeamIcons)
                .add("leftTeam", this.leftTeam)
                .add("rightTeamIcons", this.rightTeamIcons)
                .add("rightTeam", this.rightTeam)
                .add("expandableCollection", this.expandableCollection)
                .toString();
    }

    /**
     * Each nested type gets its own sub-parser, built once in the constructor and reused for every
     * field of that type in every call. Both parse entry points share these sub-parsers.
     */
    public static class Parser extends JacksonJsonParserBase<XRayScoreboardItem> {
        private final CollectionV2.Parser mCollectionV2Parser;
        private final ItemsV2.Parser mItemsV2Parser;
        private final EnumParser<ItemType> mItemTypeParser;
        /**
         * Reads the metadata field as a map whose keys and values are both plain strings.
         */
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;
        /**
         * Used three times, for gameInfo, leftTeam and rightTeam, since all three are
         * BlueprintedItem values.
         */
        private final BlueprintedItem.Parser mBlueprintedItemParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mCollectionV2Parser = new CollectionV2.Parser(objectMapper);
            this.mItemsV2Parser = new ItemsV2.Parser(objectMapper);
            this.mItemTypeParser = EnumParser.newParser(ItemType.class);
            this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mBlueprintParser = new Blueprint.Parser(objectMapper);
            this.mBlueprintedItemParser = new BlueprintedItem.Parser(objectMapper);
        }

        /**
         * Precondition: the parser must be positioned on this object's START_OBJECT token. The
         * parsing context captured here marks this object's own nesting level and is used to
         * recover after a field fails partway through.
         */
        private XRayScoreboardItem parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken jToken;
            // Loops over this object's tokens until JsonValidator reports that the current token
            // is no longer inside the object.
            while (JsonValidator.isInsideObject(jToken = jp.nextToken())) {
                // Only field names begin a field; any other token at this point is passed over.
                if (jToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currFieldName = jp.getCurrentName();
                // Moves to the value, so each sub-parser starts on the value's first token rather
                // than on the field name.
                jp.nextToken();
                final JsonToken valueToken = jp.getCurrentToken();
                // a field that breaks its contract is logged and skipped so the rest can still be parsed
                try {

                    switch (currFieldName) {
                        case "gameInfo":
                            // An explicit JSON null leaves the builder field null without calling
                            // the sub-parser, and a missing field leaves it null too. Either way,
                            // a required field such as gameInfo then fails the checks after the
                            // loop.
                            builder.gameInfo = valueToken == JsonToken.VALUE_NULL ? null: this.mBlueprintedItemParser.parse(jp);
                            break;
                        case "leftTeamIcons":
                            builder.leftTeamIcons = valueToken == JsonToken.VALUE_NULL ? null: this.mCollectionV2Parser.parse(jp);
                            break;
                        case "leftTeam":
                            builder.leftTeam = valueToken == JsonToken.VALUE_NULL ? null: this.mBlueprintedItemParser.parse(jp);
                            break;
                        case "rightTeamIcons":
                            builder.rightTeamIcons = valueToken == JsonToken.VALUE_NULL ? null: this.mCollectionV2Parser.parse(jp);
                            break;
                        case "rightTeam":
                            builder.rightTeam = valueToken == JsonToken.VALUE_NULL ? null: this.mBlueprintedItemParser.parse(jp);
                            break;
                        case "expandableCollection":
                            builder.expandableCollection = valueToken == JsonToken.VALUE_NULL ? null: this.mItemsV2Parser.parse(jp);
                            break;
                        case "type":
                            builder.type = valueToken == JsonToken.VALUE_NULL ? null: this.mItemTypeParser.parse(jp);
                            break;
                        case "id":
                            builder.id = valueToken == JsonToken.VALUE_NULL ? null: this.mStringParser.parse(jp);
                            break;
                        case "blueprint":
                            builder.blueprint = valueToken == JsonToken.VALUE_NULL ? null: this.mBlueprintParser.parse(jp);
                            break;
                        case "version":
                            // version is read as a primitive int, so a JSON null cannot be stored.
                            // It is raised as a contract error, which the catch below logs, and no
                            // value is assigned to version.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "metadata":
                            builder.metadata = valueToken == JsonToken.VALUE_NULL ? null: this.mStringMapParser.parse(jp);
                            break;
                        case "analytics":
                            if (valueToken == JsonToken.VALUE_NULL) {
                                builder.analytics = null;
                            } else {
                                builder.analytics = this.mAnalyticsParser.parse(jp);
                            }
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = valueToken == JsonToken.VALUE_NULL ? null: this.mStringParser.parse(jp);
                            break;
                        // Unknown fields are skipped whole. skipChildren passes over a nested
                        // object or array, so the next nextToken lands on the following field at
                        // this level.
                        default:
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported through ServiceTypesProxy instead of being rethrown,
                    // so one bad field does not abort the parse of this object.
                    ServiceTypesProxy.getInstance().exception(
                                jce, currFieldName +
                                    " failed to parse when parsing XRayScoreboardItem so we may drop"
                                    + " this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Required fields are checked here, after every field has been seen. A field can be
            // null at this point because it was missing, was an explicit null, or was dropped by
            // the catch above.
            JsonParsingUtils.checkNotNull(builder.leftTeam, this, "leftTeam");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(builder.gameInfo, this, "gameInfo");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.rightTeam, this, "rightTeam");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Tree-based counterpart of the streaming parse, with the same field handling. No context
         * recovery is needed here, because each field is its own JsonNode and a failure cannot
         * leave a read position halfway through a value.
         */
        private XRayScoreboardItem parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            // Rejects a root that is not a JSON object before any field is read, reporting it
            // under the name XRayScoreboardItem.
            JsonParsingUtils.throwIfNotObject(rootNode, "XRayScoreboardItem");
            final Builder builder = new Builder();
            final Iterator<String> fieldNameIterator = rootNode.fieldNames();
            String currFieldName;

            while (fieldNameIterator.hasNext()) {
                currFieldName = fieldNameIterator.next();
                // The node is looked up by the name just returned by the iterator, so it is
                // present; it may be a JSON null node, and each case tests for that.
                final JsonNode currNode = rootNode.get(currFieldName);

                // a field that breaks its contract is logged and skipped so the rest can still be parsed
                try {
                    switch (currFieldName) {
                        case "gameInfo":
                            builder.gameInfo = currNode.isNull() ? null: this.mBlueprintedItemParser.parse(currNode);
                            break;
                        case "leftTeamIcons":
                            builder.leftTeamIcons = currNode.isNull() ? null: this.mCollectionV2Parser.parse(currNode);
                            break;
                        case "leftTeam":
                            builder.leftTeam = currNode.isNull() ? null: this.mBlueprintedItemParser.parse(currNode);
                            break;
                        case "rightTeamIcons":
                            builder.rightTeamIcons = currNode.isNull() ? null: this.mCollectionV2Parser.parse(currNode);
                            break;
                        case "rightTeam":
                            builder.rightTeam = currNode.isNull() ? null: this.mBlueprintedItemParser.parse(currNode);
                            break;
                        case "expandableCollection":
                            builder.expandableCollection = currNode.isNull() ? null: this.mItemsV2Parser.parse(currNode);
                            break;
                        case "type":
                            builder.type = currNode.isNull() ? null: this.mItemTypeParser.parse(currNode);
                            break;
                        case "id":
                            builder.id = currNode.isNull() ? null: this.mStringParser.parse(currNode);
                            break;
                        case "blueprint":
                            builder.blueprint = currNode.isNull() ? null: this.mBlueprintParser.parse(currNode);
                            break;
                        case "version":
                            // Same rule as the streaming path: a null version is a contract error,
                            // logged by the catch below, rather than a stored value.
                            if (currNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(currNode);
                            break;
                        case "metadata":
                            builder.metadata = currNode.isNull() ? null: this.mStringMapParser.parse(currNode);
                            break;
                        case "analytics":
                            builder.analytics = currNode.isNull() ? null: this.mAnalyticsParser.parse(currNode);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = currNode.isNull() ? null: this.mStringParser.parse(currNode);
                            break;
                    // Unknown fields are simply ignored; unlike the streaming path, nothing has to
                    // be skipped to move on to the next field.
                    default:
                    }
                } catch (final JsonContractException jce) {
                    // As in the streaming path, the failure is logged and parsing continues with
                    // the next field name.
                    ServiceTypesProxy.getInstance().exception(
                            jce, currFieldName +
                                    " failed to parse when parsing XRayScoreboardItem so we may drop"
                                    + " this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required-field checks, over the same seven fields, as the streaming path.
            JsonParsingUtils.checkNotNull(builder.leftTeam, this, "leftTeam");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(builder.gameInfo, this, "gameInfo");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.rightTeam, this, "rightTeam");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Streaming entry point. The trace is opened before parsing and closed in finally, so it
         * ends even when parseInternal throws.
         */
        @Override
        public XRayScoreboardItem parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object token = serviceTypesProxy.beginTrace("XRayScoreboardItem:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }

        /**
         * Tree entry point, traced under a separate label so that tree parses can be told apart
         * from streaming parses.
         */
        @Override
        public XRayScoreboardItem parse(final JsonNode rootNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object token = serviceTypesProxy.beginTrace("XRayScoreboardItem:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }
    }

    /**
     * A mutable holder that either Parser path fills field by field, with public fields assigned
     * directly. The base fields that the Parser sets, such as type, id, blueprint, version,
     * metadata, analytics and debugAttributes, are inherited from ItemWithBlueprint.Builder.
     */
    public static class Builder extends ItemWithBlueprint.Builder {
        public BlueprintedItem gameInfo;
        public CollectionV2 leftTeamIcons;
        public BlueprintedItem leftTeam;
        public CollectionV2 rightTeamIcons;
        public BlueprintedItem rightTeam;
        public ItemsV2 expandableCollection;

        @Override
        public XRayScoreboardItem build() {
            // build does no checks of its own; only the constructor's non-null checks on the three
            // required scoreboard fields apply here, plus whatever super(builder) enforces.
            return new XRayScoreboardItem(this);
        }
    }
}
