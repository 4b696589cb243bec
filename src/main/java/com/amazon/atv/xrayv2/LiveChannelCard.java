/*
 * Models a channel card that holds a channel schedule, an image, a channel id and text on top of
 * the fields LinkItem carries, and builds it from JSON. The Builder collects values, and the
 * private constructor rejects a null in any of the four card fields, so a card only exists once
 * all four are set. The Parser has two routes, one over a parsed JsonNode tree and one over a
 * streaming JsonParser. Each route fills a Builder field by field, hands nested values to
 * sub-parsers created once in its constructor, and checks the required fields before calling
 * build(). A field that breaks its contract is logged and skipped instead of aborting the parse,
 * and each public parse call runs inside a trace span.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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
 * A card that represents a channel in a schedule.
 */
public class LiveChannelCard extends LinkItem {
    
    /**
     * Builder class for LiveChannelCard objects. This builder can be used to
     * construct instances of LiveChannelCard.
     */
    public static class Builder extends LinkItem.Builder {
        
        /**
         * Each of these four fields must be non-null by the time build() runs, because the card
         * constructor checks them. The Parser also sets the inherited LinkItem.Builder fields,
         * such as type, link and version, alongside them.
         */
        public ChannelSchedule channelSchedule;
        
        public Image image;
        
        public String channelId;
        
        public String text;
        
        public Builder() { }
        
        /**
         * Reads the builder's current values, so calling it again after changing a field yields a
         * separate card. It throws NullPointerException if any of the four card fields is still
         * null.
         */
        public LiveChannelCard build() {
            return new LiveChannelCard(this);
        }
        
    }
    
    /**
     * A channel and its current schedule
     */
    public final ChannelSchedule channelSchedule;
    
    /**
     * The image associated with the channel
     */
    public final Image image;
    
    /**
     * The channelID of the channel
     */
    public final String channelId;
    
    /**
     * The text associated with the channel
     */
    public final String text;
    
