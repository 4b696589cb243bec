/*
 * Defines a collection subtype that adds no fields of its own: its state lives in Collection and
 * Collection.Builder, and equals adds a BannerCarousel type check on top of Collection's
 * comparison. The Parser reads a collection JSON object either by streaming tokens or by walking a
 * tree. It routes each known key to a dedicated sub-parser and stores the result on the inherited
 * Builder fields. After all keys are read, version and type are checked as required before build()
 * creates the carousel, and values that fail with JsonContractException are reported through
 * ServiceTypesProxy while parsing continues.
 */
package com.amazon.atv.discovery;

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
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class BannerCarousel extends Collection {

    /**
     * Passes the builder straight to Collection, which owns every field.
     */
    private BannerCarousel(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        // Requires the other object to be a BannerCarousel before handing the field comparison to
        // Collection.equals.
        if (!(obj instanceof BannerCarousel)) {
            return false;
        }

        final BannerCarousel rhs = (BannerCarousel)obj;
        return
            super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Wraps Collection's hash in one more hashing step; objects that are equal under equals
        // share a super hash and so get the same result.
        return Objects.hashCode(
                super.hashCode());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    /**
     * Adds only build(); every settable field is inherited from Collection.Builder, so the parser
     * writes builder.version, builder.items and the rest there.
     */
    public static class Builder extends Collection.Builder {

        public BannerCarousel build() {
            return new BannerCarousel(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<BannerCarousel> {
        /**
         * One sub-parser per nested value type, each built once per Parser from the same
         * ObjectMapper and reused for every object parsed.
         */
        private final TimeToLive.Parser mTimeToLiveParser;
        private final EnumParser<CollectionType> mCollectionTypeParser;
        /**
         * Serves both zoomInLink and zoomOutLink, since both hold a NavigationalAction.
         */
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        private final Items.Parser mItemsParser;
        private final ListParser<Action> mActionListParser;
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Parses an object whose keys are strings and whose values are Action lists; it gets its
         * own Action.Parser instead of sharing the one inside mActionListParser.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        private final PresentationData.Parser mPresentationDataParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mTimeToLiveParser = new TimeToLive.Parser(objectMapper);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(objectMapper);
            mItemsParser = new Items.Parser(objectMapper);
            mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
            mPresentationDataParser = new PresentationData.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: jp is positioned on the carousel's START_OBJECT. Keys may come in any
         * order, and unknown keys are skipped. For example, {"version":3,"foo":[1,2],"text":"t"}
         * sets version to 3 and text to "t", skips foo's whole array, and then reaches the
         * required-field checks with type unset.
         */
        private BannerCarousel parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the catch block can drain the rest of a failed value back to this level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        // Moves from the key to its value token, which both the null checks and
                        // the sub-parsers read.
                        jp.nextToken();
                        final JsonToken fieldValueToken = jp.getCurrentToken();

                        try {
                            switch (fieldName) {
                                case "version":
                                    // version is a primitive, so JSON null counts as a contract
                                    // failure rather than a cleared field. Throwing inside the try
                                    // sends it to the same report-and-continue handling as any
                                    // other bad value.
                                    if (fieldValueToken == JsonToken.VALUE_NULL) {
                                        throw new JsonContractException("primitive field version can't be null");
                                    }
                                    builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                    break;
                                case "type":
                                    // type is also required, but unlike version a JSON null is
                                    // accepted here and only rejected by the checks after the
                                    // loop.
                                    builder.type = fieldValueToken == JsonToken.VALUE_NULL ? null : mCollectionTypeParser.parse(jp);
                                    break;
                                case "analytics":
                                    builder.analytics = fieldValueToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jp);
                                    break;
                                case "collectionId":
                                    builder.collectionId = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "subtext":
                                    builder.subtext = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "timeToLive":
                                    builder.timeToLive = fieldValueToken == JsonToken.VALUE_NULL ? null : mTimeToLiveParser.parse(jp);
                                    break;
                                case "actionConsequences":
                                    builder.actionConsequences = fieldValueToken == JsonToken.VALUE_NULL ? null : mActionConsequencesParser.parse(jp);
                                    break;
                                case "zoomInLink":
                                    builder.zoomInLink = fieldValueToken == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(jp);
                                    break;
                                case "text":
                                    builder.text = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "debugAttributes":
                                    builder.debugAttributes = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "itemTypeToActionMap":
                                    // A string-keyed map of action lists; a JSON null clears it,
                                    // like the other object fields.
                                    builder.itemTypeToActionMap = fieldValueToken == JsonToken.VALUE_NULL ? null : mItemTypeToActionMapParser.parse(jp);
                                    break;
                                case "items":
                                    builder.items = fieldValueToken == JsonToken.VALUE_NULL ? null : mItemsParser.parse(jp);
                                    break;
                                case "zoomOutLink":
                                    builder.zoomOutLink = fieldValueToken == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(jp);
                                    break;
                                case "diagnosticContainer":
                                    builder.diagnosticContainer = fieldValueToken == JsonToken.VALUE_NULL ? null : mDiagnosticContainerParser.parse(jp);
                                    break;
                                case "collectionActionList":
                                    builder.collectionActionList = fieldValueToken == JsonToken.VALUE_NULL ? null : mActionListParser.parse(jp);
                                    break;
                                case "presentationData":
                                    builder.presentationData = fieldValueToken == JsonToken.VALUE_NULL ? null : mPresentationDataParser.parse(jp);
                                    break;
                                default:
                                    // Unknown keys are skipped: skipChildren jumps over a nested
                                    // object or array and does nothing on a scalar, keeping the
                                    // loop aligned on keys.
                                    jp.skipChildren();
                                    break;
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Only JsonContractException is caught, so I/O and malformed-JSON
                            // errors still abort the whole carousel.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing BannerCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                }
            }

            // The required-field checks run only after every key is read, because version and type
            // may appear anywhere in the object. A missing, null, or failed value for either is
            // checked here through JsonParsingUtils.checkNotNull.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method, with the same key handling and the same
         * required fields, so both paths treat the same input alike.
         */
        private BannerCarousel parseInternal(final JsonNode root) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(root, "BannerCarousel");

            final Builder builder = new Builder();

            for (final Iterator<String> fieldNamesIterator = root.fieldNames(); fieldNamesIterator.hasNext();) {
                final String fieldName = fieldNamesIterator.next();
                // A JSON null arrives as a null node, which each case tests with isNull() before
                // parsing.
                final JsonNode fieldValue = root.get(fieldName);

                try {
                    switch (fieldName) {
                        case "version":
                            // Same rule as the streaming path: a null version is a contract
                            // failure, not a cleared field.
                            if (fieldValue.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                            break;
                        case "type":
                            builder.type = fieldValue.isNull() ? null : mCollectionTypeParser.parse(fieldValue);
                            break;
                        case "analytics":
                            builder.analytics = fieldValue.isNull() ? null : mAnalyticsParser.parse(fieldValue);
                            break;
                        case "collectionId":
                            builder.collectionId = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "subtext":
                            builder.subtext = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "timeToLive":
                            builder.timeToLive = fieldValue.isNull() ? null : mTimeToLiveParser.parse(fieldValue);
                            break;
                        case "actionConsequences":
                            builder.actionConsequences = fieldValue.isNull() ? null : mActionConsequencesParser.parse(fieldValue);
                            break;
                        case "zoomInLink":
                            builder.zoomInLink = fieldValue.isNull() ? null : mNavigationalActionParser.parse(fieldValue);
                            break;
                        case "text":
                            builder.text = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "itemTypeToActionMap":
                            builder.itemTypeToActionMap = fieldValue.isNull() ? null : mItemTypeToActionMapParser.parse(fieldValue);
                            break;
                        case "items":
                            builder.items = fieldValue.isNull() ? null : mItemsParser.parse(fieldValue);
                            break;
                        case "zoomOutLink":
                            builder.zoomOutLink = fieldValue.isNull() ? null : mNavigationalActionParser.parse(fieldValue);
                            break;
                        case "diagnosticContainer":
                            builder.diagnosticContainer = fieldValue.isNull() ? null : mDiagnosticContainerParser.parse(fieldValue);
                            break;
                        case "collectionActionList":
                            builder.collectionActionList = fieldValue.isNull() ? null : mActionListParser.parse(fieldValue);
                            break;
                        case "presentationData":
                            builder.presentationData = fieldValue.isNull() ? null : mPresentationDataParser.parse(fieldValue);
                            break;
                        // Unknown keys need no skipping because the tree is already fully built.
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The tree path has no parser position to restore, so reporting the exception
                    // is all the recovery needed.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing BannerCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Checked after the loop, as in the streaming path, because key order in the tree is
            // not fixed.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        @Override
        public BannerCarousel parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object tracingToken = serviceTypesProxy.beginTrace("BannerCarousel:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(tracingToken);
            }
        }

        @Override
        public BannerCarousel parse(final JsonNode root) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object tracingToken = serviceTypesProxy.beginTrace("BannerCarousel:ParseTree");
            try {
                return parseInternal(root);
            } finally {
                serviceTypesProxy.endTrace(tracingToken);
            }
        }

    }
}
