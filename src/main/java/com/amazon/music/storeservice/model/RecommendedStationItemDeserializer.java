/*
 * Builds a RecommendedStationItem from a JSON object with the same hand-written token walk as the
 * playlist item deserializer. deserialize validates the opening token and an optional leading
 * "__type" tag, then deserializeFields reads each name/value pair into the matching setter.
 * Parsing leaves the parser on the object's END_OBJECT, and MODULE registers INSTANCE for
 * RecommendedStationItem with a Jackson ObjectMapper.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.StationSubscriptionTierDetailsDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RecommendedStationItemDeserializer extends JsonDeserializer<RecommendedStationItem>
{

    /**
     * Shared instance with no per-call state; it must be initialized before the static block that
     * registers it.
     */
    public static final RecommendedStationItemDeserializer INSTANCE = new RecommendedStationItemDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.music.storeservice.model.RecommendedStationItemDeserializer", new Version(1, 0, 0, null, null, null));
    static
    {
        MODULE.addDeserializer(RecommendedStationItem.class, INSTANCE);
    }

    private RecommendedStationItemDeserializer()
    {
    }

    @Override
    public RecommendedStationItem deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException
    {
        JsonToken tok = jp.getCurrentToken();
        if (tok == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (tok != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + tok, jp.getTokenLocation());
        }
        // In valid JSON the only non-name token after '{' is END_OBJECT, so {} produces an item
        // whose properties are all null.
        if (jp.nextToken() != JsonToken.FIELD_NAME)
        {
            return deserializeFields(jp, ctxt);
        }
        if ("__type".equals(jp.getCurrentName()))
        {
            // The tag value must be present; the text of whatever token follows the name is taken
            // as the type name.
            if (jp.nextToken() == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            jp.nextToken();

            // Any tag other than this exact type name throws UnsupportedOperationException, so a
            // different type name is rejected rather than parsed as this type.
            if ("com.amazon.music.storeservice.model#RecommendedStationItem".equals(type))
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

    public RecommendedStationItem deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException
    {
        RecommendedStationItem result = new RecommendedStationItem();
        // Loop invariant: at the start of each pass the parser sits on a FIELD_NAME or on this
        // object's END_OBJECT; any other token, such as a stray value, throws JsonParseException.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            JsonToken tok = jp.getCurrentToken();
            if (tok != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jp, "Expected field name, got " + tok, jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            tok = jp.nextToken();
            if (tok == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("isFree".equals(name))
            {
                result.setIsFree(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("stationTitle".equals(name))
            {
                result.setStationTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("stationImageUrl".equals(name))
            {
                result.setStationImageUrl(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("isSonicRush".equals(name))
            {
                result.setIsSonicRush(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("stationKey".equals(name))
            {
                result.setStationKey(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("subscriptionTierToDetails".equals(name))
            {
                // The map is built by its own deserializer and stored in the item by reference.
                result.setSubscriptionTierToDetails(
                        StationSubscriptionTierDetailsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("isMusicSubscription".equals(name))
            {
                result.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("isPrime".equals(name))
            {
                result.setIsPrime(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("justification".equals(name))
            {
                result.setJustification(JustificationDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("seed".equals(name))
            {
                // Seed and justification are nested objects handled by their own deserializers,
                // which must end on the value's closing token for the loop's nextToken to land on
                // the next name.
                result.setSeed(SeedDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else
            {
                // Unrecognized names, including a "__type" that is not first, are skipped whole,
                // so extra fields do not fail the parse.
                jp.skipChildren();
            }
            // At end of input this yields null, which the FIELD_NAME check at the start of the
            // next pass turns into a JsonParseException.
            tok = jp.nextToken();
        }
        return result;
    }

}
