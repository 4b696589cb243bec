/*
 * Writes a PTCWriteCacheElement as a JSON object with onInvalidated and then didPlayTrailer, the
 * same names PTCWriteCacheElementDeserializer reads. No "__type" field is written. A static block
 * adds the single instance to a SimpleModule, and register puts that module on a mapper. serialize
 * handles null and the braces, and serializeFields writes the pairs.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PTCWriteCacheElementSerializer extends JsonSerializer<PTCWriteCacheElement> {

    public static final PTCWriteCacheElementSerializer INSTANCE = new PTCWriteCacheElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PTCWriteCacheElement.class, INSTANCE);
    }

    private PTCWriteCacheElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(PTCWriteCacheElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Both names are written even when the values are null, and the helpers decide what value
     * appears. The deserializer matches fields by name, so this order is not needed for reading
     * back.
     */
    public void serializeFields(PTCWriteCacheElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("onInvalidated");
        MethodsSerializer.INSTANCE.serialize(value.getOnInvalidated(), jgen, provider);
        jgen.writeFieldName("didPlayTrailer");
        Boolean didPlayTrailer = value.isDidPlayTrailer();
        SimpleSerializers.serializeBoolean(didPlayTrailer, jgen, provider);
    }
}
