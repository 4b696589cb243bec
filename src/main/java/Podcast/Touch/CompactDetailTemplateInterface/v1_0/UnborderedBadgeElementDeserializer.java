/*
 * Builds an UnborderedBadgeElement from a JSON object by reading Jackson tokens in sequence.
 * deserialize returns null for a JSON null, rejects anything that is not an object, and checks the
 * first field for a "__type" tag before calling deserializeFields. deserializeFields fills text
 * and onItemSelected through SimpleDeserializers and MethodsDeserializer. The shared INSTANCE is
 * offered to an ObjectMapper through MODULE and register.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

/**
 * Deserializer for UnborderedBadgeElement.
 */
public class UnborderedBadgeElementDeserializer
        extends JsonDeserializer<UnborderedBadgeElement>
{
    /**
     * Singleton instance.
     */
    public static final UnborderedBadgeElementDeserializer INSTANCE =
            new UnborderedBadgeElementDeserializer();

    /**
     * Module containing this deserializer.
     */
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElementDeserializer",
                new Version(1, 0, 0, null, null, null));

    static
    {
        // INSTANCE is declared above this block, so it is already set when the module records it
        // for UnborderedBadgeElement.
        MODULE.addDeserializer(UnborderedBadgeElement.class, INSTANCE);
    }

    /**
     * Private constructor.
     */
    private UnborderedBadgeElementDeserializer()
    {
    }

    /**
     * Registers package module with the given object mapper.
     *
     * @param objectMapper Object mapper to register this module with.
     */
    public static void register(ObjectMapper objectMapper)
    {
        // Registration is opt-in: a mapper only uses INSTANCE for this type once this has been
        // called.
        objectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UnborderedBadgeElement deserialize(JsonParser jp, DeserializationContext deserializationContext)
            throws IOException
    {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }
        // Arrays, strings and other scalars are rejected here with their token named in the
        // message.
        if (token != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // check whether this is a sub-type and do alternative deserialization
        token = jp.nextToken();
        if (token == JsonToken.FIELD_NAME)
        {
            // Only a tag in the first position is recognised; later "__type" fields fall through
            // to the skip branch in deserializeFields.
            if ("__type".equals(jp.getCurrentName()))
            {
                token = jp.nextToken();
                if (token == null)
                {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String type = jp.getText();

                // Leaves the parser on the field after the tag, or on END_OBJECT, as
                // deserializeFields requires.
                token = jp.nextToken();

                if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#UnborderedBadgeElement".equals(type))
                {
                    return INSTANCE.deserializeFields(jp, deserializationContext);
                }
                // A tag naming any other type is never deserialized here; it always ends in this
                // exception.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        }

        return deserializeFields(jp, deserializationContext);
    }

    /**
     * Deserializes fields of the concrete type.
     *
     * @param jp Parser to read from.
     * @param deserializationContext Contextual data.
     *
     * @return Deserialized object.
     *
     * @throws IOException if an error occurs.
     */
    public UnborderedBadgeElement deserializeFields(JsonParser jp, DeserializationContext deserializationContext)
            throws IOException
    {
        UnborderedBadgeElement result = new UnborderedBadgeElement();

        // The loop needs the parser on a FIELD_NAME or END_OBJECT. With {"text":"New"} it reads
        // "text", moves to "New", sets text, advances to END_OBJECT and exits.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            JsonToken token = jp.nextToken();

            // Input that stops after a field name has no value to read.
            if (token == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("text".equals(fieldName))
            {
                String text = SimpleDeserializers.deserializeString(jp, deserializationContext);
                result.setText(text);
            }
            else if ("onItemSelected".equals(fieldName))
            {
                // The parser is on the value's first token here, so MethodsDeserializer starts
                // reading the list at its own beginning.
                List<Method> onItemSelected = MethodsDeserializer.INSTANCE.deserialize(jp, deserializationContext);
                result.setOnItemSelected(onItemSelected);
            }
            else
            {
                // An unrecognised field's value is passed over whole, so any nested structure
                // cannot be mistaken for later fields.
                jp.skipChildren();
            }

            jp.nextToken();
        }

        // Fields absent from the input are left unset, and the parser rests on this object's
        // END_OBJECT.
        return result;
    }
}
