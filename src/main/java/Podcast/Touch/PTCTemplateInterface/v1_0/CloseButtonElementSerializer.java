/*
 * Writes a CloseButtonElement as a JSON object with a single onItemSelected field, using Jackson.
 * serialize handles null and the braces, and serializeFields writes the field through
 * MethodsSerializer. INSTANCE and MODULE let an ObjectMapper use this class through register.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CloseButtonElementSerializer
    extends JsonSerializer<CloseButtonElement>
{

    /**
     * Sole instance, since the constructor is private. It is created before MODULE so the static
     * block can add it.
     */
    public final static CloseButtonElementSerializer INSTANCE = new CloseButtonElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(("Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElementSerializer"), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(CloseButtonElement.class, INSTANCE);
    }

    private CloseButtonElementSerializer() {


    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @SuppressWarnings("all")
    @Override
    public final void serialize(CloseButtonElement closeButtonElement, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element is written as JSON null rather than {}.
        if (closeButtonElement == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(closeButtonElement, jgen, provider);
            jgen.writeEndObject();
        }
    }

    @SuppressWarnings("all")
    public void serializeFields(CloseButtonElement closeButtonElement, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Only onItemSelected is written; nothing from TemplateElement and no "__type" tag appear.
        // The field name is always present, and a null list's form is left to MethodsSerializer.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(closeButtonElement.getOnItemSelected(), jgen, provider);
    }

}
