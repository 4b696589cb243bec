/*
 * Writes a LeadingButtonElement as a JSON object with Jackson. serialize emits null or the braces
 * around serializeFields, which writes "text" through the string writer and then "onItemSelected"
 * through MethodsSerializer, always in that order. No "__type" tag is written; the paired
 * deserializer does not require one. The shared INSTANCE is exposed to mappers through MODULE and
 * register.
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

public  class LeadingButtonElementSerializer extends JsonSerializer<LeadingButtonElement> {


    /**
     * Stays above the static block that registers it, because static fields initialize in source
     * order.
     */
    public final static LeadingButtonElementSerializer INSTANCE = new LeadingButtonElementSerializer();

    public final static SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(
                LeadingButtonElement.class,
                INSTANCE);
    }

    private LeadingButtonElementSerializer() {
    }

    /**
     * Adds the shared MODULE to the given mapper.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final LeadingButtonElement value,
                                final JsonGenerator jgen,
                                final SerializerProvider serializerProvider)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            serializeFields(value, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pairs, so the caller must already have started an object. Both
     * names are always written, and how a null value appears is left to the delegated writers.
     */
    public  void serializeFields(final LeadingButtonElement value,
                                    final JsonGenerator jgen,
                                    final SerializerProvider serializerProvider)
            throws IOException {
        
          // Property (0): text
          {
            jgen.writeFieldName("text");
            SimpleSerializers.serializeString(
                value.getText(),
                jgen,
                serializerProvider);
          }
        
          // Property (1): onItemSelected
          {
            jgen.writeFieldName("onItemSelected");
            MethodsSerializer.INSTANCE.serialize(
                value.getOnItemSelected(),
                jgen,
                serializerProvider);
          }
        
    }
    

}
