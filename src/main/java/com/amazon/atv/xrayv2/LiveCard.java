/*
 * A card tied to a channel, with required text and an optional image and subtext, built on Item.
 * Its Parser reads JSON as a stream or as a tree and fills a Builder that also carries the fields
 * inherited from Item.Builder (analytics, metadata, type, debugAttributes, version). The required
 * fields are checked only after every key has been read, and then the card is built. A failure in
 * a single field is logged through ServiceTypesProxy and skipped, so a bad optional field is
 * dropped, while a bad required one is still null at the final checks. The constructor checks
 * channelId and text again, so a Builder used directly gets the same guard.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * LiveCard:
 *   channelId String This is a required field.
 *   image String This is not a required field.
 *   text String This is a required field.
 *   metadata Map<String,String> This is not a required field.
 *   analytics com.amazon.atv.discovery.Analytics This is not a required field.
 *   type com.amazon.atv.xrayv2.ItemType This is a required field.
 *   debugAttributes String This is not a required field.
 *   subtext String This is not a required field.
 *   version Integer This is a required field.
 * SuperClass com.amazon.atv.xrayv2.Item
 */
public class LiveCard extends Item {
    

    public final String channelId;

    /**
     * Absent when no image was given or the JSON value was null.
     */
    public final Optional<String> image;

    public final String text;

    public final Optional<String> subtext;



    /**
     * Item's constructor runs first with the same builder. Then a null channelId or text throws
     * NullPointerException, while image and subtext are wrapped as Optionals.
     */
    private LiveCard(LiveCard.Builder builder) {
        super(builder);
        this.channelId = Preconditions.checkNotNull(builder.channelId, "Unexpected null field: channelId");
        this.image = Optional.fromNullable(builder.image);
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        this.subtext = Optional.fromNullable(builder.subtext);

    }

