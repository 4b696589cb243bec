/*
 * Writes a LightUnborderedBadgeElement as a JSON object holding onItemSelected and text. serialize
 * adds null handling and the braces, and serializeFields writes the two pairs. MODULE binds the
 * shared INSTANCE to the type for use through register.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LightUnborderedBadgeElementSerializer extends JsonSerializer<LightUnborderedBadgeElement> {
    /**
     * Initialized ahead of the static block, so the serializer registered in MODULE is non-null.
     */
    public static final LightUnborderedBadgeElementSerializer INSTANCE = new LightUnborderedBadgeElementSerializer();

    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(LightUnborderedBadgeElement.class, INSTANCE);
    }

    private LightUnborderedBadgeElementSerializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(LightUnborderedBadgeElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null element is written as a JSON null.
        if (value == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }


    /**
     * Needs an object already open on the generator and leaves it open. Both names are written on
     * every call, whatever their values.
     */
    public void serializeFields(final LightUnborderedBadgeElement value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {


                jgen.writeFieldName("onItemSelected");
                MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
                jgen.writeFieldName("text");
                SimpleSerializers.serializeString(value.getText(), jgen, provider);
    }


}
