/*
 * Writes a FeaturedItemWriteCacheElement as a JSON object for Jackson, and bundles this serializer
 * in a module that register adds to an ObjectMapper. serialize emits a JSON null for a null
 * element, or otherwise writes the object braces. serializeFields writes the four properties
 * between them, passing each nested value to the serializer of its own type.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

public class FeaturedItemWriteCacheElementSerializer extends com.fasterxml.jackson.databind.JsonSerializer<FeaturedItemWriteCacheElement> {

    /**
     * Declared before the static block so that the module is given a constructed instance rather
     * than null.
     */
    public static final FeaturedItemWriteCacheElementSerializer INSTANCE = new FeaturedItemWriteCacheElementSerializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElementSerializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    public static void register(com.fasterxml.jackson.databind.ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private FeaturedItemWriteCacheElementSerializer() {
        super();
    }

    @Override
    public final void serialize(final FeaturedItemWriteCacheElement object, com.fasterxml.jackson.core.JsonGenerator generator, com.fasterxml.jackson.databind.SerializerProvider serializerProvider) throws java.io.IOException {
        if (object == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(object, generator, serializerProvider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes only the field entries, not the braces, so the caller must already have opened an
     * object. Every field name is written in fixed order even when its value is null, and no
     * "__type" tag is emitted; the deserializer accepts untyped objects.
     */
    public void serializeFields(final FeaturedItemWriteCacheElement object, com.fasterxml.jackson.core.JsonGenerator generator, com.fasterxml.jackson.databind.SerializerProvider serializerProvider) throws java.io.IOException {
        generator.writeFieldName("podcastId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(object.getPodcastId(), generator, serializerProvider);
        generator.writeFieldName("onInvalidated");
        ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(object.getOnInvalidated(), generator, serializerProvider);
        generator.writeFieldName("item");
        Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementSerializer.INSTANCE.serialize(object.getItem(), generator, serializerProvider);
        generator.writeFieldName("podcastImage");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(object.getPodcastImage(), generator, serializerProvider);
    }

}
