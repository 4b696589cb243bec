/*
 * Turns a JSON object into a RecommendedTrackItem by walking Jackson parser tokens by hand.
 * deserialize checks the opening token and handles JSON null and an optional leading "__type"
 * property. It then hands off to deserializeFields, which passes each known property to a setter
 * and skips the rest. Nested values go to other deserializers' INSTANCE objects, and
 * RecommendedTrackItemListDeserializer calls deserialize once per array element. The parser
 * position is the contract between the methods: deserializeFields must start on a field name or
 * the closing brace, and it returns with that object's END_OBJECT still current.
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

public class RecommendedTrackItemDeserializer extends JsonDeserializer<RecommendedTrackItem>
{

/**
 * Single shared instance, used by MODULE and by other deserializers; the private constructor stops
 * code outside this class from making more.
 */
public static final RecommendedTrackItemDeserializer INSTANCE = new RecommendedTrackItemDeserializer();
    public static final SimpleModule MODULE = (new SimpleModule(RecommendedTrackItemDeserializer.class.getName(), new Version(1, 0, 0, null, null, null)));

    static
    {
        // Static initializers run in text order, so INSTANCE is already built when this line
        // registers it.
        MODULE.addDeserializer(RecommendedTrackItem.class, INSTANCE);
    }

    private RecommendedTrackItemDeserializer()
    {
        super();
    }

    @Override
    public RecommendedTrackItem deserialize(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        // The caller must already have moved the parser onto the value's first token; JSON null
        // gives a null item, and any other token that is not '{' throws.
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        } else if (token != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        } else
        {
            JsonToken nextToken = p.nextToken();
            if (nextToken != JsonToken.FIELD_NAME)
            {
                // if there are no more properties - return empty instance
                return deserializeFields(p, ctx);
            } else if ("__type".equals(p.getCurrentName()))
            {
                // a leading "__type" field selects the concrete sub-type
                nextToken = p.nextToken();
                if (nextToken == null)
                {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                } else
                {
                    String name = p.getText();
                    // Steps off the type name onto the next field name or '}', the position
                    // deserializeFields needs; for
                    // {"__type":"com.amazon.music.storeservice.model#RecommendedTrackItem","title":"T"}
                    // the parser now rests on "title".
                    p.nextToken();
                    if ("com.amazon.music.storeservice.model#RecommendedTrackItem".equals(name))
                    {
                        return RecommendedTrackItemDeserializer.INSTANCE.deserializeFields(p, ctx);
                    } else
                    {
                        // Any other name fails with an unchecked exception rather than a
                        // JsonParseException, so it passes through callers that catch only
                        // IOException.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + name);
                    }
                }
            } else
            {
                // "__type" is honoured only as the first property; anywhere later it reaches the
                // skip branch in deserializeFields like any unknown name.
                return deserializeFields(p, ctx);
            }
        }
    }

    /**
     * Can be called directly once '{' and any "__type" pair have been consumed; it builds a fresh
     * item, so properties absent from the JSON are never set.
     */
    public RecommendedTrackItem deserializeFields(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        RecommendedTrackItem result = new RecommendedTrackItem();

        // The loop relies on each branch leaving the parser on the last token of its value, so the
        // nextToken at the bottom lands on the next name or '}'.
        while (p.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME)
            {
                String fieldName = p.getCurrentName();
                if (p.nextToken() == null)
                {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                // Names match exactly and case-sensitively; a name repeated in the JSON calls its
                // setter again, so the last value wins.
                if ("isSonicRushOnDemandPlayable".equals(fieldName))
                {
                    result.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeBoolean(p, ctx));
                } else if ("albumArtImageUrl".equals(fieldName))
                {
                    result.setAlbumArtImageUrl(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("isPrime".equals(fieldName))
                {
                    result.setIsPrime(SimpleDeserializers.deserializeBoolean(p, ctx));
                } else if ("parentalControls".equals(fieldName))
                {
                    result.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(p, ctx));
                } else if ("playmodeEligibility".equals(fieldName))
                {
                    result.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(p, ctx));
                } else if ("asin".equals(fieldName))
                {
                    result.setAsin(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("albumAverageOverallRating".equals(fieldName))
                {
                    result.setAlbumAverageOverallRating(SimpleDeserializers.deserializeDouble(p, ctx));
                } else if ("title".equals(fieldName))
                {
                    result.setTitle(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("isFreeOnDemandPlayable".equals(fieldName))
                {
                    result.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(p, ctx));
                } else if ("artistName".equals(fieldName))
                {
                    result.setArtistName(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("isFree".equals(fieldName))
                {
                    result.setIsFree(SimpleDeserializers.deserializeBoolean(p, ctx));
                } else if ("artistAsin".equals(fieldName))
                {
                    result.setArtistAsin(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("isSonicRush".equals(fieldName))
                {
                    result.setIsSonicRush(SimpleDeserializers.deserializeBoolean(p, ctx));
                } else if ("isMusicSubscription".equals(fieldName))
                {
                    result.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(p, ctx));
                } else if ("albumName".equals(fieldName))
                {
                    result.setAlbumName(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("albumOriginalReleaseDate".equals(fieldName))
                {
                    result.setAlbumOriginalReleaseDate(SimpleDeserializers.deserializeLong(p, ctx));
                } else if ("albumAsin".equals(fieldName))
                {
                    result.setAlbumAsin(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("justification".equals(fieldName))
                {
                    result.setJustification(JustificationDeserializer.INSTANCE.deserialize(p, ctx));
                } else if ("contentEncoding".equals(fieldName))
                {
                    result.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(p, ctx));
                } else if ("durationSeconds".equals(fieldName))
                {
                    // Any other name falls to skipChildren, which moves an object or array value
                    // to its closing token and leaves a scalar where it is, keeping the loop
                    // aligned.
                    result.setDurationSeconds(SimpleDeserializers.deserializeInteger(p, ctx));
                } else
                {
                    // skip
                    p.skipChildren();
                }
            } else
            {
                // Also reached on truncated input: for {"title":"T" the bottom nextToken returns
                // null, and this throws "Expected field name, got null" instead of looping on.
                throw new JsonParseException(p,
                        "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            // Reaching '}' ends the loop with that token still current, and the list deserializer
            // then steps past it.
            p.nextToken();
        }

        return result;
    }

}
