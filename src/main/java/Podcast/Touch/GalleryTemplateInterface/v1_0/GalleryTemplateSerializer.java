/*
 * Writes a gallery template to JSON as one object with twelve fields, the six gallery fields
 * interleaved with the base Template fields. Nested values go to their own serializers: widgets,
 * about element, header element and method lists, with plain strings and numbers handled by the
 * shared simple serializers. As with the header serializer, one INSTANCE is shared and wrapped in
 * a Jackson module that register installs on a mapper.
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

public class GalleryTemplateSerializer extends JsonSerializer<GalleryTemplate> {
    public static final GalleryTemplateSerializer INSTANCE = new GalleryTemplateSerializer();
    public static final SimpleModule MODULE = new SimpleModule(GalleryTemplateSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(GalleryTemplate.class, INSTANCE);
    }

    private GalleryTemplateSerializer() {
        super();
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final GalleryTemplate value, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        // A missing template becomes a JSON null literal.
        if (value == null) {
            jsonGenerator.writeNull();
            return;
        }

        jsonGenerator.writeStartObject();
        serializeFields(value, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }

    /**
     * Writes every field name on each call, even when its value is null, and writes no "__type"
     * field, so reading it back takes the deserializer's untagged path. value must be non-null
     * here.
     */
    public void serializeFields(final GalleryTemplate value, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
        throws IOException {
        // The field order is the same as the branch order in the deserializer, though that reader
        // accepts fields in any order.
        jsonGenerator.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("widgets");
        WidgetsSerializer.INSTANCE.serialize(value.getWidgets(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("about");
        AboutElementSerializer.INSTANCE.serialize(value.getAbout(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("headers");
        // The header element goes through its own serializer, which writes null for a missing
        // element.
        GalleryHeaderElementSerializer.INSTANCE.serialize(value.getHeaders(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(value.getBackgroundImage(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jsonGenerator, serializerProvider);
    }

}
