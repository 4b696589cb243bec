/*
 * Writes an EpisodeHorizontalSeeMoreItemElement as a JSON object with the fields text and
 * onItemSelected, the same names the matching deserializer reads. One shared instance is bound
 * into a SimpleModule at class load, and register installs that module on an ObjectMapper so the
 * mapper uses this writer for the element type.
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

public class EpisodeHorizontalSeeMoreItemElementSerializer
        extends JsonSerializer<EpisodeHorizontalSeeMoreItemElement> {

    public static final EpisodeHorizontalSeeMoreItemElementSerializer INSTANCE = new EpisodeHorizontalSeeMoreItemElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalSeeMoreItemElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class load, so MODULE is already bound to INSTANCE when register passes it to a
        // mapper.
        EpisodeHorizontalSeeMoreItemElementSerializer.MODULE.addSerializer(EpisodeHorizontalSeeMoreItemElement.class, EpisodeHorizontalSeeMoreItemElementSerializer.INSTANCE);
    }

    private EpisodeHorizontalSeeMoreItemElementSerializer() {
        super();
    }

    @java.lang.Override
    public final void serialize(final EpisodeHorizontalSeeMoreItemElement value,
                                final com.fasterxml.jackson.core.JsonGenerator jGen,
                                final com.fasterxml.jackson.databind.SerializerProvider prov)
            throws IOException {
        // A null element is written as JSON null instead of an object.
        if (value == null) {
            jGen.writeNull();
        } else {
            jGen.writeStartObject();
            serializeFields(value, jGen, prov);
            jGen.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pairs, without braces, so a caller can add them inside an object
     * it has already opened. Both names are always written, even when a value is null, which is
     * passed on to the helper serializer. No __type field and none of the inherited
     * TemplateElement fields are written.
     */
    public void serializeFields(EpisodeHorizontalSeeMoreItemElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(EpisodeHorizontalSeeMoreItemElementSerializer.MODULE);
    }

}
