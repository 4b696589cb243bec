/*
 * Defines a Collection subtype that adds one int, selected, and a Parser that builds it from JSON,
 * either from a token stream or from a JsonNode tree. Both parse paths open a trace and fill a
 * Builder key by key. For the object fields a JSON null becomes null, but the int fields version
 * and selected reject null. Any JsonContractException raised for a field is reported through
 * ServiceTypesProxy, and parsing goes on with the next key. After all keys are read, version and
 * type go through JsonParsingUtils.checkNotNull. Then Builder.build passes the builder to the
 * private constructor, which copies selected and hands the rest to Collection.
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
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances come only from Builder.build, since the constructor is private; equality and hashing
 * cover both the inherited state and selected.
 */
public class SelectableTextLinks extends Collection
{
    /**
     * Set from the JSON key selected; both parse paths assign it only on success, so it keeps the
     * Builder default of 0 when the key is absent or its value failed to parse.
     */
    public final int selected;

    /**
     * Hands the builder to the Collection constructor for every inherited field; only selected is
     * read here directly.
     */
    private SelectableTextLinks( final Builder builder )
    {
        super( builder );
        this.selected = builder.selected;
    }

    @Override
    public boolean equals( final Object obj )
    {
        // Same-reference shortcut skips all field comparisons.
        if ( obj == this )
        {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false before the cast below can
        // run.
        if ( !( obj instanceof SelectableTextLinks ) )
        {
            return false;
        }

        final SelectableTextLinks that = ( SelectableTextLinks ) obj;
        // Both the inherited state, through Collection.equals, and selected must match; two
        // objects alike in every other field but with selected 1 and 2 are unequal.
        return super.equals( obj )
            && Objects.equal( this.selected, that.selected );
    }

    @Override
    public int hashCode()
    {
        // Mixes the inherited hash with selected, so objects that are equal under equals also
        // produce the same hash.
        return Objects.hashCode( super.hashCode(), selected );
    }

    @Override
    public String toString()
    {
        // Only selected is printed; inherited fields do not appear because Collection.toString is
        // not called here.
        return MoreObjects.toStringHelper( this )
            .add( "selected", selected )
            .toString();
    }

    /**
     * Turns JSON into SelectableTextLinks; one instance holds every sub-parser it needs, so it can
     * be built once with an ObjectMapper and reused for many parse calls on either input kind.
     */
    public static class Parser extends JacksonJsonParserBase<SelectableTextLinks>
    {
        /**
         * Sub-parsers for the nested field types, made once in the constructor and shared by the
         * streaming and tree paths.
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
         * Keys are read as plain strings and each value as its own list of Action, through an
         * Action parser instance separate from the one inside mActionListParser.
         */
        private final MapParser<String,ImmutableList<Action>> mItemTypeToActionMapParser;
        private final PresentationData.Parser mPresentationDataParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Every mapper-based sub-parser gets the same ObjectMapper; the enum and string parsers
         * are built without it.
         */
        public Parser( final ObjectMapper om )
        {
            super(om);
            mTimeToLiveParser = new TimeToLive.Parser(om);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mNavigationalActionParser = new NavigationalAction.Parser(om);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(om);
            mItemsParser = new Items.Parser(om);
            mActionListParser = ListParser.newParser(new Action.Parser(om));
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(om));
            mAnalyticsParser = new Analytics.Parser(om);
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,ListParser.newParser(new Action.Parser(om)));
            mPresentationDataParser = new PresentationData.Parser(om);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Reads one object from the parser's current token; the result holds the last successfully
         * parsed value of each known key, and fields never seen stay at the builder's defaults.
         */
        private SelectableTextLinks parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final SelectableTextLinks.Builder builder = new SelectableTextLinks.Builder();
            // getCurrentToken rather than nextToken: the caller must already have moved the parser
            // onto the object's opening token.
            JsonToken startToken = p.getCurrentToken();
            // Fails before any field is read if the parser sits on anything else, such as a
            // FIELD_NAME or START_ARRAY.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, startToken, p);
            // The loop ends on the first token isInsideObject rejects, such as the END_OBJECT
            // closing this object; each continue below comes back here and advances past the value
            // just handled.
            for (JsonToken t = p.nextToken(); JsonValidator.isInsideObject(t); t = p.nextToken()){
                // Only FIELD_NAME tokens start work; value tokens are consumed inside the switch
                // by the sub-parsers.
                if ( t  == JsonToken.FIELD_NAME){
                    // The name is kept in f so the catch below can report which field failed.
                    String f = p.getCurrentName();
                    // Moves from the key onto its value, so the null check and the sub-parser both
                    // see the value token.
                    p.nextToken();
                    JsonToken currentToken = p.getCurrentToken();
                    try
                    {
                        // Every case follows one pattern: a JSON null sets the builder field to
                        // null, anything else goes to the matching sub-parser; a key repeated in
                        // the object overwrites the earlier value.
                        switch ( f )
                        {
                            case ("collectionActionList"):
                                final ImmutableList<Action> collectionActionList;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    collectionActionList = mActionListParser.parse(p);
                                }
                                else
                                {
                                	collectionActionList = null;
                                }
                                builder.collectionActionList = collectionActionList;
                                continue;
                            case ("timeToLive"):
                                final TimeToLive timeToLive;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    timeToLive = mTimeToLiveParser.parse(p);
                                }
                                else
                                {
                                	timeToLive = null;
                                }
                                builder.timeToLive = timeToLive;
                                continue;
                            case ("collectionId"):
                                final String collectionId;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    collectionId = mStringParser.parse(p);
                                }
                                else
                                {
                                	collectionId = null;
                                }
                                builder.collectionId = collectionId;
                                continue;
                            case ("presentationData"):
                                final PresentationData presentationData;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    presentationData = mPresentationDataParser.parse(p);
                                }
                                else
                                {
                                	presentationData = null;
                                }
                                builder.presentationData = presentationData;
                                continue;
                            case ("zoomOutLink"):
                                final NavigationalAction zoomOutLink;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    zoomOutLink = mNavigationalActionParser.parse(p);
                                }
                                else
                                {
                                	zoomOutLink = null;
                                }
                                builder.zoomOutLink = zoomOutLink;
                                continue;
                            case ("debugAttributes"):
                                final String debugAttributes;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    debugAttributes = mStringParser.parse(p);
                                }
                                else
                                {
                                	debugAttributes = null;
                                }
                                builder.debugAttributes = debugAttributes;
                                continue;
                            // Read through the enum parser for CollectionType; a JSON null leaves
                            // type null, and that is what the checkNotNull call after the loop
                            // then receives.
                            case ("type"):
                                final CollectionType type;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    type = mCollectionTypeParser.parse(p);
                                }
                                else
                                {
                                	type = null;
                                }
                                builder.type = type;
                                continue;
                            // A JSON null here stores null, not an empty map; otherwise each key
                            // maps to its own parsed list of Action.
                            case ("itemTypeToActionMap"):
                                final ImmutableMap<String,ImmutableList<Action>> itemTypeToActionMap;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    itemTypeToActionMap = mItemTypeToActionMapParser.parse(p);
                                }
                                else
                                {
                                	itemTypeToActionMap = null;
                                }
                                builder.itemTypeToActionMap = itemTypeToActionMap;
                                continue;
                            case ("version"):
                                // version is an int and cannot hold null, so a null throws; the
                                // catch below reports it and leaves builder.version as it was.
                                final int version;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    version = SimpleParsers.parsePrimitiveInt(p);
                                }
                                else
                                {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = version;
                                continue;
                            case ("zoomInLink"):
                                final NavigationalAction zoomInLink;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    zoomInLink = mNavigationalActionParser.parse(p);
                                }
                                else
                                {
                                	zoomInLink = null;
                                }
                                builder.zoomInLink = zoomInLink;
                                continue;
                            case ("diagnosticContainer"):
                                final DiagnosticContainer diagnosticContainer;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    diagnosticContainer = mDiagnosticContainerParser.parse(p);
                                }
                                else
                                {
                                	diagnosticContainer = null;
                                }
                                builder.diagnosticContainer = diagnosticContainer;
                                continue;
                            case ("items"):
                                final Items items;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    items = mItemsParser.parse(p);
                                }
                                else
                                {
                                	items = null;
                                }
                                builder.items = items;
                                continue;
                            // Same rule as version: for a body with selected set to null, the
                            // exception is reported and builder.selected keeps its prior value,
                            // which is 0 if no earlier selected key set it.
                            case ("selected"):
                                final int selected;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    selected = SimpleParsers.parsePrimitiveInt(p);
                                }
                                else
                                {
                                    throw new JsonContractException("primitive field selected can't be null");
                                }
                                builder.selected = selected;
                                continue;
                            case ("subtext"):
                                final String subtext;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    subtext = mStringParser.parse(p);
                                }
                                else
                                {
                                	subtext = null;
                                }
                                builder.subtext = subtext;
                                continue;
                            case ("analytics"):
                                final Analytics analytics;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    analytics = mAnalyticsParser.parse(p);
                                }
                                else
                                {
                                	analytics = null;
                                }
                                builder.analytics = analytics;
                                continue;
                            case ("actionConsequences"):
                                final ImmutableList<ActionConsequence> actionConsequences;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    actionConsequences = mActionConsequencesParser.parse(p);
                                }
                                else
                                {
                                	actionConsequences = null;
                                }
                                builder.actionConsequences = actionConsequences;
                                continue;
                            case ("text"):
                                final String text;
                                if(currentToken != JsonToken.VALUE_NULL)
                                {
                                    text = mStringParser.parse(p);
                                }
                                else
                                {
                                	text = null;
                                }
                                builder.text = text;
                                continue;
                            default:
                                // For unknown keys, skipChildren jumps over a nested object or
                                // array so its inner keys are not read as fields of this object;
                                // for a scalar value it does nothing and the loop's nextToken
                                // moves past it.
                                p.skipChildren();
                                continue;
                        }
                    }
                    catch(JsonContractException ex)
                    {
                        // Only JsonContractException is caught, once per field, so one bad field
                        // is logged with its name and parsing goes on with the next key;
                        // IOException and JsonParseException still end the whole parse.
                        ServiceTypesProxy.getInstance().exception(ex, f + " failed to parse when parsing SelectableTextLinks so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
                // Runs after every key has been read, so a later valid version or type can make up
                // for an earlier failed one; type is still null when its key was absent or JSON
                // null.
                JsonParsingUtils.checkNotNull(builder.version,
                                this,
                                "version");
                JsonParsingUtils.checkNotNull(builder.type,
                                this,
                                "type");
                // Builds from whatever the builder holds, including null for every optional field
                // that never appeared.
                return builder.build();
        }

        /**
         * Applies the same field rules as the streaming method, but to a whole JsonNode tree, so
         * there is no token position to manage and unknown fields need no skipping.
         */
        private SelectableTextLinks parseInternal(final JsonNode root) throws IOException, JsonContractException
        {
            // Rejects any node that is not a JSON object, naming SelectableTextLinks in the
            // failure.
            JsonParsingUtils.throwIfNotObject(root, "SelectableTextLinks");
            final SelectableTextLinks.Builder builder = new SelectableTextLinks.Builder();
            // Walks the keys in the node's own order; each name yields one value from root.get, so
            // the tree holds at most one value per key.
            Iterator<String> fieldNames = root.fieldNames();
            while ( fieldNames.hasNext() )
            {
                String fieldName = fieldNames.next();
                JsonNode fieldValue = root.get( fieldName );
                try
                {
                	switch ( fieldName )
                    {
                        case ("collectionActionList"):
                            final ImmutableList<Action> collectionActionList;
                            // isNull is true only for a JSON null node; an absent key never
                            // reaches this switch, so its builder field keeps its default.
                            if(!fieldValue.isNull())
                            {
                                collectionActionList = mActionListParser.parse(fieldValue);
                            }
                            else
                            {
                                collectionActionList = null;
                            }
                            builder.collectionActionList = collectionActionList;
                            continue;
                        case ("timeToLive"):
                            final TimeToLive timeToLive;
                            if(!fieldValue.isNull())
                            {
                                timeToLive = mTimeToLiveParser.parse(fieldValue);
                            }
                            else
                            {
                                timeToLive = null;
                            }
                            builder.timeToLive = timeToLive;
                            continue;
                        case ("collectionId"):
                            final String collectionId;
                            if(!fieldValue.isNull())
                            {
                                collectionId = mStringParser.parse(fieldValue);
                            }
                            else
                            {
                                collectionId = null;
                            }
                            builder.collectionId = collectionId;
                            continue;
                        case ("presentationData"):
                            final PresentationData presentationData;
                            if(!fieldValue.isNull())
                            {
                                presentationData = mPresentationDataParser.parse(fieldValue);
                            }
                            else
                            {
                                presentationData = null;
                            }
                            builder.presentationData = presentationData;
                            continue;
                        case ("zoomOutLink"):
                            final NavigationalAction zoomOutLink;
                            if(!fieldValue.isNull())
                            {
                                zoomOutLink = mNavigationalActionParser.parse(fieldValue);
                            }
                            else
                            {
                                zoomOutLink = null;
                            }
                            builder.zoomOutLink = zoomOutLink;
                            continue;
                        case ("debugAttributes"):
                            final String debugAttributes;
                            if(!fieldValue.isNull())
                            {
                                debugAttributes = mStringParser.parse(fieldValue);
                            }
                            else
                            {
                                debugAttributes = null;
                            }
                            builder.debugAttributes = debugAttributes;
                            continue;
                        case ("type"):
                            final CollectionType type;
                            if(!fieldValue.isNull())
                            {
                                type = mCollectionTypeParser.parse(fieldValue);
                            }
                            else
                            {
                                type = null;
                            }
                            builder.type = type;
                            continue;
                        case ("itemTypeToActionMap"):
                            final ImmutableMap<String,ImmutableList<Action>> itemTypeToActionMap;
                            if(!fieldValue.isNull())
                            {
                                itemTypeToActionMap = mItemTypeToActionMapParser.parse(fieldValue);
                            }
                            else
                            {
                                itemTypeToActionMap = null;
                            }
                            builder.itemTypeToActionMap = itemTypeToActionMap;
                            continue;
                        case ("version"):
                            // As in the streaming path, a null version throws into the catch below
                            // and the builder keeps its earlier value.
                            final int version;
                            if(!fieldValue.isNull())
                            {
                                version = SimpleParsers.parsePrimitiveInt(fieldValue);
                            }
                            else
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = version;
                            continue;
                        case ("zoomInLink"):
                            final NavigationalAction zoomInLink;
                            if(!fieldValue.isNull())
                            {
                                zoomInLink = mNavigationalActionParser.parse(fieldValue);
                            }
                            else
                            {
                                zoomInLink = null;
                            }
                            builder.zoomInLink = zoomInLink;
                            continue;
                        case ("diagnosticContainer"):
                            final DiagnosticContainer diagnosticContainer;
                            if(!fieldValue.isNull())
                            {
                                diagnosticContainer = mDiagnosticContainerParser.parse(fieldValue);
                            }
                            else
                            {
                                diagnosticContainer = null;
                            }
                            builder.diagnosticContainer = diagnosticContainer;
                            continue;
                        case ("items"):
                            final Items items;
                            if(!fieldValue.isNull())
                            {
                                items = mItemsParser.parse(fieldValue);
                            }
                            else
                            {
                                items = null;
                            }
                            builder.items = items;
                            continue;
                        case ("selected"):
                            // A null selected is reported the same way, leaving builder.selected
                            // at 0 unless an earlier key set it.
                            final int selected;
                            if(!fieldValue.isNull())
                            {
                                selected = SimpleParsers.parsePrimitiveInt(fieldValue);
                            }
                            else
                            {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = selected;
                            continue;
                        case ("subtext"):
                            final String subtext;
                            if(!fieldValue.isNull())
                            {
                                subtext = mStringParser.parse(fieldValue);
                            }
                            else
                            {
                                subtext = null;
                            }
                            builder.subtext = subtext;
                            continue;
                        case ("analytics"):
                            final Analytics analytics;
                            if(!fieldValue.isNull())
                            {
                                analytics = mAnalyticsParser.parse(fieldValue);
                            }
                            else
                            {
                                analytics = null;
                            }
                            builder.analytics = analytics;
                            continue;
                        case ("actionConsequences"):
                            final ImmutableList<ActionConsequence> actionConsequences;
                            if(!fieldValue.isNull())
                            {
                                actionConsequences = mActionConsequencesParser.parse(fieldValue);
                            }
                            else
                            {
                                actionConsequences = null;
                            }
                            builder.actionConsequences = actionConsequences;
                            continue;
                        case ("text"):
                            final String text;
                            if(!fieldValue.isNull())
                            {
                                text = mStringParser.parse(fieldValue);
                            }
                            else
                            {
                                text = null;
                            }
                            builder.text = text;
                            continue;
                        default:
                            // Unknown keys are ignored; the tree is already fully read, so nothing
                            // has to be consumed.
                            continue;
                    }
                }
                catch(JsonContractException ex)
                {
                   // Reports the failing key through ServiceTypesProxy and moves on to the next
                   // field name.
                   ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing SelectableTextLinks so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same final checks as the streaming path, made after every key has been handled.
            JsonParsingUtils.checkNotNull(builder.version,
                            this,
                            "version");
            JsonParsingUtils.checkNotNull(builder.type,
                            this,
                            "type");
            return builder.build();
        }

        /**
         * Streaming entry point; the finally block ends the trace whether parseInternal returns or
         * throws, so every beginTrace is paired with an endTrace.
         */
        @Override
        public SelectableTextLinks parse( final JsonParser jsonParser )
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Its label differs from the tree path's label, so the two kinds of parse can be told
            // apart in traces.
            final Object trace = proxy.beginTrace( "SelectableTextLinks:Parse" );
            try
            {
                return parseInternal( jsonParser );
            } finally
            {
                proxy.endTrace( trace );
            }
        }

        /**
         * Tree entry point, traced under its own label and with the same finally pairing as the
         * streaming method.
         */
        @Override
        public SelectableTextLinks parse(final JsonNode root)
           throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace( "SelectableTextLinks:ParseTree" );
            try
            {
                return parseInternal( root );
            } finally
            {
                proxy.endTrace( trace );
            }
        }
    }

    /**
     * Mutable holder that Parser fills by setting public fields directly; every field except
     * selected comes from Collection.Builder.
     */
    public static class Builder extends Collection.Builder {
        /**
         * Defaults to 0 until a parse or a caller sets it.
         */
        public int selected;

        /**
         * Each call makes a new SelectableTextLinks from the builder's current values, so the same
         * builder can be changed and built again.
         */
        public SelectableTextLinks build( )
        {
            return new SelectableTextLinks( this );
        }
    }
}
