/*
 * Reads a JSON object into a SubscriptionTierDetail for Jackson, using one stateless instance that
 * MODULE registers for that class. deserialize maps JSON null to null and checks an optional
 * leading "__type" against this class's shape name. deserializeFields then reads the fields up to
 * the closing END_OBJECT, keeping only parentalControls, whose value goes to
 * ParentalControlsDeserializer.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SubscriptionTierDetailDeserializer
        extends JsonDeserializer<SubscriptionTierDetail>
{
    /**
     * Must stay above the static block, which runs after it in textual order and registers this
     * instance; otherwise MODULE would receive null.
     */
    public static final SubscriptionTierDetailDeserializer INSTANCE = new SubscriptionTierDetailDeserializer();
    /**
     * SimpleModule that registers this deserializer for the defined shapes.
     */
    public static final SimpleModule MODULE;

    static
    {
        MODULE = new SimpleModule("com.amazon.nimblymusicservice.SubscriptionTierDetailDeserializer",
                                  new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(SubscriptionTierDetail.class, INSTANCE);
    }

    private SubscriptionTierDetailDeserializer()
    {

    }

    /**
     * Deserializes a SubscriptionTierDetail from JSON. A JSON null yields null; if the object starts with a
     * "__type" field, its value must name this shape.
     *
     * @param jp   Parser used for reading JSON content.
     * @param ctxt Context that can be used to access information about this deserialization activity.
     */
    @Override
    public SubscriptionTierDetail deserialize(JsonParser jp,
                                              DeserializationContext ctxt)
            throws IOException
    {
        SubscriptionTierDetail result;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL)
        {
            result = null;
        }
        else
        {
            if (jp.getCurrentToken() == JsonToken.START_OBJECT)
            {
                // An empty {} puts the parser on END_OBJECT here, and deserializeFields then
                // returns a SubscriptionTierDetail whose parentalControls is unset.
                if (jp.nextToken() != JsonToken.FIELD_NAME)
                {
                    result = deserializeFields(jp, ctxt);
                }
                else
                {
                    if ("__type".equals(jp.getCurrentName()))
                    {
                        if (jp.nextToken() != null)
                        {
                            String deserializationShape = jp.getText();
                            // Skips the tag's value so that deserializeFields starts on the next
                            // field name or END_OBJECT.
                            jp.nextToken();
                            if ("com.amazon.nimblymusicservice#SubscriptionTierDetail".equals(deserializationShape))
                            {
                                result = INSTANCE.deserializeFields(jp, ctxt);
                            }
                            else
                            {
                                // Any tag other than this class's exact shape name raises an
                                // unchecked exception, not an IOException.
                                throw new UnsupportedOperationException(
                                        "Deserialization for the Sub-Type not supported: " + deserializationShape);
                            }
                        }
                        else
                        {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        }
                    }
                    else
                    {
                        result = deserializeFields(jp, ctxt);
                    }
                }
            }
            else
            {
                throw new JsonParseException(jp, "Expected start of object, got " + jp.getCurrentToken(),
                                             jp.getTokenLocation());
            }
        }
        return result;
    }

    /**
     * Expects the parser on a field name or END_OBJECT inside the object. Each call creates a new
     * instance and returns with the parser on that object's END_OBJECT.
     */
    public SubscriptionTierDetail deserializeFields(JsonParser jp,
                                                    DeserializationContext ctxt)
            throws IOException
    {
        SubscriptionTierDetail sharedInstance = new SubscriptionTierDetail();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME)
            {
                String fieldName = jp.getCurrentName();
                if (jp.nextToken() != null)
                {
                    if ("parentalControls".equals(fieldName))
                    {
                        // The nested reader must leave the parser on the value's last token so the
                        // loop's nextToken reaches the next field. If the field repeats, the last
                        // occurrence wins.
                        sharedInstance.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(jp, ctxt));
                    }
                    else
                    {
                        // Unknown fields are skipped whole, including a "__type" that is not
                        // first: skipChildren jumps past a nested object or array and leaves a
                        // scalar in place.
                        jp.skipChildren();
                    }
                }
                else
                {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            }
            else
            {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                                             jp.getTokenLocation());
            }
            // Advances past the value to the next field name or END_OBJECT. If input ends early,
            // the current token becomes null and fails the field-name check.
            jp.nextToken();
        }
        return sharedInstance;
    }
}
