/*
 * Writes a FeaturedItemWriteCacheElement to JSON with Jackson, through a singleton serializer that
 * a SimpleModule registers for the class. serialize writes null or wraps serializeFields in an
 * object. serializeFields writes the keys podcastImage, item, onInvalidated and podcastId in that
 * order, delegating each value to a string, episode-row or method-list serializer. No "__type" key
 * is written, and the matching deserializer accepts that.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementSerializer;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class FeaturedItemWriteCacheElementSerializer extends com.fasterxml.jackson.databind.JsonSerializer<FeaturedItemWriteCacheElement>
{

    /**
     * Stateless shared instance bound to FeaturedItemWriteCacheElement in MODULE by the static
     * block.
     */
    public static final FeaturedItemWriteCacheElementSerializer INSTANCE = new FeaturedItemWriteCacheElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElementSerializer", new Version(1,0,0,null,null,null));

    static
    {
        MODULE.addSerializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    private FeaturedItemWriteCacheElementSerializer()
    {
    }

    public static final void register(final com.fasterxml.jackson.databind.ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final FeaturedItemWriteCacheElement value, final com.fasterxml.jackson.core.JsonGenerator generator, final com.fasterxml.jackson.databind.SerializerProvider provider) throws java.io.IOException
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
     * Every key is written on each call, even when its value is null, leaving the nested
     * serializers to decide how a null value appears.
     */
    public void serializeFields(final FeaturedItemWriteCacheElement value, final com.fasterxml.jackson.core.JsonGenerator generator, final com.fasterxml.jackson.databind.SerializerProvider provider) throws java.io.IOException
    {

        if (true) {
            generator.writeFieldName("podcastImage");
            com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getPodcastImage(), generator, provider);
        }
        if (true) {
            generator.writeFieldName("item");
            EpisodeRowItemElementSerializer.INSTANCE.serialize(value.getItem(), generator, provider);
        }
        if (true) {
            generator.writeFieldName("onInvalidated");
            ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(value.getOnInvalidated(), generator, provider);
        }
        if (true) {
            generator.writeFieldName("podcastId");
            com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getPodcastId(), generator, provider);
        }
    }
}
