/*
 * Writes an AddVerticalItemsToVisualListingElementMethod to Jackson as one JSON object, handing
 * each of its five fields to the serializer for that field's type. One stateless instance is
 * shared by all callers. A Jackson module that maps the class to that instance is filled once
 * during class initialization, and register installs that module on a given mapper.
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

public class AddVerticalItemsToVisualListingElementMethodSerializer extends JsonSerializer<AddVerticalItemsToVisualListingElementMethod> {
	public static final AddVerticalItemsToVisualListingElementMethodSerializer INSTANCE = new AddVerticalItemsToVisualListingElementMethodSerializer();
	public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethodSerializer", new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addSerializer(AddVerticalItemsToVisualListingElementMethod.class, INSTANCE);
	}

	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}

	private AddVerticalItemsToVisualListingElementMethodSerializer() {
	}

	/**
	 * A null value becomes a JSON null instead of an object, so serializeFields is only reached
	 * with a non-null value.
	 */
	public final void serialize(AddVerticalItemsToVisualListingElementMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		if(value == null) {
			jgen.writeNull();
		} else {
			jgen.writeStartObject();
			this.serializeFields(value, jgen, provider);
			jgen.writeEndObject();
		}
	}

	/**
	 * Writes only name/value pairs and no braces, so the caller must already have opened an
	 * object; the field order is fixed and no type tag is written.
	 */
	public void serializeFields(AddVerticalItemsToVisualListingElementMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		jgen.writeFieldName("items");
		VerticalItemsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
		jgen.writeFieldName("queue");
		QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
		jgen.writeFieldName("onViewed");
		MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
		jgen.writeFieldName("forced");
		SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
		jgen.writeFieldName("onEndOfWidget");
		MethodsSerializer.INSTANCE.serialize(value.getOnEndOfWidget(), jgen, provider);
	}
}
