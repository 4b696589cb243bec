/*
 * Writes an EpisodePlayElement as a JSON object with mediaId and onPlaySelected, the same field
 * names its deserializer reads. A single shared instance is bound into a SimpleModule at class
 * load, and register installs that module on an ObjectMapper.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodePlayElementSerializer
        extends JsonSerializer<EpisodePlayElement> {

    public static final EpisodePlayElementSerializer INSTANCE = new EpisodePlayElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodePlayElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class load, so MODULE is bound to INSTANCE before any mapper registers it.
        EpisodePlayElementSerializer.MODULE.addSerializer(EpisodePlayElement.class, EpisodePlayElementSerializer.INSTANCE);
    }

    private EpisodePlayElementSerializer() {
        super();
    }

    @java.lang.Override
    public final void serialize(final EpisodePlayElement value,
                                final com.fasterxml.jackson.core.JsonGenerator jGen,
                                final com.fasterxml.jackson.databind.SerializerProvider prov)
            throws IOException {
        // A null element becomes JSON null rather than an empty object.
        if (value == null) {
            jGen.writeNull();
        } else {
            jGen.writeStartObject();
            serializeFields(value, jGen, prov);
            jGen.writeEndObject();
        }
    }

    /**
     * Emits only the field pairs, without braces. Both names are always written, and null values
     * go to the helper serializers. No __type field and none of the inherited TemplateElement
     * fields are written.
     */
    public void serializeFields(EpisodePlayElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("mediaId");
        SimpleSerializers.serializeString(value.getMediaId(), jgen, provider);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, provider);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(EpisodePlayElementSerializer.MODULE);
    }

}
