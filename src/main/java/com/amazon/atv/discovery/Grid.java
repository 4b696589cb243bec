/*
 * Grid is a Collection that adds no state of its own, and its Parser builds one from JSON. The
 * parser keeps one sub-parser per value type and reuses it across fields. The navigational action
 * parser serves both zoom links, and the string parser serves collectionId, text, subtext and
 * debugAttributes. The streaming path and the tree path both map each known field onto the
 * inherited Builder fields and turn an explicit JSON null into null. They report a field that
 * breaks its contract and keep going, then require version and type before building. Public parse
 * calls run inside a trace that a finally block closes.
 */
package com.amazon.atv.discovery;

import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Declares no fields: all content comes from Collection, and equality and hashing defer to it.
 */
public class Grid extends Collection {

    private Grid(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Grid)) {
            return false;
        }
        final Grid other = (Grid)obj;
        // Only Grid instances can equal a Grid; beyond that type test, equality is wholly the
        // inherited one.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Guava's varargs Objects.hashCode is Arrays.hashCode, so the result is 31 +
        // super.hashCode(). For example, an inherited hash of 100 gives 131. Equal Grids still get
        // equal hashes.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Prints only the class name, as Grid{}, with none of the inherited fields.
        return MoreObjects.toStringHelper(this)
         .toString();
    }
    
    /**
     * Uses every field of Collection.Builder as it is and adds only build(), so the result is a
     * Grid.
     */
    public static class Builder extends Collection.Builder {
         public Grid build() {
            return new Grid(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Grid> {
        /**
         * Each sub-parser is built once in the constructor from the same ObjectMapper and reused
         * for every Grid this Parser reads.
         */
        private final TimeToLive.Parser mTimeToLiveParser;
        private final EnumParser<CollectionType> mCollectionTypeParser;
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        private final Items.Parser mItemsParser;
        /**
         * Reads collectionActionList, a JSON array of Action objects.
         */
        private final ListParser<Action> mActionListParser;
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Reads itemTypeToActionMap, an object with string keys, each mapped to an array of
         * Action. It gets its own Action parser inside its list parser.
         */
        private final MapParser<String,ImmutableList<Action>> mItemTypeToActionMapParser;
        private final PresentationData.Parser mPresentationDataParser;
        /**
         * A single shared string parser instance handles every plain-string field.
         */
        private final StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mTimeToLiveParser                      = new TimeToLive.Parser(objectMapper);
            mCollectionTypeParser                  = EnumParser.newParser(CollectionType.class);
            mNavigationalActionParser              = new NavigationalAction.Parser(objectMapper);
            mDiagnosticContainerParser             = new DiagnosticContainer.Parser(objectMapper);
            mItemsParser                           = new Items.Parser(objectMapper);
            mActionListParser                      = ListParser.newParser(new Action.Parser(objectMapper ));
            mActionConsequencesParser              = ListParser.newParser(new ActionConsequence.Parser(objectMapper ));
            mAnalyticsParser                       = new Analytics.Parser(objectMapper);
            mItemTypeToActionMapParser             = MapParser.newParser(StringParser.INSTANCE,ListParser.newParser(new Action.Parser(objectMapper ))) ;
            mPresentationDataParser                = new PresentationData.Parser(objectMapper);
            mStringParser                          = StringParser.INSTANCE;
        }

        private Grid parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Grid.Builder builder = new Grid.Builder();
            final JsonToken firstToken = jp.getCurrentToken();
            // The stream must already sit on the opening token of the Grid object.
            JsonValidator.checkEqual(START_OBJECT, firstToken, jp);

            // Walks tokens until JsonValidator.isInsideObject reports that this object has ended;
            // tokens other than field names are passed over by the default case.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                switch(jp.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        // Advances to the value. Each sub-parser below starts on this token and
                        // must leave the stream on the value's last token, so the next nextToken
                        // lands on the following field name.
                        final JsonToken fieldValue = jp.nextToken();
                        try {
                            switch (fieldName) {
                                // If a field name appears twice, the later value replaces the
                                // earlier one in the builder.
                                case "collectionActionList":
                                    builder.collectionActionList = (fieldValue == VALUE_NULL) ? null :
                                            mActionListParser.parse(jp);
                                    break;
                                case "analytics":
                                    builder.analytics = (fieldValue == VALUE_NULL) ? null :
                                            mAnalyticsParser.parse(jp);
                                    break;
                                case "itemTypeToActionMap":
                                    builder.itemTypeToActionMap = (fieldValue == VALUE_NULL) ? null :
                                            mItemTypeToActionMapParser.parse(jp);
                                    break;
                                case "actionConsequences":
                                    builder.actionConsequences = (fieldValue == VALUE_NULL) ? null :
                                            mActionConsequencesParser.parse(jp);
                                    break;
                                case "debugAttributes":
                                    // debugAttributes is read here as a plain string, unlike
                                    // GetWidgetsResponse, which reads it as a map of DebugType to
                                    // attribute lists.
                                    builder.debugAttributes = (fieldValue == VALUE_NULL) ? null :
                                            mStringParser.parse(jp);
                                    break;
                                case "zoomInLink":
                                    // zoomInLink and zoomOutLink share one NavigationalAction
                                    // parser instance.
                                    builder.zoomInLink = (fieldValue == VALUE_NULL) ? null :
                                            mNavigationalActionParser.parse(jp);
                                    break;
                                case "presentationData":
                                    builder.presentationData = (fieldValue == VALUE_NULL) ? null :
                                            mPresentationDataParser.parse(jp);
                                    break;
                                case "diagnosticContainer":
                                    builder.diagnosticContainer = (fieldValue == VALUE_NULL) ? null :
                                            mDiagnosticContainerParser.parse(jp);
                                    break;
                                case "collectionId":
                                    builder.collectionId = (fieldValue == VALUE_NULL) ? null :
                                            mStringParser.parse(jp);
                                    break;
                                case "timeToLive":
                                    builder.timeToLive = (fieldValue == VALUE_NULL) ? null :
                                            mTimeToLiveParser.parse(jp);
                                    break;
                                case "zoomOutLink":
                                    builder.zoomOutLink = (fieldValue == VALUE_NULL) ? null :
                                            mNavigationalActionParser.parse(jp);
                                    break;
                                case "text":
                                    builder.text = (fieldValue == VALUE_NULL) ? null :
                                            mStringParser.parse(jp);
                                    break;
                                case "version":
                                    // version is a primitive int in the contract, so JSON null is
                                    // a contract error, not a null value. The catch below reports
                                    // it and leaves builder.version as it was, and the version
                                    // check after the loop then decides.
                                    if (fieldValue == VALUE_NULL) {
                                        throw new JsonContractException("primitive field version can't be null");
                                    }
                                    builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                    break;
                                case "items":
                                    builder.items = (fieldValue == VALUE_NULL) ? null :
                                            mItemsParser.parse(jp);
                                    break;
                                case "type":
                                    // type is one of the two fields checked after the loop, so a
                                    // JSON null here makes that check fail.
                                    builder.type = (fieldValue == VALUE_NULL) ? null :
                                            mCollectionTypeParser.parse(jp);
                                    break;
                                case "subtext":
                                    builder.subtext = (fieldValue == VALUE_NULL) ? null :
                                            mStringParser.parse(jp);
                                    break;
                                default:
                                // Unknown fields are skipped whole, so the loop resumes at the
                                // next field name even when the value is a nested object or array.
                                jp.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Reporting instead of rethrowing means one bad optional field costs
                            // only that field; required fields are still enforced after the loop.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse " + "when parsing " +
                                    "Grid so we may drop this from the response (if field was " +
                                    "required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }

            // version and type are the only fields checked; items, text and the rest may all be
            // absent. Both checks come after the loop, so a field's position in the object doesn't
            // matter.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        private Grid parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // The tree path rejects anything but an object node up front, the counterpart of the
            // opening-token check in the streaming path.
            JsonParsingUtils.throwIfNotObject(node, "Grid");
            final Grid.Builder builder = new Grid.Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
            final String fieldName = fieldNames.next();
            // node.get returns this field's own subtree, so each sub-parser sees only that value
            // and nothing needs skipping.
            final JsonNode fieldValue = node.get(fieldName);
            try {
                switch (fieldName) {
                    case "collectionActionList":
                        builder.collectionActionList = (fieldValue.isNull()) ? null :
                                mActionListParser.parse(fieldValue);
                        break;
                    case "analytics":
                        builder.analytics = (fieldValue.isNull()) ? null :
                                mAnalyticsParser.parse(fieldValue);
                        break;
                    case "itemTypeToActionMap":
                        builder.itemTypeToActionMap = (fieldValue.isNull()) ? null :
                                mItemTypeToActionMapParser.parse(fieldValue);
                        break;
                    case "actionConsequences":
                        builder.actionConsequences = (fieldValue.isNull()) ? null :
                                mActionConsequencesParser.parse(fieldValue);
                        break;
                    case "debugAttributes":
                        builder.debugAttributes = (fieldValue.isNull()) ? null :
                                mStringParser.parse(fieldValue);
                        break;
                    case "zoomInLink":
                        builder.zoomInLink = (fieldValue.isNull()) ? null :
                                mNavigationalActionParser.parse(fieldValue);
                        break;
                    case "presentationData":
                        builder.presentationData = (fieldValue.isNull()) ? null :
                                mPresentationDataParser.parse(fieldValue);
                        break;
                    case "diagnosticContainer":
                        builder.diagnosticContainer = (fieldValue.isNull()) ? null :
                                mDiagnosticContainerParser.parse(fieldValue);
                        break;
                    case "collectionId":
                        builder.collectionId = (fieldValue.isNull()) ? null :
                                mStringParser.parse(fieldValue);
                        break;
                    case "timeToLive":
                        builder.timeToLive = (fieldValue.isNull()) ? null :
                                mTimeToLiveParser.parse(fieldValue);
                        break;
                    case "zoomOutLink":
                        builder.zoomOutLink = (fieldValue.isNull()) ? null :
                                mNavigationalActionParser.parse(fieldValue);
                        break;
                    case "text":
                        builder.text = (fieldValue.isNull()) ? null :
                                mStringParser.parse(fieldValue);
                        break;
                    case "version":
                        // As in the streaming path, a null version is a contract error; the catch
                        // reports it, and on its own it does not stop parsing.
                        if (fieldValue.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                        break;
                    case "items":
                        builder.items = (fieldValue.isNull()) ? null :
                                mItemsParser.parse(fieldValue);
                        break;
                    case "type":
                        builder.type = (fieldValue.isNull()) ? null :
                                mCollectionTypeParser.parse(fieldValue);
                        break;
                    case "subtext":
                        builder.subtext = (fieldValue.isNull()) ? null :
                                mStringParser.parse(fieldValue);
                        break;
                    default:
                    // Unknown fields are ignored; the tree already holds them, so there is nothing
                    // to skip past.
                    break;
                }
            } catch(final JsonContractException e) {
                // Same report-and-continue policy as the streaming path: the failed field keeps
                // its prior builder value and the loop moves to the next name.
                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " +
                        "Grid so we may drop this from the response (if field was " +
                        "required). Will try to continue parsing.");
            }

            }
            // These checks on version and type match those in the streaming path.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        @Override
        public Grid parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace opens before parsing, and the finally block closes it whether
            // parseInternal returns or throws.
            final Object token = serviceTypesProxy.beginTrace("Grid:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }

        @Override
        public Grid parse(final JsonNode node) throws IOException, JsonContractException {
           final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Tree parsing is traced under its own name, separate from the streaming one.
            final Object token = serviceTypesProxy.beginTrace("Grid:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }
    }
}
