/*
 * Writes a HorizontalItemElement as a JSON object, or writes JSON null for a null element.
 * serialize adds the braces and serializeFields writes seven fields in a fixed order. Each value
 * goes to a nested element serializer, the shared string helper or the method-list serializer.
 * Every field name is written whatever its value, and the delegate decides what a null value
 * becomes. The names match the ones HorizontalItemElementDeserializer reads, and register(mapper)
 * installs the singleton through MODULE.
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

public class HorizontalItemElementSerializer extends JsonSerializer<HorizontalItemElement> {

    /**
     * The Singleton Instance.
     */
    public static final HorizontalItemElementSerializer INSTANCE = new HorizontalItemElementSerializer();

    /**
     * The module is named after this class and holds only INSTANCE, which the static block adds
     * for HorizontalItemElement.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElementSerializer", new Version(1,0,0,null,null,null));

    static {
        MODULE.addSerializer(HorizontalItemElement.class, INSTANCE);
    }

    /**
     * Private Constructor.
     */
    private HorizontalItemElementSerializer() {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * The method is final, so the null check and the braces cannot be overridden; the list
     * serializer depends on this to write null items as JSON null.
     */
    @Override
    public final void serialize(final HorizontalItemElement value, final JsonGenerator jsonGenerator,
                                final SerializerProvider serializerProvider)
            throws IOException {

        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes no braces, so it must run between writeStartObject and writeEndObject, as serialize
     * calls it.
     */
    public void serializeFields(final HorizontalItemElement value,
                                final JsonGenerator jsonGenerator,
                                final SerializerProvider serializerProvider)
            throws IOException {

        // Each field name must be followed by exactly one value written by the delegate; otherwise
        // the generator rejects the next writeFieldName.
        jsonGenerator.writeFieldName("follow");
        FollowElementSerializer.INSTANCE.serialize(value.getFollow(),
                jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("badge");
        BadgeElementSerializer.INSTANCE.serialize(value.getBadge(),
                jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(),
                jsonGenerator, serializerProvider);
    }
}
