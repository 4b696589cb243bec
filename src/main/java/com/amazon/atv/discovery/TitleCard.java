/*
 * Reads a title card from JSON, either from a streaming JsonParser or from an already built
 * JsonNode tree, and holds the result as an immutable value. Both parse paths fill a mutable
 * Builder one field at a time and hand it to the private constructor, which wraps the optional
 * fields in Optional. A field that fails its contract check is reported through
 * ServiceTypesProxy.exception and skipped, so parsing goes on. Only after the whole object is read
 * are type, titleId and version checked for presence. Equality, hashing and toString cover these
 * fields plus whatever Item itself compares.
 */
package com.amazon.atv.discovery;

import com.amazon.atv.featureconfig.ImageType;
import com.amazon.atv.title.Title;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class TitleCard extends Item {
    /**
     * Each Optional field is absent both when its key was missing and when it held an explicit
     * JSON null, so callers cannot tell those two cases apart.
     */
    public final Optional<Title> decoratedTitle;
    public final String titleId;
    public final Optional<TitleActions> titleActions;
    public final Optional<ImageType> preferredImage;
    public final Optional<ImmutableList<Explanation>> explanations;
    public final Optional<String> titleIdType;

    /**
     * The fields type, version, metadata, analytics and debugAttributes are not declared here. The
     * parsers set them on the inherited Item.Builder, and super(builder) consumes them.
     */
    private TitleCard(Builder builder) {
        super(builder);
        this.decoratedTitle = Optional.fromNullable(builder.decoratedTitle);
        // titleId is the one field of this class that must be present. A Builder used directly
        // without a titleId fails here with a NullPointerException carrying this message.
        this.titleId = Preconditions.checkNotNull(builder.titleId, "Unexpected null field: titleId");
        this.titleActions = Optional.fromNullable(builder.titleActions);
        this.preferredImage = Optional.fromNullable(builder.preferredImage);
        this.explanations = Optional.fromNullable(builder.explanations);
        this.titleIdType = Optional.fromNullable(builder.titleIdType);
    }

    /**
     * A TitleCard equals another only when Item's own equals also agrees and all six fields here
     * match. Optional.absent() equals absent, so two cards lacking the same optional fields still
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TitleCard)) {
            return false;
        }
        TitleCard rhs = (TitleCard) o;
        return super.equals(o)
            && Objects.equal(decoratedTitle, rhs.decoratedTitle)
            && Objects.equal(titleId, rhs.titleId)
            && Objects.equal(titleActions, rhs.titleActions)
            && Objects.equal(preferredImage, rhs.preferredImage)
            && Objects.equal(explanations, rhs.explanations)
            && Objects.equal(titleIdType, rhs.titleIdType);
    }

    @Override
    public int hashCode() {
        // super.hashCode() is folded in so the hash agrees with equals, which also defers to Item.
        return Objects.hashCode(super.hashCode(), decoratedTitle, titleId, titleActions, preferredImage, explanations, titleIdType);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("decoratedTitle", decoratedTitle)
            .add("titleId", titleId)
            .add("titleActions", titleActions)
            .add("preferredImage", preferredImage)
            .add("explanations", explanations)
            .add("titleIdType", titleIdType)
            .toString();
    }

    /**
     * Builds a TitleCard from JSON. The nested parsers are created once per Parser instance and
     * reused on every call.
     */
    public static class Parser extends JacksonJsonParserBase<TitleCard> {

        private final TitleActions.Parser                  mTitleActionsParser;
        private final EnumParser<ImageType>                mImageTypeParser;
        private final ListParser<Explanation>              mExplanationListParser;
        private final MapParser<String, String>            mStringMapParser;
        private final EnumParser<ItemType>                 mItemTypeParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Analytics.Parser                     mAnalyticsParser;
        private final Title.Parser                         mTitleParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mTitleActionsParser = new TitleActions.Parser(mapper);
            mImageTypeParser = EnumParser.newParser(ImageType.class);
            mExplanationListParser = ListParser.newParser(new Explanation.Parser(mapper));
            // Parses the metadata object as a map whose keys and values are both strings.
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mAnalyticsParser = new Analytics.Parser(mapper);
            mTitleParser = new Title.Parser(mapper);
        }

        /**
         * Wraps the streaming parse in a "TitleCard:Parse" trace. The finally block ends the trace
         * even when parseInternal throws, so a failed parse still closes it.
         */
        @Override
        public TitleCard parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy spec = ServiceTypesProxy.getInstance();
            Object trace = spec.beginTrace("TitleCard:Parse");
            TitleCard response = null;
            try {
                response = parseInternal(jp);
            } finally {
                spec.endTrace(trace);
            }
            return response;
        }

        /**
         * The caller must leave jp on the object's START_OBJECT token. The loop reads fields until
         * the object ends, and each value parser consumes its own value.
         */
        private TitleCard parseInternal(final JsonParser _jp) throws IOException, JsonParseException, JsonContractException {
            JsonParser jp = _jp;
            TitleCard.Builder builder = new TitleCard.Builder();
            // Fails at once if the parser is not sitting on an object start, before any field is
            // read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                // Only FIELD_NAME tokens start a field. Any other token reached at this level is
                // stepped over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = jp.getCurrentName();
                // Moves from the key to its value. The value parsers and skipChildren below expect
                // to start on the value token.
                jp.nextToken();
                JsonToken currentToken = jp.getCurrentToken();
                // The try covers a single field, so one bad value loses only that field. If a key
                // repeats, the later value overwrites the earlier one in the builder.
                try {
                    switch (fieldName) {
                    case "decoratedTitle": {
                        Title decoratedTitle = null;
                        // An explicit null leaves the builder field null, which the constructor
                        // turns into Optional.absent().
                        if (currentToken != JsonToken.VALUE_NULL) {
                            decoratedTitle = mTitleParser.parse(jp);
                        }
                        builder.decoratedTitle = decoratedTitle;
                    } break;
                    case "type": {
                        ItemType type = null;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            type = mItemTypeParser.parse(jp);
                        }
                        // type, version, metadata, analytics and debugAttributes are written to
                        // fields inherited from Item.Builder.
                        builder.type = type;
                    } break;
                    case "titleId": {
                        String titleId = null;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            titleId = mStringParser.parse(jp);
                        }
                        builder.titleId = titleId;
                    } break;
                    case "version": {
                        // version is parsed as a primitive int, so a JSON null is rejected instead
                        // of stored. The catch below logs the rejection and leaves version unset,
                        // and the final check then reports it.
                        if (currentToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(jp);
                    } break;
                    case "titleActions": {
                        TitleActions titleActions = null;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            titleActions = mTitleActionsParser.parse(jp);
                        }
                        builder.titleActions = titleActions;
                    } break;
                    case "preferredImage": {
                        ImageType preferredImage = null;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            preferredImage = mImageTypeParser.parse(jp);
                        }
                        builder.preferredImage = preferredImage;
                    } break;
                    case "metadata": {
                        ImmutableMap<String, String> metadata = null;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            metadata = mStringMapParser.parse(jp);
                        }
                        builder.metadata = metadata;
                    } break;
                    case "explanations": {
                        ImmutableList<Explanation> explanations = null;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            explanations = mExplanationListParser.parse(jp);
                        }
                        builder.explanations = explanations;
                    } break;
                    case "analytics": {
                        Analytics analytics = null;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            analytics = mAnalyticsParser.parse(jp);
                        }
                        builder.analytics = analytics;
                    } break;
                    case "titleIdType": {
                        String titleIdType = null;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            titleIdType = mStringParser.parse(jp);
                        }
                        builder.titleIdType = titleIdType;
                    } break;
                    case "debugAttributes": {
                        String debugAttributes = null;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            debugAttributes = mStringParser.parse(jp);
                        }
                        builder.debugAttributes = debugAttributes;
                    } break;
                    default: {
                        // An unknown key is tolerated: skipChildren steps over a nested object or
                        // array value so that the next nextToken lands on the following key.
                        jp.skipChildren();
                    } break;
                    }
                } catch (JsonContractException jsonEx) {
                    // Reports the failed field and carries on with the rest of the object. Whether
                    // the card survives is settled only by the required-field checks after the
                    // loop.
                    ServiceTypesProxy.getInstance().exception(jsonEx, fieldName + " failed to parse when parsing TitleCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // These checks run only after every field is read. A required field that was missing,
            // null, or failed to parse is caught here. For example, {"titleId":"x","version":1}
            // reaches this point and then fails on type.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Tree form of parse, traced as "TitleCard:ParseTree" and ended in finally just like the
         * streaming path.
         */
        @Override
        public TitleCard parse(JsonNode jn) throws IOException, JsonContractException {
            ServiceTypesProxy spec = ServiceTypesProxy.getInstance();
            Object trace = spec.beginTrace("TitleCard:ParseTree");
            TitleCard response = null;
            try {
                response = parseInternal(jn);
            } finally {
                spec.endTrace(trace);
            }
            return response;
        }

        private TitleCard parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // The node must be a JSON object. Any other kind is rejected before a Builder is
            // created.
            JsonParsingUtils.throwIfNotObject(jn, "TitleCard");
            TitleCard.Builder builder = new TitleCard.Builder();
            // Walks the object's keys in order. A tree node holds a single value per key, so
            // repeated keys cannot arise here.
            Iterator<String> iter = jn.fieldNames();
            while (iter.hasNext()) {
                String fieldName = iter.next();
                JsonNode fieldValue = jn.get(fieldName);
                try {
                    // This switch has no default branch. An unknown key is simply ignored, since
                    // the tree is already fully built and there is nothing to skip.
                    switch (fieldName) {
                    case "decoratedTitle": {
                        Title decoratedTitle = null;
                        if (!fieldValue.isNull()) {
                            decoratedTitle = mTitleParser.parse(fieldValue);
                        }
                        builder.decoratedTitle = decoratedTitle;
                    } break;
                    case "type": {
                        ItemType type = null;
                        if (!fieldValue.isNull()) {
                            type = mItemTypeParser.parse(fieldValue);
                        }
                        builder.type = type;
                    } break;
                    case "titleId": {
                        String titleId = null;
                        if (!fieldValue.isNull()) {
                            titleId = mStringParser.parse(fieldValue);
                        }
                        builder.titleId = titleId;
                    } break;
                    case "version": {
                        // Same rule as the streaming path: a null version is a contract error that
                        // is logged, and the check after the loop then rejects it.
                        if (fieldValue.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                    } break;
                    case "titleActions": {
                        TitleActions titleActions = null;
                        if (!fieldValue.isNull()) {
                            titleActions = mTitleActionsParser.parse(fieldValue);
                        }
                        builder.titleActions = titleActions;
                    } break;
                    case "preferredImage": {
                        ImageType preferredImage = null;
                        if (!fieldValue.isNull()) {
                            preferredImage = mImageTypeParser.parse(fieldValue);
                        }
                        builder.preferredImage = preferredImage;
                    } break;
                    case "metadata": {
                        ImmutableMap<String, String> metadata = null;
                        if (!fieldValue.isNull()) {
                            metadata = mStringMapParser.parse(fieldValue);
                        }
                        builder.metadata = metadata;
                    } break;
                    case "explanations": {
                        ImmutableList<Explanation> explanations = null;
                        if (!fieldValue.isNull()) {
                            explanations = mExplanationListParser.parse(fieldValue);
                        }
                        builder.explanations = explanations;
                    } break;
                    case "analytics": {
                        Analytics analytics = null;
                        if (!fieldValue.isNull()) {
                            analytics = mAnalyticsParser.parse(fieldValue);
                        }
                        builder.analytics = analytics;
                    } break;
                    case "titleIdType": {
                        String titleIdType = null;
                        if (!fieldValue.isNull()) {
                            titleIdType = mStringParser.parse(fieldValue);
                        }
                        builder.titleIdType = titleIdType;
                    } break;
                    case "debugAttributes": {
                        String debugAttributes = null;
                        if (!fieldValue.isNull()) {
                            debugAttributes = mStringParser.parse(fieldValue);
                        }
                        builder.debugAttributes = debugAttributes;
                    } break;
                    }
                } catch (JsonContractException jsonEx) {
                    ServiceTypesProxy.getInstance().exception(jsonEx, fieldName + " failed to parse when parsing TitleCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required-field checks as the streaming path, so both inputs accept and reject
            // the same objects.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
    }

    /**
     * A mutable holder with public fields. The parsers assign to it directly, and build() may be
     * called only once titleId is set, or the constructor throws.
     */
    public static class Builder extends Item.Builder {

        public Title decoratedTitle;

        public String titleId;

        public TitleActions titleActions;

        public ImageType preferredImage;

        public ImmutableList<Explanation> explanations;

        public String titleIdType;

        /**
         * Each call creates a new TitleCard from the builder's current values.
         */
        public TitleCard build() {
            return new TitleCard(this);
        }
    }
}
