/*
 * Writes a HorizontalRowTemplate as a JSON object with Jackson's streaming generator, in the same
 * field layout that HorizontalRowTemplateDeserializer reads. serialize handles null and the
 * enclosing braces, while serializeFields emits the eleven name/value pairs in a fixed order and
 * passes nested values to the button, items and Methods serializers. MODULE binds the shared
 * INSTANCE to the type, so register can install it on a mapper.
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

public class HorizontalRowTemplateSerializer extends JsonSerializer<HorizontalRowTemplate> {
    /**
     * Set before the static block runs, so MODULE never registers a null serializer.
     */
    public static final HorizontalRowTemplateSerializer INSTANCE = new HorizontalRowTemplateSerializer();

    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplateSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(HorizontalRowTemplate.class, INSTANCE);
    }

    private HorizontalRowTemplateSerializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(HorizontalRowTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null model becomes a JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }


    /**
     * Writes only name/value pairs, so the caller must already have an object open and must close
     * it afterwards, as serialize does. Every field is written on each call with no check on its
     * value, so the output carries all eleven names each time.
     */
    public void serializeFields(final HorizontalRowTemplate value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {


                // The order here fixes the key order in the output. The deserializer matches keys
                // by name in any order, so reordering these pairs changes only the text.
                jgen.writeFieldName("button");
                ButtonElementSerializer.INSTANCE.serialize(value.getButton(), jgen, provider);
                jgen.writeFieldName("cacheSeconds");
                SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
                jgen.writeFieldName("itemIndexingEnabled");
                SimpleSerializers.serializeBoolean(value.isItemIndexingEnabled(), jgen, provider);
                jgen.writeFieldName("onCreated");
                MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
                jgen.writeFieldName("onEndOfList");
                MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
                jgen.writeFieldName("onViewed");
                MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
                jgen.writeFieldName("header");
                SimpleSerializers.serializeString(value.getHeader(), jgen, provider);
                jgen.writeFieldName("launchMode");
                SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
                jgen.writeFieldName("backgroundImage");
                SimpleSerializers.serializeString(value.getBackgroundImage(), jgen, provider);
                jgen.writeFieldName("items");
                HorizontalItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
                jgen.writeFieldName("onBound");
                MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
                jgen.writeFieldName("onDismissed");
                MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
    }


}
