/*
 * Writes an `EpisodeRowTemplate` as a JSON object with Jackson's streaming generator. Every
 * property name is emitted in a fixed order whatever its value, and value encoding is delegated to
 * the shared simple, item-list and method-list serializers. No `__type` field is written, which
 * `EpisodeRowTemplateDeserializer` accepts. `register` installs `MODULE` on an `ObjectMapper`, and
 * `MODULE` maps the class to the single `INSTANCE`.
 */
package Podcast.Touch.EpisodeRowTemplateInterface.v1_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodeRowTemplateSerializer extends JsonSerializer<EpisodeRowTemplate> {

    public static final EpisodeRowTemplateSerializer INSTANCE = new EpisodeRowTemplateSerializer();

    public static final SimpleModule MODULE;

    static {
        // The static block runs after `INSTANCE` is set, because it comes later in the source, so
        // the module gets a non-null serializer.
        MODULE = new SimpleModule("Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplateSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(EpisodeRowTemplate.class, INSTANCE);
    }

    private EpisodeRowTemplateSerializer() {}

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(EpisodeRowTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null template is written as JSON null with no surrounding object.
        if (value == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        // `serializeFields` writes only name/value pairs, so the braces must come from here or
        // from a caller that opens its own object.
        this.serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    public void serializeFields(EpisodeRowTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        

        
        // Each field name must be written immediately before its value, or the generator's object
        // state breaks.
        jgen.writeFieldName("cacheSeconds");
        // Serialize primitive cacheSeconds

        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
        

        
        // The item list goes through the element-list serializer rather than a generic one.
        jgen.writeFieldName("items");
        // Serialize items

        EpisodeRowItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        

        
        jgen.writeFieldName("onCreated");
        // Serialize onCreated

        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
        

        
        jgen.writeFieldName("onEndOfList");
        // Serialize onEndOfList

        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        

        
        // The order here differs from the deserializer's checks only cosmetically, because reading
        // accepts fields in any order.
        jgen.writeFieldName("header");
        // Serialize primitive header

        SimpleSerializers.serializeString(value.getHeader(), jgen, provider);
        

        
        jgen.writeFieldName("onViewed");
        // Serialize onViewed

        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        

        
        jgen.writeFieldName("launchMode");
        // Serialize primitive launchMode

        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
        

        
        jgen.writeFieldName("onBound");
        // Serialize onBound

        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
        

        
        // The last field; the closing brace is written by `serialize` after this method returns.
        jgen.writeFieldName("onDismissed");
        // Serialize onDismissed

        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
        

    }
}
