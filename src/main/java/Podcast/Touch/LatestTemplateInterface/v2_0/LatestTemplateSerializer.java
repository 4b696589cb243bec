/*
 * Writes a LatestTemplate as a JSON object holding its four own fields and the six inherited from
 * Template, always in one fixed order and under the same key names that LatestTemplateDeserializer
 * reads. Key order does not matter for reading back, because the deserializer dispatches by name.
 * Every key is written whatever its value; what a null value becomes is left to each delegate.
 * Registration works as in the other serializers: one eager instance inside a module that register
 * adds to an ObjectMapper.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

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

public class LatestTemplateSerializer extends JsonSerializer<LatestTemplate>  {

	public static final SimpleModule MODULE;
	/**
	 * Declared before the static block so that it already exists when the block adds it to MODULE.
	 */
	public static final LatestTemplateSerializer INSTANCE = new LatestTemplateSerializer();

	static {
		Version VERSION = new Version(1, 0, 0, null, null, null);
		MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplateSerializer", VERSION);

		MODULE.addSerializer(LatestTemplate.class, INSTANCE);
	}

	private LatestTemplateSerializer() {}

	public static void register(ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	@Override
	public final void serialize(LatestTemplate obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		// A null template is written as a JSON null rather than as an object.
		if (obj == null) {
    		jsonGenerator.writeNull();
    	} else {
			jsonGenerator.writeStartObject();
			serializeFields(obj, jsonGenerator, serializerProvider);
			jsonGenerator.writeEndObject();
    	}
	}

	/**
	 * Writes no braces, so it can also fill an object a caller has opened. A key renamed here must
	 * also be renamed in LatestTemplateDeserializer, or that field is skipped on read.
	 */
	public void serializeFields(LatestTemplate obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeFieldName("items");
		EpisodeRowItemElementsSerializer.INSTANCE.serialize(obj.getItems(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("cacheSeconds");
		SimpleSerializers.serializeLong(obj.getCacheSeconds(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("onCreated");
		MethodsSerializer.INSTANCE.serialize(obj.getOnCreated(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("header");
		SimpleSerializers.serializeString(obj.getHeader(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("onViewed");
		MethodsSerializer.INSTANCE.serialize(obj.getOnViewed(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("onEndOfList");
		MethodsSerializer.INSTANCE.serialize(obj.getOnEndOfList(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("launchMode");
		SimpleSerializers.serializeString(obj.getLaunchMode(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("featuredPinnedElement");
		// The nested element goes through its own serializer's serialize, which writes its braces
		// or null.
		FeaturedPinnedElementSerializer.INSTANCE.serialize(obj.getFeaturedPinnedElement(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("onBound");
		MethodsSerializer.INSTANCE.serialize(obj.getOnBound(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("onDismissed");
		MethodsSerializer.INSTANCE.serialize(obj.getOnDismissed(), jsonGenerator, serializerProvider);
	}

}
