/*
 * Writes a CompactPillItemElement as a JSON object with a single text field, using Jackson.
 * serialize writes JSON null for a null element and otherwise wraps serializeFields in braces.
 * INSTANCE and MODULE let an ObjectMapper use this class through register.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompactPillItemElementSerializer
    extends JsonSerializer<CompactPillItemElement>
{

    /**
     * Sole instance, since the constructor is private. It is created before MODULE so the static
     * block can add it.
     */
    public final static CompactPillItemElementSerializer INSTANCE = new CompactPillItemElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(("Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElementSerializer"), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(CompactPillItemElement.class, INSTANCE);
    }

    private CompactPillItemElementSerializer() {


    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @SuppressWarnings("all")
    @Override
    public final void serialize(CompactPillItemElement compactPillItemElement, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element is written as JSON null rather than {}.
        if (compactPillItemElement == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(compactPillItemElement, jgen, provider);
            jgen.writeEndObject();
        }
    }

    @SuppressWarnings("all")
    public void serializeFields(CompactPillItemElement compactPillItemElement, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // The "text" name is always written; the form of a null text is left to SimpleSerializers.
        // No superclass fields and no "__type" tag are written, so output such as {"text":"News"}
        // round-trips through the matching deserializer.
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(compactPillItemElement.getText(), jgen, provider);
    }

}
