/*
 * Turns a Jackson token stream into a VideoItem. deserialize accepts JSON null, or an object whose
 * optional first field "__type" must carry this type's exact tag. It then hands the parser to
 * deserializeFields, which reads key/value pairs until the closing brace. Each known key's value
 * goes to a nested deserializer or to a SimpleDeserializers helper, and unknown keys are skipped.
 * MODULE bundles the shared INSTANCE so it can be registered with an ObjectMapper.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ParentalControlsDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class VideoItemDeserializer
    extends JsonDeserializer<VideoItem>
{

    /**
     * Single shared instance; the class keeps no per-call state, so one object can serve every
     * parse.
     */
    public final static VideoItemDeserializer INSTANCE;
    /**
     * Jackson module that maps VideoItem to INSTANCE; register it with an ObjectMapper to use this
     * reader by default.
     */
    public final static SimpleModule MODULE;

    static {
        // INSTANCE must be assigned before the addDeserializer call below, or the module would
        // register null.
        INSTANCE = new VideoItemDeserializer();
        MODULE = new SimpleModule("com.amazon.music.storeservice.model.VideoItemDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(VideoItem.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private VideoItemDeserializer() {
    }

    public VideoItem deserialize(JsonParser jParser, DeserializationContext ctx)
        throws IOException
    {
        String fieldName;
        JsonToken curToken = jParser.getCurrentToken();
        // A JSON null becomes a null VideoItem, not an empty one.
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (curToken != JsonToken.START_OBJECT) {
                throw new JsonParseException(jParser, ("Expected start of object, got " + curToken), jParser.getTokenLocation());
            }
            // Here the token after '{' is not a field name, as with the empty object {};
            // deserializeFields then sees END_OBJECT and returns an empty VideoItem.
            if (jParser.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(jParser, ctx);
            }
            // Only the first key is tested as a type tag; a "__type" key later in the object falls
            // through to deserializeFields, which skips it as unknown.
            if ("__type".equals(jParser.getCurrentName())) {
                JsonToken valueToken = jParser.nextToken();
                if (valueToken == null) {
                    throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
                } else {
                    // Despite its name, fieldName here holds the tag's text value.
                    fieldName = jParser.getText();
                    // Moves past the tag value, so deserializeFields starts on the next FIELD_NAME
                    // or on END_OBJECT.
                    jParser.nextToken();
                    // For example,
                    // {"__type":"com.amazon.music.storeservice.model#VideoItem","title":"x"}
                    // matches and parsing resumes at "title"; any other tag throws
                    // UnsupportedOperationException.
                    if ("com.amazon.music.storeservice.model#VideoItem".equals(fieldName)) {
                        return INSTANCE.deserializeFields(jParser, ctx);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + fieldName));
                    }
                }
            } else {
                return deserializeFields(jParser, ctx);
            }
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or END_OBJECT inside the object. The method
     * returns with the parser on that object's END_OBJECT, which leaves the caller to step past
     * it.
     */
    public VideoItem deserializeFields(JsonParser jParser, DeserializationContext ctx)
        throws IOException
    {
        // Keys missing from the JSON leave the matching property at whatever value the VideoItem
        // constructor gives it.
        VideoItem result = new VideoItem();
        do {
            JsonToken fieldToken = jParser.getCurrentToken();
            String fieldName;
            if (fieldToken == JsonToken.END_OBJECT) {
                return result;
            }
            if (fieldToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jParser, ("Expected field name, got " + fieldToken), jParser.getTokenLocation());
            }
            fieldName = jParser.getCurrentName();
            // Steps onto the value; a null token means the input ended inside the object.
            JsonToken valueToken = jParser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
            }
            // Each branch is entered with the parser on the value's first token and must leave it
            // on the value's last token. If a key repeats, the later value overwrites the earlier
            // one.
            if ("album".equals(fieldName)) {
                result.setAlbum(AlbumDeserializer.INSTANCE.deserialize(jParser, ctx));
            } else if ("title".equals(fieldName)) {
                result.setTitle(SimpleDeserializers.deserializeString(jParser, ctx));
            } else if ("type".equals(fieldName)) {
                result.setType(SimpleDeserializers.deserializeString(jParser, ctx));
            } else if ("isFree".equals(fieldName)) {
                result.setIsFree(SimpleDeserializers.deserializeBoolean(jParser, ctx));
            } else if ("requestedAsin".equals(fieldName)) {
                result.setRequestedAsin(SimpleDeserializers.deserializeString(jParser, ctx));
            } else if ("artist".equals(fieldName)) {
                result.setArtist(ArtistDeserializer.INSTANCE.deserialize(jParser, ctx));
            } else if ("trackNum".equals(fieldName)) {
                result.setTrackNum(SimpleDeserializers.deserializeString(jParser, ctx));
            } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                result.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(jParser, ctx));
            } else if ("parentalControls".equals(fieldName)) {
                result.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(jParser, ctx));
            } else if ("isMusicSubscription".equals(fieldName)) {
                result.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(jParser, ctx));
            } else if ("isInLibrary".equals(fieldName)) {
                result.setIsInLibrary(SimpleDeserializers.deserializeBoolean(jParser, ctx));
            } else if ("duration".equals(fieldName)) {
                result.setDuration(SimpleDeserializers.deserializeInteger(jParser, ctx));
            } else if ("isPrime".equals(fieldName)) {
                result.setIsPrime(SimpleDeserializers.deserializeBoolean(jParser, ctx));
            } else if ("isSonicRush".equals(fieldName)) {
                result.setIsSonicRush(SimpleDeserializers.deserializeBoolean(jParser, ctx));
            } else if ("assetType".equals(fieldName)) {
                result.setAssetType(SimpleDeserializers.deserializeString(jParser, ctx));
            } else if ("assetQualities".equals(fieldName)) {
                result.setAssetQualities(AssetQualityListDeserializer.INSTANCE.deserialize(jParser, ctx));
            } else if ("asin".equals(fieldName)) {
                result.setAsin(SimpleDeserializers.deserializeString(jParser, ctx));
            } else if ("itemIndex".equals(fieldName)) {
                result.setItemIndex(SimpleDeserializers.deserializeInteger(jParser, ctx));
            } else {
                // For an unknown key, skipChildren passes over a whole nested object or array, and
                // does nothing for a scalar, so the parser ends on the value's last token.
                jParser.skipChildren();
            }
            // Moves from the value's last token to the next FIELD_NAME or to END_OBJECT, which the
            // top of the loop then checks.
            jParser.nextToken();
        } while (true);
    }

}
