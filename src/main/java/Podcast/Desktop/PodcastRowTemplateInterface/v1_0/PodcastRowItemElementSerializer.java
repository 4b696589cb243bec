/*
 * Turns a PodcastRowItemElement into a JSON object through Jackson. It writes five named fields in
 * a fixed order and hands each value to a type-specific serializer. A Jackson module, built once
 * at class load, maps the element class to the single shared instance, so callers only need to
 * register that module on their ObjectMapper. serialize writes the object braces, while
 * serializeFields writes only the name/value pairs.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class PodcastRowItemElementSerializer extends com.fasterxml.jackson.databind.JsonSerializer<PodcastRowItemElement> {

    public static final PodcastRowItemElementSerializer INSTANCE = new PodcastRowItemElementSerializer();
    /**
     * The module is named after this class at version 1.0.0. The static block below fills it
     * during class initialisation, before any caller can reach register.
     */
    public static final SimpleModule MODULE = new SimpleModule(PodcastRowItemElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(PodcastRowItemElement.class, INSTANCE);
    }

    private PodcastRowItemElementSerializer()
            {
        //singleton
                    }

    public static void register(final com.fasterxml.jackson.databind.ObjectMapper mapper) 
                {
        mapper.registerModule(MODULE);
                    }

    @Override
    public final void serialize(final PodcastRowItemElement value, final com.fasterxml.jackson.core.JsonGenerator generator, final com.fasterxml.jackson.databind.SerializerProvider provider) throws java.io.IOException
            {
        // A null element becomes JSON null rather than an empty object, so the list serializer can
        // pass null entries straight through.
        if (value == null) {
             generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();

        }
        }

    /**
     * Writes no braces of its own, so it must be called between writeStartObject and
     * writeEndObject. Each field name is emitted even when its value is null, always in the order
     * secondaryText, primaryText, image, onItemSelected, follow.
     */
    public void serializeFields(final PodcastRowItemElement value, final com.fasterxml.jackson.core.JsonGenerator generator, final com.fasterxml.jackson.databind.SerializerProvider provider) throws java.io.IOException {
            generator.writeFieldName("secondaryText");
            SimpleSerializers.serializeString(value.getSecondaryText(), generator, provider);
            generator.writeFieldName("primaryText");
            SimpleSerializers.serializeString(value.getPrimaryText(), generator, provider);
            generator.writeFieldName("image");
            SimpleSerializers.serializeString(value.getImage(), generator, provider);
            generator.writeFieldName("onItemSelected");
            ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), generator, provider);
            generator.writeFieldName("follow");
            Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElementSerializer.INSTANCE.serialize(value.getFollow(), generator, provider);

    }

}
