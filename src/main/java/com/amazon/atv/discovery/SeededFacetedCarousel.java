/*
 * Models a faceted carousel that also holds a required seed, and builds it from JSON through
 * either a streaming token reader or an already parsed tree. Both parse paths fill the same
 * Builder one field at a time, switching on the field name to pick one of the sub-parsers that the
 * Parser creates once in its constructor and reuses for every call. A field whose value fails to
 * parse is logged and left as it was, and reading carries on with the next field. Only after every
 * field has been read are seed, facetType, version and type checked, and then build() hands the
 * Builder to the private constructor, which checks the seed once more. Each public parse call runs
 * inside a trace that is ended even when parsing throws.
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * A FacetedCarousel that carries a seed.
 */
public class SeededFacetedCarousel extends FacetedCarousel
{
    /**
     * Set once in the constructor, which rejects null, so every instance that exists holds a seed.
     */
    public final Seed seed;

    /**
     * Private, so instances come only from Builder.build(); super(builder) copies the inherited
     * fields from the same Builder before the seed is read from it.
     */
    private SeededFacetedCarousel(final Builder builder)
    {
        super(builder);
        // Guava's Preconditions.checkNotNull throws a NullPointerException with this message when
        // a Builder filled by hand has no seed; the parsers check the seed themselves before they
        // ever reach build().
        seed = Preconditions.checkNotNull(builder.seed, "Unexpected null field: seed");
    }

