/*
 * Turns a JSON object into a RecommendedPlaylistItem by walking Jackson's token stream by hand.
 * deserialize checks the opening token and reads an optional leading "__type" tag, then hands off
 * to deserializeFields. deserializeFields reads each name/value pair and routes it to a setter
 * through the matching value deserializer. Both methods expect the parser on the object's first
 * token and leave it on the object's END_OBJECT, so list and parent deserializers can move on with
 * a single nextToken. MODULE exposes the shared INSTANCE for registration with an ObjectMapper.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RecommendedPlaylistItemDeserializer extends JsonDeserializer<RecommendedPlaylistItem>
{

    /**
     * Single shared instance; the class holds no per-call state, so one object serves every parse.
     * It must stay above the static block, which reads it during class initialization.
     */
    public static final RecommendedPlaylistItemDeserializer INSTANCE = new RecommendedPlaylistItemDeserializer();

    /**
     * Jackson module that maps RecommendedPlaylistItem to INSTANCE once an ObjectMapper registers
     * it; the version is fixed at 1.0.0 with no snapshot, group or artifact.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.music.storeservice.model.RecommendedPlaylistItemDeserializer", new Version(1, 0, 0, null, null, null));
    static
    {
        MODULE.addDeserializer(RecommendedPlaylistItem.class, INSTANCE);
    }

    private RecommendedPlaylistItemDeserializer()
    {
    }

    @Override
    public RecommendedPlaylistItem deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException
    {
        // The caller must position the parser on the value's first token; a JSON null yields a
        // null item rather than an empty one.
        JsonToken tok = jp.getCurrentToken();
        if (tok == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (tok != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + tok, jp.getTokenLocation());
        }
        // An empty object {} makes this token END_OBJECT, so deserializeFields returns an item on
        // which no setter was called.
        if (jp.nextToken() != JsonToken.FIELD_NAME)
        {
            return deserializeFields(jp, ctxt);
        }
        // Only a "__type" in first position is treated as a type tag; one appearing later reaches
        // deserializeFields as an unknown name and is skipped.
        if ("__type".equals(jp.getCurrentName()))
        {
            if (jp.nextToken() == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Moves past the tag value onto the next field name or END_OBJECT, which is the
            // position deserializeFields expects.
            jp.nextToken();

            // The only accepted tag is this type's own name; any other value raises
            // UnsupportedOperationException rather than a JsonParseException, so a caller catching
            // only IOException will not catch it.
            if ("com.amazon.music.storeservice.model#RecommendedPlaylistItem".equals(type))
            {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            else
            {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        }
        else
        {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the closing END_OBJECT. Each pass reads a
     * name, steps to its value, lets the chosen deserializer consume the value up to its last
     * token, then steps once more to the next name. A repeated name calls its setter again, so the
     * last value wins; absent names leave the field as the constructor set it.
     */
    public RecommendedPlaylistItem deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException
    {
        RecommendedPlaylistItem result = new RecommendedPlaylistItem();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            JsonToken tok = jp.getCurrentToken();
            if (tok != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jp, "Expected field name, got " + tok, jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            // A null here means input ended right after a field name, for example a stream that
            // stops at {"title".
            tok = jp.nextToken();
            if (tok == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("trackCount".equals(name))
            {
                result.setTrackCount(SimpleDeserializers.deserializeInteger(jp, ctxt));
            }
            else if ("totalReviewCount".equals(name))
            {
                result.setTotalReviewCount(SimpleDeserializers.deserializeInteger(jp, ctxt));
            }
            else if ("isSonicRush".equals(name))
            {
                result.setIsSonicRush(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("authorNames".equals(name))
            {
                // Nested values such as this list go to their own deserializers, which must stop
                // on the value's closing token so that the nextToken below lands on the next
                // field.
                result.setAuthorNames(StringListDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("curatedBy".equals(name))
            {
                result.setCuratedBy(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("isSonicRushGolden".equals(name))
            {
                result.setIsSonicRushGolden(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("isFree".equals(name))
            {
                result.setIsFree(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("isMusicSubscription".equals(name))
            {
                result.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("duration".equals(name))
            {
                result.setDuration(SimpleDeserializers.deserializeInteger(jp, ctxt));
            }
            else if ("isFreeOnDemandPlayable".equals(name))
            {
                result.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("isPrime".equals(name))
            {
                result.setIsPrime(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("averageOverallRating".equals(name))
            {
                result.setAverageOverallRating(SimpleDeserializers.deserializeDouble(jp, ctxt));
            }
            else if ("isSonicRushOnDemandPlayable".equals(name))
            {
                result.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("playmodeEligibility".equals(name))
            {
                result.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("asin".equals(name))
            {
                result.setAsin(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("description".equals(name))
            {
                result.setDescription(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("albumArtImageUrl".equals(name))
            {
                result.setAlbumArtImageUrl(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("justification".equals(name))
            {
                result.setJustification(JustificationDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("title".equals(name))
            {
                result.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else
            {
                // Unknown names are ignored: skipChildren jumps to the matching close of an object
                // or array value and does nothing for a scalar, so either way the parser is left
                // on the value's last token.
                jp.skipChildren();
            }
            // If the stream ends mid-object this returns null; the loop then fails its FIELD_NAME
            // check with "Expected field name, got null" instead of spinning.
            tok = jp.nextToken();
        }
        // Returned with the parser on this object's END_OBJECT, not past it.
        return result;
    }

}
