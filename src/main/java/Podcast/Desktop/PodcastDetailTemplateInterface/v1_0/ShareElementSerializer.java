/*
 * Writes a ShareElement as a JSON object under ten fixed keys, the same names
 * ShareElementDeserializer reads. serialize writes null for a null element; otherwise it opens an
 * object, lets serializeFields write each key in a set order, and closes it. The shared INSTANCE
 * is registered for ShareElement in MODULE, and register installs that module on an ObjectMapper.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ShareElementSerializer extends JsonSerializer<ShareElement> {
    
    /**
     * Initialized before MODULE, so the static block adds a non-null serializer.
     */
    public static final ShareElementSerializer INSTANCE = new ShareElementSerializer();
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElementSerializer",
                    new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(ShareElement.class, INSTANCE);
    }
    
    private ShareElementSerializer() {
        super();
    }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    /**
     * Final, so subclasses keep the null check and the object braces. No "__type" tag is written;
     * the deserializer accepts that because the tag is optional.
     */
    @Override
    public final void serialize(final ShareElement immutableStruct,
                                final JsonGenerator jsonGenerator,
                                final SerializerProvider serializerProvider) throws IOException {
        if (immutableStruct == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(immutableStruct, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }
    
    /**
     * Writes only key/value pairs, so the caller must already have opened an object. The element
     * must be non-null, because each getter is called on it directly. Every key is written on each
     * call whatever its value, so the output holds all ten keys in this order, from "label"
     * through "onShare".
     */
    public void serializeFields(final ShareElement immutableStruct,
                                    final JsonGenerator jsonGenerator,
                                    final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("label");
        SimpleSerializers.serializeString(immutableStruct.getLabel(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("deeplinkUrl");
        SimpleSerializers.serializeString(immutableStruct.getDeeplinkUrl(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("description");
        SimpleSerializers.serializeString(immutableStruct.getDescription(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("subtitle");
        SimpleSerializers.serializeString(immutableStruct.getSubtitle(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("prompt");
        SimpleSerializers.serializeString(immutableStruct.getPrompt(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("metricsEntityType");
        SimpleSerializers.serializeString(immutableStruct.getMetricsEntityType(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(immutableStruct.getId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("title");
        SimpleSerializers.serializeString(immutableStruct.getTitle(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("imageUrl");
        SimpleSerializers.serializeString(immutableStruct.getImageUrl(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onShare");
        // onShare goes through the shared Methods serializer, which decides how its value is
        // written.
        MethodsSerializer.INSTANCE.serialize(immutableStruct.getOnShare(), jsonGenerator, serializerProvider);
    }
    
}
