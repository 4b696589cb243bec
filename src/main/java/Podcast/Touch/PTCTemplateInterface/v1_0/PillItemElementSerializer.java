/*
 * Writes a PillItemElement as a JSON object with text, onItemDeselected, onItemSelected and id, in
 * that order. These are the names PillItemElementDeserializer looks for, and no "__type" is
 * written. A static block puts the single instance into a SimpleModule, and register adds that
 * module to a mapper. serialize writes null or the braces around serializeFields.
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

public class PillItemElementSerializer extends JsonSerializer<PillItemElement> {

    public static final PillItemElementSerializer INSTANCE = new PillItemElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PillItemElement.class, INSTANCE);
    }

    private PillItemElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(PillItemElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Only this class's four fields are written. All four names always appear, and the string and
     * methods helpers decide how null values are rendered. The generator must already be inside an
     * open object.
     */
    public void serializeFields(PillItemElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
        jgen.writeFieldName("onItemDeselected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemDeselected(), jgen, provider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
    }
}
