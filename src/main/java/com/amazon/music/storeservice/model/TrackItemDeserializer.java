/*
 * Turns one JSON object into a TrackItem by reading a Jackson token stream by hand. deserialize
 * checks the opening token and accepts an optional leading "__type" field, which must name
 * TrackItem. It then hands off to deserializeFields, which walks the field names and sends each
 * value either to a scalar reader in SimpleDeserializers or to another model deserializer's shared
 * INSTANCE. Both methods leave the parser on the last token they consumed, so an enclosing reader
 * such as the list deserializer can call nextToken and land on whatever follows. MODULE exposes
 * the singleton so it can be registered with an ObjectMapper.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ContentEncodingsDeserializer;
import com.amazon.musicensembleservice.ParentalControlsDeserializer;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Holds no per-call state, and the private constructor means the shared INSTANCE is the only
 * object, so one deserializer serves every caller.
 */
public class TrackItemDeserializer extends JsonDeserializer<TrackItem> {
    
  
    
    private TrackItemDeserializer() {}

    @Override
    public TrackItem deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Expects the parser to be already on the value's first token; a JSON null maps to a null
        // TrackItem rather than an empty one.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
          return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
          // Arrays, strings and numbers are rejected here, so deserializeFields can assume it is
          // inside an object body.
          throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }
        
        // Peek the first token. If it's the __type field, then check if valid, otherwise fall back to assumed type
        JsonToken token = parser.nextToken();
        
        // Only the first field is checked for a type tag; an empty object gives END_OBJECT here
        // and falls through to deserializeFields, which returns a TrackItem with no setter called.
        if (token == JsonToken.FIELD_NAME) {
            // A "__type" field that is not first gets no special handling and is skipped in
            // deserializeFields like any unknown field.
            if ("__type".equals(parser.getCurrentName())) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String assignedType = parser.getText();
                // Moves past the tag value so deserializeFields starts on the next field name or
                // END_OBJECT, as its loop requires; the parser has therefore moved on even when
                // the check below throws.
                parser.nextToken();
                // Only this exact tag is accepted; any other value, including a subtype name,
                // fails with UnsupportedOperationException rather than JsonParseException.
                if (!"com.amazon.music.storeservice.model#TrackItem".equals(assignedType)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + assignedType);
                }
              return INSTANCE.deserializeFields(parser, context);
            }
            
            return deserializeFields(parser, context);
        }
        // Reached when the first token is not a field name: END_OBJECT yields an empty TrackItem,
        // while input that ends here fails in deserializeFields with "Expected field name, got
        // null".
        return deserializeFields(parser, context);
    }
    
    /**
     * Fills a new TrackItem from an object body. The parser must already be past START_OBJECT, on
     * a field name or END_OBJECT, and it is left on the object's END_OBJECT.
     */
    public TrackItem deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        TrackItem pojo = new TrackItem();
        
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                // Thrown for a value where a name belongs, or for a null token when the input ends
                // inside the object.
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Steps from the name to its value so each branch below starts on the value token.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            // Absent fields keep whatever new TrackItem() set. A repeated field calls its setter
            // again, so the last occurrence is passed last. Nested values go to their own
            // deserializer's INSTANCE, which must stop on the value's last token for the loop to
            // stay aligned.
            if ("title".equals(fieldName)) {
                pojo.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isrc".equals(fieldName)) {
                pojo.setIsrc(SimpleDeserializers.deserializeString(parser, context));
            } else if ("spiritualCategory".equals(fieldName)) {
                pojo.setSpiritualCategory(SimpleDeserializers.deserializeString(parser, context));
            } else if ("reviews".equals(fieldName)) {
                pojo.setReviews(ReviewDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("type".equals(fieldName)) {
                pojo.setType(SimpleDeserializers.deserializeString(parser, context));
            } else if ("artist".equals(fieldName)) {
                pojo.setArtist(ArtistDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("popularity".equals(fieldName)) {
                // popularity and transformedPopularity are read as doubles; duration, discNum and
                // itemIndex as integers; originalReleaseDate and streetDate as longs; trackNum
                // stays a string.
                pojo.setPopularity(SimpleDeserializers.deserializeDouble(parser, context));
            } else if ("isFree".equals(fieldName)) {
                pojo.setIsFree(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("transformedPopularity".equals(fieldName)) {
                pojo.setTransformedPopularity(SimpleDeserializers.deserializeDouble(parser, context));
            } else if ("duration".equals(fieldName)) {
                pojo.setDuration(SimpleDeserializers.deserializeInteger(parser, context));
            } else if ("globalAsin".equals(fieldName)) {
                pojo.setGlobalAsin(SimpleDeserializers.deserializeString(parser, context));
            } else if ("albumArtistName".equals(fieldName)) {
                pojo.setAlbumArtistName(SimpleDeserializers.deserializeString(parser, context));
            } else if ("video".equals(fieldName)) {
                pojo.setVideo(VideoItemDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("album".equals(fieldName)) {
                pojo.setAlbum(AlbumDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("primaryArtistName".equals(fieldName)) {
                pojo.setPrimaryArtistName(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                pojo.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("originalReleaseDate".equals(fieldName)) {
                pojo.setOriginalReleaseDate(SimpleDeserializers.deserializeLong(parser, context));
            } else if ("songWriters".equals(fieldName)) {
                pojo.setSongWriters(StringListDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("isSonicRush".equals(fieldName)) {
                pojo.setIsSonicRush(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("assetType".equals(fieldName)) {
                pojo.setAssetType(SimpleDeserializers.deserializeString(parser, context));
            } else if ("genreName".equals(fieldName)) {
                pojo.setGenreName(SimpleDeserializers.deserializeString(parser, context));
            } else if ("playmodeEligibility".equals(fieldName)) {
                pojo.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("contentEncoding".equals(fieldName)) {
                pojo.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("pid".equals(fieldName)) {
                pojo.setPid(SimpleDeserializers.deserializeString(parser, context));
            } else if ("owned".equals(fieldName)) {
                pojo.setOwned(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("trackPurchaseOptionsData".equals(fieldName)) {
                pojo.setTrackPurchaseOptionsData(TrackPurchaseOptionsDataDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("parentalControls".equals(fieldName)) {
                pojo.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("requestedAsin".equals(fieldName)) {
                pojo.setRequestedAsin(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isMusicSubscription".equals(fieldName)) {
                pojo.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("trackNum".equals(fieldName)) {
                pojo.setTrackNum(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isPreorderEligible".equals(fieldName)) {
                pojo.setIsPreorderEligible(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("isInLibrary".equals(fieldName)) {
                pojo.setIsInLibrary(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("streetDate".equals(fieldName)) {
                pojo.setStreetDate(SimpleDeserializers.deserializeLong(parser, context));
            } else if ("albumArtistAsin".equals(fieldName)) {
                pojo.setAlbumArtistAsin(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                pojo.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("purchase".equals(fieldName)) {
                pojo.setPurchase(PurchaseDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("isPrime".equals(fieldName)) {
                pojo.setIsPrime(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("discNum".equals(fieldName)) {
                pojo.setDiscNum(SimpleDeserializers.deserializeInteger(parser, context));
            } else if ("languagesOfPerformance".equals(fieldName)) {
                pojo.setLanguagesOfPerformance(SimpleDeserializers.deserializeString(parser, context));
            } else if ("assetQualities".equals(fieldName)) {
                pojo.setAssetQualities(AssetQualityListDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("isTwitchRadio".equals(fieldName)) {
                pojo.setIsTwitchRadio(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("objectId".equals(fieldName)) {
                pojo.setObjectId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("itemIndex".equals(fieldName)) {
                pojo.setItemIndex(SimpleDeserializers.deserializeInteger(parser, context));
            } else if ("asin".equals(fieldName)) {
                pojo.setAsin(SimpleDeserializers.deserializeString(parser, context));
            } else if ("hasLyrics".equals(fieldName)) {
                pojo.setHasLyrics(SimpleDeserializers.deserializeBoolean(parser, context));
            } else {
                // Unknown fields are dropped. skipChildren jumps to the matching end of an object
                // or array value and does nothing on a scalar, so the parser ends on the value's
                // last token either way.
                parser.skipChildren();
            }
            
            // Moves off the value just read onto the next field name or END_OBJECT; without it,
            // the next pass would see the value token and throw.
            parser.nextToken();
        }
        
        return pojo;
    }


    
    /**
     * Static initializers run in text order, so INSTANCE must stay above the static block or a
     * null deserializer would be registered.
     */
    public static final TrackItemDeserializer INSTANCE = new TrackItemDeserializer();
    /**
     * Registering MODULE with an ObjectMapper routes reads of TrackItem through INSTANCE; the
     * module is named after this class.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.music.storeservice.model.TrackItemDeserializer", 
        new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(TrackItem.class, INSTANCE);
    }
}
