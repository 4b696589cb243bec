/*
 * Holds the data of a clip editor widget and builds it from JSON, either from a streaming Jackson
 * parser or from an already-built JsonNode tree. Both parse paths fill a mutable Builder field by
 * field. They report a malformed field through ServiceTypesProxy and keep going, then check the
 * required fields and call build(). The private constructor copies the builder's values into final
 * fields. Nullable object values become Guava Optionals, while imageList, defaultBlockedMessage
 * and blockedSegments must be non-null or construction fails. The Parser creates its child parsers
 * once in its constructor and reuses them on every parse call.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Every field is final and set only by the private constructor from a Builder, so instances come
 * from Builder.build() or the nested Parser.
 */
public class ClipEditorWidget extends Widget {

    /**
     * Copied as-is from the builder, so an unset or unparsed value is 0; no range check is
     * applied.
     */
    public final int maxClipDurationMillis;

    /**
     * Never null: the constructor throws NullPointerException with a message naming this field if
     * the builder left it null.
     */
    public final ImmutableList<ImageV2> imageList;

    /**
     * Absent when the builder held null, which the parsers produce for an explicit JSON null or a
     * missing key.
     */
    public final Optional<LimitationMetadata> limitationMetadata;

    public final int thumbnailIntervalMillis;

    /**
     * helpAction and shareAction are read by the same NavigationalAction.Parser instance and are
     * each absent when their key is missing or null.
     */
    public final Optional<NavigationalAction> helpAction;

    public final Optional<NavigationalAction> shareAction;

    /**
     * Absent when the JSON value was null or missing; this map and accessibilityMap are read by
     * one shared string-to-string MapParser.
     */
    public final Optional<ImmutableMap<String, String>> blockedMessageMap;

    public final Optional<String> limitationMessage;

    public final Optional<ImmutableMap<String, String>> accessibilityMap;

    /**
     * Never null, enforced by the constructor; an empty list passes that check.
     */
    public final ImmutableList<BlockedSegment> blockedSegments;

    /**
     * Required, unlike the optional limitationMessage; if the builder still holds null,
     * construction throws NullPointerException.
     */
    public final String defaultBlockedMessage;

    public final int clipShiftingIntervalMillis;

    /**
     * Runs super(builder) first so the Widget fields are set, then copies each field; the checks
     * run in order imageList, defaultBlockedMessage, blockedSegments, so the first null one is
     * named in the exception.
     */
    private ClipEditorWidget(final Builder builder) {
        super(builder);
        this.maxClipDurationMillis = builder.maxClipDurationMillis;
        this.imageList = Preconditions.checkNotNull(builder.imageList, "Unexpected null field: imageList");
        this.limitationMetadata = Optional.fromNullable(builder.limitationMetadata);
        this.thumbnailIntervalMillis = builder.thumbnailIntervalMillis;
        this.helpAction = Optional.fromNullable(builder.helpAction);
        this.shareAction = Optional.fromNullable(builder.shareAction);
        this.blockedMessageMap = Optional.fromNullable(builder.blockedMessageMap);
        this.limitationMessage = Optional.fromNullable(builder.limitationMessage);
        this.accessibilityMap = Optional.fromNullable(builder.accessibilityMap);
        this.defaultBlockedMessage = Preconditions.checkNotNull(builder.defaultBlockedMessage, "Unexpected null field: defaultBlockedMessage");
        this.clipShiftingIntervalMillis = builder.clipShiftingIntervalMillis;
        this.blockedSegments = Preconditions.checkNotNull(builder.blockedSegments, "Unexpected null field: blockedSegments");
    }

