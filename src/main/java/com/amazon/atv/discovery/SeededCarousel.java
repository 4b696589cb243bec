/*
 * Models a collection that must carry a seed, adding a seed field on top of the inherited
 * collection fields, and reads it from JSON. The builder collects field values, and the private
 * constructor takes them and rejects a null seed. The nested parser offers two entry points, one
 * over a streaming token parser and one over an already built tree. Each wraps its work in a trace
 * and hands every known field name to a dedicated sub-parser. Each logs a per-field contract
 * failure and carries on, and only at the end does it require seed, version and type before
 * building.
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * SeededCarousel. A Collection that carries a required Seed.
 */
public class SeededCarousel extends Collection
{
    /**
     * Never null once constructed, because the constructor checks it. A direct builder call with
     * no seed fails there with a NullPointerException, outside the parser's own required checks.
     */
    public final Seed seed;

    private SeededCarousel(final SeededCarousel.Builder builder)
    {
        // Inherited fields are taken from the builder first, and the seed check runs only after
        // the superclass constructor has returned.
        super(builder);
        this.seed = Preconditions.checkNotNull(builder.seed, "Unexpected null field: seed");
    }

    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof SeededCarousel))
        {
            return false;
        }
        final SeededCarousel other = (SeededCarousel) o;
        // The superclass comparison covers the inherited collection fields. The seed comparison
        // goes through Objects.equal, which tolerates null even though a constructed instance
        // never holds a null seed.
        return super.equals(o) && Objects.equal(seed, other.seed);
    }

    @Override
    public int hashCode()
    {
        // Folds the inherited hash together with the seed, matching equals, which compares both
        // parts, so equal instances hash alike.
        return Objects.hashCode(Integer.valueOf(super.hashCode()), seed);
    }

    @Override
    public String toString()
    {
        // Prints only the seed; inherited collection fields do not appear in this text.
        return MoreObjects.toStringHelper(this).add("seed", seed).toString();
    }

    /**
     * Mutable holder whose public fields the parser fills in one by one; nothing is validated
     * until build is called.
     */
    public static class Builder extends Collection.Builder
    {
        /**
         * May stay null while fields are being read; build then fails in the constructor.
         */
        public Seed seed;

        /**
         * Build a new instance of SeededCarousel.
         * @return  SeededCarousel, build from current builder parameters.
         */
        public SeededCarousel build()
        {
            // Hands over the builder itself, so the constructor reads whatever values are set at
            // this moment.
            return new SeededCarousel(this);
        }
    }

    /**
     * Parser for SeededCarousel objects
     */
    public static class Parser extends JacksonJsonParserBase<SeededCarousel>
    {
        /**
         * One sub-parser per field kind, created once per Parser and reused for every object it
         * reads. The string parser serves four fields and the navigational action parser serves
         * both zoom links.
         */
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        private final Seed.Parser mSeedParser;
        private final TimeToLive.Parser mTimeToLiveParser;
        private final EnumParser<CollectionType> mCollectionTypeParser;
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final Items.Parser mItemsParser;
        private final ListParser<Action> mActionListParser;
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Maps each string key to a list of actions, using its own Action parser instance rather
         * than the one inside the action list parser.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        private final PresentationData.Parser mPresentationDataParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Every object-valued sub-parser shares the given ObjectMapper; the enum and string
         * parsers are built without it.
         */
        public Parser(ObjectMapper objectMapper)
        {
            super(objectMapper);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(objectMapper);
            mSeedParser = new Seed.Parser(objectMapper);
            mTimeToLiveParser = new TimeToLive.Parser(objectMapper);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            mItemsParser = new Items.Parser(objectMapper);
            mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    ListParser.newParser(new Action.Parser(objectMapper)));
            mPresentationDataParser = new PresentationData.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * @return  SeededCarousel, parsed from parser.
         */
        private SeededCarousel parseInternal(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException
        {
            final SeededCarousel.Builder builder = new Builder();

            // Precondition: the caller has already moved the stream onto this object's opening
            // brace; any other current token is rejected before anything is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so the recovery loop in the catch block can tell when the stream is back
            // at this object's own nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass moves one token forward. After a value parser returns, the stream sits on
            // that value's last token, so the next token is the following field name or the end of
            // this object.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token =
                    parser.nextToken())
            {
                // Tokens other than field names are passed over. Normally only field names arrive
                // here, because each value is consumed in full.
                if (token != JsonToken.FIELD_NAME)
                {
                    continue;
                }
                final String mCurrentName = parser.getCurrentName();
                // Steps onto the value token after the name has been read, because each sub-parser
                // starts from its value.
                parser.nextToken();
                JsonToken mCurrentToken = parser.getCurrentToken();
                try
                {
                    // A continue inside this switch resumes the outer for loop. A repeated field
                    // name overwrites the earlier value, even with a later null. An explicit JSON
                    // null stores null, which for seed or type makes the required checks after the
                    // loop fail.
                    switch(mCurrentName)
                    {
                        case "analytics" :
                            builder.analytics = mCurrentToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
                            continue;
                        case "collectionActionList" :
                            builder.collectionActionList = mCurrentToken == JsonToken.VALUE_NULL ? null : mActionListParser.parse(parser);
                            continue;
                        case "collectionId" :
                            builder.collectionId = mCurrentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        case "debugAttributes" :
                            builder.debugAttributes = mCurrentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        case "diagnosticContainer" :
                            builder.diagnosticContainer = mCurrentToken == JsonToken.VALUE_NULL ? null : mDiagnosticContainerParser.parse(parser);
                            continue;
                        case "seed" :
                            // Seed is required, but that is checked only after the loop, so its
                            // position among the fields does not matter.
                            builder.seed = mCurrentToken == JsonToken.VALUE_NULL ? null : mSeedParser.parse(parser);
                            continue;
                        case "subtext" :
                            builder.subtext = mCurrentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        case "text" :
                            builder.text = mCurrentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        case "items" :
                            builder.items = mCurrentToken == JsonToken.VALUE_NULL ? null : mItemsParser.parse(parser);
                            continue;
                        case "version" :
                            // Unlike the other fields, an explicit null for version is rejected by
                            // throwing. The catch below logs it, and version keeps whatever value
                            // it held before this field.
                            if (mCurrentToken == JsonToken.VALUE_NULL)
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            else
                            {
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            }
                            continue;
                        case "type" :
                            builder.type = mCurrentToken == JsonToken.VALUE_NULL ? null : mCollectionTypeParser.parse(parser);
                            continue;
                        case "zoomInLink" :
                            builder.zoomInLink = mCurrentToken == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(parser);
                            continue;
                        case "presentationData" :
                            builder.presentationData = mCurrentToken == JsonToken.VALUE_NULL ? null : mPresentationDataParser.parse(parser);
                            continue;
                        case "zoomOutLink" :
                            builder.zoomOutLink = mCurrentToken == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(parser);
                            continue;
                        case "timeToLive" :
                            builder.timeToLive = mCurrentToken == JsonToken.VALUE_NULL ? null : mTimeToLiveParser.parse(parser);
                            continue;
                        case "itemTypeToActionMap" :
                            builder.itemTypeToActionMap = mCurrentToken == JsonToken.VALUE_NULL ? null : mItemTypeToActionMapParser.parse(parser);
                            continue;
                        case "actionConsequences" :
                            builder.actionConsequences = mCurrentToken == JsonToken.VALUE_NULL ? null : mActionConsequencesParser.parse(parser);
                            continue;
                        default :
                            // Unknown names are skipped. For an object or array value this jumps
                            // to its matching close, and for a scalar it does nothing, leaving the
                            // loop to step past it. Example: "extra":[1,[2]] is skipped to the
                            // outer closing bracket.
                            parser.skipChildren();
                            continue;
                    }
                }
                catch(final JsonContractException mException)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only contract failures are caught here; IOException and JsonParseException
                    // still propagate and abort the whole parse. The failure is logged with the
                    // field name and parsing goes on with the next field, so a bad optional field
                    // costs only that field.
                    ServiceTypesProxy.getInstance().exception(mException,
                            mCurrentName + " failed to parse when parsing SeededCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Required fields are enforced after the loop, in the order seed, version, type.
            // Example: for {"version":2,"seed":{...},"extra":[1]} the seed is parsed, extra is
            // skipped, and then the absent type is caught by the third check.
            JsonParsingUtils.checkNotNull(builder.seed, this, "seed");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            // build checks the seed once more in the constructor.
            return builder.build();
        }
        /**
         * @return  SeededCarousel, parsed from tree.
         */
        private SeededCarousel parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            // The input must be a JSON object node. There is no token position to manage, and a
            // failed field needs no resynchronisation, because each branch is a separate node.
            JsonParsingUtils.throwIfNotObject(tree, "SeededCarousel");
            final SeededCarousel.Builder builder = new Builder();
            // Walks the names in the node's own order. Each name comes up once, so the overwriting
            // of repeated names seen in the streaming variant does not arise here.
            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext())
            {
                final String fieldName = fieldNames.next();
                final JsonNode branch = tree.get(fieldName);
                try
                {
                    switch(fieldName)
                    {
                        case "analytics" :
                            builder.analytics = branch.isNull() ? null : mAnalyticsParser.parse(branch);
                            continue;
                        case "collectionActionList" :
                            builder.collectionActionList = branch.isNull() ? null : mActionListParser.parse(branch);
                            continue;
                        case "collectionId" :
                            builder.collectionId = branch.isNull() ? null : mStringParser.parse(branch);
                            continue;
                        case "debugAttributes" :
                            builder.debugAttributes = branch.isNull() ? null : mStringParser.parse(branch);
                            continue;
                        case "diagnosticContainer" :
                            builder.diagnosticContainer = branch.isNull() ? null : mDiagnosticContainerParser.parse(branch);
                            continue;
                        case "seed" :
                            builder.seed = branch.isNull() ? null : mSeedParser.parse(branch);
                            continue;
                        case "subtext" :
                            builder.subtext = branch.isNull() ? null : mStringParser.parse(branch);
                            continue;
                        case "text" :
                            builder.text = branch.isNull() ? null : mStringParser.parse(branch);
                            continue;
                        case "items" :
                            builder.items = branch.isNull() ? null : mItemsParser.parse(branch);
                            continue;
                        case "version" :
                            // Same rule as the streaming variant: an explicit null version throws
                            // and is logged by the catch below.
                            if (branch.isNull())
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            else
                            {
                                builder.version = SimpleParsers.parsePrimitiveInt(branch);
                            }
                            continue;
                        case "type" :
                            builder.type = branch.isNull() ? null : mCollectionTypeParser.parse(branch);
                            continue;
                        case "zoomInLink" :
                            builder.zoomInLink = branch.isNull() ? null : mNavigationalActionParser.parse(branch);
                            continue;
                        case "presentationData" :
                            builder.presentationData = branch.isNull() ? null : mPresentationDataParser.parse(branch);
                            continue;
                        case "zoomOutLink" :
                            builder.zoomOutLink = branch.isNull() ? null : mNavigationalActionParser.parse(branch);
                            continue;
                        case "timeToLive" :
                            builder.timeToLive = branch.isNull() ? null : mTimeToLiveParser.parse(branch);
                            continue;
                        case "itemTypeToActionMap" :
                            builder.itemTypeToActionMap = branch.isNull() ? null : mItemTypeToActionMapParser.parse(branch);
                            continue;
                        case "actionConsequences" :
                            builder.actionConsequences = branch.isNull() ? null : mActionConsequencesParser.parse(branch);
                            continue;
                        // Unknown names are ignored; unlike the streaming variant, there is
                        // nothing to skip past.
                        default :
                            continue;
                    }
                }
                catch(final JsonContractException mException)
                {
                    // Same policy as the streaming variant: log with the field name and move on to
                    // the next name.
                    ServiceTypesProxy.getInstance().exception(mException,
                            fieldName + " failed to parse when parsing SeededCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required checks in the same order as the streaming variant, so both entry
            // points reject the same missing fields.
            JsonParsingUtils.checkNotNull(builder.seed, this, "seed");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }
        @Override
        public SeededCarousel parse(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final ServiceTypesProxy mServiceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is opened before parsing and closed in finally, so it ends even when
            // parsing throws. Its label separates streaming parses from tree parses.
            Object mTrace = mServiceTypesProxy.beginTrace("SeededCarousel:Parse");
            try {
                return parseInternal(parser);
            } finally {
                mServiceTypesProxy.endTrace(mTrace);
            }
        }
        @Override
        public SeededCarousel parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy mServiceTypesProxy = ServiceTypesProxy.getInstance();
            // Same tracing pattern as the streaming entry point, under its own label.
            Object mTrace = mServiceTypesProxy.beginTrace("SeededCarousel:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                mServiceTypesProxy.endTrace(mTrace);
            }
        }
    }



}
