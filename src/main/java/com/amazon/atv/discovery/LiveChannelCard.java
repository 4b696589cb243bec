/*
 * Represents a live channel card that carries a channel schedule, an image, a channel id and text
 * on top of the link and other fields it inherits. It is parsed from JSON either as a token stream
 * or as a tree. Both Parser paths pass nested values to child parsers for the schedule, link,
 * image, analytics, the ItemType enum and plain strings, and collect the results in a Builder. Any
 * field whose value throws JsonContractException is reported and skipped. After all keys are read,
 * seven fields are checked as required before build, and the constructor then rejects null for any
 * of this class's four own fields.
 */
package com.amazon.atv.discovery;

import com.amazon.atv.schedule.ChannelSchedule;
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
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * All four fields added here are required and stored as plain references, not Optional, so callers
 * can read them without a presence check.
 */
public class LiveChannelCard extends LinkItem {

    /**
     * The parsed schedule object for the channel, produced by the nested ChannelSchedule parser.
     */
    public final ChannelSchedule channelSchedule;
    /**
     * An Image object parsed from a nested JSON object, not a plain string.
     */
    public final Image image;
    public final String channelId;
    public final String text;

    /**
     * The parent constructor runs first, then each of the four fields goes through
     * Preconditions.checkNotNull. A Builder that is filled by hand and skips one of them therefore
     * fails here with a NullPointerException naming that field.
     */
    private LiveChannelCard(Builder builder) {
        super(builder);
        this.channelSchedule = Preconditions.checkNotNull(builder.channelSchedule, "Unexpected null field: channelSchedule");
        this.image = Preconditions.checkNotNull(builder.image, "Unexpected null field: image");
        this.channelId = Preconditions.checkNotNull(builder.channelId, "Unexpected null field: channelId");
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
    }
    