    /**
     * Two carousels are equal only when both the inherited state and the seed match.
     */
    @Override
    public boolean equals(Object obj)
    {
        // The same reference is equal without comparing any fields.
        if (obj == this)
        {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here; an instance of a
        // subclass still passes and is compared field by field.
        if (!(obj instanceof SeededFacetedCarousel))
        {
            return false;
        }

        final SeededFacetedCarousel that = (SeededFacetedCarousel) obj;
        // The same obj goes to super.equals, so the inherited fields are compared first and the
        // seed only if they match; Objects.equal would treat two null seeds as equal, though the
        // constructor never lets the seed be null.
        return super.equals(obj)
               && Objects.equal(this.seed, that.seed);
    }

    @Override
    public int hashCode()
    {
        // Combines the inherited hash with the seed's, so two carousels that equals accepts (same
        // inherited state and equal seeds) always produce the same hash.
        return Objects.hashCode(super.hashCode(),
                                seed);
    }

    @Override
    public String toString()
    {
        // Guava's helper starts with the class's simple name, so the result reads like
        // SeededFacetedCarousel{seed=...} with the seed's own toString inside the braces.
        return MoreObjects.toStringHelper(this)
                          .add("seed", seed)
                          .toString();
    }

    /**
     * Mutable holder that both parse paths write into field by field; it adds the seed to the
     * inherited fields and builds the subclass instead of the parent type.
     */
    public static class Builder extends FacetedCarousel.Builder
    {
        /**
         * Public and unchecked until build(); if it is still null then, the constructor throws.
         */
        public Seed seed;

        /**
         * Overrides the parent's build so that callers holding this Builder get a
         * SeededFacetedCarousel back; the return type is narrowed covariantly.
         */
        @Override
        public SeededFacetedCarousel build()
        {
            // The constructor reads every field from this Builder, so changing the Builder
            // afterwards does not affect the object returned here.
            return new SeededFacetedCarousel(this);
        }
    }

    /**
     * Turns one JSON object into a SeededFacetedCarousel; apart from its sub-parsers, which are
     * made in the constructor and shared by all calls, it keeps no fields, and each call works on
     * a fresh Builder.
     */
    public static class Parser extends JacksonJsonParserBase<SeededFacetedCarousel>
    {

        /**
         * Reads the seed object, the one field this subclass adds to the parent's set.
         */
        private final Seed.Parser mSeedParser;

        private final DiagnosticContainer.Parser mDiagnosticContainerParser;

        private final TimeToLive.Parser mTimeToLiveParser;

        /**
         * Shared by zoomInLink and zoomOutLink, which carry the same value type.
         */
        private final NavigationalAction.Parser mNavigationalActionParser;

        /**
         * Reads the items value into a single Items object.
         */
        private final Items.Parser mItemsParser;

        /**
         * Reads collectionActionList as a list of Action values.
         */
        private final ListParser<Action> mActionListParser;

        /**
         * Reads actionConsequences as a list of ActionConsequence values.
         */
        private final ListParser<ActionConsequence> mActionConsequencesParser;

        /**
         * Reads facetImageMap with strings as both keys and values.
         */
        private final MapParser<String,String> mStringMapParser;

        private final Analytics.Parser mAnalyticsParser;

        /**
         * Reads itemTypeToActionMap: each string key maps to a list of Action values.
         */
        private final MapParser<String,ImmutableList<Action>> mItemTypeToActionMapParser;

        private final PresentationData.Parser mPresentationDataParser;

        /**
         * Reads facetType as an OfferType constant.
         */
        private final EnumParser<OfferType> mOfferTypeParser;

        /**
         * Reads type as a CollectionType constant.
         */
        private final EnumParser<CollectionType> mCollectionTypeParser;

        /**
         * The single string reader behind text, subtext, facetText, collectionId,
         * facetAlternateText and debugAttributes.
         */
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Every sub-parser is built from the same ObjectMapper the base class receives, so nested
         * values are read with that mapper too.
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);

            mSeedParser = new Seed.Parser(objectMapper);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(objectMapper);
            mTimeToLiveParser = new TimeToLive.Parser(objectMapper);
            mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            mItemsParser = new Items.Parser(objectMapper);
            // Wraps an Action.Parser in a list reader; the itemTypeToActionMap reader below builds
            // its own Action.Parser instead of sharing this one.
            mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(objectMapper));
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            // The map reader pairs a string key reader with a list-of-Action reader, giving a map
            // from each key to its list of actions.
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
            mPresentationDataParser = new PresentationData.Parser(objectMapper);
            // Enum readers take the enum class so they can map each JSON value to one of its
            // constants.
            mOfferTypeParser = EnumParser.newParser(OfferType.class);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path: the reader must already be on this object's START_OBJECT token; tokens
         * are read one at a time into a Builder, and the four required fields are checked only
         * once the loop has ended.
         */
        private SeededFacetedCarousel parseInternal(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException
        {
            // A new Builder per call keeps one parse from seeing fields left over from another.
            final Builder builder = new Builder();

            // Requires the current token to be START_OBJECT, checked through JsonValidator, before
            // any field is read; a reader left on an array or not yet advanced onto the object
            // does not match.
            JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's nesting context so the catch block can read forward until the
            // reader is back at this level after a nested value fails partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Each pass advances one token; nested values are consumed inside the switch, so the
            // token seen here belongs to this object's own level.
            while (JsonValidator.isInsideObject(parser.nextToken()))
            {
                final JsonToken token = parser.getCurrentToken();
                // Tokens other than field names are passed over without touching the Builder.
                if (token != FIELD_NAME)
                {
                    continue;
                }

                // The name is kept both for the switch and for the log message if the value fails.
                final String fieldName = parser.getCurrentName();

                // Moves onto the value, so valueToken can be tested for VALUE_NULL and each
                // sub-parser starts on the value's first token.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();

                // Only JsonContractException is caught per field; an IOException or
                // JsonParseException from the reader ends the loop and goes to the caller.
                try
                {
                    // Each case assigns its builder field unconditionally, so a repeated field
                    // name overwrites the earlier value and an explicit null resets the field to
                    // null.
                    switch (fieldName)
                    {
                        /**  The text that describes the carousel */
                        case "text":
                        {
                            // A JSON null leaves the field null without calling the string reader;
                            // any other token is passed to the reader, which decides whether it
                            // can be read as a string.
                            String text = null;
                            if (valueToken != VALUE_NULL)
                            {
                                text = mStringParser.parse(parser);
                            }
                            builder.text = text;
                            break;
                        }
                        /**  The supplemental text that describes the carousel */
                        case "subtext":
                        {
                            String subtext = null;
                            if (valueToken != VALUE_NULL)
                            {
                                subtext = mStringParser.parse(parser);
                            }
                            builder.subtext = subtext;
                            break;
                        }
                        /**  The list of items the carousel contains */
                        case "items":
                        {
                            Items items = null;
                            if (valueToken != VALUE_NULL)
                            {
                                items = mItemsParser.parse(parser);
                            }
                            builder.items = items;
                            break;
                        }
                        /**  Defines the type of collection this carousel contains */
                        case "type":
                        {
                            CollectionType type = null;
                            if (valueToken != VALUE_NULL)
                            {
                                type = mCollectionTypeParser.parse(parser);
                            }
                            builder.type = type;
                            break;
                        }
                        /**  The version of the carousel */
                        case "version":
                        {
                            // version is the only field whose null is rejected on the spot; the
                            // exception is caught below and logged like any other failed field,
                            // and the version field keeps the value it had before.
                            if (valueToken == VALUE_NULL)
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            // The value is read as a primitive int.
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        }
                        /**  The zoom-in navigational action */
                        case "zoomInLink":
                        {
                            NavigationalAction zoomInLink = null;
                            if (valueToken != VALUE_NULL)
                            {
                                zoomInLink = mNavigationalActionParser.parse(parser);
                            }
                            builder.zoomInLink = zoomInLink;
                            break;
                        }
                        /**  The zoom-out navigational action */
                        case "zoomOutLink":
                        {
                            NavigationalAction zoomOutLink = null;
                            if (valueToken != VALUE_NULL)
                            {
                                zoomOutLink = mNavigationalActionParser.parse(parser);
                            }
                            builder.zoomOutLink = zoomOutLink;
                            break;
                        }
                        /**  Indicates the facet type */
                        case "facetType":
                        {
                            OfferType facetType = null;
                            if (valueToken != VALUE_NULL)
                            {
                                facetType = mOfferTypeParser.parse(parser);
                            }
                            builder.facetType = facetType;
                            break;
                        }
                        /**  The text for the facet */
                        case "facetText":
                        {
                            String facetText = null;
                            if (valueToken != VALUE_NULL)
                            {
                                facetText = mStringParser.parse(parser);
                            }
                            builder.facetText = facetText;
                            break;
                        }
                        /**  The seed of the carousel */
                        case "seed":
                        {
                            // A JSON null for seed is taken here without complaint but leaves
                            // builder.seed null, so the seed check after the loop still sees it
                            // unset.
                            Seed seed = null;
                            if (valueToken != VALUE_NULL)
                            {
                                seed = mSeedParser.parse(parser);
                            }
                            builder.seed = seed;
                            break;
                        }
                        /**  The ID of the collection */
                        case "collectionId":
                        {
                            String collectionId = null;
                            if (valueToken != VALUE_NULL)
                            {
                                collectionId = mStringParser.parse(parser);
                            }
                            builder.collectionId = collectionId;
                            break;
                        }
                        /**  The optional alternate text for a facet */
                        case "facetAlternateText":
                        {
                            String facetAlternateText = null;
                            if (valueToken != VALUE_NULL)
                            {
                                facetAlternateText = mStringParser.parse(parser);
                            }
                            builder.facetAlternateText = facetAlternateText;
                            break;
                        }
                        /**  String map of facet images */
                        case "facetImageMap":
                        {
                            ImmutableMap<String,String> facetImageMap = null;
                            if (valueToken != VALUE_NULL)
                            {
                                facetImageMap = mStringMapParser.parse(parser);
                            }
                            builder.facetImageMap = facetImageMap;
                            break;
                        }
                        /**  Defines how long the carousel can be used before it must be refetched */
                        case "timeToLive":
                        {
                            TimeToLive timeToLive = null;
                            if (valueToken != VALUE_NULL)
                            {
                                timeToLive = mTimeToLiveParser.parse(parser);
                            }
                            builder.timeToLive = timeToLive;
                            break;
                        }
                        /**  The presentation data */
                        case "presentationData":
                        {
                            PresentationData presentationData = null;
                            if (valueToken != VALUE_NULL)
                            {
                                presentationData = mPresentationDataParser.parse(parser);
                            }
                            builder.presentationData = presentationData;
                            break;
                        }
                        /**  Contains the actionList for the collection */
                        case "collectionActionList":
                        {
                            ImmutableList<Action> collectionActionList = null;
                            if (valueToken != VALUE_NULL)
                            {
                                collectionActionList = mActionListParser.parse(parser);
                            }
                            builder.collectionActionList = collectionActionList;
                            break;
                        }
                        /**  The actionConsequences */
                        case "actionConsequences":
                        {
                            ImmutableList<ActionConsequence> actionConsequences = null;
                            if (valueToken != VALUE_NULL)
                            {
                                actionConsequences = mActionConsequencesParser.parse(parser);
                            }
                            builder.actionConsequences = actionConsequences;
                            break;
                        }
                        /**  Debug information */
                        case "debugAttributes":
                        {
                            String debugAttributes = null;
                            if (valueToken != VALUE_NULL)
                            {
                                debugAttributes = mStringParser.parse(parser);
                            }
                            builder.debugAttributes = debugAttributes;
                            break;
                        }
                        /**  Contains the analytics data */
                        case "analytics":
                        {
                            Analytics analytics = null;
                            if (valueToken != VALUE_NULL)
                            {
                                analytics = mAnalyticsParser.parse(parser);
                            }
                            builder.analytics = analytics;
                            break;
                        }
                        /**  Contains the itemType to actionList mapping */
                        case "itemTypeToActionMap":
                        {
                            ImmutableMap<String,ImmutableList<Action>> itemTypeToActionMap = null;
                            if (valueToken != VALUE_NULL)
                            {
                                itemTypeToActionMap = mItemTypeToActionMapParser.parse(parser);
                            }
                            builder.itemTypeToActionMap = itemTypeToActionMap;
                            break;
                        }
                        /**  Contains the diagnostic information */
                        case "diagnosticContainer":
                        {
                            DiagnosticContainer diagnosticContainer = null;
                            if (valueToken != VALUE_NULL)
                            {
                                diagnosticContainer = mDiagnosticContainerParser.parse(parser);
                            }
                            builder.diagnosticContainer = diagnosticContainer;
                            break;
                        }
                        default:
                        {
                            // Jackson's skipChildren passes over a whole object or array value of
                            // an unknown field; on a scalar value it does nothing, and the loop's
                            // next nextToken moves past it, so unknown fields never stop the
                            // parse.
                            parser.skipChildren();
                        }
                    }
                }
                catch (final JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs the failure with the field name and goes on; the builder field for that
                    // name keeps what it held before, usually null, so one bad optional field does
                    // not lose the rest of the carousel.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing SeededFacetedCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Run after the loop, so required fields may come in any order in the JSON; one that
            // was absent, null or failed to parse is unset here. Example: with version given as
            // null, the version case throws inside the loop, the failure is logged, and this block
            // then sees version unset.
            JsonParsingUtils.checkNotNull(builder.seed, this, "seed");
            JsonParsingUtils.checkNotNull(builder.facetType, this, "facetType");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            // build() checks the seed once more through Preconditions on its way into the
            // constructor.
            return builder.build();

        }

        /**
         * Tree path: the same field handling as the streaming path, but over an already parsed
         * JsonNode, so there is no reader position to manage and nothing to skip.
         */
        private SeededFacetedCarousel parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            // Requires jsonNode to be an object node before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "SeededFacetedCarousel");

            final Builder builder = new Builder();

            // Walks the names of the object's fields; each name is then used to look up its value.
            final Iterator<String> fieldNamesIter = jsonNode.fieldNames();
            while (fieldNamesIter.hasNext())
            {
                final String fieldName = fieldNamesIter.next();
                // The name was just taken from fieldNames, so get returns a node here; a JSON null
                // arrives as a node whose isNull() is true, which the cases below test for.
                final JsonNode valueNode = jsonNode.get(fieldName);

                // As in the streaming path, a contract failure in one field is logged and the loop
                // goes on to the next name.
                try
                {
                    // Each case assigns its builder field whether the value is null or not, so a
                    // null value leaves that field null.
                    switch (fieldName)
                    {
                        /**  The text that describes the carousel */
                        case "text":
                        {
                            String text = null;
                            if (!valueNode.isNull())
                            {
                                text = mStringParser.parse(valueNode);
                            }
                            builder.text = text;
                            break;
                        }
                        /**  The supplemental text that describes the carousel */
                        case "subtext":
                        {
                            String subtext = null;
                            if (!valueNode.isNull())
                            {
                                subtext = mStringParser.parse(valueNode);
                            }
                            builder.subtext = subtext;
                            break;
                        }
                        /**  The list of items the carousel contains */
                        case "items":
                        {
                            Items items = null;
                            if (!valueNode.isNull())
                            {
                                items = mItemsParser.parse(valueNode);
                            }
                            builder.items = items;
                            break;
                        }
                        /**  Defines the type of collection this carousel contains */
                        case "type":
                        {
                            CollectionType type = null;
                            if (!valueNode.isNull())
                            {
                                type = mCollectionTypeParser.parse(valueNode);
                            }
                            builder.type = type;
                            break;
                        }
                        /**  The version of the carousel */
                        case "version":
                        {
                            // Same immediate rejection of a null version as in the streaming path;
                            // the exception is caught below and the field keeps its earlier value.
                            if (valueNode.isNull())
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            // The node's value is read as a primitive int.
                            builder.version = SimpleParsers.parsePrimitiveInt(valueNode);
                            break;
                        }
                        /**  The zoom-in navigational action */
                        case "zoomInLink":
                        {
                            NavigationalAction zoomInLink = null;
                            if (!valueNode.isNull())
                            {
                                zoomInLink = mNavigationalActionParser.parse(valueNode);
                            }
                            builder.zoomInLink = zoomInLink;
                            break;
                        }
                        /**  The zoom-out navigational action */
                        case "zoomOutLink":
                        {
                            NavigationalAction zoomOutLink = null;
                            if (!valueNode.isNull())
                            {
                                zoomOutLink = mNavigationalActionParser.parse(valueNode);
                            }
                            builder.zoomOutLink = zoomOutLink;
                            break;
                        }
                        /**  Indicates the facet type */
                        case "facetType":
                        {
                            OfferType facetType = null;
                            if (!valueNode.isNull())
                            {
                                facetType = mOfferTypeParser.parse(valueNode);
                            }
                            builder.facetType = facetType;
                            break;
                        }
                        /**  The text for the facet */
                        case "facetText":
                        {
                            String facetText = null;
                            if (!valueNode.isNull())
                            {
                                facetText = mStringParser.parse(valueNode);
                            }
                            builder.facetText = facetText;
                            break;
                        }
                        /**  The seed of the carousel */
                        case "seed":
                        {
                            Seed seed = null;
                            if (!valueNode.isNull())
                            {
                                seed = mSeedParser.parse(valueNode);
                            }
                            builder.seed = seed;
                            break;
                        }
                        /**  The ID of the collection */
                        case "collectionId":
                        {
                            String collectionId = null;
                            if (!valueNode.isNull())
                            {
                                collectionId = mStringParser.parse(valueNode);
                            }
                            builder.collectionId = collectionId;
                            break;
                        }
                        /**  The optional alternate text for a facet */
                        case "facetAlternateText":
                        {
                            String facetAlternateText = null;
                            if (!valueNode.isNull())
                            {
                                facetAlternateText = mStringParser.parse(valueNode);
                            }
                            builder.facetAlternateText = facetAlternateText;
                            break;
                        }
                        /**  String map of facet images */
                        case "facetImageMap":
                        {
                            ImmutableMap<String,String> facetImageMap = null;
                            if (!valueNode.isNull())
                            {
                                facetImageMap = mStringMapParser.parse(valueNode);
                            }
                            builder.facetImageMap = facetImageMap;
                            break;
                        }
                        /**  Defines how long the carousel can be used before it must be refetched */
                        case "timeToLive":
                        {
                            TimeToLive timeToLive = null;
                            if (!valueNode.isNull())
                            {
                                timeToLive = mTimeToLiveParser.parse(valueNode);
                            }
                            builder.timeToLive = timeToLive;
                            break;
                        }
                        /**  The presentation data */
                        case "presentationData":
                        {
                            PresentationData presentationData = null;
                            if (!valueNode.isNull())
                            {
                                presentationData = mPresentationDataParser.parse(valueNode);
                            }
                            builder.presentationData = presentationData;
                            break;
                        }
                        /**  Contains the actionList for the collection */
                        case "collectionActionList":
                        {
                            ImmutableList<Action> collectionActionList = null;
                            if (!valueNode.isNull())
                            {
                                collectionActionList = mActionListParser.parse(valueNode);
                            }
                            builder.collectionActionList = collectionActionList;
                            break;
                        }
                        /**  The actionConsequences */
                        case "actionConsequences":
                        {
                            ImmutableList<ActionConsequence> actionConsequences = null;
                            if (!valueNode.isNull())
                            {
                                actionConsequences = mActionConsequencesParser.parse(valueNode);
                            }
                            builder.actionConsequences = actionConsequences;
                            break;
                        }
                        /**  Debug information */
                        case "debugAttributes":
                        {
                            String debugAttributes = null;
                            if (!valueNode.isNull())
                            {
                                debugAttributes = mStringParser.parse(valueNode);
                            }
                            builder.debugAttributes = debugAttributes;
                            break;
                        }
                        /**  Contains the analytics data */
                        case "analytics":
                        {
                            Analytics analytics = null;
                            if (!valueNode.isNull())
                            {
                                analytics = mAnalyticsParser.parse(valueNode);
                            }
                            builder.analytics = analytics;
                            break;
                        }
                        /**  Contains the itemType to actionList mapping */
                        case "itemTypeToActionMap":
                        {
                            ImmutableMap<String,ImmutableList<Action>> itemTypeToActionMap = null;
                            if (!valueNode.isNull())
                            {
                                itemTypeToActionMap = mItemTypeToActionMapParser.parse(valueNode);
                            }
                            builder.itemTypeToActionMap = itemTypeToActionMap;
                            break;
                        }
                        /**  Contains the diagnostic information */
                        case "diagnosticContainer":
                        {
                            DiagnosticContainer diagnosticContainer = null;
                            if (!valueNode.isNull())
                            {
                                diagnosticContainer = mDiagnosticContainerParser.parse(valueNode);
                            }
                            builder.diagnosticContainer = diagnosticContainer;
                            break;
                        }
                        // Unknown fields are ignored; the tree is already built, so unlike the
                        // streaming path there is nothing to skip.
                        default:
                        {
                        }
                    }
                }
                catch (final JsonContractException e)
                {
                    // Same message as the streaming path; no recovery step comes before it because
                    // no reader position is shared between fields.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing SeededFacetedCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The same four checks as in the streaming path, so both paths require the same fields
            // to be present and non-null.
            JsonParsingUtils.checkNotNull(builder.seed, this, "seed");
            JsonParsingUtils.checkNotNull(builder.facetType, this, "facetType");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            // The constructor rechecks the seed through Preconditions while building.
            return builder.build();

        }

        /**
         * Streaming entry point: runs parseInternal inside a trace named for this type and its
         * streaming parse.
         */
        @Override
        public SeededFacetedCarousel parse(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException
        {

            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            // The trace handle is opaque here and only handed back to endTrace.
            final Object trace = stProxy.beginTrace("SeededFacetedCarousel:Parse");

            try
            {
                return parseInternal(parser);
            }
            finally
            {
                // The finally block ends the trace whether parseInternal returns or throws, so a
                // failed parse still closes its trace.
                stProxy.endTrace(trace);
            }

        }

        /**
         * Tree entry point: same wrapping as the streaming parse, but under the trace name ending
         * in ParseTree, which separates the two paths in the traces.
         */
        @Override
        public SeededFacetedCarousel parse(final JsonNode jsonNode) throws IOException, JsonContractException
        {

            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            final Object trace = stProxy.beginTrace("SeededFacetedCarousel:ParseTree");

            try
            {
                return parseInternal(jsonNode);
            }
            finally
            {
                // Ended in finally, as in the streaming entry point, so the trace closes even when
                // parseInternal throws.
                stProxy.endTrace(trace);
            }

        }
    }

}
