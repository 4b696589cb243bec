/*
 * Represents a live card with a required text and channel id plus an optional image and subtext,
 * and reads it from JSON either as a token stream or as an already parsed tree. Both Parser paths
 * fill a mutable Builder one field at a time. A field whose value fails with JsonContractException
 * is reported and left unset, and after all keys are read the required fields are checked and
 * build is called. The private constructor wraps the optional strings in Optional and rejects a
 * null text or channelId. Inherited fields such as type, version, metadata, analytics and
 * debugAttributes go through the same Builder and reach the parent via super(builder),
 * super.equals and super.hashCode.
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
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Every field is final and is set only from a Builder in the private constructor, so a card can
 * only come from Builder.build or from the Parser.
 */
public class LiveCard extends Item {

    /**
     * Absent rather than null whenever the builder's image was null, which covers both a missing
     * key and a JSON null literal.
     */
    public final Optional<String> image;
    /**
     * Never null in a built card, because the constructor rejects a null text with a
     * NullPointerException.
     */
    public final String text;
    public final String channelId;
    public final Optional<String> subtext;

    /**
     * The parent constructor runs first, then this class's four fields are copied. image and
     * subtext pass through Optional.fromNullable, while text and channelId go through
     * Preconditions.checkNotNull, so a Builder used directly, without the Parser's checks, still
     * cannot produce a card missing either of them.
     */
    private LiveCard(Builder builder) {
        super(builder);
        this.image = Optional.fromNullable(builder.image);
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        this.channelId = Preconditions.checkNotNull(builder.channelId, "Unexpected null field: channelId");
        this.subtext = Optional.fromNullable(builder.subtext);
    }
    
