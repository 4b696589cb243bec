package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadElementSerializer extends JsonSerializer<DownloadElement> {

    /**
     * Singleton instance of the serializer
     */
    public static final DownloadElementSerializer INSTANCE = new DownloadElementSerializer();
    /**
     * Module that the serializer is added to (as part of it's registration)
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementSerializer() {
    };

    /**
     * Registers this serializer with the provided ObjectMapper
     *
     * @param  mapper The ObjectMapper to register with
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * @see com.fasterxml.jackson.databind.JsonSerializer#serialize(java.lang.Object, com.fasterxml.jackson.core.JsonGenerator, com.fasterxml.jackson.databind.SerializerProvider)
     */
    @Override
    public final void serialize(final DownloadElement value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null element is written as JSON null; serializeFields itself does not accept null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serializes the fields of the provided DownloadElement
     *
     * @param  value The DownloadElement to serialize
     * @param  jgen The JsonGenerator to use for serialization
     * @param  provider The SerializerProvider to use for serialization
     * @throws IOException
     */
    public void serializeFields(final DownloadElement value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // Both keys are always written, null or not, and no type tag is emitted, which the
        // deserializer accepts.
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        
        jgen.writeFieldName("onDownload");
        MethodsSerializer.INSTANCE.serialize(value.getOnDownload(), jgen, provider);
        
    }


}
