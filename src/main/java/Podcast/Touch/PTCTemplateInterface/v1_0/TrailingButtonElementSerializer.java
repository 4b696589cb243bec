/*
 * Writes a TrailingButtonElement as a JSON object holding onItemSelected and then text, and offers
 * that serializer through a Jackson module. serialize writes JSON null for a null element,
 * otherwise the braces around serializeFields. No __type tag is emitted, and no fields inherited
 * from TemplateElement are written here.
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

public class TrailingButtonElementSerializer extends JsonSerializer<TrailingButtonElement> {

    public static final TrailingButtonElementSerializer INSTANCE = new TrailingButtonElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElementSerializer", new Version(1,0,0,null,null,null));

    private TrailingButtonElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(TrailingButtonElementSerializer.MODULE);
    }

    static {
        // Runs after INSTANCE and MODULE are set, which the textual order of the static
        // initializers guarantees.
        TrailingButtonElementSerializer.MODULE.addSerializer(TrailingButtonElement.class, TrailingButtonElementSerializer.INSTANCE);
    }

    @Override
    public final void serialize(TrailingButtonElement obj, JsonGenerator jgen, SerializerProvider s) throws IOException {
        if(obj==null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        // Without braces of its own, serializeFields can also be used inside an object that a
        // caller has already opened.
        this.serializeFields(obj, jgen, s);
        jgen.writeEndObject();
    }

    public void serializeFields(TrailingButtonElement obj, JsonGenerator jgen, SerializerProvider s) throws IOException {
        // Both names are written even when a value is null. The method list goes to
        // MethodsSerializer and the string to SimpleSerializers.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(obj.getOnItemSelected(), jgen, s);
        
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(obj.getText(), jgen, s);
        
    }
}