    @Override
    public boolean equals(final Object other) {
        // Identity short-circuit first, then a type check, then the Widget fields through
        // super.equals and every field of this class; ints compare by value, Optionals and
        // immutable collections by their own equals.
        if (other == this) {
           return true;
        } if (!(other instanceof ClipEditorWidget)) {
            return false;
        }

        final ClipEditorWidget o = (ClipEditorWidget) other;
        return super.equals(other) && Objects.equal(maxClipDurationMillis, o.maxClipDurationMillis) && Objects.equal(imageList, o.imageList) && Objects.equal(limitationMetadata, o.limitationMetadata) && Objects.equal(thumbnailIntervalMillis, o.thumbnailIntervalMillis) && Objects.equal(helpAction, o.helpAction) && Objects.equal(shareAction, o.shareAction) && Objects.equal(blockedMessageMap, o.blockedMessageMap) && Objects.equal(limitationMessage, o.limitationMessage) && Objects.equal(accessibilityMap, o.accessibilityMap) && Objects.equal(defaultBlockedMessage, o.defaultBlockedMessage) && Objects.equal(clipShiftingIntervalMillis, o.clipShiftingIntervalMillis) && Objects.equal(blockedSegments, o.blockedSegments);
    }

    @Override
    public int hashCode() {
        // Folds super.hashCode() in with the same fields that equals compares, so equal objects
        // get equal hashes.
        return Objects.hashCode(super.hashCode(), maxClipDurationMillis, imageList, limitationMetadata, thumbnailIntervalMillis, helpAction, shareAction, blockedMessageMap, limitationMessage, accessibilityMap, defaultBlockedMessage, clipShiftingIntervalMillis, blockedSegments);
    }

    @Override
    public String toString() {
        // Lists only this class's fields; the inherited Widget fields are not printed here.
        return MoreObjects.toStringHelper(this).add("maxClipDurationMillis", maxClipDurationMillis).add("imageList", imageList).add("limitationMetadata", limitationMetadata).add("thumbnailIntervalMillis", thumbnailIntervalMillis).add("helpAction", helpAction).add("shareAction", shareAction).add("blockedMessageMap", blockedMessageMap).add("limitationMessage", limitationMessage).add("accessibilityMap", accessibilityMap).add("defaultBlockedMessage", defaultBlockedMessage).add("clipShiftingIntervalMillis", clipShiftingIntervalMillis).add("blockedSegments", blockedSegments).toString();
    }

    /**
     * Each public parse method wraps a private parseInternal in a ServiceTypesProxy trace; the
     * child parsers are built once from the same ObjectMapper.
     */
    public static class Parser extends JacksonJsonParserBase<ClipEditorWidget> {
        /**
         * Parses the imageList array element by element with ImageV2.Parser.
         */
        private final ListParser<ImageV2> mClipEditorWidgetListParser;

        private final ListParser<BlockedSegment> mBlockedSegmentsListParser;

        /**
         * Shared by blockedMessageMap and accessibilityMap; both keys and values are read with the
         * StringParser singleton.
         */
        private final MapParser<String, String> mTextMapParser;

        private final Analytics.Parser mAnalyticsParser;

        private final Blueprint.Parser mBlueprintParser;

        /**
         * Reused for limitationMessage, defaultBlockedMessage and the inherited fields id, type
         * and debugAttributes.
         */
        private final SimpleParsers.StringParser mStringParser;

        private final LimitationMetadata.Parser mLimitationMetadataParser;

        private final NavigationalAction.Parser mNavigationalActionParser;

        /**
         * The given ObjectMapper is passed to each child parser that takes one; the string parsers
         * are shared singletons instead.
         */
        public Parser(ObjectMapper mapper) {
            super(mapper);
            mClipEditorWidgetListParser = ListParser.newParser(new ImageV2.Parser(mapper));
            mBlockedSegmentsListParser = ListParser.newParser(new BlockedSegment.Parser(mapper));
            mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(mapper);
            mBlueprintParser = new Blueprint.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mLimitationMetadataParser = new LimitationMetadata.Parser(mapper);
            mNavigationalActionParser = new NavigationalAction.Parser(mapper);
        }

        /**
         * The trace is ended in finally, so it closes whether parseInternal returns or throws.
         */
        @Override
        public ClipEditorWidget parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object callTrace = proxy.beginTrace("ClipEditorWidget:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(callTrace);
            }
        }

