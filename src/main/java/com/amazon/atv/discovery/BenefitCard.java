/*
 * Models a card that adds no fields of its own to ImageLink, and converts JSON into it. The Parser
 * reads either a streaming JsonParser or a JsonNode tree, and each public parse wraps its
 * parseInternal in a ServiceTypesProxy trace. Both parseInternal variants walk the object's keys
 * and hand each known key's value to a sub-parser created once in the Parser constructor. The
 * result goes onto a BenefitCard.Builder. A JsonContractException from one field is logged and
 * parsing moves on to the next key; after the loop the image, link, type and version fields are
 * checked before build() creates the card.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * <p>
 * A card with an image and an optional background image.
 * </p>
 * This class extends <b>{@link ImageLink}</b> and inherits properties common to
 * all ImageLinks. Please see {@link ImageLink} for the inherited properties.
 */
public class BenefitCard extends ImageLink
{   
    /**
     * Reachable only through Builder.build(). All state is stored by the ImageLink constructor
     * from the builder's inherited fields.
     */
    private BenefitCard(final BenefitCard.Builder builder)
    {
        super(builder);
    }
    
    public static class Builder extends ImageLink.Builder
    {
        @Override
        public BenefitCard build()
        {
            return new BenefitCard(this);
        }
    }

    /**
     * Rejects anything that is not a BenefitCard, then defers to ImageLink.equals, because this
     * class declares no fields to compare.
     */
    @Override
    public boolean equals(final Object obj)
    {
        // Do some standard checks to save having to compare fields if we can
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof BenefitCard))
        {
            return false;
        }
        
        final BenefitCard other = (BenefitCard)obj;

        // super.equals checks the base classes
        return super.equals(other);
    }
    
    /**
     * Objects.hashCode wraps the superclass hash in a one-element array hash, giving 31 + h. For
     * example, a super hash of 5 yields 36. Equal cards still get equal hashes.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(super.hashCode());
    }
    
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this).toString();
    }
    

    /**
     * Holds one sub-parser per nested value type and reuses them for every parse call on both the
     * streaming and the tree path.
     */
    public static class Parser extends JacksonJsonParserBase<BenefitCard>
    {
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final EnumParser<ItemType> mItemTypeParser;
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Image.Parser mImageParser;
        private final SimpleParsers.StringParser mStringParser;
        private final ImageSize.Parser mImageSizeParser;
        
        /**
         * Every sub-parser is built up front from the same mapper, so one Parser instance can
         * parse many cards without rebuilding them.
         */
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            this.mNavigationalActionParser = new NavigationalAction.Parser(mapper);
            this.mItemTypeParser = EnumParser.newParser(ItemType.class);
            // Reads the metadata object as a map whose keys and values are both parsed as strings.
            this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mAnalyticsParser = new Analytics.Parser(mapper);
            this.mImageParser = new Image.Parser(mapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mImageSizeParser = new ImageSize.Parser(mapper);

        }
        
        @Override
        public BenefitCard parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            // The token from beginTrace must be handed back to endTrace. The finally block closes
            // the trace whether parseInternal returns or throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("BenefitCard:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        /**
         * Precondition: the parser's current token is the card's START_OBJECT, otherwise
         * checkEqual rejects the input before any field is read.
         */
        private BenefitCard parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final BenefitCard.Builder builder = new BenefitCard.Builder();
            JsonParser valueParser = parser;
            JsonValidator.checkEqual(JsonToken.START_OBJECT, valueParser.getCurrentToken(), valueParser);
            
            // Each pass advances one token and continues only while JsonValidator.isInsideObject
            // accepts it, so the loop consumes this object's tokens.
            while (JsonValidator.isInsideObject(valueParser.nextToken())) 
            {
                final JsonToken token = valueParser.getCurrentToken();
                // Tokens other than FIELD_NAME are passed over without touching the builder.
                if (token != JsonToken.FIELD_NAME) 
                {
                    continue;
                }
                final String key = valueParser.getCurrentName();
                // The key is read before advancing. After this call, the sub-parser for the key
                // starts on the value's first token.
                valueParser.nextToken();
                final JsonToken value = valueParser.getCurrentToken();
                
                try {
                    switch (key)
                    {
                        case "text":
                            // An explicit JSON null sets the field to null instead of handing a
                            // VALUE_NULL token to the string parser.
                            builder.text = (value != JsonToken.VALUE_NULL) ? mStringParser.parse(valueParser) : null;
                            break;
                            
                        case "alternateText":
                            builder.alternateText = (value != JsonToken.VALUE_NULL) ? mStringParser.parse(valueParser) : null;
                            break;
                            
                        case "image":
                            builder.image = (value != JsonToken.VALUE_NULL) ? mStringParser.parse(valueParser) : null;
                            break;
                            
                        case "link":
                            // The nested link object is parsed recursively by
                            // NavigationalAction.Parser, starting on its opening token.
                            builder.link = (value != JsonToken.VALUE_NULL) ? mNavigationalActionParser.parse(valueParser) : null;
                            break;
                            
                        case "type":
                            builder.type = (value != JsonToken.VALUE_NULL) ? mItemTypeParser.parse(valueParser) : null;
                            break;
                            
                        case "version":
                            // Primitive fields cannot hold null, so a JSON null is rejected. The
                            // throw is caught by this loop's own catch and logged, and the builder
                            // keeps its earlier version value.
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(valueParser);
                            break;
                            
                        case "gradientRequired":
                            // Same null rule as version. A null gradientRequired is logged and the
                            // builder's value is left unchanged.
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field gradientRequired can't be null");
                            }
                            builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(valueParser);
                            break;
                            
                        case "imageSize":
                            builder.imageSize = (value != JsonToken.VALUE_NULL) ? mImageSizeParser.parse(valueParser) : null;
                            break;
                            
                        case "backgroundImage":
                            builder.backgroundImage = (value != JsonToken.VALUE_NULL) ? mImageParser.parse(valueParser) : null;
                            break;
                            
                        case "selected":
                            // Same null rule for selected: logged, not propagated.
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(valueParser);
                            break;
                            
                        case "metadata":
                            builder.metadata = (value != JsonToken.VALUE_NULL) ? mStringMapParser.parse(valueParser) : null;
                            break;
                            
                        case "analytics":
                            builder.analytics = (value != JsonToken.VALUE_NULL) ? mAnalyticsParser.parse(valueParser) : null;
                            break;
                            
                        case "debugAttributes":
                            builder.debugAttributes = (value != JsonToken.VALUE_NULL) ? mStringParser.parse(valueParser) : null;
                            break;

                        default:
                            {
                                // For an unknown key, skipChildren jumps past a whole nested
                                // object or array and does nothing for a scalar, so inner field
                                // names are never read as card keys. The continue goes straight to
                                // the next while pass.
                                valueParser.skipChildren();
                                continue;
                            }
                    } //Switch
                } catch (JsonContractException ex) {
                    // One failing field is reported instead of aborting the card. The builder
                    // field keeps what it held before, normally null, and the loop carries on with
                    // the next token.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(ex, key + " failed to parse when parsing BenefitCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            } // while
            
            // Required fields are checked only after every key is consumed, so they may appear in
            // any order. Here image, link and type are still null if they were absent, null or
            // failed to parse above.
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.link,this, "link");
            JsonParsingUtils.checkNotNull(builder.type,this, "type");
            JsonParsingUtils.checkNotNull(builder.version,this, "version");
            
            return builder.build();
        } // parseInternal
        
        /**
         * Same tracing pattern as the streaming parse, under its own trace name.
         */
        @Override
        public BenefitCard parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("BenefitCard:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        /**
         * Works on an already-built tree: throwIfNotObject rejects non-object nodes, and each
         * value is fetched with node.get, so no token positioning or skipping is needed.
         */
        private BenefitCard parseInternal(final JsonNode node) throws IOException, JsonContractException 
        {
            JsonParsingUtils.throwIfNotObject(node, "BenefitCard");
            
            final BenefitCard.Builder builder = new BenefitCard.Builder();
            
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String key = fieldNames.next();
                // The value comes from the same node that produced the name, so it is never a
                // missing lookup. It is a NullNode when the JSON held null, which isNull()
                // detects.
                final JsonNode value = node.get(key);
                try {
                    switch (key) 
                    {
                        case "text":
                            builder.text = (!value.isNull()) ? mStringParser.parse(value) : null;
                            break;
                            
                        case "alternateText":
                            builder.alternateText = (!value.isNull()) ? mStringParser.parse(value) : null;
                            break;
                            
                        case "image":
                            builder.image = (!value.isNull()) ? mStringParser.parse(value) : null;
                            break;
                            
                        case "link":
                            builder.link = (!value.isNull()) ? mNavigationalActionParser.parse(value) : null;
                            break;
                            
                        case "type":
                            builder.type = (!value.isNull()) ? mItemTypeParser.parse(value) : null;
                            break;
                            
                        case "version":
                            // A null primitive throws here and is caught below, leaving the
                            // builder's version unchanged.
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(value);
                            break;
                            
                        case "gradientRequired":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field gradientRequired can't be null");
                            }
                            builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(value);
                            break;
                            
                        case "imageSize":
                            builder.imageSize = (!value.isNull()) ? mImageSizeParser.parse(value) : null;
                            break;
                            
                        case "backgroundImage":
                            builder.backgroundImage = (!value.isNull()) ? mImageParser.parse(value) : null;
                            break;
                            
                        case "selected":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(value);
                            break;
                            
                        case "metadata":
                            builder.metadata = (!value.isNull()) ? mStringMapParser.parse(value) : null;
                            break;
                            
                        case "analytics":
                            builder.analytics = (!value.isNull()) ? mAnalyticsParser.parse(value) : null;
                            break;
                            
                        case "debugAttributes":
                            builder.debugAttributes = (!value.isNull()) ? mStringParser.parse(value) : null;
                            break;
                            
                        // Unknown keys are ignored. Unlike the streaming path there is nothing to
                        // skip, because the tree already holds the whole value.
                        default:
                            break;
                        }
                } catch (JsonContractException e) {
                    // Same recovery as the streaming path: the failing key is logged and the
                    // remaining fields are still read.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, key + " failed to parse when parsing BenefitCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The same required-field checks as the streaming path, so both inputs accept and
            // reject the same cards.
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.link,this, "link");
            JsonParsingUtils.checkNotNull(builder.type,this, "type");
            JsonParsingUtils.checkNotNull(builder.version,this, "version");
            
            return builder.build();
        } //ParseInternal
    } //Parser class
    
} //BenefitCard Class