    @Override
    public boolean equals( final Object obj ) {
        if ( obj == this ) {
            return true;
        }

        if ( !( obj instanceof LiveCard ) ) {
            return false;
        }

        final LiveCard that = ( LiveCard )obj;

        // Item's equality must also hold; image and subtext compare as Optionals, so absent only
        // equals absent.
        return super.equals(obj) &&
        Objects.equal(this.channelId, that.channelId)&&
        Objects.equal(this.image, that.image)&&
        Objects.equal(this.text, that.text)&&
        Objects.equal(this.subtext, that.subtext);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),channelId,image,text,subtext);
    }

    @Override
    public String toString() {
        // Prints only this class's four fields; the values inherited from Item are left out.
        return MoreObjects.toStringHelper(this).add("channelId",channelId).add("image",image).add("text",text).add("subtext",subtext).toString();
    }

    /**
     * Parser for reading LiveCard from JSON.
     */
    public static class Parser extends JacksonJsonParserBase<LiveCard> {

        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);

        /**
         * Nested parser for the analytics object, sharing this Parser's mapper.
         */
        private final Analytics.Parser mAnalyticsParser;

        /**
         * Parses a JSON object whose keys and values are both strings.
         */
        private final MapParser<String, String> mStringMapParser;

        private final SimpleParsers.StringParser mStringParser;

        /**
         * The sub-parsers are created once here and reused for every card this Parser reads.
         */
        public Parser( final ObjectMapper objectMapper ) {
            super( objectMapper );
            mAnalyticsParser = new Analytics.Parser( objectMapper );
            mStringMapParser = MapParser.newParser( SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE );
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Stream parse: expects START_OBJECT as the current token, reads keys until the object
         * closes, and then runs the required-field checks.
         */
        private LiveCard parseInternal( JsonParser parser ) throws IOException, JsonParseException, JsonContractException {
            final LiveCard.Builder builder = new LiveCard.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Used after a failure to read forward until the parser is back at this card's own
            // level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while( JsonValidator.isInsideObject( parser.nextToken() ) ) {
                // Only a field name starts a value read; other tokens at this level are passed
                // over.
                if( JsonToken.FIELD_NAME != parser.getCurrentToken() ) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                JsonToken currentToken = parser.getCurrentToken();

                try {

                    switch( fieldName ) {

                        case "channelId":
                            // A JSON null clears the field; for channelId this leaves it null for
                            // the required check after the loop.
                            builder.channelId = JsonToken.VALUE_NULL != currentToken ? mStringParser.parse( parser ) : null;
                            break;

                        case "image":
                            builder.image = JsonToken.VALUE_NULL != currentToken ? mStringParser.parse( parser ) : null;
                            break;

                        case "analytics":
                            builder.analytics = JsonToken.VALUE_NULL != currentToken ? mAnalyticsParser.parse( parser ) : null;
                            break;

                        case "debugAttributes":
                            builder.debugAttributes = JsonToken.VALUE_NULL != currentToken ? mStringParser.parse( parser ) : null;
                            break;

                        case "text":
                            builder.text = JsonToken.VALUE_NULL != currentToken ? mStringParser.parse( parser ) : null;
                            break;

                        case "metadata":
                            // Stays null for a JSON null, so the builder's metadata is cleared
                            // rather than kept from an earlier key.
                            ImmutableMap<String, String> metadata = null;
                            if( JsonToken.VALUE_NULL != currentToken ) {
                                metadata = mStringMapParser.parse( parser );
                            }
                            builder.metadata = metadata;
                            break;

                        case "type":
                            builder.type = JsonToken.VALUE_NULL != currentToken ? mItemTypeParser.parse( parser ) : null;
                            break;

                        case "subtext":
                            builder.subtext = JsonToken.VALUE_NULL != currentToken ? mStringParser.parse( parser ) : null;
                            break;

                        case "version":
                            // Version is read as a primitive int, so null is rejected outright.
                            // The exception is caught below and version is not assigned, so it
                            // reaches the check after the loop still unset.
                            if( JsonToken.VALUE_NULL == currentToken ) {
                                throw new JsonContractException( "primitive field version can't be null" );
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt( parser );
                            break;

                        default:
                            // Unknown keys are skipped whole, nested objects and arrays included.
                            parser.skipChildren();
                    }
                } catch ( JsonContractException e ) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Parsing continues with the next key; the failed field keeps its earlier
                    // value.
                    ServiceTypesProxy.getInstance().exception( e, fieldName + " failed to parse when parsing LiveCard so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }

            // These checks run only after all keys are read, so key order in the JSON does not
            // matter. For example, {"text":"t","channelId":"c"} with no type reaches the type
            // check with type null.
            JsonParsingUtils.checkNotNull( builder.channelId, this, "channelId" );
            JsonParsingUtils.checkNotNull( builder.text, this, "text" );
            JsonParsingUtils.checkNotNull( builder.type, this, "type" );
            // A missing version, or one rejected above, arrives here as null like the other
            // required fields.
            JsonParsingUtils.checkNotNull( builder.version, this, "version" );
            return builder.build();
        }

        /**
         * Tree parse with the same per-key rules. Iterating the node's field names needs no resync
         * after a failure, and unknown keys fall through the empty default.
         */
        private LiveCard parseInternal(JsonNode node) throws IOException, JsonContractException {
            // Rejects a node that is not an object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "LiveCard");

            final LiveCard.Builder builder = new LiveCard.Builder();

            Iterator<String> fieldItr = node.fieldNames();
            while(fieldItr.hasNext()) {
                final String fieldName = fieldItr.next();
                final JsonNode nextNode = node.get(fieldName);

                try {

                    switch(fieldName) {

                        case "channelId":
                            builder.channelId = !nextNode.isNull() ? mStringParser.parse(nextNode) : null;
                            break;

                        case "image":
                            builder.image = !nextNode.isNull() ? mStringParser.parse(nextNode) : null;
                            break;

                        case "analytics":
                            builder.analytics = !nextNode.isNull() ? mAnalyticsParser.parse(nextNode) : null;
                            break;

                        case "debugAttributes":
                            builder.debugAttributes = !nextNode.isNull() ? mStringParser.parse(nextNode) : null;
                            break;

                        case "text":
                            builder.text = !nextNode.isNull() ? mStringParser.parse(nextNode) : null;
                            break;

                        case "metadata":
                            ImmutableMap<String, String> metadata = null;
                            if (!nextNode.isNull()) {
                                metadata = mStringMapParser.parse(nextNode);
                            }
                            builder.metadata = metadata;
                            break;

                        case "type":
                            builder.type = !nextNode.isNull() ? mItemTypeParser.parse(nextNode) : null;
                            break;

                        case "subtext":
                            builder.subtext = !nextNode.isNull() ? mStringParser.parse(nextNode) : null;
                            break;

                        case "version":
                            // Same rule as the stream path: a null version is reported and left
                            // unassigned.
                            if (nextNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(nextNode);
                            break;

                        default:
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception( e, fieldName + " failed to parse when parsing LiveCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // As in the stream version, the required fields are checked only after every key has
            // been read.
            JsonParsingUtils.checkNotNull(builder.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Traced stream entry point; the finally block ends the trace even when parsing throws.
         */
        @Override
        public LiveCard parse( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object shapeTrace = serviceTypesProxy.beginTrace("LiveCard:Parse");

            try {
                return parseInternal( parser );
            } finally {
                serviceTypesProxy.endTrace(shapeTrace);
            }
        }

        /**
         * Tree entry point, traced under its own "ParseTree" label.
         */
        @Override
        public LiveCard parse( final JsonNode node ) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object shapeTrace = serviceTypesProxy.beginTrace("LiveCard:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(shapeTrace);
            }
        }
    }

    /**
     * Builder for LiveCard.
     */
    public static class Builder extends Item.Builder {

        
        /**
         * Public and mutable. channelId and text must be non-null by the time build is called,
         * while image and subtext may stay null.
         */
        public String channelId;
        
        
        public String image;
        
        
        public String text;
        
        
        public String subtext;
        

        
        public Builder( ) {
        

        }
        /**
         * Throws NullPointerException if channelId or text is null, whether or not the Parser
         * filled the builder.
         */
        public LiveCard build() {
            return new LiveCard(this);
        }
    }
}
