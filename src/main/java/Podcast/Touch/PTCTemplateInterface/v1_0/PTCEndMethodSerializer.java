/*
 * Writes a PTCEndMethod as a JSON object through Jackson's streaming generator, without
 * reflection. serialize handles null and the enclosing braces, and serializeFields writes the four
 * properties in a fixed order, passing each value to its own serializer. No __type tag is written,
 * so when PTCEndMethodDeserializer reads this output back it takes its untagged path.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Class to serialize Java objects into JSON.
 */
public class PTCEndMethodSerializer extends JsonSerializer<PTCEndMethod> {

    /**
     * INSTANCE must stay above the static block so that the module registers a non-null
     * serializer.
     */
    public static final PTCEndMethodSerializer INSTANCE = new PTCEndMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethodSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(PTCEndMethod.class, INSTANCE);
    }

    private PTCEndMethodSerializer() {
    }
    
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    /** 
     * Handles serialization to stream.<p>
     * @throws IOException if low-level I/O problem (unexpected end-of-input, network error) occurs.
     */
    @Override
    public final void serialize(PTCEndMethod pTCEndMethod, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null object becomes JSON null, which PTCEndMethodDeserializer turns back into null.
        if (pTCEndMethod == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(pTCEndMethod, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serialization of fields to stream.
     * @throws IOException if low-level I/O problem (unexpected end-of-input, network error) occurs.
     */
    public void serializeFields(PTCEndMethod pTCEndMethod, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
            throws IOException {
        // This method writes only name/value pairs, so the caller must already have opened an
        // object. Every name is written whatever its value, and how a null value appears is left
        // to the serializer it is passed to.
        jsonGenerator.writeFieldName("onTrailerNotPlayed");
        ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(pTCEndMethod.getOnTrailerNotPlayed(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("queue");
        ZalleDor.v1_0.QueueSerializer.INSTANCE.serialize(pTCEndMethod.getQueue(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onTrailerPlayed");
        ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(pTCEndMethod.getOnTrailerPlayed(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("forced");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeBoolean(pTCEndMethod.isForced(), jsonGenerator, serializerProvider);
    }
}
