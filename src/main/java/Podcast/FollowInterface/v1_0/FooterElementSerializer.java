/*
 * Writes a FooterElement as a JSON object with the keys "text" and "onItemSelected", the two that
 * FooterElementDeserializer reads; FollowsTemplateSerializer calls INSTANCE for its footer field.
 */
package Podcast.FollowInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FooterElementSerializer extends JsonSerializer<FooterElement> {
    public static final FooterElementSerializer INSTANCE = new FooterElementSerializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule(FooterElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(FooterElement.class, INSTANCE);
    }

    private FooterElementSerializer() {
    }

    public static void register(final ObjectMapper OBJECT_MAPPER) {
        OBJECT_MAPPER.registerModule(MODULE);
    }

    /**
     * Null becomes JSON null, which FooterElementDeserializer reads back as null; otherwise both
     * keys are written inside one object, with no "__type" marker.
     */
    @Override
    public final void serialize(final FooterElement value, final JsonGenerator jgen, final SerializerProvider serializerProvider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }

    /**
     * Both keys are written even when their values are null, leaving null handling to
     * SimpleSerializers and MethodsSerializer.
     */
    public void serializeFields(final FooterElement value, final JsonGenerator jgen, final SerializerProvider serializerProvider) throws IOException {
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(
                value.getText(), jgen, serializerProvider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(
                value.getOnItemSelected(), jgen, serializerProvider);
    }

}
