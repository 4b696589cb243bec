/*
 * Writes a ThumbnailNavigatorItemElement as a JSON object with title, image and onItemSelected, in
 * that order, and no __type tag. serialize writes null for a null element and otherwise opens and
 * closes the object around serializeFields. INSTANCE is placed in MODULE when the class loads, and
 * register installs it on an ObjectMapper.
 */
package Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ThumbnailNavigatorItemElementSerializer extends JsonSerializer<ThumbnailNavigatorItemElement> {

	public static final ThumbnailNavigatorItemElementSerializer INSTANCE = new ThumbnailNavigatorItemElementSerializer();
	public static final SimpleModule MODULE = new SimpleModule(ThumbnailNavigatorItemElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addSerializer(ThumbnailNavigatorItemElement.class, INSTANCE);
	}

	private ThumbnailNavigatorItemElementSerializer() {
	}

	public static void register(final ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	@Override
	public final void serialize(final ThumbnailNavigatorItemElement obj, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
		if (obj == null) {
			jsonGenerator.writeNull();
		} else {
			jsonGenerator.writeStartObject();
			serializeFields(obj, jsonGenerator, serializerProvider);
			jsonGenerator.writeEndObject();
		}
	}

	/**
	 * The caller must already have opened the object. Every name is written even when its value is
	 * null, with the values left to SimpleSerializers and MethodsSerializer. Only these three
	 * names are written, which are the same three the deserializer reads.
	 */
	public void serializeFields(final ThumbnailNavigatorItemElement obj, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeFieldName("title");
		SimpleSerializers.serializeString(obj.getTitle(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("image");
		SimpleSerializers.serializeString(obj.getImage(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("onItemSelected");
		MethodsSerializer.INSTANCE.serialize(obj.getOnItemSelected(), jsonGenerator, serializerProvider);
	}
}
