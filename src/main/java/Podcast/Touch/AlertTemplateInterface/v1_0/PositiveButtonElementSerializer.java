/*
 * Writes a PositiveButtonElement as a JSON object holding onItemSelected and then text, handing
 * each value to MethodsSerializer or SimpleSerializers. No __type key is written, so the matching
 * deserializer reads the result by its untagged path. MODULE wraps the shared INSTANCE for
 * register.
 */
package Podcast.Touch.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PositiveButtonElementSerializer
    extends JsonSerializer<PositiveButtonElement> {

    private PositiveButtonElementSerializer() {}

    public static final PositiveButtonElementSerializer INSTANCE = new PositiveButtonElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(PositiveButtonElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null))
        .addSerializer(PositiveButtonElement.class, INSTANCE);

    /**
     * Registers this serializer with the provided {@link ObjectMapper}
     *
     * @param mapper ObjectMapper to register this serializer with.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PositiveButtonElement value, final JsonGenerator g, final SerializerProvider provider)
        throws IOException {
        if (value == null) {
            // A null element becomes JSON null, which the deserializer turns back into null.
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(value, g, provider);
            g.writeEndObject();
        }
    }

    /**
     * Writes only the key/value pairs, so the caller must already have opened an object; both keys
     * are written on every call whatever their values hold.
     */
    public void serializeFields(final PositiveButtonElement value, final JsonGenerator g,
        final SerializerProvider provider) throws IOException {
        g.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), g, provider);

        g.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), g, provider);
    }
}
