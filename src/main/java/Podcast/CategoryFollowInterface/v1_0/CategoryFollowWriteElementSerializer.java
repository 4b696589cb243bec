/*
 * Writes a CategoryFollowWriteElement as a JSON object whose followed, title and id members are
 * always written, in that order; a null element becomes JSON null. No __type member is emitted, so
 * the matching deserializer reads this output through its path without a type marker. MODULE
 * bundles INSTANCE for register to add to an ObjectMapper.
 */
package Podcast.CategoryFollowInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CategoryFollowWriteElementSerializer extends JsonSerializer<CategoryFollowWriteElement> {

	public static final CategoryFollowWriteElementSerializer INSTANCE = new CategoryFollowWriteElementSerializer();

	public static final SimpleModule MODULE = new SimpleModule("Podcast.CategoryFollowInterface.v1_0.CategoryFollowWriteElementSerializer", new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addSerializer(CategoryFollowWriteElement.class, INSTANCE);
	}

	private CategoryFollowWriteElementSerializer() {
	}

	public static void register(ObjectMapper om) {
		om.registerModule(MODULE);
	}

	@Override
	public final void serialize(CategoryFollowWriteElement data, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		if (data == null) {
			jsonGenerator.writeNull();
			return;
		}

		jsonGenerator.writeStartObject();
		serializeFields(data, jsonGenerator, serializerProvider);
		jsonGenerator.writeEndObject();
	}

	/**
	 * Writes only the members, not the braces, so the caller must already have opened an object on
	 * the generator; serialize does this around its call.
	 */
	public void serializeFields(CategoryFollowWriteElement data, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeFieldName("followed");
		// followed comes from isFollowed and goes through the primitive boolean helper.
		SimpleSerializers.serializePrimitiveBoolean(data.isFollowed(), jsonGenerator, serializerProvider);

		jsonGenerator.writeFieldName("title");
		SimpleSerializers.serializeString(data.getTitle(), jsonGenerator, serializerProvider);

		jsonGenerator.writeFieldName("id");
		SimpleSerializers.serializeString(data.getId(), jsonGenerator, serializerProvider);
	}
}
