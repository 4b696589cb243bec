/*
 * Defines VerticalList, a Collection subtype that adds no state of its own, and a parser that
 * builds it from JSON either as a streaming token sequence or as an already parsed tree. Both
 * paths fill the same builder fields one JSON field at a time. An optional field given as JSON
 * null is stored as null. A field whose value fails to parse is logged through ServiceTypesProxy
 * and skipped, and parsing goes on with the next field. After the loop, version and type are
 * checked before build runs. The public parse methods wrap the private parseInternal variants in a
 * trace, and the sub-parsers are created once in the constructor and reused on every call.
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Holds nothing beyond what Collection holds, so every field value comes from the shared
 * Collection.Builder; equality, hashing and printing below defer to or trim the Collection
 * behaviour.
 */
public class VerticalList extends Collection { 

    /**
     * Adds only a build method; all settable fields are inherited from Collection.Builder, and
     * build passes the builder itself to the protected constructor.
     */
    public static class Builder extends Collection.Builder
    {
        public VerticalList build()
        {
            return new VerticalList(this);
        }
    }


    /**
     * Protected, so instances are made through Builder.build or by subclasses; the builder's
     * contents are handed straight to Collection.
     */
    protected VerticalList(Builder builder)
    {
        super(builder);
    }

    /**
     * Anything that is not a VerticalList is rejected by the instanceof check before Collection's
     * comparison runs, so a VerticalList is never equal to some other kind of Collection through
     * this method.
     */
    @Override
    public boolean equals(final Object object)
    {
        if (object == this)
        {
            return true;
        }
        else if (!(object instanceof VerticalList))
        {
            return false;
        }

        final VerticalList rhs = (VerticalList) object;

        return super.equals(object);
    }

