/*
 * Turns an EpisodeOptionsElement into a JSON object by writing a fixed sequence of thirteen named
 * fields. Each value goes to the serializer for its type: nested elements to their own element
 * serializers, strings to SimpleSerializers and method lists to MethodsSerializer. One shared
 * INSTANCE does the work and is wrapped in a Jackson SimpleModule, which register attaches to an
 * ObjectMapper. serialize handles null and the enclosing braces, while serializeFields writes only
 * the name/value pairs.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodeOptionsElementSerializer
    extends JsonSerializer<EpisodeOptionsElement>
{

    public static final SimpleModule MODULE;
    public static final EpisodeOptionsElementSerializer INSTANCE;

    static {
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer", new Version(1, 0, 0, null, null, null));
        INSTANCE = new EpisodeOptionsElementSerializer();
        // Maps EpisodeOptionsElement to INSTANCE inside the module; this needs INSTANCE to be
        // assigned on the line above, since static initializer statements run in order.
        MODULE.addSerializer(EpisodeOptionsElement.class, INSTANCE);
    }

    /**
     * Private, so the static INSTANCE is the only instance and the module and direct callers share
     * it.
     */
    private EpisodeOptionsElementSerializer() {
    }

    public final void serialize(EpisodeOptionsElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes no braces, so the caller must already have opened an object on jgen. Every field is
     * written on each call, whatever its value, in this fixed order. value must not be null
     * because its getters are called directly.
     */
    public void serializeFields(EpisodeOptionsElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("share");
        ShareElementSerializer.INSTANCE.serialize(value.getShare(), jgen, provider);
        jgen.writeFieldName("playEpisode");
        PlayEpisodeElementSerializer.INSTANCE.serialize(value.getPlayEpisode(), jgen, provider);
        jgen.writeFieldName("follow");
        FollowElementSerializer.INSTANCE.serialize(value.getFollow(), jgen, provider);
        jgen.writeFieldName("subTitle");
        SimpleSerializers.serializeString(value.getSubTitle(), jgen, provider);
        jgen.writeFieldName("goToPodcast");
        GoToPodcastElementSerializer.INSTANCE.serialize(value.getGoToPodcast(), jgen, provider);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, provider);
        jgen.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jgen, provider);
        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(value.getTitle(), jgen, provider);
        jgen.writeFieldName("carPreset");
        CarPresetElementSerializer.INSTANCE.serialize(value.getCarPreset(), jgen, provider);
        jgen.writeFieldName("onEpisodeOptionsShow");
        MethodsSerializer.INSTANCE.serialize(value.getOnEpisodeOptionsShow(), jgen, provider);
        jgen.writeFieldName("completed");
        CompletedElementSerializer.INSTANCE.serialize(value.getCompleted(), jgen, provider);
        jgen.writeFieldName("onEpisodeOptionsDismiss");
        MethodsSerializer.INSTANCE.serialize(value.getOnEpisodeOptionsDismiss(), jgen, provider);
        jgen.writeFieldName("save");
        SaveElementSerializer.INSTANCE.serialize(value.getSave(), jgen, provider);
    }

    /**
     * After this, the mapper uses INSTANCE whenever it meets an EpisodeOptionsElement.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

}
