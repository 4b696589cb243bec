/*
 * Defines VerticalGroup, a VerticalList that adds a required collections member, together with a
 * Parser that reads it from JSON and a Builder that collects the field values. The Parser takes
 * one JSON object, either as a streaming JsonParser or as a JsonNode tree, and hands each known
 * key to a sub-parser held on the Parser instance, storing each result on a Builder. A contract
 * failure in one field is reported through ServiceTypesProxy and parsing goes on with the next
 * key. Once every key is read, collections, version and type are checked before build() creates
 * the VerticalGroup, whose constructor rejects a null collections.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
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

import static com.amazon.avod.util.json.JsonParsingUtils.checkNotNull;
import static com.amazon.avod.util.json.JsonParsingUtils.throwIfNotObject;
import static com.amazon.avod.util.json.JsonValidator.checkEqual;
import static com.amazon.avod.util.json.JsonValidator.isInsideObject;
import static com.amazon.avod.util.json.SimpleParsers.parsePrimitiveInt;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * Vertical group data model for discovery service types
 */
public class VerticalGroup extends VerticalList {
    /**
     * Required value, assigned only in the constructor from the builder.
     */
    @Nonnull
    public final Collections collections;

    /**
     * super(builder) handles the inherited state first. Guava's Preconditions then throws
     * NullPointerException with the message shown when the builder's collections was never set, so
     * no instance exists without it.
     */
    private VerticalGroup(@Nonnull final VerticalGroup.Builder builder) {
        super(builder);
        collections = Preconditions.checkNotNull(builder.collections, "Unexpected null field: collections");
    }

