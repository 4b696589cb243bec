package Podcast.EpisodeOptionsInterface.v1_0;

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
 * Reads CarPresetElement values. The concrete class must be chosen by a leading "__type" field,
 * because the base type itself can't be built.
 */
public class CarPresetElementDeserializer extends JsonDeserializer<CarPresetElement>
{
    public static final CarPresetElementDeserializer INSTANCE = new CarPresetElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.CarPresetElementDeserializer", new Version(1, 0, 0, null, null, null));
    static
    {
        MODULE.addDeserializer(CarPresetElement.class, INSTANCE);
    }

    private CarPresetElementDeserializer()
    {
        // nothing
    }

    public static void register(final ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public CarPresetElement deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException
    {
        // A JSON null gives null. Any other non-object token is rejected.
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }

        // if parser isn't on START_OBJECT, throw.
        if (token != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of object, got "+token,
                parser.getTokenLocation());
        }

        // check if it's subtype
        if (parser.nextToken() != JsonToken.FIELD_NAME)
        {
            // it was not the case that the first field was __type. deserialize
            // as we would deserialize this type.
            return deserializeFields(parser, context);
        }
        else
        {
            // found a field. is it __type?
            if ("__type".equals(parser.getCurrentName()))
            {
                // yes. move so we are at the subtype name.
                if (parser.nextToken() == null)
                {
                    throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
                }
                String typeName = parser.getText();

                // move "past" the value of __type. We are now where we would normally find
                // the first field.
                parser.nextToken();

                // The subtype's deserializeFields is called directly with the parser already past
                // "__type", so it reads only the remaining fields.
                if ("Podcast.EpisodeOptionsInterface.v1_0#PodcastShowCarPresetElement".equals(typeName))
                {
                  return PodcastShowCarPresetElementDeserializer.INSTANCE.deserializeFields(parser, context);
                }
                else if ("Podcast.EpisodeOptionsInterface.v1_0#CarPresetElement".equals(typeName))
                {
                  return INSTANCE.deserializeFields(parser, context);
                }
                else
                {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                }

            }
            else
            {
                // no, not __type. deserialize as we would deserialize this type.
                return deserializeFields(parser, context);
            }
        }
    }

    /**
     * The type is abstract, so this always throws. Subtypes are built through their own
     * deserializers.
     */
    public CarPresetElement deserializeFields(final JsonParser parser, final DeserializationContext context)
        throws IOException
    {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
