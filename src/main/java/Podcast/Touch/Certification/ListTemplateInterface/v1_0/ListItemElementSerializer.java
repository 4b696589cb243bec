/*
 * Writes a ListItemElement as a JSON object holding primaryText and then onItemSelected. It also
 * packages the singleton INSTANCE in a SimpleModule that can be registered with an ObjectMapper.
 * serialize handles null and writes the braces, while serializeFields writes only the members, so
 * it can also fill an object opened elsewhere.
 */
package Podcast.Touch.Certification.ListTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ListItemElementSerializer
    extends JsonSerializer<ListItemElement>
{

    public static final ListItemElementSerializer INSTANCE = new ListItemElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListItemElementSerializer", new Version( 1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ListItemElement.class, INSTANCE);
    }

    private ListItemElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final ListItemElement obj, final JsonGenerator gen, final SerializerProvider provider)
        throws IOException
    {
        // A null element is written as JSON null rather than as an empty object.
        if (obj == null) {
            gen.writeNull();
        }
        else {
            gen.writeStartObject();
            serializeFields(obj, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Both keys are written on every call, whatever their values. No __type field is emitted, so
     * reading the output back takes the untyped path in ListItemElementDeserializer.
     */
    public void serializeFields(final ListItemElement obj, final JsonGenerator gen, final SerializerProvider provider)
        throws IOException
    {
        gen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(obj.getPrimaryText(), gen, provider);
        gen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(obj.getOnItemSelected(), gen, provider);
    }

}