    /**
     * Same-reference and type checks come first. After that, the result holds only if the
     * inherited fields match and all four of this class's fields are equal under Objects.equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof LiveChannelCard)) {
            return false;
        } else {
            LiveChannelCard that = (LiveChannelCard) other;
            return super.equals(that) &&
                Objects.equal(this.channelSchedule, that.channelSchedule) &&
                Objects.equal(this.image, that.image) &&
                Objects.equal(this.channelId, that.channelId) &&
                Objects.equal(this.text, that.text);
        }
    }

    /**
     * Hashes the parent's hash code together with the same four fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),
            this.channelSchedule, 
            this.image, 
            this.channelId, 
            this.text);
    }

    /**
     * Lists the schedule, image, channel id and text only; inherited fields such as link do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("channelSchedule", this.channelSchedule)
            .add("image", this.image)
            .add("channelId", this.channelId)
            .add("text", this.text)
            .toString();
    }

    /**
     * Holds one child parser per nested type and reuses them for every card it parses. Both entry
     * points trace their work and then delegate to a matching parseInternal.
     */
    public static class Parser extends JacksonJsonParserBase<LiveChannelCard> {
        /**
         * Every child parser that takes a codec gets the one passed to the base class, so nested
         * schedules, links, images and analytics are all read with the same ObjectMapper.
         */
        public Parser(final ObjectMapper codec) {
            super(codec);
            mChannelScheduleParser = new ChannelSchedule.Parser(codec);
            mNavigationalActionParser = new NavigationalAction.Parser(codec);
            mAnalyticsParser = new Analytics.Parser(codec);
            mImageParser = new Image.Parser(codec);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private final ChannelSchedule.Parser mChannelScheduleParser;
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Maps the type value to an ItemType constant for the inherited type field.
         */
        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        private final Image.Parser mImageParser;
        private final SimpleParsers.StringParser mStringParser;
        
        /**
         * Reads metadata as a string-to-string map, using the string parser for both keys and
         * values.
         */
        private final MapParser<String, String> mStringMapParser = MapParser.newParser(
            SimpleParsers.StringParser.INSTANCE,
            SimpleParsers.StringParser.INSTANCE);

        /**
         * Reads one JSON object from the token stream, starting with the parser on its
         * START_OBJECT token. Each recognised key is handed to its child parser, and a contract
         * failure affects only that key. Whether the card as a whole is accepted depends on the
         * required checks after the loop.
         */
        private LiveChannelCard parseInternal(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder parsedValue = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Captured before the loop; the catch block advances tokens until the parsing context
            // is this one again.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            JsonToken jsonToken;
            while(JsonValidator.isInsideObject(jsonToken = jsonParser.nextToken())) {
                // Only field names start a field; any other token at this point is passed over.
                if ( jsonToken != JsonToken.FIELD_NAME ) {
                    continue;
                }

                final String fieldName = jsonParser.getCurrentName();
                
                // Steps from the name onto the value so that valueToken and the child parser both
                // see the value's first token.
                jsonParser.nextToken();
                final JsonToken valueToken = jsonParser.getCurrentToken();
        
                try {
                    switch(fieldName) {
                        case "channelSchedule":
                        {
                            // The schedule parser consumes the whole nested value. A JSON null
                            // leaves the schedule unset, and the required check after the loop
                            // then applies.
                            parsedValue.channelSchedule =
                                valueToken != JsonToken.VALUE_NULL ? mChannelScheduleParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "link":
                        {
                            // Fills the inherited link field, which the checks after the loop also
                            // treat as required.
                            parsedValue.link =
                                valueToken != JsonToken.VALUE_NULL ? mNavigationalActionParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "type":
                        {
                            parsedValue.type =
                                valueToken != JsonToken.VALUE_NULL ? mItemTypeParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "image":
                        {
                            // Parses the nested image object; a null value leaves image unset for
                            // the required check.
                            parsedValue.image =
                                valueToken != JsonToken.VALUE_NULL ? mImageParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "version":
                        {
                            // version is parsed as a primitive, so a null value is turned into a
                            // contract failure. The catch below reports it and leaves version
                            // unassigned.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            
                            parsedValue.version = SimpleParsers.parsePrimitiveInt(jsonParser);
                        }
                        
                        break;
                        case "selected":
                        {
                            // selected is also a primitive and is rejected on null in the same
                            // way. Unlike version, it is not among the fields checked after the
                            // loop, so a missing or failed selected just leaves the builder's
                            // value as it was.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            
                            parsedValue.selected = SimpleParsers.parsePrimitiveBoolean(jsonParser);
                        }
                        
                        break;
                        case "channelId":
                        {
                            parsedValue.channelId =
                                valueToken != JsonToken.VALUE_NULL ? mStringParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "metadata":
                        {
                           // Optional inherited field; a null value stores null.
                           parsedValue.metadata = valueToken != JsonToken.VALUE_NULL ? mStringMapParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "analytics":
                        {
                           parsedValue.analytics = valueToken != JsonToken.VALUE_NULL ? mAnalyticsParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "text":
                        {
                            // A null text stores null here, and the required check after the loop
                            // handles it.
                            parsedValue.text =
                                valueToken != JsonToken.VALUE_NULL ? mStringParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "debugAttributes":
                        {
                           // Stored as a single string, not parsed further.
                           parsedValue.debugAttributes = valueToken != JsonToken.VALUE_NULL ? mStringParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        default:
                            // Unknown keys are skipped: an object or array value is passed up to
                            // its matching end, so its inner keys are not mistaken for this card's
                            // keys, while a scalar needs no skipping.
                            jsonParser.skipChildren();
                            break;
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Recovery has already run by the time this reports the failure, so the loop
                    // continues from a token at this object's level. A failed value never reaches
                    // the builder, so an earlier successful value for the same key is kept.
                    ServiceTypesProxy.getInstance().exception(jce,
                        fieldName + " failed to parse when parsing LiveChannelCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // link, type and version are inherited fields that this class also requires; selected,
            // metadata, analytics and debugAttributes are not checked here.
            JsonParsingUtils.checkNotNull(parsedValue.channelSchedule, this, "channelSchedule");
            JsonParsingUtils.checkNotNull(parsedValue.link, this, "link");
            JsonParsingUtils.checkNotNull(parsedValue.type, this, "type");
            JsonParsingUtils.checkNotNull(parsedValue.image, this, "image");
            JsonParsingUtils.checkNotNull(parsedValue.version, this, "version");
            JsonParsingUtils.checkNotNull(parsedValue.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(parsedValue.text, this, "text");
            
            return parsedValue.build();
        }

        /**
         * Applies the same field rules to an already parsed tree. Each value is its own node, so a
         * failed field needs no position recovery before the loop moves on.
         */
        private LiveChannelCard parseInternal(final JsonNode jsonNode)
            throws IOException, JsonContractException
        {
            // A node that is not a JSON object is rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "LiveChannelCard");
            final Builder parsedValue = new Builder();
            
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while(fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The value is looked up by name for each name the iterator yields, so fields are
                // visited in the node's own order.
                final JsonNode valueNode = jsonNode.get(fieldName);
                try {                    switch(fieldName) {
                        case "channelSchedule":
                        {
                            parsedValue.channelSchedule =
                                !valueNode.isNull() ? mChannelScheduleParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "link":
                        {
                            parsedValue.link =
                                !valueNode.isNull() ? mNavigationalActionParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "type":
                        {
                            parsedValue.type =
                                !valueNode.isNull() ? mItemTypeParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "image":
                        {
                            parsedValue.image =
                                !valueNode.isNull() ? mImageParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "version":
                        {
                            // A null version node is turned into a contract failure, which the
                            // catch below reports without stopping the loop.
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            
                            parsedValue.version = SimpleParsers.parsePrimitiveInt(valueNode);
                        }
                        
                        break;
                        case "selected":
                        {
                            // A null selected node is rejected the same way; selected is not among
                            // the fields checked after the loop.
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            
                            parsedValue.selected = SimpleParsers.parsePrimitiveBoolean(valueNode);
                        }
                        
                        break;
                        case "channelId":
                        {
                            parsedValue.channelId =
                                !valueNode.isNull() ? mStringParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "metadata":
                        {
                           parsedValue.metadata = !valueNode.isNull() ? mStringMapParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "analytics":
                        {
                           parsedValue.analytics = !valueNode.isNull() ? mAnalyticsParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "text":
                        {
                            parsedValue.text =
                                !valueNode.isNull() ? mStringParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "debugAttributes":
                        {
                           parsedValue.debugAttributes = !valueNode.isNull() ? mStringParser.parse(valueNode) : null;
                        }
                        
                        break;
                        default:
                            // unknown fields are ignored when parsing from a node
                            break;
                    }
                } catch (JsonContractException jce) {
                    // Reported with the same message as the streaming path; the next field is then
                    // processed.
                    ServiceTypesProxy.getInstance().exception(jce,
                        fieldName + " failed to parse when parsing LiveChannelCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // The same seven required fields as the streaming path, checked in the same order.
            JsonParsingUtils.checkNotNull(parsedValue.channelSchedule, this, "channelSchedule");
            JsonParsingUtils.checkNotNull(parsedValue.link, this, "link");
            JsonParsingUtils.checkNotNull(parsedValue.type, this, "type");
            JsonParsingUtils.checkNotNull(parsedValue.image, this, "image");
            JsonParsingUtils.checkNotNull(parsedValue.version, this, "version");
            JsonParsingUtils.checkNotNull(parsedValue.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(parsedValue.text, this, "text");
            
            return parsedValue.build();
        }

        /**
         * Wraps the streaming parse in a trace labelled LiveChannelCard:Parse; the finally block
         * ends it even when parsing throws.
         */
        @Override
        public LiveChannelCard parse(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object perfCounter = serviceTypes.beginTrace("LiveChannelCard:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypes.endTrace(perfCounter);
            }
        }

        /**
         * The tree path is traced under LiveChannelCard:ParseTree, so its timings are recorded
         * separately from the streaming path's.
         */
        @Override
        public LiveChannelCard parse(final JsonNode jsonNode)
            throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object perfCounter = serviceTypes.beginTrace("LiveChannelCard:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypes.endTrace(perfCounter);
            }
        }
    }

    /**
     * A mutable holder with public fields that the parsers write directly; inherited fields such
     * as link and selected are set on the same object.
     */
    public static class Builder extends LinkItem.Builder {
        public ChannelSchedule channelSchedule;
        public Image image;
        public String channelId;
        public String text;

        /**
         * Each call creates a new card from the current values; the constructor rejects any of the
         * four own fields left null.
         */
        public LiveChannelCard build() {
            return new LiveChannelCard(this);
        }
    }}
