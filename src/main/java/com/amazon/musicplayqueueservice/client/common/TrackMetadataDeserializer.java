/*
 * Reads one TrackMetadata from a Jackson token stream by hand, key by key, and fills it through
 * its setters. deserialize checks the opening token, returns null for a JSON null, and accepts an
 * optional leading "__type" key. It then hands off to deserializeFields, which walks the object's
 * keys and passes each nested value to another INSTANCE deserializer or to SimpleDeserializers.
 * The parser is the shared state: every step assumes the position the previous step left it in.
 * Both methods return with the parser on the object's END_OBJECT, so a caller such as
 * TrackMetadataListDeserializer advances from there.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicplayqueueservice.model.StringToStringMapDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TrackMetadataDeserializer extends JsonDeserializer<TrackMetadata> {
    /**
     * One shared instance serves every call, since the class keeps no fields; the private
     * constructor keeps it the only one.
     */
    public static final TrackMetadataDeserializer INSTANCE = new TrackMetadataDeserializer();
    /**
     * Jackson module that maps TrackMetadata to INSTANCE; the static block below fills it when the
     * class loads, so an ObjectMapper that registers it gets this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.TrackMetadataDeserializer", new Version(1,0,0,null,null,null));
    static {
        MODULE.addDeserializer(TrackMetadata.class, INSTANCE);
    }
    
    private TrackMetadataDeserializer() {
        super();
    }
    
    @Override
    public TrackMetadata deserialize(final JsonParser jsonParser, final DeserializationContext context) throws IOException {
        // The caller must already have the parser on the value itself (START_OBJECT or
        // VALUE_NULL); this method does not advance onto it first.
        JsonToken currentToken = jsonParser.getCurrentToken();
        
        // A JSON null yields a null TrackMetadata and leaves the parser on the VALUE_NULL token.
        if (currentToken == JsonToken.VALUE_NULL) {
            // null case
            return null;
        }
        
        // Arrays and scalars are rejected here rather than coerced.
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }
        
        // advance the token
        currentToken = jsonParser.nextToken();
        // Directly after START_OBJECT the only token other than a key is END_OBJECT, meaning {};
        // deserializeFields then sees END_OBJECT at once and returns a TrackMetadata on which no
        // setter was called.
        if (currentToken != JsonToken.FIELD_NAME) {
            // this is the regular case for this
            return deserializeFields(jsonParser, context);
        }
        
        // check if this is a type deserialization
        if ("__type".equals(jsonParser.getCurrentName())) {
            // this is a sub-type case
            currentToken = jsonParser.nextToken();
            
            // nextToken returns null when input ends, for example with a truncated {"__type":
            // input.
            if (currentToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            
            // getText returns the string when the value is a string; for any other token it
            // returns that token's text, which then fails the comparison below.
            String actualType = jsonParser.getText();
            
            // the "current" token is now the type value; skip past it to the next field
            jsonParser.nextToken();
            
            // Only this exact type name passes, and only when "__type" is the first key; a
            // "__type" key later in the object reaches the skip branch in deserializeFields
            // instead. The parser has already stepped past the type value, so on success it sits
            // on the next key or on END_OBJECT, as deserializeFields requires.
            if (!"com.amazon.musicplayqueueservice.client.common#TrackMetadata".equals(actualType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + actualType);
            }
        }
        
        // "current" token is now a name, so we need to go deserialize all the fields
        return deserializeFields(jsonParser, context);
    }
    
    /**
     * Precondition: the parser is on this object's first FIELD_NAME or on its END_OBJECT. Each
     * pass reads the key, steps onto the value, lets the matching branch consume that value, then
     * steps to the next key. Every branch must leave the parser on the last token of its value, or
     * the closing nextToken would land inside the value. Trace of {"trackId":"t1","x":[1,2]}: read
     * trackId, step to "t1", call setTrackId("t1"), step to "x". Then step to START_ARRAY, match
     * nothing, and skipChildren moves to END_ARRAY. The next step reaches END_OBJECT and the loop
     * stops.
     */
    public TrackMetadata deserializeFields(final JsonParser jsonParser, final DeserializationContext context) throws IOException {
        // current token should be the field name
        final TrackMetadata rv = new TrackMetadata();
        
        // Nested END_OBJECT tokens are consumed inside the value branches, so this test stops only
        // at the close of this object.
        while ((jsonParser.getCurrentToken() != JsonToken.END_OBJECT)) {
            // we, again, are at a key name here
            JsonToken currentToken = jsonParser.getCurrentToken();
            
            // A token other than a key here means a branch left the parser in the wrong place, or
            // the input is malformed.
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + currentToken, jsonParser.getTokenLocation());
            }
            
            final String fieldName = jsonParser.getCurrentName();
            
            // advance the parser
            currentToken = jsonParser.nextToken();
            // Input ended between a key and its value.
            if (currentToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            
            // Keys are matched exactly and case-sensitively. A key seen twice calls its setter
            // twice, so the later value wins. A key with no branch has its value skipped whole by
            // skipChildren (a scalar is already complete) and is dropped without error. A new
            // field needs a branch here whose deserializer leaves the parser on the value's last
            // token.
            if ("artUrlMap".equals(fieldName)) {
                rv.setArtUrlMap(StringToStringMapDeserializer.INSTANCE.deserialize(jsonParser, context));                
            } else if ("album".equals(fieldName)) {
                rv.setAlbum(TrackAlbumDeserializer.INSTANCE.deserialize(jsonParser, context));                
            } else if ("identifierType".equals(fieldName)) {
                rv.setIdentifierType(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else if ("rating".equals(fieldName)) {
                rv.setRating(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else if ("canScrubBackward".equals(fieldName)) {
                rv.setCanScrubBackward(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, context));                
            } else if ("programMetadata".equals(fieldName)) {
                rv.setProgramMetadata(ProgramMetadataDeserializer.INSTANCE.deserialize(jsonParser, context));                
            } else if ("assetQualities".equals(fieldName)) {
                rv.setAssetQualities(AssetQualitiesDeserializer.INSTANCE.deserialize(jsonParser, context));                
            } else if ("metricsContext".equals(fieldName)) {
                rv.setMetricsContext(StringToStringMapDeserializer.INSTANCE.deserialize(jsonParser, context));                
            } else if ("trackId".equals(fieldName)) {
                rv.setTrackId(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else if ("durationInSeconds".equals(fieldName)) {
                rv.setDurationInSeconds(SimpleDeserializers.deserializePrimitiveDouble(jsonParser, context));                
            } else if ("hasLyrics".equals(fieldName)) {
                rv.setHasLyrics(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, context));                
            } else if ("canSkipForward".equals(fieldName)) {
                rv.setCanSkipForward(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, context));                
            } else if ("identifier".equals(fieldName)) {
                rv.setIdentifier(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else if ("streamingURL".equals(fieldName)) {
                rv.setStreamingURL(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else if ("cuePoints".equals(fieldName)) {
                rv.setCuePoints(CuePointsDeserializer.INSTANCE.deserialize(jsonParser, context));                
            } else if ("isNewQueue".equals(fieldName)) {
                rv.setIsNewQueue(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, context));                
            } else if ("name".equals(fieldName)) {
                rv.setName(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else if ("parentalControls".equals(fieldName)) {
                rv.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(jsonParser, context));                
            } else if ("canSkipBackward".equals(fieldName)) {
                rv.setCanSkipBackward(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, context));                
            } else if ("serviceTier".equals(fieldName)) {
                rv.setServiceTier(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else if ("artistName".equals(fieldName)) {
                rv.setArtistName(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else if ("price".equals(fieldName)) {
                rv.setPrice(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else if ("artists".equals(fieldName)) {
                rv.setArtists(TrackArtistListDeserializer.INSTANCE.deserialize(jsonParser, context));                
            } else if ("canRateTrack".equals(fieldName)) {
                rv.setCanRateTrack(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, context));                
            } else if ("isSample".equals(fieldName)) {
                rv.setIsSample(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, context));                
            } else if ("canScrubForward".equals(fieldName)) {
                rv.setCanScrubForward(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, context));                
            } else if ("assetType".equals(fieldName)) {
                rv.setAssetType(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else {
                // skip it
                jsonParser.skipChildren();
            }
            
            // advance the token again
            jsonParser.nextToken();
        }
        
        // the current token is the end object value; this is called after the main token is advanced
        return rv;
    }

}