    /**
     * Combines the parent's equality with this class's four fields; each field is compared with
     * Objects.equal, which treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof LiveCard)) {
            return false;
        } else {
            LiveCard that = (LiveCard) other;
            return super.equals(that) &&
                Objects.equal(this.image, that.image) &&
                Objects.equal(this.text, that.text) &&
                Objects.equal(this.channelId, that.channelId) &&
                Objects.equal(this.subtext, that.subtext);
        }
    }

    /**
     * Hashes the parent's hash code together with the same four fields that equals compares, so
     * both methods agree on which fields matter.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),
            this.image, 
            this.text, 
            this.channelId, 
            this.subtext);
    }

    /**
     * Lists only this class's four fields; inherited fields are not included in the output.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("image", this.image)
            .add("text", this.text)
            .add("channelId", this.channelId)
            .add("subtext", this.subtext)
            .toString();
    }

    /**
     * One instance holds its child parsers and can parse many cards. The streaming and tree entry
     * points use the same field names, the same null handling and the same required-field checks.
     */
    public static class Parser extends JacksonJsonParserBase<LiveCard> {
        /**
         * The analytics child parser gets the same ObjectMapper codec that is passed to the base
         * class.
         */
        public Parser(final ObjectMapper codec) {
            super(codec);
            mAnalyticsParser = new Analytics.Parser(codec);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private final Analytics.Parser mAnalyticsParser;
        /**
         * Turns the type value into an ItemType constant for the inherited type field.
         */
        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        private final SimpleParsers.StringParser mStringParser;
        
        /**
         * Reads metadata as a map whose keys and values both go through the string parser.
         */
        private final MapParser<String, String> mStringMapParser = MapParser.newParser(
            SimpleParsers.StringParser.INSTANCE,
            SimpleParsers.StringParser.INSTANCE);

        /**
         * Reads one JSON object from the token stream; the parser must be positioned on the
         * object's START_OBJECT token. A failed field is reported and skipped, so only the
         * required-field checks after the loop decide whether the whole card fails.
         */
        private LiveCard parseInternal(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder parsedValue = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Remembered so the recovery loop in the catch block can tell when the parser is back
            // at this object's own nesting level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            JsonToken jsonToken;
            // Each pass reads the token after the previous value; any token that is not a field
            // name is passed over by the check below.
            while(JsonValidator.isInsideObject(jsonToken = jsonParser.nextToken())) {
                if ( jsonToken != JsonToken.FIELD_NAME ) {
                    continue;
                }

                final String fieldName = jsonParser.getCurrentName();
                
                // Moves from the field name onto its value, so valueToken is the value's first
                // token and each child parser starts positioned on it.
                jsonParser.nextToken();
                final JsonToken valueToken = jsonParser.getCurrentToken();
        
                try {
                    switch(fieldName) {
                        case "image":
                        {
                           // A JSON null stores null, which the constructor turns into an absent
                           // Optional.
                           parsedValue.image = valueToken != JsonToken.VALUE_NULL ? mStringParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "text":
                        {
                            // A null text is not rejected here; it leaves text unset, and the
                            // required check after the loop deals with it.
                            parsedValue.text =
                                valueToken != JsonToken.VALUE_NULL ? mStringParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "type":
                        {
                            // The enum parser maps the value to an ItemType; a value it cannot map
                            // raises the exception handled below.
                            parsedValue.type =
                                valueToken != JsonToken.VALUE_NULL ? mItemTypeParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "channelId":
                        {
                            parsedValue.channelId =
                                valueToken != JsonToken.VALUE_NULL ? mStringParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "version":
                        {
                            // version is parsed as a primitive, so null cannot be stored. Throwing
                            // sends control to the catch below, which reports the error and leaves
                            // version unassigned before the required check after the loop.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            
                            parsedValue.version = SimpleParsers.parsePrimitiveInt(jsonParser);
                        }
                        
                        break;
                        case "subtext":
                        {
                           parsedValue.subtext = valueToken != JsonToken.VALUE_NULL ? mStringParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "metadata":
                        {
                           // Metadata may be absent or null, in which case the inherited field
                           // stays null.
                           parsedValue.metadata = valueToken != JsonToken.VALUE_NULL ? mStringMapParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "analytics":
                        {
                           // Nested analytics objects are parsed by their own parser, which
                           // consumes the whole sub-object.
                           parsedValue.analytics = valueToken != JsonToken.VALUE_NULL ? mAnalyticsParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        case "debugAttributes":
                        {
                           parsedValue.debugAttributes = valueToken != JsonToken.VALUE_NULL ? mStringParser.parse(jsonParser) : null;
                        }
                        
                        break;
                        // For an unknown key whose value is an object or array, skipChildren moves
                        // past its matching end so nested keys are not read as this card's fields.
                        // For a scalar value it does nothing.
                        default:
                            jsonParser.skipChildren();
                            break;
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Reporting happens after recovery, so the loop's next nextToken call reads a
                    // token at this object's level. A builder field is assigned only after its
                    // parser returns, so a failed value keeps any earlier value that a duplicate
                    // key had already set.
                    ServiceTypesProxy.getInstance().exception(jce,
                        fieldName + " failed to parse when parsing LiveCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // Required fields are checked only after every key has been read, so key order in the
            // JSON does not matter; for a duplicate key, the last value that parses successfully
            // wins.
            JsonParsingUtils.checkNotNull(parsedValue.text, this, "text");
            JsonParsingUtils.checkNotNull(parsedValue.type, this, "type");
            JsonParsingUtils.checkNotNull(parsedValue.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(parsedValue.version, this, "version");
            
            return parsedValue.build();
        }

        /**
         * Handles fields the same way as the streaming version, but over a tree. Each value is a
         * separate node, so a failed field needs no skipping before the next one, and the node
         * itself is not advanced.
         */
        private LiveCard parseInternal(final JsonNode jsonNode)
            throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(jsonNode, "LiveCard");
            final Builder parsedValue = new Builder();
            
            // Walks the node's field names in the node's own order and fetches each value with
            // get.
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while(fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode valueNode = jsonNode.get(fieldName);
                try {                    switch(fieldName) {
                        case "image":
                        {
                           // A null node leaves image unset, which becomes an absent Optional when
                           // the card is built.
                           parsedValue.image = !valueNode.isNull() ? mStringParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "text":
                        {
                            parsedValue.text =
                                !valueNode.isNull() ? mStringParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "type":
                        {
                            parsedValue.type =
                                !valueNode.isNull() ? mItemTypeParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "channelId":
                        {
                            parsedValue.channelId =
                                !valueNode.isNull() ? mStringParser.parse(valueNode) : null;
                        }
                        
                        break;
                        case "version":
                        {
                            // The same primitive rule as the streaming path: a null version is
                            // turned into a contract failure instead of being stored.
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            
                            parsedValue.version = SimpleParsers.parsePrimitiveInt(valueNode);
                        }
                        
                        break;
                        case "subtext":
                        {
                           parsedValue.subtext = !valueNode.isNull() ? mStringParser.parse(valueNode) : null;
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
                    // Reported with the same message as the streaming path; the loop then
                    // continues with the next field name.
                    ServiceTypesProxy.getInstance().exception(jce,
                        fieldName + " failed to parse when parsing LiveCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // The same four required fields as the streaming path, checked in the same order.
            JsonParsingUtils.checkNotNull(parsedValue.text, this, "text");
            JsonParsingUtils.checkNotNull(parsedValue.type, this, "type");
            JsonParsingUtils.checkNotNull(parsedValue.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(parsedValue.version, this, "version");
            
            return parsedValue.build();
        }

        /**
         * Wraps the streaming parse in a trace labelled LiveCard:Parse; the finally block ends the
         * trace whether parsing returns or throws.
         */
        @Override
        public LiveCard parse(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object perfCounter = serviceTypes.beginTrace("LiveCard:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypes.endTrace(perfCounter);
            }
        }

        /**
         * Uses a separate label, LiveCard:ParseTree, so traces of the tree path can be told apart
         * from those of the streaming path.
         */
        @Override
        public LiveCard parse(final JsonNode jsonNode)
            throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object perfCounter = serviceTypes.beginTrace("LiveCard:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypes.endTrace(perfCounter);
            }
        }
    }

    /**
     * A mutable holder whose public fields both parse paths write to directly; nothing is checked
     * until build.
     */
    public static class Builder extends Item.Builder {
        public String image;
        public String text;
        public String channelId;
        public String subtext;

        /**
         * Each call creates a new card from the builder's current values, so the builder can be
         * changed and built again.
         */
        public LiveCard build() {
            return new LiveCard(this);
        }
    }}
