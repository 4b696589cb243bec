/*
 * Writes an AddWidgetsMethod as a JSON object with onEndOfList, queue, widgets and forced, each
 * passed to the serializer for its type. The names match those AddWidgetsMethodDeserializer reads,
 * and since no "__type" is written the reader takes its untagged path. A single shared instance
 * backs a module that register adds to a mapper.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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

public class AddWidgetsMethodSerializer extends JsonSerializer<AddWidgetsMethod> {
	public static final AddWidgetsMethodSerializer INSTANCE = new AddWidgetsMethodSerializer();
	public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethodSerializer", new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addSerializer(AddWidgetsMethod.class, INSTANCE);
	}

	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}

	private AddWidgetsMethodSerializer() {
	}

	/**
	 * Null is written as JSON null; otherwise the fields are wrapped in braces here.
	 */
	public final void serialize(AddWidgetsMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		if(value == null) {
			jgen.writeNull();
		} else {
			jgen.writeStartObject();
			this.serializeFields(value, jgen, provider);
			jgen.writeEndObject();
		}
	}

	/**
	 * Must be called inside an open object, since it writes no braces itself.
	 */
	public void serializeFields(AddWidgetsMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		jgen.writeFieldName("onEndOfList");
		MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
		jgen.writeFieldName("queue");
		QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
		jgen.writeFieldName("widgets");
		WidgetsSerializer.INSTANCE.serialize(value.getWidgets(), jgen, provider);
		jgen.writeFieldName("forced");
		SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
	}
}
