/*
 * Writes a DefaultTemplate as a JSON object, as a singleton serializer registered on an
 * ObjectMapper through its SimpleModule. serialize() writes null for a null value or else the
 * braces, and serializeFields() writes the six inherited Template properties between them.
 */
package Podcast.Touch.MivaVio.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DefaultTemplateSerializer
    extends JsonSerializer<DefaultTemplate>
{

    /**
     * Created before the static block so that MODULE can map DefaultTemplate to it; the private
     * constructor keeps it unique.
     */
    public static final DefaultTemplateSerializer INSTANCE = new DefaultTemplateSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.MivaVio.v1_0.DefaultTemplateSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(DefaultTemplate.class, INSTANCE);
    }

    private DefaultTemplateSerializer() {
        ;
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(DefaultTemplate value, JsonGenerator g, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(value, g, provider);
            g.writeEndObject();
        }
    }

    /**
     * All six field names are written on every call, in the order cacheSeconds, onCreated,
     * onViewed, launchMode, onBound, onDismissed, whatever their values. The delegated serializers
     * decide what a null becomes, and no "__type" tag is emitted, so the deserializer reads the
     * output as plain fields.
     */
    public void serializeFields(DefaultTemplate value, JsonGenerator g, SerializerProvider provider)
        throws IOException
    {
        g.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(value.getCacheSeconds(), g, provider);
        g.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), g, provider);
        g.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), g, provider);
        g.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), g, provider);
        g.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), g, provider);
        g.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), g, provider);
    }

}
