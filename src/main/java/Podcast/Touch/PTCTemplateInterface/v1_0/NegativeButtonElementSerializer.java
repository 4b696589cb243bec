/*
 * Writes a NegativeButtonElement as a JSON object with "onItemSelected" and "text", or as JSON
 * null when the element is null. serialize opens and closes the object around serializeFields,
 * which writes only the two pairs so it can be used inside an object already opened. One stateless
 * instance is registered in a SimpleModule by a static block, and register adds that module to an
 * ObjectMapper.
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

/**
 * NegativeButtonElementSerializer
 * <p>
 * Serializer responsible for serializing an instance of
 * <tt>NegativeButtonElement</tt> to a JsonGenerator
 * </p>
 */
public class NegativeButtonElementSerializer extends JsonSerializer<NegativeButtonElement> {
    /**
     * Static instance of the NegativeButtonElementSerializer class
     */
    public static final NegativeButtonElementSerializer INSTANCE = new NegativeButtonElementSerializer();

    /**
     * Module containing the <tt>NegativeButtonElementSerializer</tt>.  Can be added to the mapper independently
     * to add support just for this object
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Binds INSTANCE to NegativeButtonElement in MODULE; this depends on both fields being
        // initialized above this block.
        MODULE.addSerializer(NegativeButtonElement.class, INSTANCE);
    }

    private NegativeButtonElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final void serialize(NegativeButtonElement negativeButtonElement, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null element becomes JSON null instead of an empty object.
        if(negativeButtonElement==null) {
            jsonGenerator.writeNull();
            return;
        }
        jsonGenerator.writeStartObject();
        serializeFields(negativeButtonElement, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }

    /**
     * The caller must already have started an object. Both names are written on every call, and
     * how a null value appears is left to MethodsSerializer and SimpleSerializers.
     */
    public void serializeFields(NegativeButtonElement negativeButtonElement, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {

        // These names must match the ones NegativeButtonElementDeserializer checks, or the values
        // are skipped as unknown fields when read back.
        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(negativeButtonElement.getOnItemSelected(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("text");
        SimpleSerializers.serializeString(negativeButtonElement.getText(), jsonGenerator, serializerProvider);
    }
}
