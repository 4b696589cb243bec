/*
 * Writes an AddEpisodeRowItemsMethod as a JSON object with five fields, each written by its own
 * serializer: queue and forced from the parent Method, plus onViewed, items and onEndOfList. A
 * shared INSTANCE is registered for the class in MODULE, and register installs that module on an
 * ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsSerializer;

import ZalleDor.v1_0.MethodsSerializer;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AddEpisodeRowItemsMethodSerializer extends JsonSerializer<AddEpisodeRowItemsMethod> {

	public static final AddEpisodeRowItemsMethodSerializer INSTANCE = new AddEpisodeRowItemsMethodSerializer();
        
    public static final SimpleModule MODULE =
            new SimpleModule(AddEpisodeRowItemsMethodSerializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
        
    static {
        MODULE.addSerializer(AddEpisodeRowItemsMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private AddEpisodeRowItemsMethodSerializer() {
    }

    /**
     * A null value becomes JSON null; otherwise the fields are wrapped in exactly one object.
     */
    public final void serialize(AddEpisodeRowItemsMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(AddEpisodeRowItemsMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		// All five names are written on every call, whatever their values. This order differs from
		// the field order used by compareTo, and the matching deserializer accepts the keys in any
		// order.
		jgen.writeFieldName("queue");
		QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
		jgen.writeFieldName("onViewed");
		MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
		jgen.writeFieldName("forced");
		// The value comes from the parent's isForced and goes through the boolean helper.
		SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
		jgen.writeFieldName("items");
		EpisodeRowItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
		jgen.writeFieldName("onEndOfList");
		MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
    }
}
