/*
 * Writes a FeaturedPinnedElement to JSON through a singleton Jackson serializer that a
 * SimpleModule registers for the class. serialize writes null or an object, and serializeFields
 * writes the id key and then the onViewed key on every call.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class FeaturedPinnedElementSerializer extends com.fasterxml.jackson.databind.JsonSerializer<FeaturedPinnedElement>
{

    /**
     * Stateless shared instance bound to FeaturedPinnedElement in MODULE by the static block.
     */
    public static final FeaturedPinnedElementSerializer INSTANCE = new FeaturedPinnedElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElementSerializer", new Version(1,0,0,null,null,null));

    static
    {
        MODULE.addSerializer(FeaturedPinnedElement.class, INSTANCE);
    }

    private FeaturedPinnedElementSerializer()
    {
    }

    /**
     * After this call the given mapper uses INSTANCE whenever it writes a FeaturedPinnedElement.
     */
    public static final void register(final com.fasterxml.jackson.databind.ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final FeaturedPinnedElement value, final com.fasterxml.jackson.core.JsonGenerator generator, final com.fasterxml.jackson.databind.SerializerProvider provider) throws java.io.IOException
    {
        if (value == null)
        {
            generator.writeNull();
        }
        else
        {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Output for an element with id "x" has the shape {"id":"x","onViewed":...}, where the form of
     * onViewed, null included, is left to the method-list serializer.
     */
    public void serializeFields(final FeaturedPinnedElement value, final com.fasterxml.jackson.core.JsonGenerator generator, final com.fasterxml.jackson.databind.SerializerProvider provider) throws java.io.IOException
    {

        if (true) {
            generator.writeFieldName("id");
            com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getId(), generator, provider);
        }
        if (true) {
            generator.writeFieldName("onViewed");
            ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), generator, provider);
        }
    }
}
