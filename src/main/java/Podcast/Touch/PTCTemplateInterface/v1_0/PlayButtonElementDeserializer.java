package Podcast.Touch.PTCTemplateInterface.v1_0;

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

/**
 * JSON Deserializer for the {@link PlayButtonElement} class.
 */
public class PlayButtonElementDeserializer extends JsonDeserializer<PlayButtonElement>
{
    /**
     * PlayButtonElementDeserializer instance.
     */
    public static final PlayButtonElementDeserializer INSTANCE = new PlayButtonElementDeserializer();

    /**
     * Module registering this deserializer for {@link PlayButtonElement}.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElementDeserializer", new Version(
              1, 0, 0, null, null, null));

    static
    {
        // The module is filled once at class load, so every mapper that registers it shares this
        // one instance.
        MODULE.addDeserializer(PlayButtonElement.class, INSTANCE);
    }

    // Singleton instance, use INSTANCE.
    private PlayButtonElementDeserializer()
    {
        // No-op.
    }

    /**
     * Register this Deserializer with the provided ObjectMapper.
     *
     * @param objectMapper Provided object mapper.
     */
    public static void register(ObjectMapper objectMapper)
    {
        // Registering is what makes an ObjectMapper use this deserializer for PlayButtonElement;
        // without it the mapper falls back to its own handling.
        objectMapper.registerModule(MODULE);
    }

    /**
     * Deserializes the next JSON value into a {@link PlayButtonElement} instance. Returns null for a JSON null, throws a
     * {@link JsonParseException} if the current token is not START_OBJECT. If the object starts with a "__type" field,
     * its value must name this type, otherwise an {@link UnsupportedOperationException} is thrown; the remaining fields
     * are read by deserializeFields.
     *
     * @param parser {@link JsonParser} for reading the serialized JSON.
     * @param context {@link DeserializationContext} for managing the deserialization of the object graph.
     * @return New Object instance to which the serialized JSON was deserialized or null if null is encountered.
     * @throws IOException If a parse or I/O error occurs.
     */
    @Override
    public PlayButtonElement deserialize(JsonParser parser, DeserializationContext context) throws IOException
    {
        // The parser must be positioned on the value's first token, as Jackson does when it calls
        // a deserializer.
        final JsonToken current = parser.getCurrentToken();

        // The JSON value null maps to a Java null reference.
        if (current == JsonToken.VALUE_NULL)
        {
            return null;
        }
        else if (current != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of object, got " + current, parser.getTokenLocation());
        }

        final JsonToken next = parser.nextToken();

        // Check if the object starts with a field.
        if (next == JsonToken.FIELD_NAME)
        {
            final String fieldName = parser.getCurrentName();

            // Derived types start with a "__type" field, check if there is a "__type" field.
            if ( "__type".equals(fieldName) )
            {
                // Move to the next field which contains the type value.
                if (parser.nextToken() == null)
                {
                    // A "__type" field name with nothing after it means truncated input.
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                // The type value is read as text, whatever its token kind.
                final String type = parser.getText();
                // The only type value this deserializer supports.
                final String deserializerCase = "Podcast.Touch.PTCTemplateInterface.v1_0#PlayButtonElement";

                // Move to the next field.
                parser.nextToken();

                if ( deserializerCase.equals(type) )
                {
                    // After the type value the parser was advanced, so field parsing starts on the
                    // next field name or on END_OBJECT.
                    return INSTANCE.deserializeFields(parser, context);
                }
                else // throw an exception if the "__type" is not recognized.
                {
                    // Any other "__type" value, including one naming a subtype, is rejected
                    // because this deserializer builds only PlayButtonElement.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            }
            else  // The type of the object is known
            {
                // Using this deserializer to deserialize the base type fields.
                return deserializeFields(parser, context);
            }
        }
        else  // Object with no fields.
        {
            // Using this deserializer to deserialize the base type fields.
            return deserializeFields(parser, context);
        }
    }

    /**
     * Deserialize the fields in the {@link PlayButtonElement} instance.
     *
     *
     * @param parser {@link JsonParser} for reading the serialized JSON.
     * @param context {@link DeserializationContext} for managing the deserialization of the object graph.
     * @return New PlayButtonElement instance to which the serialized JSON was deserialized.
     * @throws IOException IOException
     */
    public PlayButtonElement deserializeFields(JsonParser parser, DeserializationContext context) throws IOException
    {
        // Fields absent from the JSON stay null on the new instance.
        final PlayButtonElement pojo = new PlayButtonElement();

        // The loop needs the parser on a FIELD_NAME or END_OBJECT; callers must leave it there
        // before calling this method.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT)
        {
            // All fields in a JSON object are identified by a field name.
            // If field name is missing, then its invalid JSON and throw an exception.
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                // A stray value or array token in field position means the object is malformed.
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            // Store field name
            String currentFieldName = parser.getCurrentName();

            // Read the field value token
            if (parser.nextToken() == null)
            {
                // A field name with no value after it means the input was cut off.
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            /**
             * Based on the field name of an identified field, call the corresponding field deserializer to deserialize
             * the value.
             * Field names that are not identified are unknown and skipped.
             */
            // Process field named mediaId.
            if ( "mediaId".equals(currentFieldName) )
            {
                // Pass parser control to field deserializer.
                pojo.setMediaId(SimpleDeserializers.deserializeString(parser, context));
            }
            // Process field named onItemSelected.
            else if ( "onItemSelected".equals(currentFieldName) )
            {
                // Pass parser control to field deserializer.
                pojo.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            }
            // Process field named text.
            else if ( "text".equals(currentFieldName) )
            {
                // Pass parser control to field deserializer.
                pojo.setText(SimpleDeserializers.deserializeString(parser, context));
            }
            else
            {
                // Unknown field: skip its value.
                parser.skipChildren();
            }

            // Move to either next field's name or end object token
            parser.nextToken();
        }

        // On return the parser is on END_OBJECT of this object. A repeated field name overwrites
        // the earlier value.
        return pojo;
    }
}