    @Override
    public int hashCode()
    {
        // Guava's Objects.hashCode over one value gives 31 + that value's hash, so a Collection
        // hash of 5 becomes 36; objects that are equal under super.equals still hash alike.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString()
    {
        // No fields are added to the helper, so the output is only the simple class name with
        // empty braces, "VerticalList{}", whatever the contents.
        return MoreObjects.toStringHelper(this).toString();
    }

    /** Used to parse instances of VerticalList. */
    public static class Parser extends JacksonJsonParserBase<VerticalList>
    {
        /**
         * Each sub-parser is built once here and reused for every parse. The one
         * NavigationalAction parser serves both zoomInLink and zoomOutLink, and the single string
         * parser serves debugAttributes, collectionId, text and subtext.
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mTimeToLiveParser = new TimeToLive.Parser(objectMapper);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(objectMapper);
            mItemsParser = new Items.Parser(objectMapper);
            mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            // Keys are read as strings and each value as a list of actions; this uses its own
            // Action.Parser instance, separate from the one inside mActionListParser.
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
            mPresentationDataParser = new PresentationData.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }   
            
        private VerticalList parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            VerticalList.Builder builder = new VerticalList.Builder();
    
            // The caller must already have moved the parser onto the object's START_OBJECT token;
            // otherwise the check fails before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so the recovery step in the catch block can tell when the parser is back
            // at this object's level after a nested value fails partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Reads one token per pass; nested values are consumed by the sub-parsers or by
            // skipChildren, so the loop sees only this object's own field names until
            // JsonValidator reports the object has ended.
            while (JsonValidator.isInsideObject(parser.nextToken()))
            {
                JsonToken token = parser.getCurrentToken();
                // Only field names begin a value, so any other token reaching this point is passed
                // over.
                if (token != JsonToken.FIELD_NAME)
                {
                    continue;
                }
    
                String fieldName = parser.getCurrentName();
    
                // move on to the value token-- this is the value we parse
                parser.nextToken();
                token = parser.getCurrentToken();
    
                try
                {
                    switch (fieldName)
                    {
                    case "collectionActionList":
                        // Each optional field follows the same pattern: a JSON null stores null,
                        // and anything else goes to that field's sub-parser. If a name appears
                        // twice, the later value overwrites the earlier one, including a later
                        // null.
                        builder.collectionActionList = (token == JsonToken.VALUE_NULL) ? null : mActionListParser.parse(parser);
                        break;
                    case "analytics":
                        builder.analytics = (token == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(parser);
                        break;
                    case "itemTypeToActionMap":
                        builder.itemTypeToActionMap = (token == JsonToken.VALUE_NULL) ? null : mItemTypeToActionMapParser.parse(parser);
                        break;
                    case "actionConsequences":
                        builder.actionConsequences = (token == JsonToken.VALUE_NULL) ? null : mActionConsequencesParser.parse(parser);
                        break;
                    case "debugAttributes":
                        builder.debugAttributes = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                        break;
                    case "zoomInLink":
                        builder.zoomInLink = (token == JsonToken.VALUE_NULL) ? null : mNavigationalActionParser.parse(parser);
                        break;
                    case "presentationData":
                        builder.presentationData = (token == JsonToken.VALUE_NULL) ? null : mPresentationDataParser.parse(parser);
                        break;
                    case "diagnosticContainer":
                        builder.diagnosticContainer = (token == JsonToken.VALUE_NULL) ? null : mDiagnosticContainerParser.parse(parser);
                        break;
                    case "collectionId":
                        builder.collectionId = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                        break;
                    case "timeToLive":
                        builder.timeToLive = (token == JsonToken.VALUE_NULL) ? null : mTimeToLiveParser.parse(parser);
                        break;
                    case "zoomOutLink":
                        builder.zoomOutLink = (token == JsonToken.VALUE_NULL) ? null : mNavigationalActionParser.parse(parser);
                        break;
                    case "text":
                        builder.text = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                        break;
                    case "version":
                        if (token == JsonToken.VALUE_NULL)
                        {
                            // A primitive int cannot hold null, so an explicit null is turned into
                            // a contract failure; the catch below logs it and version stays unset,
                            // which the required-field check after the loop then sees.
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(parser);
                        break;
                    case "items":
                        builder.items = (token == JsonToken.VALUE_NULL) ? null : mItemsParser.parse(parser);
                        break;
                    case "type":
                        builder.type = (token == JsonToken.VALUE_NULL) ? null : mCollectionTypeParser.parse(parser);
                        break;
                    case "subtext":
                        builder.subtext = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                        break;
                    default:
                        // Unknown fields are skipped. For an object or array value, skipChildren
                        // moves to its matching end token; for a scalar it does nothing. Either
                        // way the next nextToken lands on the following field name or the end of
                        // this object.
                        parser.skipChildren();
                    }
                }
                catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // We drop any optional fields on failure. Required fields will
                    // be validated below and may cause this object to also be dropped.
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    // The message names the failing field, and the loop then resumes with the next
                    // field instead of rethrowing.
                    serviceTypesProxy.exception(e, fieldName + " failed to parse when parsing VerticalList so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
    
            // Runs after every field has been read, so it sees the final builder state: version
            // and type are required, and a missing, null or failed value for either is caught here
            // instead of inside the loop.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
    
            return builder.build();
        }

        private VerticalList parseInternal(JsonNode rootNode)
                throws IOException, JsonContractException
        {
            // Runs before the builder is made, so a tree that is not a JSON object is rejected
            // without parsing any field.
            JsonParsingUtils.throwIfNotObject(rootNode, "VerticalList");
    
            VerticalList.Builder builder = new VerticalList.Builder();
    
            // Walks the object's field names in the tree's order; because the tree is already
            // fully built, no token positions need managing and no recovery step is needed in the
            // catch block.
            Iterator<String> fieldIterator = rootNode.fieldNames();
            while (fieldIterator.hasNext())
            {
                String fieldName = fieldIterator.next();
                // Always non-null here, because the name comes from this same node's field list; a
                // JSON null value arrives as a null node, which isNull reports.
                JsonNode node = rootNode.get(fieldName);
    
                try
                {
                    switch (fieldName)
                    {
                    case "collectionActionList":
                        builder.collectionActionList = (node.isNull()) ? null : mActionListParser.parse(node);
                        break;
                    case "analytics":
                        builder.analytics = (node.isNull()) ? null : mAnalyticsParser.parse(node);
                        break;
                    case "itemTypeToActionMap":
                        builder.itemTypeToActionMap = (node.isNull()) ? null : mItemTypeToActionMapParser.parse(node);
                        break;
                    case "actionConsequences":
                        builder.actionConsequences = (node.isNull()) ? null : mActionConsequencesParser.parse(node);
                        break;
                    case "debugAttributes":
                        builder.debugAttributes = (node.isNull()) ? null : mStringParser.parse(node);
                        break;
                    case "zoomInLink":
                        builder.zoomInLink = (node.isNull()) ? null : mNavigationalActionParser.parse(node);
                        break;
                    case "presentationData":
                        builder.presentationData = (node.isNull()) ? null : mPresentationDataParser.parse(node);
                        break;
                    case "diagnosticContainer":
                        builder.diagnosticContainer = (node.isNull()) ? null : mDiagnosticContainerParser.parse(node);
                        break;
                    case "collectionId":
                        builder.collectionId = (node.isNull()) ? null : mStringParser.parse(node);
                        break;
                    case "timeToLive":
                        builder.timeToLive = (node.isNull()) ? null : mTimeToLiveParser.parse(node);
                        break;
                    case "zoomOutLink":
                        builder.zoomOutLink = (node.isNull()) ? null : mNavigationalActionParser.parse(node);
                        break;
                    case "text":
                        builder.text = (node.isNull()) ? null : mStringParser.parse(node);
                        break;
                    case "version":
                        if (node.isNull())
                        {
                            // Mirrors the streaming path: an explicit null version is a contract
                            // failure that is logged below, leaving version unset for the check
                            // after the loop.
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(node);
                        break;
                    case "items":
                        builder.items = (node.isNull()) ? null : mItemsParser.parse(node);
                        break;
                    case "type":
                        builder.type = (node.isNull()) ? null : mCollectionTypeParser.parse(node);
                        break;
                    case "subtext":
                        builder.subtext = (node.isNull()) ? null : mStringParser.parse(node);
                        break;
                    default:
                        // Unknown fields are simply ignored, since nothing in a tree has to be
                        // consumed to reach the next field.
                        break;
                    }
                }
                catch (JsonContractException e)
                {
                    // We drop any optional fields on failure. Required fields will
                    // be validated below and may cause this object to also be dropped.
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    // The same per-field logging as the streaming path, so a single bad field
                    // never aborts the tree parse by itself.
                    serviceTypesProxy.exception(e, fieldName + " failed to parse when parsing VerticalList so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
    
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
    
            return builder.build();
        }

        @Override
        public VerticalList parse(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace name differs from the tree path's, so streaming and tree parses can be
            // told apart in the trace output.
            final Object traceHandle = serviceTypesProxy.beginTrace("VerticalList:Parse" );
            
            try
            {
                return parseInternal(parser);
            }
            finally
            {
                // Placed in finally so the trace is ended even when parseInternal throws, for
                // example when a required field is missing.
                serviceTypesProxy.endTrace(traceHandle);
            }
        }

        @Override
        public VerticalList parse(final JsonNode rootNode)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Same wrapping as the streaming parse, under its own trace name.
            final Object traceHandle = serviceTypesProxy.beginTrace("VerticalList:ParseTree");
            
            try
            {
                return parseInternal(rootNode);
            }
            finally
            {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }

    
        /**
         * Every field below is final and set once in the constructor, so one Parser can be reused
         * for many documents built on the same ObjectMapper.
         */
        private final TimeToLive.Parser mTimeToLiveParser;
        
        private final EnumParser<CollectionType> mCollectionTypeParser;
        
        private final NavigationalAction.Parser mNavigationalActionParser;
        
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        
        private final Items.Parser mItemsParser;
        
        private final ListParser<Action> mActionListParser;
        
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        
        private final Analytics.Parser mAnalyticsParser;
        
        /**
         * Holds each map value as an ImmutableList of actions keyed by a string, which is the type
         * assigned to builder.itemTypeToActionMap.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        
        private final PresentationData.Parser mPresentationDataParser;
        
        private final SimpleParsers.StringParser mStringParser;
    }

}
