/*
 * Writes a VerticalItemElement as a JSON object, the counterpart of
 * VerticalItemElementDeserializer, with one shared instance that can also be registered on an
 * ObjectMapper through MODULE. serialize writes null or the object braces, and serializeFields
 * emits seven properties under the names the deserializer accepts, delegating to
 * SimpleSerializers, MethodsSerializer and BookmarkElementSerializer.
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

public class VerticalItemElementSerializer extends JsonSerializer<VerticalItemElement> {
    public static final VerticalItemElementSerializer INSTANCE;
    public static final SimpleModule MODULE;
    static {
        INSTANCE = new VerticalItemElementSerializer();
        MODULE = new SimpleModule(
                "Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElementSerializer",
                new Version(1, 0, 0, null,null,null));
        MODULE.addSerializer(VerticalItemElement.class, INSTANCE);
    }
    private VerticalItemElementSerializer() {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(VerticalItemElement data, JsonGenerator gen, SerializerProvider provider) throws IOException {
        if (data == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(data, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Writes only pairs, so it can add these fields inside an object the caller has opened; the
     * order matches compareTo's field order, and TemplateElement's own fields are not written
     * here.
     */
    public void serializeFields(VerticalItemElement data, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeFieldName("image");
        SimpleSerializers.serializeString(data.getImage(), gen, provider);
        gen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(data.getPrimaryText(), gen, provider);
        gen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(data.getOnItemSelected(), gen, provider);
        gen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(data.getBookmark(), gen, provider);
        gen.writeFieldName("isDisabled");
        SimpleSerializers.serializeBoolean(data.isIsDisabled(), gen, provider);
        gen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(data.getSecondaryText(), gen, provider);
        gen.writeFieldName("altText");
        SimpleSerializers.serializeString(data.getAltText(), gen, provider);
    }

}