        /**
         * Reads key/value pairs until JsonValidator.isInsideObject rejects the next token. A
         * repeated key overwrites the earlier value in the builder: two "version" keys with 1 and
         * then 2 leave version at 2.
         */
        private ClipEditorWidget parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ClipEditorWidget.Builder result = new ClipEditorWidget.Builder();

            // The caller must already have moved the parser onto this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that the error path can unwind back to this object's nesting level after a
            // child parser fails partway through a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    parser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                    final JsonToken currentToken = parser.getCurrentToken();
                    // A JsonContractException from any single field is contained here, so one bad
                    // field does not abort the whole widget.
                    try {
                        switch (fieldName) {
                            case "maxClipDurationMillis": {
                                // An int cannot hold null, so a JSON null is treated as a contract
                                // error; after the catch below, the builder keeps its default 0.
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field maxClipDurationMillis can't be null");
                                }
                                // parsePrimitiveInt reads the current value token; for example
                                // "maxClipDurationMillis": 30000 leaves 30000 in the builder.
                                result.maxClipDurationMillis = SimpleParsers.parsePrimitiveInt(parser);
                                break; 
                            } 
                            case "imageList": {
                                // A JSON null stores null explicitly, which the required-field
                                // checks and the constructor then deal with.
                                result.imageList = (currentToken == JsonToken.VALUE_NULL) ? null : mClipEditorWidgetListParser.parse(parser);
                                break; 
                            } 
                            case "limitationMetadata": {
                                // A null here later becomes Optional.absent() in the constructor.
                                result.limitationMetadata = (currentToken == JsonToken.VALUE_NULL) ? null : mLimitationMetadataParser.parse(parser);
                                break; 
                            } 
                            case "thumbnailIntervalMillis": {
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field thumbnailIntervalMillis can't be null");
                                }
                                result.thumbnailIntervalMillis = SimpleParsers.parsePrimitiveInt(parser);
                                break; 
                            } 
                            case "helpAction": {
                                result.helpAction = (currentToken == JsonToken.VALUE_NULL) ? null : mNavigationalActionParser.parse(parser);
                                break; 
                            } 
                            case "shareAction": {
                                result.shareAction = (currentToken == JsonToken.VALUE_NULL) ? null : mNavigationalActionParser.parse(parser);
                                break; 
                            } 
                            case "blockedMessageMap": {
                                result.blockedMessageMap = (currentToken == JsonToken.VALUE_NULL) ? null : mTextMapParser.parse(parser);
                                break; 
                            } 
                            case "limitationMessage": {
                                result.limitationMessage = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                                break; 
                            } 
                            case "accessibilityMap": {
                                result.accessibilityMap = (currentToken == JsonToken.VALUE_NULL) ? null : mTextMapParser.parse(parser);
                                break; 
                            } 
                            case "defaultBlockedMessage": {
                                // A null is accepted at this point but cannot survive build(),
                                // because the constructor requires defaultBlockedMessage.
                                result.defaultBlockedMessage = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                                break; 
                            } 
                            case "clipShiftingIntervalMillis": {
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field clipShiftingIntervalMillis can't be null");
                                }
                                result.clipShiftingIntervalMillis = SimpleParsers.parsePrimitiveInt(parser);
                                break; 
                            } 
                            case "blockedSegments": {
                                result.blockedSegments = (currentToken == JsonToken.VALUE_NULL) ? null : mBlockedSegmentsListParser.parse(parser);
                                break; 
                            } 

                            // Fields of the base builder
                            case "id": {
                                result.id = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                                break;
                            }
                            case "type": {
                                // type is checked as required after the loop, while id is not.
                                result.type = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                                break;
                            }
                            case "version": {
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                // version follows the same null rule as the int fields above and
                                // stays 0 when its value fails.
                                result.version = SimpleParsers.parsePrimitiveInt(parser);
                                break;
                            }
                            case "analytics": {
                                result.analytics = (currentToken == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(parser);
                                break;
                            }
                            case "blueprint": {
                                result.blueprint = (currentToken == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse(parser);
                                break;
                            }
                            case "debugAttributes": {
                                result.debugAttributes = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                                break;
                            }

                            default: {
                                // An unknown key's value is skipped together with any nested
                                // object or array, so the next nextToken() lands on the following
                                // key; a scalar value needs no skipping.
                                parser.skipChildren();
                                break;
                            }
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The error is reported and parsing continues; the failed field keeps
                        // whatever the builder held before, such as 0 for an int or an earlier
                        // value if the key appeared twice.
                        ServiceTypesProxy.getInstance().exception(jce, (fieldName + " failed to parse when parsing ClipEditorWidget so we may drop this from the response (if field was required). Will try to continue parsing."));
                    }
                }
            }

            // Required fields are checked on the builder after the loop. imageList,
            // defaultBlockedMessage and blockedSegments are also guarded by the constructor, which
            // throws NullPointerException if any is still null when build() runs.
            JsonParsingUtils.checkNotNull(result.blockedSegments, this, "blockedSegments");
            JsonParsingUtils.checkNotNull(result.maxClipDurationMillis, this, "maxClipDurationMillis");
            JsonParsingUtils.checkNotNull(result.imageList, this, "imageList");
            JsonParsingUtils.checkNotNull(result.thumbnailIntervalMillis, this, "thumbnailIntervalMillis");

            // required fields of the base builder
            JsonParsingUtils.checkNotNull(result.version, this, "version");
            JsonParsingUtils.checkNotNull(result.type, this, "type");

            JsonParsingUtils.checkNotNull(result.defaultBlockedMessage, this, "defaultBlockedMessage");
            JsonParsingUtils.checkNotNull(result.clipShiftingIntervalMillis, this, "clipShiftingIntervalMillis");
            // Creates the widget; the Optional wrapping and the non-null guards happen inside this
            // call.
            return result.build();
        }

        /**
         * Tree counterpart of the streaming parse, traced under its own name so the two paths can
         * be told apart.
         */
        @Override
        public ClipEditorWidget parse(final JsonNode attributes) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object callTrace = proxy.beginTrace("ClipEditorWidget:ParseTree");
            try {
                return parseInternal(attributes);
            } finally {
                proxy.endTrace(callTrace);
            }
        }

        /**
         * Handles fields the same way as the streaming version, but the values are already in
         * memory, so unknown keys are just ignored and no position recovery is needed after an
         * error.
         */
        private ClipEditorWidget parseInternal(final JsonNode attributes) throws IOException, JsonContractException {
            // Rejects input that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(attributes, "ClipEditorWidget");

            final ClipEditorWidget.Builder result = new ClipEditorWidget.Builder();

            // Walks the object's field names in the node's order; attributes.get returns the node
            // for each listed name.
            for(Iterator<String> field = attributes.fieldNames(); field.hasNext();) {
                final String fieldName = field.next();
                final JsonNode value = attributes.get(fieldName);
                try {
                    switch (fieldName) {
                        case "maxClipDurationMillis": {
                            // isNull() is true only for an explicit JSON null; such an int value
                            // is reported below and left at 0.
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field maxClipDurationMillis can't be null");
                            }
                            result.maxClipDurationMillis = SimpleParsers.parsePrimitiveInt(value);
                            break; 
                        } 
                        case "imageList": {
                            result.imageList = (value.isNull()) ? null : mClipEditorWidgetListParser.parse(value);
                            break; 
                        } 
                        case "limitationMetadata": {
                            result.limitationMetadata = (value.isNull()) ? null : mLimitationMetadataParser.parse(value);
                            break; 
                        } 
                        case "thumbnailIntervalMillis": {
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field thumbnailIntervalMillis can't be null");
                            }
                            result.thumbnailIntervalMillis = SimpleParsers.parsePrimitiveInt(value);
                            break; 
                        } 
                        case "helpAction": {
                            result.helpAction = (value.isNull()) ? null : mNavigationalActionParser.parse(value);
                            break; 
                        } 
                        case "shareAction": {
                            result.shareAction = (value.isNull()) ? null : mNavigationalActionParser.parse(value);
                            break; 
                        } 
                        case "blockedMessageMap": {
                            result.blockedMessageMap = (value.isNull()) ? null : mTextMapParser.parse(value);
                            break; 
                        } 
                        case "limitationMessage": {
                            result.limitationMessage = (value.isNull()) ? null : mStringParser.parse(value);
                            break; 
                        } 
                        case "accessibilityMap": {
                            result.accessibilityMap = (value.isNull()) ? null : mTextMapParser.parse(value);
                            break; 
                        } 
                        case "defaultBlockedMessage": {
                            result.defaultBlockedMessage = (value.isNull()) ? null : mStringParser.parse(value);
                            break; 
                        } 
                        case "clipShiftingIntervalMillis": {
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field clipShiftingIntervalMillis can't be null");
                            }
                            result.clipShiftingIntervalMillis = SimpleParsers.parsePrimitiveInt(value);
                            break; 
                        } 
                        case "blockedSegments": {
                            result.blockedSegments = (value.isNull()) ? null : mBlockedSegmentsListParser.parse(value);
                            break; 
                        } 

                        // Fields of the base builder
                        case "id": {
                            result.id = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        }
                        case "type": {
                            result.type = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        }
                        case "version": {
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            result.version = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        }
                        case "analytics": {
                            result.analytics = (value.isNull()) ? null : mAnalyticsParser.parse(value);
                            break;
                        }
                        case "blueprint": {
                            result.blueprint = (value.isNull()) ? null : mBlueprintParser.parse(value);
                            break;
                        }
                        case "debugAttributes": {
                            result.debugAttributes = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        }

                        // Unknown keys need no skipping here because the tree is already fully
                        // built.
                        default: {
                            break;
                        }
                    }
                } catch (final JsonContractException jce) {
                    // Reported and skipped exactly as in the streaming path, then the next field
                    // name is processed.
                    ServiceTypesProxy.getInstance().exception(jce, (fieldName + " failed to parse when parsing ClipEditorWidget so we may drop this from the response (if field was required). Will try to continue parsing."));
                }
            }

            // The same post-loop checks as the streaming path, in the same order, so both paths
            // accept and reject the same inputs.
            JsonParsingUtils.checkNotNull(result.blockedSegments, this, "blockedSegments");
            JsonParsingUtils.checkNotNull(result.maxClipDurationMillis, this, "maxClipDurationMillis");
            JsonParsingUtils.checkNotNull(result.imageList, this, "imageList");
            JsonParsingUtils.checkNotNull(result.thumbnailIntervalMillis, this, "thumbnailIntervalMillis");

            // required fields of the base builder
            JsonParsingUtils.checkNotNull(result.version, this, "version");
            JsonParsingUtils.checkNotNull(result.type, this, "type");

            JsonParsingUtils.checkNotNull(result.defaultBlockedMessage, this, "defaultBlockedMessage");
            JsonParsingUtils.checkNotNull(result.clipShiftingIntervalMillis, this, "clipShiftingIntervalMillis");
return result.build();
        }
    }
    /**
     * Mutable holder whose public fields the parsers write directly; nothing is validated until
     * build() passes it to the private constructor.
     */
    public static class Builder extends Widget.Builder {

        /**
         * The int fields default to 0 until set, so a missing key and an explicit 0 look the same
         * here.
         */
        public int maxClipDurationMillis;

        public ImmutableList<ImageV2> imageList;

        /**
         * May be null here; the constructor turns null into Optional.absent().
         */
        public LimitationMetadata limitationMetadata;

        public int thumbnailIntervalMillis;

        public NavigationalAction helpAction;

        public NavigationalAction shareAction;

        public ImmutableMap<String, String> blockedMessageMap;

        public String limitationMessage;

        public ImmutableMap<String, String> accessibilityMap;

        public String defaultBlockedMessage;

        public int clipShiftingIntervalMillis;

        public ImmutableList<BlockedSegment> blockedSegments;

        public Builder() {
        }

        /**
         * Each call creates a new widget from the current field values; reassigning builder fields
         * afterwards does not change a widget already built, because the widget holds its own
         * final references.
         */
        public ClipEditorWidget build() {
           return new ClipEditorWidget(this);
        }

    }
}
