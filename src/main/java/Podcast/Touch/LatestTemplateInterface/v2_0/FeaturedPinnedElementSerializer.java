/*
 * Writes a FeaturedPinnedElement as a JSON object for Jackson, and bundles the serializer in a
 * module that register installs on an ObjectMapper. A null element becomes a JSON null. Otherwise
 * serialize writes the braces, and serializeFields writes id and then onViewed between them.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

public class FeaturedPinnedElementSerializer extends com.fasterxml.jackson.databind.JsonSerializer<FeaturedPinnedElement> {

    /**
     * The constructor is private, so this shared instance is the one the static block places in
     * the module.
     */
    public static final FeaturedPinnedElementSerializer INSTANCE = new FeaturedPinnedElementSerializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElementSerializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FeaturedPinnedElement.class, INSTANCE);
    }

    public static void register(com.fasterxml.jackson.databind.ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private FeaturedPinnedElementSerializer() {
        super();
    }

    @Override
    public final void serialize(final FeaturedPinnedElement object, com.fasterxml.jackson.core.JsonGenerator generator, com.fasterxml.jackson.databind.SerializerProvider serializerProvider) throws java.io.IOException {
        if (object == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(object, generator, serializerProvider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes the two entries without braces, so it must run inside an object the caller has
     * already opened. Both names are written even when their values are null.
     */
    public void serializeFields(final FeaturedPinnedElement object, com.fasterxml.jackson.core.JsonGenerator generator, com.fasterxml.jackson.databind.SerializerProvider serializerProvider) throws java.io.IOException {
        generator.writeFieldName("id");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(object.getId(), generator, serializerProvider);
        generator.writeFieldName("onViewed");
        ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(object.getOnViewed(), generator, serializerProvider);
    }

}
