package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Method to serialize a FeaturedPinnedElement.
 */
@SuppressWarnings("unused")
public class FeaturedPinnedElementSerializer
    extends JsonSerializer<FeaturedPinnedElement>
{
    /** The shared instance of the serializer. */
    public final static FeaturedPinnedElementSerializer INSTANCE = new FeaturedPinnedElementSerializer();

    /** The serializer module instance to register with an ObjectMapper. */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElementSerializer", new Version(1,0,0,null,null,null));

    /**
     * Static initializer to prepare the serializer module.
     */
    static {
        // Binds this serializer to FeaturedPinnedElement at class load time.
        MODULE.addSerializer(FeaturedPinnedElement.class, INSTANCE);
    }

    /**
     * Class Private Constructor, instance should be retrieved via INSTANCE.
     */
    private FeaturedPinnedElementSerializer() {
    }

    /**
     * Registers the FeaturedPinnedElement serializer with the specified ObjectMapper.
     * @param objectMapper the object mapper to register with.
     */
    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(FeaturedPinnedElement element, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        // Null elements are written as JSON null, never as an empty object.
        if(element == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(element, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Serializes the fields of the specified FeaturedPinnedElement element.
     * @param element the FeaturedPinnedElement element to write fields from.
     * @param generator the JsonGenerator to write the field values to.
     * @param provider the SerializerProvider.
     * @throws IOException on error.
     */
    public void serializeFields(FeaturedPinnedElement element, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        // Only onViewed is written; fields inherited from TemplateElement are not emitted by this
        // serializer. The key is always present, and a null list is handed to MethodsSerializer.
        generator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(element.getOnViewed(), generator, provider);

    }
}
