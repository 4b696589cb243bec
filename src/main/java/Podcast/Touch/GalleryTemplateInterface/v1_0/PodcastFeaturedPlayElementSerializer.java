/*
 * Writes a PodcastFeaturedPlayElement as a JSON object with Jackson, through one shared instance
 * that is also wrapped in a module for registering on an ObjectMapper. serialize handles null and
 * the surrounding braces. serializeFields writes twelve named members: the nine fields of the
 * element plus the inherited id, onViewed and onContentFirstViewed. Each member is delegated to a
 * string, Method-list or play-element serializer.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unchecked")
public class PodcastFeaturedPlayElementSerializer extends JsonSerializer<PodcastFeaturedPlayElement> {
    public static final PodcastFeaturedPlayElementSerializer INSTANCE = new PodcastFeaturedPlayElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementSerializer", new Version(1, 0, 0, (String)null, (String)null, (String)null));

    static {
        // INSTANCE is initialized before this block runs, so the module receives the shared
        // serializer rather than null.
        MODULE.addSerializer(PodcastFeaturedPlayElement.class, INSTANCE);
    }

    private PodcastFeaturedPlayElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(PodcastFeaturedPlayElement element, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // A null element becomes a JSON null instead of an object.
        if(element == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            this.serializeFields(element, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes members only, with no braces, so the caller must already have an object open. Every
     * key is written on each call whatever its value, and null values are left to the delegated
     * serializers. No "__type" member is written; the deserializer accepts that because the tag is
     * optional.
     */
    public void serializeFields(PodcastFeaturedPlayElement element, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(element.getId(), generator, provider);
        generator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(element.getSecondaryText(), generator, provider);
        generator.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(element.getTertiaryText(), generator, provider);
        generator.writeFieldName("label");
        SimpleSerializers.serializeString(element.getLabel(), generator, provider);
        generator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(element.getPrimaryText(), generator, provider);
        generator.writeFieldName("title");
        SimpleSerializers.serializeString(element.getTitle(), generator, provider);
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(element.getOnItemSelected(), generator, provider);
        generator.writeFieldName("play");
        // The nested serializers are called directly rather than looked up through the provider,
        // so the format of nested values is fixed by those classes.
        PodcastPlayElementSerializer.INSTANCE.serialize(element.getPlay(), generator, provider);
        generator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(element.getOnViewed(), generator, provider);
        generator.writeFieldName("foregroundImage");
        SimpleSerializers.serializeString(element.getForegroundImage(), generator, provider);
        generator.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(element.getBackgroundImage(), generator, provider);
        generator.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(element.getOnContentFirstViewed(), generator, provider);
    }
}
