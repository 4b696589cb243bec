/*
 * Writes a PTCCategoriesTemplate as a JSON object with a fixed set of eleven keys, including the
 * inherited Template fields, and delegates each value to the serializer for its type. A singleton
 * INSTANCE is exposed through a SimpleModule that register adds to an ObjectMapper. No "__type"
 * key is written, so the deserializer reads this output through its no-type path.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PTCCategoriesTemplateSerializer
    extends JsonSerializer<PTCCategoriesTemplate>
{
    /**
     * Declared before MODULE, so it is already set when the static block adds it.
     */
    public static final PTCCategoriesTemplateSerializer INSTANCE = new PTCCategoriesTemplateSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplateSerializer", new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addSerializer(PTCCategoriesTemplate.class, INSTANCE);
    }

    private PTCCategoriesTemplateSerializer()
    {
    }

    public static void register(final ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void serialize(final PTCCategoriesTemplate obj, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // A null template becomes a JSON null, which the deserializer turns back into null.
        if (obj == null)
        {
            jgen.writeNull();
        }
        else
        {
            jgen.writeStartObject();
            serializeFields(obj, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only key/value pairs and no braces, so it must be called between writeStartObject and
     * writeEndObject, as serialize does.
     */
    public void serializeFields(final PTCCategoriesTemplate obj, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // Every key is written whatever its value. What a null value turns into is left to each
        // delegate serializer.
        jgen.writeFieldName("trailingButton");
        TrailingButtonElementSerializer.INSTANCE.serialize(obj.getTrailingButton(), jgen, provider);

        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(obj.getCacheSeconds(), jgen, provider);

        jgen.writeFieldName("subtitle");
        SimpleSerializers.serializeString(obj.getSubtitle(), jgen, provider);

        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(obj.getOnCreated(), jgen, provider);

        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(obj.getOnViewed(), jgen, provider);

        jgen.writeFieldName("leadingButton");
        LeadingButtonElementSerializer.INSTANCE.serialize(obj.getLeadingButton(), jgen, provider);

        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(obj.getLaunchMode(), jgen, provider);

        jgen.writeFieldName("items");
        // The item list is handed whole to the list serializer, which handles the element
        // encoding.
        PillItemsSerializer.INSTANCE.serialize(obj.getItems(), jgen, provider);

        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(obj.getOnBound(), jgen, provider);

        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(obj.getTitle(), jgen, provider);

        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(obj.getOnDismissed(), jgen, provider);
    }

}
