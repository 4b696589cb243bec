/*
 * Turns an InvalidateFeaturedItemMethod into a JSON object whose keys are queue, id and forced,
 * always in that order, handing each value to a shared serializer for its type. One instance is
 * built eagerly and placed in a Jackson module in the static block. register installs that module
 * on an ObjectMapper, so the mapper uses this serializer for the class. serialize writes the
 * braces. serializeFields is public and writes only the inner fields, so it can fill an object
 * that a caller has already opened.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InvalidateFeaturedItemMethodSerializer extends JsonSerializer<InvalidateFeaturedItemMethod> {

	public static final SimpleModule MODULE;
	/**
	 * INSTANCE is declared before the static block, and static initializers run in textual order,
	 * so it already exists when the block adds it to MODULE; moving it below the block would
	 * register null.
	 */
	public static final InvalidateFeaturedItemMethodSerializer INSTANCE = new InvalidateFeaturedItemMethodSerializer();

	static {
		Version VERSION = new Version(1, 0, 0, null, null, null);
		MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethodSerializer", VERSION);

		MODULE.addSerializer(InvalidateFeaturedItemMethod.class, INSTANCE);
	}

	/**
	 * Private, so INSTANCE is the only object of this class.
	 */
	private InvalidateFeaturedItemMethodSerializer() {
	}

	public static void register(ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	@Override
	public final void serialize(InvalidateFeaturedItemMethod obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		// A null method is written as a JSON null rather than as an empty object.
		if (obj == null) {
			jsonGenerator.writeNull();
		} else {
			jsonGenerator.writeStartObject();
			this.serializeFields(obj, jsonGenerator, serializerProvider);
			jsonGenerator.writeEndObject();
		}

	}

	public void serializeFields(InvalidateFeaturedItemMethod obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		// Each writeFieldName must be followed by exactly one value write, or the generator
		// rejects the next field name.
		jsonGenerator.writeFieldName("queue");
		QueueSerializer.INSTANCE.serialize(obj.getQueue(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("id");
		SimpleSerializers.serializeString(obj.getId(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("forced");
		SimpleSerializers.serializeBoolean(obj.isForced(), jsonGenerator, serializerProvider);
	}

}
