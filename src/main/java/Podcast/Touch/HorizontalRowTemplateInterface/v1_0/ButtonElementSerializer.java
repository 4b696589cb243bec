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

/**
 * Writes a ButtonElement as a JSON object holding "text" and "onItemSelected"; one shared
 * stateless instance serves every mapper.
 */
public class ButtonElementSerializer extends JsonSerializer<ButtonElement> {

    public static final ButtonElementSerializer INSTANCE = new ButtonElementSerializer();

    /**
     *  Jackson2's SimpleModule for this class.
     */

    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule(
            "Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElementSerializer",
            new Version(1, 0, 0, null, null, null)
        );
        // The module binds this serializer to ButtonElement only, so subclasses are resolved by
        // Jackson's own lookup rather than here.
        MODULE.addSerializer(ButtonElement.class, INSTANCE);
    }

    /**
     * Register the serializer module with the object mapper.
     *
     * @param mapper the object mapper to register the module with
     */

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Private so that INSTANCE and MODULE are the only handles; callers register through
     * register(mapper).
     */
    private ButtonElementSerializer() {
    }

    @Override
    public final void serialize(
        ButtonElement obj,
        JsonGenerator jgen,
        SerializerProvider p
    ) throws IOException {
        // A null element is written as a JSON null, not an empty object.
        if (obj == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(obj, jgen, p);
            jgen.writeEndObject();
        }
    }

    /**
     * serialize each field
     * @param object The cloud9 java instance to be serialized.
     * @param jgen A JSON generator.
     * @param p A serializer provider.
     *
     * @throws IOException The serialization has a I/O problem.
     */
    public void serializeFields(
        ButtonElement object, JsonGenerator jgen, SerializerProvider p
    ) throws IOException {
        // Both fields are always written, even when their values are null; field order is fixed as
        // text, then onItemSelected.
        jgen.writeFieldName("text");
        {
            SimpleSerializers.serializeString(object.getText(), jgen, p);
        }
        jgen.writeFieldName("onItemSelected");
        {
            MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), jgen, p);
        }
    }
}