    /**
     * Equality needs another VerticalGroup whose inherited state passes super.equals and whose
     * collections compares equal. Because of the instanceof test, a plain VerticalList never
     * equals a VerticalGroup when compared from this side.
     */
    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof VerticalGroup)) {
            return false;
        }

        VerticalGroup o = (VerticalGroup) other;
        return super.equals(o) && Objects.equal(collections, o.collections);
    }

    /**
     * Combines the superclass hash with collections, so objects that are equal under equals above
     * also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),collections);
    }

    /**
     * Only collections is printed; inherited fields do not appear in this string.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("collections", collections)
                .toString();
    }

    /**
     * Jackson based parser for VerticalGroup, from a token stream or a tree
     */
    public static class Parser extends JacksonJsonParserBase<VerticalGroup> {
        /**
         * Used only for collectionActionList. itemTypeToActionMap gets its own Action list parser,
         * built in the constructor.
         */
        @Nonnull private final ListParser<Action> mActionListParser;
        @Nonnull private final ListParser<ActionConsequence> mActionConsequencesParser;
        @Nonnull private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        @Nonnull private final EnumParser<CollectionType> mCollectionTypeParser;
        @Nonnull private final Collections.Parser mCollectionsParser;
        /**
         * Shared by debugAttributes, collectionId, text and subtext.
         */
        @Nonnull private final SimpleParsers.StringParser mStringParser;
        @Nonnull private final Analytics.Parser mAnalyticsParser;
        /**
         * Shared by zoomInLink and zoomOutLink.
         */
        @Nonnull private final NavigationalAction.Parser mNavigationalActionParser;
        @Nonnull private final PresentationData.Parser mPresentationDataParser;
        @Nonnull private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        @Nonnull private final TimeToLive.Parser mTimeToLiveParser;
        @Nonnull private final Items.Parser mItemsParser;

        /**
         * Each sub-parser is built once here with the same ObjectMapper and reused for every
         * object this Parser reads.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mItemsParser = new Items.Parser(mapper);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mActionListParser = ListParser.newParser(new Action.Parser(mapper));
            mAnalyticsParser = new Analytics.Parser(mapper);
            mNavigationalActionParser = new NavigationalAction.Parser(mapper);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(mapper);
            mTimeToLiveParser = new TimeToLive.Parser(mapper);
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(mapper));
            // Keys of itemTypeToActionMap are read as strings, and each value as a list of Action.
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(mapper)));
            mCollectionsParser = new Collections.Parser(mapper);
            mPresentationDataParser = new PresentationData.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser to be positioned on the group's START_OBJECT, which checkEqual
         * enforces before any field is read. Each loop turn advances one token. Tokens other than
         * field names are passed over, and after a field name the parser is moved onto its value
         * so that the chosen sub-parser starts there.
         */
        private VerticalGroup parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final VerticalGroup.Builder builder = new VerticalGroup.Builder();
            checkEqual(START_OBJECT, parser.getCurrentToken(), parser);

            JsonToken json_token_;
            while (isInsideObject(json_token_ = parser.nextToken())) {
                if (json_token_ != FIELD_NAME) {
                    continue;
                }

                final String key = parser.getCurrentName();
                // Steps from the key onto its value; every case below reads from this position.
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();

                try {
                    // A JSON null stores null for each field except version. version is read as a
                    // primitive int and so has to reject null.
                    switch (key) {
                        case "collectionActionList":
                            builder.collectionActionList = (token == VALUE_NULL) ? null : mActionListParser.parse(parser);
                            break;
                        case "analytics":
                            builder.analytics = (token == VALUE_NULL) ? null : mAnalyticsParser.parse(parser);
                            break;
                        case "itemTypeToActionMap":
                            builder.itemTypeToActionMap = (token == VALUE_NULL) ? null : mItemTypeToActionMapParser.parse(parser);
                            break;
                        case "actionConsequences":
                            builder.actionConsequences = (token == VALUE_NULL) ? null : mActionConsequencesParser.parse(parser);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (token == VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "zoomInLink":
                            builder.zoomInLink = (token == VALUE_NULL) ? null : mNavigationalActionParser.parse(parser);
                            break;
                        case "collections":
                            builder.collections = (token == VALUE_NULL) ? null : mCollectionsParser.parse(parser);
                            break;
                        case "presentationData":
                            builder.presentationData = (token == VALUE_NULL) ? null : mPresentationDataParser.parse(parser);
                            break;
                        case "diagnosticContainer":
                            builder.diagnosticContainer = (token == VALUE_NULL) ? null : mDiagnosticContainerParser.parse(parser);
                            break;
                        case "collectionId":
                            builder.collectionId = (token == VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "timeToLive":
                            builder.timeToLive = (token == VALUE_NULL) ? null : mTimeToLiveParser.parse(parser);
                            break;
                        case "zoomOutLink":
                            builder.zoomOutLink = (token == VALUE_NULL) ? null : mNavigationalActionParser.parse(parser);
                            break;
                        case "text":
                            builder.text = (token == VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "version":
                            // Example: "version": null throws here and the catch below reports it.
                            // version then keeps any value an earlier key gave it, and the check
                            // after the loop decides the outcome.
                            if (token == VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = parsePrimitiveInt(parser);
                            break;
                        case "items":
                            builder.items = (token == VALUE_NULL) ? null : mItemsParser.parse(parser);
                            break;
                        case "type":
                            builder.type = (token == VALUE_NULL) ? null : mCollectionTypeParser.parse(parser);
                            break;
                        case "subtext":
                            builder.subtext = (token == VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        default:
                            // Unknown keys are skipped. skipChildren jumps to the matching end of
                            // an object or array value and leaves a scalar in place, so the next
                            // nextToken reaches the following key. Example: "extra": {"a": [1, 2]}
                            // is passed over as a whole.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing VerticalGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Required fields are checked only after every key has been seen, because JSON keys
            // may arrive in any order. A repeated key has already overwritten its earlier value by
            // this point.
            checkNotNull(builder.collections, this, "collections");
            checkNotNull(builder.version, this, "version");
            checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Tree form of the same key mapping. throwIfNotObject rejects a non-object node first. The
         * loop then walks field names instead of tokens, so there is no stream position to track.
         */
        private VerticalGroup parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            throwIfNotObject(node, "VerticalGroup");
            final VerticalGroup.Builder builder = new VerticalGroup.Builder();

            // fieldNames yields strings, but the raw Iterator makes the cast below necessary.
            for (Iterator it = node.fieldNames(); it.hasNext();) {
                final String key = (String)it.next();
                final JsonNode fieldNode = node.get(key);

                try {
                    switch (key) {
                        case "collectionActionList":
                            builder.collectionActionList = (fieldNode.isNull()) ? null : mActionListParser.parse(fieldNode);
                            break;
                        case "analytics":
                            builder.analytics = (fieldNode.isNull()) ? null : mAnalyticsParser.parse(fieldNode);
                            break;
                        case "itemTypeToActionMap":
                            builder.itemTypeToActionMap = (fieldNode.isNull()) ? null : mItemTypeToActionMapParser.parse(fieldNode);
                            break;
                        case "actionConsequences":
                            builder.actionConsequences = (fieldNode.isNull()) ? null : mActionConsequencesParser.parse(fieldNode);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (fieldNode.isNull()) ? null : mStringParser.parse(fieldNode);
                            break;
                        case "zoomInLink":
                            builder.zoomInLink = (fieldNode.isNull()) ? null : mNavigationalActionParser.parse(fieldNode);
                            break;
                        case "collections":
                            builder.collections = (fieldNode.isNull()) ? null : mCollectionsParser.parse(fieldNode);
                            break;
                        case "presentationData":
                            builder.presentationData = (fieldNode.isNull()) ? null : mPresentationDataParser.parse(fieldNode);
                            break;
                        case "diagnosticContainer":
                            builder.diagnosticContainer = (fieldNode.isNull()) ? null : mDiagnosticContainerParser.parse(fieldNode);
                            break;
                        case "collectionId":
                            builder.collectionId = (fieldNode.isNull()) ? null : mStringParser.parse(fieldNode);
                            break;
                        case "timeToLive":
                            builder.timeToLive = (fieldNode.isNull()) ? null : mTimeToLiveParser.parse(fieldNode);
                            break;
                        case "zoomOutLink":
                            builder.zoomOutLink = (fieldNode.isNull()) ? null : mNavigationalActionParser.parse(fieldNode);
                            break;
                        case "text":
                            builder.text = (fieldNode.isNull()) ? null : mStringParser.parse(fieldNode);
                            break;
                        case "version":
                            // Same rule as the streaming path: a null version is reported, and the
                            // field stays unset unless set earlier.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = parsePrimitiveInt(fieldNode);
                            break;
                        case "items":
                            builder.items = (fieldNode.isNull()) ? null : mItemsParser.parse(fieldNode);
                            break;
                        case "type":
                            builder.type = (fieldNode.isNull()) ? null : mCollectionTypeParser.parse(fieldNode);
                            break;
                        case "subtext":
                            builder.subtext = (fieldNode.isNull()) ? null : mStringParser.parse(fieldNode);
                            break;
                        // Unknown keys are ignored, since a tree needs nothing consumed to move
                        // past them.
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing VerticalGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Runs the same three required-field checks as the streaming path.
            checkNotNull(builder.collections, this, "collections");
            checkNotNull(builder.version, this, "version");
            checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace named for this type. endTrace sits in finally, so
         * the trace is closed even when parsing throws.
         */
        @Nonnull
        @Override
        public VerticalGroup parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("VerticalGroup:Parse");

            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        /**
         * Tree counterpart of the method above, traced under its own name so that the two input
         * paths can be told apart.
         */
        @Nonnull
        @Override
        public VerticalGroup parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("VerticalGroup:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Builder for VerticalGroup
     */
    public static class Builder extends VerticalList.Builder {
        /**
         * Public and null until it is assigned. build() passes it to the VerticalGroup
         * constructor, which rejects null.
         */
        @Nonnull
        public Collections collections;

        public Builder() {
            super();
        }

        /**
         * Each call creates a new VerticalGroup from the builder's current values, so one Builder
         * can produce several instances.
         */
        @Nonnull
        @Override
        public VerticalGroup build() {
            return new VerticalGroup(this);
        }
    }
}
