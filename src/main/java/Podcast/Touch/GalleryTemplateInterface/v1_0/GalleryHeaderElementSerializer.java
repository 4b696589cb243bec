/*
 * Writes a gallery header element to JSON as an object with four fixed fields, in the order
 * pageSubheader, showNavBarTextOnScroll, navBarHeader, pageHeader. One shared serializer instance
 * is wrapped in a Jackson module, and register installs that module on a mapper. Other serializers
 * call INSTANCE directly, and can use serializeFields to write the pairs inside an object they
 * have already opened.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GalleryHeaderElementSerializer extends JsonSerializer<GalleryHeaderElement> {
    public static final GalleryHeaderElementSerializer INSTANCE = new GalleryHeaderElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(GalleryHeaderElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block, so static initialisation in textual order has
        // already created it by the time it is added to MODULE.
        MODULE.addSerializer(GalleryHeaderElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance and every caller shares it.
     */
    private GalleryHeaderElementSerializer() {
        super();
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final GalleryHeaderElement value, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        // A missing element becomes a JSON null literal rather than an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
            return;
        }

        jsonGenerator.writeStartObject();
        serializeFields(value, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }

    /**
     * Writes only name/value pairs, without braces, so an object must already be open on the
     * generator; value must be non-null because its getters are called directly.
     */
    public void serializeFields(final GalleryHeaderElement value, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
        throws IOException {
        jsonGenerator.writeFieldName("pageSubheader");
        SimpleSerializers.serializeString(value.getPageSubheader(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("showNavBarTextOnScroll");
        SimpleSerializers.serializeBoolean(value.isShowNavBarTextOnScroll(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("navBarHeader");
        SimpleSerializers.serializeString(value.getNavBarHeader(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("pageHeader");
        SimpleSerializers.serializeString(value.getPageHeader(), jsonGenerator, serializerProvider);
    }
}
