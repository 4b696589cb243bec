/*
 * Writes a CheckBoxRefinementOptionElement as a JSON object whose field names match those the
 * deserializer reads, delegating each value to a type-specific serializer. Like the deserializer,
 * it offers a shared INSTANCE and a registrable module.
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

/**
 * Type safe serializer for CheckBoxRefinementOptionElement.
 */
public class CheckBoxRefinementOptionElementSerializer extends JsonSerializer<CheckBoxRefinementOptionElement> {
    public static final CheckBoxRefinementOptionElementSerializer INSTANCE = new CheckBoxRefinementOptionElementSerializer();

    /**
     * Module mapping this class to INSTANCE, filled once by the static block; register installs it
     * on a given ObjectMapper.
     */
    public static final SimpleModule MODULE =
            new SimpleModule("Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementSerializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(CheckBoxRefinementOptionElement.class, INSTANCE);
    }

    /**
     * Private so the shared INSTANCE is the only instance.
     */
    private CheckBoxRefinementOptionElementSerializer() {}

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final CheckBoxRefinementOptionElement value, final JsonGenerator generator,
            final SerializerProvider serializers) throws IOException {
        // A null element is written as JSON null instead of an empty object.
        if (value == null) {
            generator.writeNull();
            return;
        }

        generator.writeStartObject();
        serializeFields(value, generator, serializers);
        generator.writeEndObject();
    }

    /**
     * Writes only name/value pairs, so the caller must already have opened an object; no "__type"
     * tag is written, and the deserializer accepts its absence.
     */
    public void serializeFields(final CheckBoxRefinementOptionElement object, final JsonGenerator generator,
            final SerializerProvider serializers) throws IOException {
        // All nine fields are written in a fixed order every time, even when a value is null; what
        // a null becomes is up to each delegate serializer.
        generator.writeFieldName("options");
        CheckBoxRefinementOptionItemElementsSerializer.INSTANCE.serialize(object.getOptions(), generator, serializers);
        generator.writeFieldName("defaultState");
        SimpleSerializers.serializeString(object.getDefaultState(), generator, serializers);
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(object.getId(), generator, serializers);
        generator.writeFieldName("text");
        SimpleSerializers.serializeString(object.getText(), generator, serializers);
        generator.writeFieldName("accessibilityLabel");
        SimpleSerializers.serializeString(object.getAccessibilityLabel(), generator, serializers);
        generator.writeFieldName("onReset");
        MethodsSerializer.INSTANCE.serialize(object.getOnReset(), generator, serializers);
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), generator, serializers);
        generator.writeFieldName("onDismiss");
        MethodsSerializer.INSTANCE.serialize(object.getOnDismiss(), generator, serializers);
        generator.writeFieldName("onApply");
        MethodsSerializer.INSTANCE.serialize(object.getOnApply(), generator, serializers);
    }
}
