/*
 * Serializes the abstract CarPresetElement by its runtime type. A PodcastShowCarPresetElement is
 * written as an object whose first field is a __type name, followed by the fields that subtype's
 * serializer writes. CarPresetElementDeserializer looks for __type only as the first field, so the
 * name must be written before anything else. Objects of any other type reach serializeFields,
 * which throws UnsupportedOperationException because this abstract type has no fields of its own.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CarPresetElementSerializer extends JsonSerializer<CarPresetElement>
{
    /**
     * Created before the static block that registers it, since static initializers run in source
     * order.
     */
    public static final CarPresetElementSerializer INSTANCE = new CarPresetElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.CarPresetElementSerializer", new Version(1, 0, 0, null, null, null));
    static
    {
        MODULE.addSerializer(CarPresetElement.class, INSTANCE);
    }

    private CarPresetElementSerializer()
    {
        // nothing
    }

    public static void register(final ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final CarPresetElement object, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        if (object == null)
        {
            generator.writeNull();
        }
        else
        {
            // check if it's subtype
            final boolean isPodcastShowCarPresetElement = object instanceof PodcastShowCarPresetElement;

            generator.writeStartObject();

            if (isPodcastShowCarPresetElement)
            {
                // Example output:
                // {"__type":"Podcast.EpisodeOptionsInterface.v1_0#PodcastShowCarPresetElement",
                // followed by the subtype's fields}.
                generator.writeFieldName("__type");
                generator.writeString("Podcast.EpisodeOptionsInterface.v1_0#PodcastShowCarPresetElement");

                PodcastShowCarPresetElementSerializer.INSTANCE.serializeFields((PodcastShowCarPresetElement)object, generator, serializerProvider);

                generator.writeEndObject();
                // Returns early so the throwing serializeFields call below is skipped.
                return;
            }

            serializeFields(object, generator, serializerProvider);

            generator.writeEndObject();
        }
    }

    public void serializeFields(final CarPresetElement object, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
}
