/*
 * Writes a VerticalGridTemplate as a JSON object through Jackson, using one shared instance that
 * is also packaged in a SimpleModule so an ObjectMapper can pick it up through register. serialize
 * handles the null case and the object braces, while serializeFields emits ten properties in a
 * fixed order. Strings and the long go to SimpleSerializers, the event method lists to
 * MethodsSerializer, the item list to VerticalItemElementsSerializer and the button to
 * ButtonElementSerializer.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class VerticalGridTemplateSerializer extends JsonSerializer<VerticalGridTemplate> {
    public static final VerticalGridTemplateSerializer INSTANCE;
    public static final SimpleModule MODULE;
    static {
        INSTANCE = new VerticalGridTemplateSerializer();
        MODULE = new SimpleModule(
                "Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplateSerializer",
                new Version(1, 0, 0, null,null,null));
        // Binding INSTANCE to VerticalGridTemplate inside the module is what makes a mapper use
        // this class once register has run; INSTANCE has to be assigned before this line, which
        // the order of this block ensures.
        MODULE.addSerializer(VerticalGridTemplate.class, INSTANCE);
    }
    private VerticalGridTemplateSerializer() {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(VerticalGridTemplate data, JsonGenerator gen, SerializerProvider provider) throws IOException {
        if (data == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(data, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs, so the caller must already have opened an object, as serialize
     * does. Every field name is written whatever its value, and how a null value appears is left
     * to each delegate.
     */
    public void serializeFields(VerticalGridTemplate data, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeFieldName("header");
        SimpleSerializers.serializeString(data.getHeader(), gen, provider);
        gen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(data.getOnEndOfList(), gen, provider);
        gen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(data.getCacheSeconds(), gen, provider);
        gen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(data.getOnCreated(), gen, provider);
        gen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(data.getOnViewed(), gen, provider);
        gen.writeFieldName("items");
        VerticalItemElementsSerializer.INSTANCE.serialize(data.getItems(), gen, provider);
        gen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(data.getLaunchMode(), gen, provider);
        gen.writeFieldName("button");
        ButtonElementSerializer.INSTANCE.serialize(data.getButton(), gen, provider);
        gen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(data.getOnBound(), gen, provider);
        gen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(data.getOnDismissed(), gen, provider);
    }

}
