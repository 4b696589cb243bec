/*
 * Writes a ButtonElement as a JSON object through Jackson and provides that writer as a shared
 * instance inside a module that register adds to an ObjectMapper. serialize emits null or the
 * braces and leaves the body to serializeFields, which a caller can also use to write these fields
 * into an object it has already opened.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ButtonElementSerializer
    extends JsonSerializer<ButtonElement>
{
    public final static ButtonElementSerializer INSTANCE = new ButtonElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElementSerializer", new Version(1,0,0, null, null, null));
    
    static {
        MODULE.addSerializer(ButtonElement.class, ButtonElementSerializer.INSTANCE);
    }
    
    private ButtonElementSerializer() {
    }
    
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(ButtonElement obj, JsonGenerator jgen, SerializerProvider objectMapper)
        throws IOException
    {
        // A null element becomes JSON null, which ButtonElementDeserializer reads back as null.
        if (obj == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(obj, jgen, objectMapper);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Writes exactly two fields, text then onItemSelected, with no __type field and none of the
     * inherited TemplateElement fields; both field names are written even when a value is null,
     * and the delegate serializer decides how that value appears.
     */
    public void serializeFields(ButtonElement obj, JsonGenerator jgen, SerializerProvider objectMapper)
        throws IOException
    {
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(obj.getText(), jgen, objectMapper);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(obj.getOnItemSelected(), jgen, objectMapper);
    }

}
