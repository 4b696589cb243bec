/*
 * Builds a ShowVisualShovelerMethod from a JSON object by walking the Jackson token stream by
 * hand. deserialize accepts null or an object start, consumes an optional leading "__type" tag,
 * and then hands the parser to deserializeFields. deserializeFields reads visualShoveler, queue
 * and forced through their own deserializers and the matching setters. The single shared INSTANCE
 * reaches an ObjectMapper through MODULE, which register installs.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement;
import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElementDeserializer;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.QueueDeserializer;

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
 * Deserializer for ShowVisualShovelerMethod.
 */
public class ShowVisualShovelerMethodDeserializer
        extends JsonDeserializer<ShowVisualShovelerMethod>
{
    /**
     * Singleton instance.
     */
    public static final ShowVisualShovelerMethodDeserializer INSTANCE =
            new ShowVisualShovelerMethodDeserializer();

    /**
     * Module containing this deserializer.
     */
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethodDeserializer",
                new Version(1, 0, 0, null, null, null));

    /**
     * Static initializers run in source order, so INSTANCE is already assigned here and the module
     * maps the class to a non-null singleton.
     */
    static
    {
        MODULE.addDeserializer(ShowVisualShovelerMethod.class, INSTANCE);
    }

    /**
     * Private constructor.
     */
    private ShowVisualShovelerMethodDeserializer()
    {
    }

    /**
     * Registers package module with the given object mapper.
     *
     * @param objectMapper Object mapper to register this module with.
     */
    public static void register(ObjectMapper objectMapper)
    {
        // Until a caller invokes this, the mapper does not route ShowVisualShovelerMethod values
        // to INSTANCE.
        objectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ShowVisualShovelerMethod deserialize(JsonParser jp, DeserializationContext deserializationContext)
            throws IOException
    {
        JsonToken token = jp.getCurrentToken();
        // A JSON null yields a null result rather than an empty instance.
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (token != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // check whether this is a sub-type and do alternative deserialization
        token = jp.nextToken();
        // Only the first field is checked for a type tag; a "__type" appearing later is skipped by
        // deserializeFields as an unknown field.
        if (token == JsonToken.FIELD_NAME)
        {
            if ("__type".equals(jp.getCurrentName()))
            {
                token = jp.nextToken();
                if (token == null)
                {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String type = jp.getText();

                // Steps past the tag value so the parser rests on the next field name or
                // END_OBJECT, which is the position deserializeFields expects.
                token = jp.nextToken();

                // Only this exact tag is accepted; any other tag value throws.
                if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShowVisualShovelerMethod".equals(type))
                {
                    return INSTANCE.deserializeFields(jp, deserializationContext);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        }

        // An empty object also arrives here on END_OBJECT, so the loop ends at once and an
        // instance with no field set is returned.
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
    public ShowVisualShovelerMethod deserializeFields(JsonParser jp, DeserializationContext deserializationContext)
            throws IOException
    {
        ShowVisualShovelerMethod result = new ShowVisualShovelerMethod();

        // Each pass consumes one name and value pair. For {"forced":true} the loop reads the name,
        // advances to true, sets forced, steps onto END_OBJECT and stops.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            JsonToken token = jp.nextToken();

            if (token == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated field overwrites the earlier value, because each match calls the setter
            // again.
            if ("visualShoveler".equals(fieldName))
            {
                VisualShovelerCompactElement visualShoveler = VisualShovelerCompactElementDeserializer.INSTANCE
                        .deserialize(jp, deserializationContext);
                result.setVisualShoveler(visualShoveler);
            }
            else if ("queue".equals(fieldName))
            {
                Queue queue = QueueDeserializer.INSTANCE.deserialize(jp, deserializationContext);
                result.setQueue(queue);
            }
            else if ("forced".equals(fieldName))
            {
                Boolean forced = SimpleDeserializers.deserializeBoolean(jp, deserializationContext);
                result.setForced(forced);
            }
            else
            {
                // Skips an unknown field's nested object or array so the loop stays aligned; a
                // scalar value leaves the parser where it is.
                jp.skipChildren();
            }

            // Moves to the next field name, or to END_OBJECT, which ends the loop.
            jp.nextToken();
        }

        return result;
    }
}
