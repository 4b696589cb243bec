/*
 * Writes a VerticalSeeMoreItemElement as a JSON object through Jackson, usable as a shared
 * INSTANCE or as a SimpleModule that register adds to an ObjectMapper. serialize writes null or
 * the surrounding braces and leaves the body to serializeFields.
 */
package Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class VerticalSeeMoreItemElementSerializer extends JsonSerializer<VerticalSeeMoreItemElement> {

    public static final VerticalSeeMoreItemElementSerializer INSTANCE = new VerticalSeeMoreItemElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Binds INSTANCE to the element type at class load, before register can add MODULE to a
        // mapper.
        MODULE.addSerializer(VerticalSeeMoreItemElement.class, INSTANCE);
    }

    private VerticalSeeMoreItemElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    @Override
    public final void serialize(final VerticalSeeMoreItemElement builder, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // A null element becomes JSON null rather than an empty object, matching the
        // deserializer's VALUE_NULL case.
        if (builder == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(builder, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Always writes both fields, in this order, with the names the deserializer matches; null
     * values are passed on to the delegate serializers rather than left out. No "__type" field is
     * written, and the deserializer accepts its absence.
     */
    public void serializeFields(final VerticalSeeMoreItemElement builder, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(builder.getOnItemSelected(), generator, provider);

        generator.writeFieldName("text");
        SimpleSerializers.serializeString(builder.getText(), generator, provider);

    }

}
