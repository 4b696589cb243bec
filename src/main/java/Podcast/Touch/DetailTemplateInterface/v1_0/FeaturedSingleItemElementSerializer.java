/*
 * Writes a FeaturedSingleItemElement as a JSON object for Jackson, through one shared instance
 * that a module binds to that type. serialize handles a null element and the object braces, and
 * serializeFields emits twelve named fields in a fixed order. Nested values go to the download and
 * episode-options serializers, the method-list serializer and the simple scalar helpers. Callers
 * add the binding to a mapper with register.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedSingleItemElementSerializer extends JsonSerializer<FeaturedSingleItemElement> {

    /**
     * The constructor is private, so this is the only instance. It is declared before MODULE and
     * the static block, so it is already set when the block adds it to the module.
     */
    public static final FeaturedSingleItemElementSerializer INSTANCE = new FeaturedSingleItemElementSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedSingleItemElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load and binds the element type to INSTANCE. Jackson only uses it
        // once MODULE is registered on a mapper.
        MODULE.addSerializer(FeaturedSingleItemElement.class, INSTANCE);
    }

    private FeaturedSingleItemElementSerializer() {
    }
    
    /**
     * Each call passes the same module built at class load.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(FeaturedSingleItemElement value, JsonGenerator jgen, SerializerProvider provider) 
            throws IOException {
        // A null element becomes a JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes the fields only: the caller must already have opened the object and must close it
     * afterwards, as serialize does, so this can be reused inside a larger object. value must not
     * be null, since each getter is called on it directly. Every key is written on each call, even
     * when its value is empty.
     */
    public void serializeFields(FeaturedSingleItemElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        // Each field name is followed by exactly one value write. Dropping or reordering one
        // without the other leaves the generator expecting a value where a name comes, or a name
        // where a value comes, which Jackson rejects.
        jgen.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jgen, provider);
        jgen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jgen, provider);
        jgen.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(value.getTotalDurationMilliseconds(), jgen, provider);
        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, provider);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, provider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, provider);
        jgen.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), jgen, provider);
        jgen.writeFieldName("bookmarkId");
        SimpleSerializers.serializeString(value.getBookmarkId(), jgen, provider);
        jgen.writeFieldName("isDisabled");
        SimpleSerializers.serializeBoolean(value.isIsDisabled(), jgen, provider);
        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, provider);
        jgen.writeFieldName("label");
        SimpleSerializers.serializeString(value.getLabel(), jgen, provider);
    }
}
