/*
 * Reads a ParentalControls from JSON through Jackson, with the parser positioned on the value's
 * first token. The deserialize method accepts null or an object. It allows an optional leading
 * "__type" field that must name this model. It then hands the rest of the object to
 * deserializeFields, which walks field tokens until END_OBJECT. MODULE exposes the single INSTANCE
 * so it can be registered on a mapper.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ParentalControlsDeserializer extends JsonDeserializer<ParentalControls>
{

    public final static ParentalControlsDeserializer INSTANCE = new ParentalControlsDeserializer();

    public final static SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.ParentalControlsDeserializer", new Version(1, 0, 0, null, null, null));


    static
    {
        // Registering MODULE on an ObjectMapper makes that mapper route ParentalControls values
        // through INSTANCE.
        MODULE.addDeserializer(ParentalControls.class, INSTANCE);

    }

    private ParentalControlsDeserializer()
    {

    }

    @Override
    public ParentalControls deserialize(final JsonParser jp, final DeserializationContext ctx)
            throws IOException
    {
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (token != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();

        // For "{}" the token here is END_OBJECT, so deserializeFields returns an empty object with
        // hasExplicitLanguage left null.
        if (token != JsonToken.FIELD_NAME)
        {
            return deserializeFields(jp, ctx);
        }
        // The type discriminator is only recognized as the first field; appearing later it falls
        // into the unknown-field skip path.
        if ("__type".equals(jp.getCurrentName()))
        {
            if (jp.nextToken() == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String type = jp.getText();
            // Advances past the type string so deserializeFields starts on the next FIELD_NAME or
            // END_OBJECT.
            jp.nextToken();
            if ("com.amazon.music.platform.model#ParentalControls".equals(type))
            {
                return INSTANCE.deserializeFields(jp, ctx);

            }
            // Any other "__type" value, such as a subtype name, is rejected rather than read as
            // this model.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }
        return deserializeFields(jp, ctx);
    }

    public ParentalControls deserializeFields(final JsonParser jp, final DeserializationContext ctx)
            throws IOException
    {
        final ParentalControls parentalControls = new ParentalControls();

        // At the top of each pass the current token must be FIELD_NAME or END_OBJECT, and the
        // method returns leaving the parser on END_OBJECT. A repeated "hasExplicitLanguage" keeps
        // the last value.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("hasExplicitLanguage".equals(fieldName))
            {
                parentalControls.setHasExplicitLanguage(SimpleDeserializers.deserializeBoolean(jp, ctx));
            }
            else
            {
                // skip any unknown fields or sub-objects
                jp.skipChildren();
            }

            // Moves past the value just consumed, or past the end of a skipped sub-object or
            // array, onto the next field name or END_OBJECT.
            jp.nextToken();
        }

        return parentalControls;
    }


}
