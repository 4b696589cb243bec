/*
 * Writes a ListTemplate as a JSON object and packages the singleton INSTANCE in a SimpleModule for
 * registration with an ObjectMapper. serialize handles null and writes the braces. serializeFields
 * writes the six inherited fields and items in a fixed order, handing items to
 * ListItemElementsSerializer so that each entry is written by ListItemElementSerializer.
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

public class ListTemplateSerializer
    extends JsonSerializer<ListTemplate>
{

    public static final ListTemplateSerializer INSTANCE = new ListTemplateSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListTemplateSerializer", new Version( 1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ListTemplate.class, INSTANCE);
    }

    private ListTemplateSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final ListTemplate obj, final JsonGenerator gen, final SerializerProvider provider)
        throws IOException
    {
        // A null template becomes JSON null rather than an empty object.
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
     * All seven keys are written on every call, in this order, whatever their values. No __type
     * field is emitted, and ListTemplateDeserializer reads keys in any order, so the output reads
     * back through its untyped path.
     */
    public void serializeFields(final ListTemplate obj, final JsonGenerator gen, final SerializerProvider provider)
        throws IOException
    {
        gen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(obj.getCacheSeconds(), gen, provider);
        gen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(obj.getOnCreated(), gen, provider);
        gen.writeFieldName("items");
        // A null list is written as JSON null, and each entry is written as an object with no type
        // field.
        ListItemElementsSerializer.INSTANCE.serialize(obj.getItems(), gen, provider);
        gen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(obj.getOnViewed(), gen, provider);
        gen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(obj.getLaunchMode(), gen, provider);
        gen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(obj.getOnBound(), gen, provider);
        gen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(obj.getOnDismissed(), gen, provider);
    }

}
