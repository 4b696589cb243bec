/*
 * Writes a CheckBoxRefinementOptionItemElement as a JSON object through Jackson's JsonGenerator.
 * serialize emits null, or wraps serializeFields in start-object and end-object markers.
 * serializeFields writes the four properties in a fixed order, passing the strings to
 * SimpleSerializers and the onItemSelected list to MethodsSerializer. The static block registers
 * INSTANCE for the type in MODULE, and register adds MODULE to an ObjectMapper.
 */
package Podcast.RefinementOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CheckBoxRefinementOptionItemElementSerializer extends JsonSerializer<CheckBoxRefinementOptionItemElement>
{
    public static final CheckBoxRefinementOptionItemElementSerializer INSTANCE = new CheckBoxRefinementOptionItemElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElementSerializer", new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addSerializer(CheckBoxRefinementOptionItemElement.class, INSTANCE);
    }

    private CheckBoxRefinementOptionItemElementSerializer() {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(CheckBoxRefinementOptionItemElement object, JsonGenerator gen, SerializerProvider ctx) throws IOException {

        if (object == null)
        {
            gen.writeNull();
        }
        else
        {
            gen.writeStartObject();
            serializeFields(object, gen, ctx);
            gen.writeEndObject();
        }
    }

    /**
     * Writes no braces, so the caller must already have opened the object. Every field name is
     * written even when its value is null, and the value's form is left to the called serializers.
     * No "__type" field and nothing from the TemplateElement part is written, so when the matching
     * deserializer reads this output back, it takes its untyped path and restores only these four
     * properties.
     */
    public void serializeFields(CheckBoxRefinementOptionItemElement object, JsonGenerator gen, SerializerProvider ctx) throws IOException
    {
        gen.writeFieldName("accessibilityLabel");
        SimpleSerializers.serializeString(object.getAccessibilityLabel(), gen, ctx);

        gen.writeFieldName("id");
        SimpleSerializers.serializeString(object.getId(), gen, ctx);

        gen.writeFieldName("text");
        SimpleSerializers.serializeString(object.getText(), gen, ctx);

        gen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), gen, ctx);
    }
}