    /**
     * Private constructor.
     */
    private LiveChannelCard(final Builder builder) {
        // The inherited fields are set from the same builder first, since Java requires the super
        // call before any other statement.
        super(builder);
        // Guava's checkNotNull throws NullPointerException with the given message, so a card never
        // holds a null channelSchedule, image, channelId or text.
        channelSchedule = Preconditions.checkNotNull(builder.channelSchedule,
                "Unexpected null field: channelSchedule");
        image = Preconditions.checkNotNull(builder.image,
                "Unexpected null field: image");
        channelId = Preconditions.checkNotNull(builder.channelId,
                "Unexpected null field: channelId");
        text = Preconditions.checkNotNull(builder.text,
                "Unexpected null field: text");
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof LiveChannelCard)) {
            return false;
        }
        
        final LiveChannelCard other = (LiveChannelCard) obj;
        // Uses LinkItem's equals for the inherited fields, then compares the four card fields.
        // hashCode below mixes super.hashCode() with the same four fields, so equal cards hash
        // alike.
        return super.equals(obj)
            && Objects.equal(this.channelSchedule, other.channelSchedule)
            && Objects.equal(this.image, other.image)
            && Objects.equal(this.channelId, other.channelId)
            && Objects.equal(this.text, other.text);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), channelSchedule, image, channelId, text);
    }
    
    @Override
    public String toString() {
        // Prints only the four card fields; the inherited fields do not appear in this output.
        return MoreObjects.toStringHelper(this)
            .add("channelSchedule", channelSchedule)
            .add("image", image)
            .add("channelId", channelId)
            .add("text", text)
            .toString();
    }
    
    /**
     * Parser class for LiveChannelCard objects.
     */
    public static class Parser extends JacksonJsonParserBase<LiveChannelCard> {
        
        /**
         * The sub-parsers are created once per Parser and reused for every card it parses, and
         * both parse routes share them.
         */
        private final ChannelSchedule.Parser mChannelScheduleParser;
        
        private final EnumParser<ItemType> mItemTypeParser;
        
        private final Image.Parser mImageParser;
        
        private final NavigationalAction.Parser mNavigationalActionParser;
        
        private final Analytics.Parser mAnalyticsParser;
        
        /**
         * Parses a JSON object whose keys and values are both strings; it is used for the metadata
         * field.
         */
        private final MapParser<String, String> mStringMapParser;
        
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mChannelScheduleParser = new ChannelSchedule.Parser(mapper);
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            mImageParser = new Image.Parser(mapper);
            mNavigationalActionParser = new NavigationalAction.Parser(mapper);
            mAnalyticsParser = new Analytics.Parser(mapper);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    SimpleParsers.StringParser.INSTANCE);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * Tree route: walks every field name of the object and parses the known ones into the
         * builder. Unknown names are ignored because the switch has no default.
         */
        private LiveChannelCard parseInternal(final JsonNode node) throws IOException,
                JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "LiveChannelCard");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode field = node.get(fieldName);
                // Contract failures are caught per field, so one bad value leaves that builder
                // field unset and parsing moves on to the next name.
                try {
                    switch(fieldName) {
                    case "channelSchedule":
                        // A JSON null stores null without calling the sub-parser. For a required
                        // field, that null is then caught by the checks after the loop.
                        builder.channelSchedule = field.isNull() ? null
                                : mChannelScheduleParser.parse(field);
                    break;
                    case "type":
                        builder.type = field.isNull() ? null
                                : mItemTypeParser.parse(field);
                    break;
                    case "image":
                        builder.image = field.isNull() ? null
                                : mImageParser.parse(field);
                    break;
                    case "link":
                        builder.link = field.isNull() ? null
                                : mNavigationalActionParser.parse(field);
                    break;
                    case "analytics":
                        builder.analytics = field.isNull() ? null
                                : mAnalyticsParser.parse(field);
                    break;
                    case "metadata":
                        builder.metadata = field.isNull() ? null
                                : mStringMapParser.parse(field);
                    break;
                    case "text":
                        builder.text = field.isNull() ? null
                                : mStringParser.parse(field);
                    break;
                    case "channelId":
                        builder.channelId = field.isNull() ? null
                                : mStringParser.parse(field);
                    break;
                    case "selected":
                        // selected and version are primitives, so a JSON null cannot map to null.
                        // It is raised as a contract failure instead, which the catch below logs,
                        // and the builder's existing value is left unchanged.
                        if (field.isNull()) {
                            throw new JsonContractException("primitive field selected can't be null");
                        }
                        builder.selected = SimpleParsers.parsePrimitiveBoolean(field);
                    break;
                    case "version":
                        if (field.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(field);
                    break;
                    case "debugAttributes":
                        builder.debugAttributes = field.isNull() ? null
                                : mStringParser.parse(field);
                    break;
                    }
                } catch (JsonContractException e) {
                    // Reports the failure through ServiceTypesProxy with the field name, then the
                    // loop continues with the next field.
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing LiveChannelCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Required fields are checked only after every name is read, so their order in the
            // JSON does not matter; analytics, metadata, selected and debugAttributes are
            // optional. For example, {"channelId": null} leaves channelId null, and the check here
            // flags it.
            JsonParsingUtils.checkNotNull(builder.channelSchedule, this, "channelSchedule");
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            return builder.build();
        }
        
        @Override
        public LiveChannelCard parse(final JsonNode node) throws IOException,
                JsonContractException {
            // Opens a trace span named for the tree route; the finally block closes it whether
            // parseInternal returns or throws.
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object observation = serviceTypesProxy.beginTrace("LiveChannelCard:ParseTree");
            LiveChannelCard result;
            try {
                result = parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(observation);
            }
            return result;
        }
        
        /**
         * Streaming route: consumes the object token by token, starting from its START_OBJECT. The
         * caller must already have the parser positioned on that token.
         */
        private LiveChannelCard parseInternal(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's context, so recovery after a failed value can advance back
            // to exactly this nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            // Loops while JsonValidator reports that the token is still inside this object; only
            // FIELD_NAME tokens start any work.
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Steps onto the value, so valueToken can be tested for null and the
                    // sub-parser starts at the value's first token.
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();
                    try {
                        switch(fieldName) {
                        case "channelSchedule":
                            // As in the tree route, VALUE_NULL skips the sub-parser and stores
                            // null.
                            builder.channelSchedule = valueToken == JsonToken.VALUE_NULL ? null
                                    : mChannelScheduleParser.parse(parser);
                        break;
                        case "type":
                            builder.type = valueToken == JsonToken.VALUE_NULL ? null
                                    : mItemTypeParser.parse(parser);
                        break;
                        case "image":
                            builder.image = valueToken == JsonToken.VALUE_NULL ? null
                                    : mImageParser.parse(parser);
                        break;
                        case "link":
                            builder.link = valueToken == JsonToken.VALUE_NULL ? null
                                    : mNavigationalActionParser.parse(parser);
                        break;
                        case "analytics":
                            builder.analytics = valueToken == JsonToken.VALUE_NULL ? null
                                    : mAnalyticsParser.parse(parser);
                        break;
                        case "metadata":
                            builder.metadata = valueToken == JsonToken.VALUE_NULL ? null
                                    : mStringMapParser.parse(parser);
                        break;
                        case "text":
                            builder.text = valueToken == JsonToken.VALUE_NULL ? null
                                    : mStringParser.parse(parser);
                        break;
                        case "channelId":
                            builder.channelId = valueToken == JsonToken.VALUE_NULL ? null
                                    : mStringParser.parse(parser);
                        break;
                        case "selected":
                            // For example, {"version": null} throws here, the catch logs it, and
                            // version keeps its earlier builder value before the check after the
                            // loop.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(parser);
                        break;
                        case "version":
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                        break;
                        case "debugAttributes":
                            builder.debugAttributes = valueToken == JsonToken.VALUE_NULL ? null
                                    : mStringParser.parse(parser);
                        break;
                        default:
                            // Skips an unknown field's value whole. skipChildren passes over a
                            // nested object or array and does nothing for a scalar, so the next
                            // read in the loop lands after the value.
                            parser.skipChildren();
                        break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        ServiceTypesProxy.getInstance().exception(e,
                          fieldName + " failed to parse when parsing LiveChannelCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Uses the same required set as the tree route, so both routes accept and reject the
            // same fields being present or missing.
            JsonParsingUtils.checkNotNull(builder.channelSchedule, this, "channelSchedule");
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            return builder.build();
        }
        
        @Override
        public LiveChannelCard parse(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses the same tracing as the tree route but a distinct span name, so the two routes
            // can be told apart in traces.
            final Object observation = serviceTypesProxy.beginTrace("LiveChannelCard:Parse");
            LiveChannelCard result;
            try {
                result = parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(observation);
            }
            return result;
        }
    }
    
}
