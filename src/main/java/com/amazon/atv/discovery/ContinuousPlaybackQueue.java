/*
 * Models a playback queue as a Collection that adds optional predecessor items and a required
 * autoplay configuration, and reads it from JSON. The nested Parser accepts either a streaming
 * JsonParser or a JsonNode tree that has already been built. Both paths walk the object's fields,
 * pass each known field to a sub-parser created once in the constructor, store the result on a
 * Builder, and ignore unknown fields. A field that fails with JsonContractException is reported
 * through ServiceTypesProxy and left unset, and parsing goes on. After all fields are read,
 * version, autoplayConfig and type are checked as required before build() creates the queue.
 */
package com.amazon.atv.discovery;

import com.amazon.atv.featureconfig.fedrecs.AutoPlayConfig;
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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * Represents a single playback queue, which consists of a list of items and has a type.
 *
 */
public class ContinuousPlaybackQueue extends Collection
{
    /**
     * Empty when the builder's predecessorItems was null, so callers test for presence instead of
     * checking for null.
     */
    public final Optional<Items> predecessorItems;
    /**
     * Never null once the object is constructed, because the constructor rejects a builder without
     * it.
     */
    public final AutoPlayConfig autoplayConfig;

    /**
     * Only Builder.build() calls this, so every instance goes through the same checks; the fields
     * shared with Collection are handled by the superclass constructor.
     */
    private ContinuousPlaybackQueue(ContinuousPlaybackQueue.Builder builder)
    {
        // Lets Collection set up the inherited fields from the same builder before the two local
        // fields are assigned.
        super(builder);
        this.predecessorItems = Optional.fromNullable(builder.predecessorItems);
        // Guava throws NullPointerException with this message when the builder holds no
        // autoplayConfig, so a queue never exists without one.
        this.autoplayConfig = Preconditions.checkNotNull(builder.autoplayConfig, "Unexpected null field: autoplayConfig");
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ContinuousPlaybackQueue)) {
            return false;
        } else {
            ContinuousPlaybackQueue other = (ContinuousPlaybackQueue) obj;
            // Equal only when the inherited Collection state matches as well as both local fields;
            // Objects.equal treats two nulls as equal, and two absent Optionals also compare
            // equal.
            return super.equals(other) &&
                Objects.equal(this.predecessorItems, other.predecessorItems) &&
                Objects.equal(this.autoplayConfig, other.autoplayConfig);
        }
    }

    @Override
    public int hashCode()
    {
        // Combines the superclass hash with the two local fields, the same three parts that equals
        // compares, so equal queues hash alike.
        return Objects.hashCode(super.hashCode(), this.predecessorItems, this.autoplayConfig);
    }

    @Override
    public String toString()
    {
        // Lists only the two fields declared in this class; the inherited Collection fields do not
        // appear in the output.
        return MoreObjects.toStringHelper(this)
                          .add("predecessorItems", this.predecessorItems)
                          .add("autoplayConfig", this.autoplayConfig)
                          .toString();
    }

    /**
     * Mutable holder that the parsers fill one field at a time. Fields such as items, type and
     * version are not declared here, so they come from Collection.Builder. Any field that is not
     * set stays null until build() runs.
     */
    public static class Builder extends Collection.Builder
    {
        /**
         * May be left null, in which case the queue holds Optional.absent().
         */
        public Items predecessorItems;
        /**
         * Must be set before build(), or construction throws.
         */
        public AutoPlayConfig autoplayConfig;

        /**
         * Each call creates a new queue from the builder's current values.
         */
        public ContinuousPlaybackQueue build() {
        return new ContinuousPlaybackQueue(this);
  }
    }

    /**
     * Turns JSON into a ContinuousPlaybackQueue. The sub-parsers are built once per instance and
     * reused on every call, so one Parser can serve many parses.
     */
    public static class Parser extends JacksonJsonParserBase<ContinuousPlaybackQueue>
    {

        private final DiagnosticContainer.Parser mDiagnosticContainerParser;

        private final AutoPlayConfig.Parser mAutoPlayConfigParser;

        private final TimeToLive.Parser mTimeToLiveParser;

        private final EnumParser<CollectionType> mCollectionTypeParser;

        private final NavigationalAction.Parser mNavigationalActionParser;

        private final Items.Parser mItemsParser;

        private final ListParser<Action> mActionListParser;

        private final ListParser<ActionConsequence> mActionConsequencesParser;

        private final Analytics.Parser mAnalyticsParser;

        /**
         * Keys are parsed as plain strings, and each value is parsed as a list of actions by its
         * own Action.Parser.
         */
        private final MapParser<String,ImmutableList<Action>> mItemTypeToActionMapParser;

        private final PresentationData.Parser mPresentationDataParser;

        private final SimpleParsers.StringParser mStringParser;

        /**
         * Every sub-parser that needs a mapper gets the same one that is passed to the base class.
         */
        public Parser(ObjectMapper mapper)
        {
            super(mapper);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(mapper);
            mAutoPlayConfigParser = new AutoPlayConfig.Parser(mapper);
            mTimeToLiveParser = new TimeToLive.Parser(mapper);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mNavigationalActionParser = new NavigationalAction.Parser(mapper);
            mItemsParser = new Items.Parser(mapper);
            mActionListParser = ListParser.newParser(new Action.Parser(mapper));
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(mapper));
            mAnalyticsParser = new Analytics.Parser(mapper);
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(mapper)));
            mPresentationDataParser = new PresentationData.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path. The parser must already be on the queue's START_OBJECT token, and tokens
         * are read until JsonValidator.isInsideObject reports that the object has ended.
         */
        private ContinuousPlaybackQueue parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            Builder parsedObjectBuilder = new ContinuousPlaybackQueue.Builder();
            JsonToken curToken;

            // Fails unless the current token opens an object, so a caller that has not yet
            // advanced onto the value is rejected here.
            JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
            // Stores this object's nesting level so the error handler can unwind back to it when a
            // nested value fails part way through.
            JsonStreamContext objectContext = parser.getParsingContext();

            while(JsonValidator.isInsideObject(curToken = parser.nextToken()))
            {
                // A field begins only at a field name; any other token at this level is passed
                // over.
                if (curToken != FIELD_NAME)
                {
                    continue;
                }
                String curFieldName = parser.getCurrentName();
                // Moves onto the field's value. Each case tests this token for VALUE_NULL, and a
                // sub-parser then starts reading at this token.
                curToken = parser.nextToken();
                try {
                // Each case ends in continue, which returns to the while loop for the next field.
                // If a field appears twice, the later value overwrites the earlier one. An
                // explicit JSON null leaves the builder field null.
                switch(curFieldName) {
                    case "autoplayConfig": {
                        parsedObjectBuilder.autoplayConfig = curToken == VALUE_NULL ? null :
                                mAutoPlayConfigParser.parse(parser);
                        }
                        continue;
                    case "actionConsequences": {
                        parsedObjectBuilder.actionConsequences = curToken == VALUE_NULL ? null :
                                mActionConsequencesParser.parse(parser);
                        }
                        continue;
                    case "zoomInLink": {
                        parsedObjectBuilder.zoomInLink = curToken == VALUE_NULL ? null :
                                mNavigationalActionParser.parse(parser);
                        }
                        continue;
                    case "text": {
                        parsedObjectBuilder.text = curToken == VALUE_NULL ? null :
                                mStringParser.parse(parser);
                        }
                        continue;
                    case "diagnosticContainer": {
                        parsedObjectBuilder.diagnosticContainer = curToken == VALUE_NULL ? null :
                                mDiagnosticContainerParser.parse(parser);
                        }
                        continue;
                    case "itemTypeToActionMap": {
                        parsedObjectBuilder.itemTypeToActionMap = curToken == VALUE_NULL ? null :
                                mItemTypeToActionMapParser.parse(parser);
                        }
                        continue;
                    case "collectionActionList": {
                        parsedObjectBuilder.collectionActionList = curToken == VALUE_NULL ? null :
                                mActionListParser.parse(parser);
                        }
                        continue;
                    case "version": {
                        // version is a primitive int, so null is not accepted. An explicit null
                        // throws, the handler below catches and logs it, and version stays unset
                        // for the required check after the loop.
                        if (curToken != VALUE_NULL) {
                            parsedObjectBuilder.version = SimpleParsers.parsePrimitiveInt(parser);
                        } else {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        }
                        continue;
                    case "collectionId": {
                        parsedObjectBuilder.collectionId = curToken == VALUE_NULL ? null :
                                mStringParser.parse(parser);
                        }
                        continue;
                    case "timeToLive": {
                        parsedObjectBuilder.timeToLive = curToken == VALUE_NULL ? null :
                                mTimeToLiveParser.parse(parser);
                        }
                        continue;
                    case "debugAttributes": {
                        parsedObjectBuilder.debugAttributes = curToken == VALUE_NULL ? null :
                                mStringParser.parse(parser);
                        }
                        continue;
                    case "zoomOutLink": {
                        parsedObjectBuilder.zoomOutLink = curToken == VALUE_NULL ? null :
                                mNavigationalActionParser.parse(parser);
                        }
                        continue;
                    case "subtext": {
                        parsedObjectBuilder.subtext = curToken == VALUE_NULL ? null :
                                mStringParser.parse(parser);
                        }
                        continue;
                    case "items": {
                        parsedObjectBuilder.items = curToken == VALUE_NULL ? null :
                                mItemsParser.parse(parser);
                        }
                        continue;
                    case "type": {
                        parsedObjectBuilder.type = curToken == VALUE_NULL ? null :
                                mCollectionTypeParser.parse(parser);
                        }
                        continue;
                    case "analytics": {
                        parsedObjectBuilder.analytics = curToken == VALUE_NULL ? null :
                                mAnalyticsParser.parse(parser);
                        }
                        continue;
                    case "presentationData": {
                        parsedObjectBuilder.presentationData = curToken == VALUE_NULL ? null :
                                mPresentationDataParser.parse(parser);
                        }
                        continue;
                    case "predecessorItems": {
                        parsedObjectBuilder.predecessorItems = curToken == VALUE_NULL ? null :
                                mItemsParser.parse(parser);
                        }
                        continue;
                    default: {
                        // For an unknown field, skipChildren passes over a whole nested object or
                        // array and does nothing for a scalar, so the next nextToken lands on the
                        // following field name.
                        parser.skipChildren();
                        continue;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure and continues. The failed field keeps whatever value the
                    // builder already held, which is null if the field was not seen earlier.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        curFieldName + " failed to parse when parsing ContinuousPlaybackQueue so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            // Required fields are checked only after the whole object has been read, so a missing,
            // null or failed version, autoplayConfig or type is reported here rather than at the
            // field itself.
            JsonParsingUtils.checkNotNull(parsedObjectBuilder.version, this, "version");
            JsonParsingUtils.checkNotNull(parsedObjectBuilder.autoplayConfig, this, "autoplayConfig");
            JsonParsingUtils.checkNotNull(parsedObjectBuilder.type, this, "type");
            // Optional fields that were absent from the JSON are still null on the builder.
            return parsedObjectBuilder.build();
        }

        /**
         * Tree path. Fields are handled the same way as in the streaming version, but the node is
         * already fully read, so no tokens need to be skipped or unwound.
         */
        private ContinuousPlaybackQueue parseInternal(JsonNode master)
                throws IOException, JsonContractException
        {
            // Rejects a node that is not a JSON object, for example an array or a text node,
            // before any field is read.
            JsonParsingUtils.throwIfNotObject(master, "ContinuousPlaybackQueue");
            Builder parsedObjectBuilder = new ContinuousPlaybackQueue.Builder();
            JsonNode curNode;
            Iterator<String> nodeFieldsIterator = master.fieldNames();

            while(nodeFieldsIterator.hasNext())
            {
                String curFieldName = nodeFieldsIterator.next();
                // Returns this field's value node. An explicit JSON null arrives as a node for
                // which isNull() is true, not as a Java null.
                curNode = master.get(curFieldName);
                try {
                switch(curFieldName) {
                    case "autoplayConfig": {
                        parsedObjectBuilder.autoplayConfig = curNode.isNull() ? null :
                                mAutoPlayConfigParser.parse(curNode);
                        }
                        continue;
                    case "actionConsequences": {
                        parsedObjectBuilder.actionConsequences = curNode.isNull() ? null :
                                mActionConsequencesParser.parse(curNode);
                        }
                        continue;
                    case "zoomInLink": {
                        parsedObjectBuilder.zoomInLink = curNode.isNull() ? null :
                                mNavigationalActionParser.parse(curNode);
                        }
                        continue;
                    case "text": {
                        parsedObjectBuilder.text = curNode.isNull() ? null :
                                mStringParser.parse(curNode);
                        }
                        continue;
                    case "diagnosticContainer": {
                        parsedObjectBuilder.diagnosticContainer = curNode.isNull() ? null :
                                mDiagnosticContainerParser.parse(curNode);
                        }
                        continue;
                    case "itemTypeToActionMap": {
                        parsedObjectBuilder.itemTypeToActionMap = curNode.isNull() ? null :
                                mItemTypeToActionMapParser.parse(curNode);
                        }
                        continue;
                    case "collectionActionList": {
                        parsedObjectBuilder.collectionActionList = curNode.isNull() ? null :
                                mActionListParser.parse(curNode);
                        }
                        continue;
                    case "version": {
                        // The same rule as the streaming path applies: a null version throws, is
                        // logged, and leaves version unset.
                        if (!curNode.isNull()) {
                            parsedObjectBuilder.version = SimpleParsers.parsePrimitiveInt(curNode);
                        } else {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        }
                        continue;
                    case "collectionId": {
                        parsedObjectBuilder.collectionId = curNode.isNull() ? null :
                                mStringParser.parse(curNode);
                        }
                        continue;
                    case "timeToLive": {
                        parsedObjectBuilder.timeToLive = curNode.isNull() ? null :
                                mTimeToLiveParser.parse(curNode);
                        }
                        continue;
                    case "debugAttributes": {
                        parsedObjectBuilder.debugAttributes = curNode.isNull() ? null :
                                mStringParser.parse(curNode);
                        }
                        continue;
                    case "zoomOutLink": {
                        parsedObjectBuilder.zoomOutLink = curNode.isNull() ? null :
                                mNavigationalActionParser.parse(curNode);
                        }
                        continue;
                    case "subtext": {
                        parsedObjectBuilder.subtext = curNode.isNull() ? null :
                                mStringParser.parse(curNode);
                        }
                        continue;
                    case "items": {
                        parsedObjectBuilder.items = curNode.isNull() ? null :
                                mItemsParser.parse(curNode);
                        }
                        continue;
                    case "type": {
                        parsedObjectBuilder.type = curNode.isNull() ? null :
                                mCollectionTypeParser.parse(curNode);
                        }
                        continue;
                    case "analytics": {
                        parsedObjectBuilder.analytics = curNode.isNull() ? null :
                                mAnalyticsParser.parse(curNode);
                        }
                        continue;
                    case "presentationData": {
                        parsedObjectBuilder.presentationData = curNode.isNull() ? null :
                                mPresentationDataParser.parse(curNode);
                        }
                        continue;
                    case "predecessorItems": {
                        parsedObjectBuilder.predecessorItems = curNode.isNull() ? null :
                                mItemsParser.parse(curNode);
                        }
                        continue;
                    // Unknown fields are simply ignored, because nothing has to be consumed in a
                    // tree.
                    default: continue;
                    }
                }
                catch (JsonContractException e) {
                    // No unwinding is needed here, because a failure inside one node cannot move
                    // the field iterator.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        curFieldName + " failed to parse when parsing ContinuousPlaybackQueue so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            // The same required-field checks as the streaming path, run after every field has been
            // visited.
            JsonParsingUtils.checkNotNull(parsedObjectBuilder.version, this, "version");
            JsonParsingUtils.checkNotNull(parsedObjectBuilder.autoplayConfig, this, "autoplayConfig");
            JsonParsingUtils.checkNotNull(parsedObjectBuilder.type, this, "type");
            return parsedObjectBuilder.build();
        }

        /**
         * Parse from a JsonParser.
         */
        @Override
        public ContinuousPlaybackQueue parse(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            // Wraps the streaming parse in a trace named after this type.
            ServiceTypesProxy sProxy = ServiceTypesProxy.getInstance();
            Object selfTrace = (Object) sProxy.beginTrace("ContinuousPlaybackQueue:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Placed in finally so the trace is closed even when parsing throws.
                sProxy.endTrace(selfTrace);
            }
        }

        /**
         * Parse from a JsonNode.
         */
        @Override
        public ContinuousPlaybackQueue parse(JsonNode master) throws IOException, JsonContractException
        {
            ServiceTypesProxy sProxy = ServiceTypesProxy.getInstance();
            // Uses a different trace name from the streaming parse, so the two paths can be told
            // apart.
            Object selfTrace = (Object) sProxy.beginTrace("ContinuousPlaybackQueue:ParseTree");
            try {
                return parseInternal(master);
            } finally {
                sProxy.endTrace(selfTrace);
            }
        }
    }

}
