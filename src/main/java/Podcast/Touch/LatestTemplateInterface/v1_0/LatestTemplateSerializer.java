/*
 * LatestTemplateSerializer writes a LatestTemplate as a JSON object with ten fixed fields, and
 * hands each nested value to the serializer for its type. One shared INSTANCE is bound to the
 * LatestTemplate class inside MODULE when the class loads. Calling register adds that module to an
 * ObjectMapper, so the mapper uses this serializer for LatestTemplate values. serialize either
 * writes a JSON null or opens an object, lets serializeFields write the pairs and then closes the
 * object.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LatestTemplateSerializer extends JsonSerializer<LatestTemplate> {

    /**
     * This is the only instance, because the constructor is private; the module and every caller
     * share it.
     */
    public static final LatestTemplateSerializer INSTANCE = new LatestTemplateSerializer();
    /**
     * The module carries this class's full name and version 1.0.0; the static block below gives it
     * its only serializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplateSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Java runs static initializers in textual order, so INSTANCE is already set here; moving
        // this block above the field would register null.
        MODULE.addSerializer(LatestTemplate.class, INSTANCE);
    }

    private LatestTemplateSerializer() {
    }

    /**
     * Only after this call does the given mapper use this serializer for LatestTemplate values.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final LatestTemplate value, final JsonGenerator jsonGenerator, final SerializerProvider jsonSerializerProvider) throws IOException {
        // A null template becomes a JSON null, not an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, jsonSerializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * This writes only name/value pairs, with no braces, so the caller must already have opened an
     * object. All ten names are written every time, in this order, whatever the values; how a null
     * value appears is up to each delegate.
     */
    public void serializeFields(final LatestTemplate value, final JsonGenerator jsonGenerator, final SerializerProvider jsonSerializerProvider) throws IOException {
        jsonGenerator.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("onEndOfList");
        // The five hook lists (onEndOfList, onCreated, onViewed, onBound, onDismissed) all go
        // through MethodsSerializer.
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("cacheSeconds");
        // cacheSeconds is written with the shared long helper.
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("featuredPinnedElement");
        FeaturedPinnedElementSerializer.INSTANCE.serialize(value.getFeaturedPinnedElement(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("items");
        LatestItemElementsSerializer.INSTANCE.serialize(value.getItems(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jsonGenerator, jsonSerializerProvider);
    }
}
