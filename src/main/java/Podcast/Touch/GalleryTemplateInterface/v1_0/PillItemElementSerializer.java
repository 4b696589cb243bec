/*
 * Writes a PillItemElement as a JSON object holding onItemSelected and text, the two names
 * PillItemElementDeserializer reads. serialize writes null for a null element, or otherwise wraps
 * serializeFields in braces. The static MODULE binds INSTANCE so that register can install it on
 * an ObjectMapper.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PillItemElementSerializer
    extends JsonSerializer<PillItemElement>
{

    public final static PillItemElementSerializer INSTANCE = new PillItemElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule((("Podcast.Touch.GalleryTemplateInterface.v1_0" +".") +"PillItemElementSerializer"), new Version(1, 0, 0, (String) null, (String) null, (String) null));
    static {
        MODULE.addSerializer(PillItemElement.class, INSTANCE);
    }

    private PillItemElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(PillItemElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Expects an open object on the generator. Both fields are written on every call, and their
     * values, null or not, go to MethodsSerializer and SimpleSerializers. No inherited state and
     * no "__type" hint are written here.
     */
    public void serializeFields(PillItemElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
    }

}
