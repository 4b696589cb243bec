/*
 * Serializes an UnborderedBadgeElement to a JSON object with the keys onItemSelected and text.
 * serialize writes null or the braces and calls serializeFields for the two pairs. MODULE ties the
 * shared INSTANCE to the type for installation through register.
 */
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

public class UnborderedBadgeElementSerializer extends JsonSerializer<UnborderedBadgeElement> {
    /**
     * Assigned first, so the static block registers a non-null serializer.
     */
    public static final UnborderedBadgeElementSerializer INSTANCE = new UnborderedBadgeElementSerializer();

    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(UnborderedBadgeElement.class, INSTANCE);
    }

    private UnborderedBadgeElementSerializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(UnborderedBadgeElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // Null input produces a JSON null, not an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }


    /**
     * Writes pairs into an object the caller has opened and must close. Both keys appear on every
     * call, regardless of their values.
     */
    public void serializeFields(final UnborderedBadgeElement value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {


                jgen.writeFieldName("onItemSelected");
                MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
                jgen.writeFieldName("text");
                SimpleSerializers.serializeString(value.getText(), jgen, provider);
    }


}
