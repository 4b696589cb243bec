/*
 * Writes a PodcastDetailTemplate as a JSON object through Jackson, handing each property to the
 * serializer for its type. A single shared instance and a Jackson module that maps
 * PodcastDetailTemplate to it are exposed. Callers either pass an ObjectMapper to register, which
 * installs the module, or call serialize directly. serialize emits the enclosing braces and
 * serializeFields emits the named properties in a fixed order. serializeFields writes no braces of
 * its own, so a caller that uses it directly must already have opened an object.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PodcastDetailTemplateSerializer extends JsonSerializer<PodcastDetailTemplate> {

    /**
     * The only instance, because the constructor is private. Every caller and the module share
     * this one object, which holds no per-call state.
     */
    public static final PodcastDetailTemplateSerializer INSTANCE = new PodcastDetailTemplateSerializer();
    /**
     * The module is named after this class and versioned 1.0.0. The static block below adds the
     * serializer during class initialization, so the module is populated before any caller can
     * reach it.
     */
    public static final SimpleModule MODULE = new SimpleModule(PodcastDetailTemplateSerializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(PodcastDetailTemplate.class, INSTANCE);
    }

    private PodcastDetailTemplateSerializer() { }

    /**
     * Installs the shared module on the given mapper. Several mappers registered this way all use
     * the same serializer instance.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PodcastDetailTemplate value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null template is written as JSON null rather than as an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Every property name is written whatever the property holds, followed by its value through
     * the delegate for its type, so the set of keys never depends on which properties are set. How
     * a null property is rendered is up to each delegate. Keys appear in statement order, from
     * items first to onDismissed last.
     */
    public void serializeFields(final PodcastDetailTemplate value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        jgen.writeFieldName("items");
        EpisodeRowItemsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);

        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);

        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);

        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);

        jgen.writeFieldName("metadata");
        TemplateMetadataElementSerializer.INSTANCE.serialize(value.getMetadata(), jgen, provider);

        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);

        jgen.writeFieldName("backgroundImage");
        // backgroundImage and launchMode are plain strings, so they go through the shared string
        // helper instead of a dedicated element serializer.
        SimpleSerializers.serializeString(value.getBackgroundImage(), jgen, provider);

        jgen.writeFieldName("header");
        HeaderElementSerializer.INSTANCE.serialize(value.getHeader(), jgen, provider);

        jgen.writeFieldName("follow");
        FollowElementSerializer.INSTANCE.serialize(value.getFollow(), jgen, provider);

        jgen.writeFieldName("cacheSeconds");
        // cacheSeconds goes through the shared long helper, the only numeric property written
        // here.
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);

        jgen.writeFieldName("featuredPinnedElement");
        FeaturedPinnedElementSerializer.INSTANCE.serialize(value.getFeaturedPinnedElement(), jgen, provider);

        jgen.writeFieldName("refinementBarElement");
        RefinementBarElementSerializer.INSTANCE.serialize(value.getRefinementBarElement(), jgen, provider);

        jgen.writeFieldName("share");
        ShareElementSerializer.INSTANCE.serialize(value.getShare(), jgen, provider);

        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);

        jgen.writeFieldName("about");
        AboutElementSerializer.INSTANCE.serialize(value.getAbout(), jgen, provider);

        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);

    }

}
