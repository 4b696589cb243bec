/*
 * Writes a CategoryFollowsLastSyncTimeClientState as a JSON object holding only its lastSyncTime
 * member, or as JSON null for a null instance, with no __type marker. Inherited ClientState data
 * is not written. INSTANCE is exposed through MODULE, which register adds to an ObjectMapper.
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

public class CategoryFollowsLastSyncTimeClientStateSerializer extends JsonSerializer<CategoryFollowsLastSyncTimeClientState> {

	public static final CategoryFollowsLastSyncTimeClientStateSerializer INSTANCE = new CategoryFollowsLastSyncTimeClientStateSerializer();

	public static final SimpleModule MODULE = new SimpleModule("Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientStateSerializer", new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addSerializer(CategoryFollowsLastSyncTimeClientState.class, INSTANCE);
	}

	private CategoryFollowsLastSyncTimeClientStateSerializer() {
	}

	public static void register(ObjectMapper om) {
		om.registerModule(MODULE);
	}

	@Override
	public final void serialize(CategoryFollowsLastSyncTimeClientState data, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		if (data == null) {
			jsonGenerator.writeNull();
			return;
		}

		jsonGenerator.writeStartObject();
		serializeFields(data, jsonGenerator, serializerProvider);
		jsonGenerator.writeEndObject();
	}

	/**
	 * Writes the member without braces, so it must run inside an object the caller has opened. The
	 * member name is written even when the time is null, and the Long helper decides what value
	 * follows it.
	 */
	public void serializeFields(CategoryFollowsLastSyncTimeClientState data, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeFieldName("lastSyncTime");
		SimpleSerializers.serializeLong(data.getLastSyncTime(), jsonGenerator, serializerProvider);
	}
}
