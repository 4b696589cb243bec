/*
 * Reads a JSON object into a CategoryFollowsLastSyncTimeClientState, copying only its lastSyncTime
 * member. deserialize handles JSON null, checks for an object start and an optional leading __type
 * marker naming this exact class. deserializeFields then walks the members up to the closing
 * brace. Any member other than lastSyncTime, including one carrying inherited ClientState data, is
 * skipped like an unknown name.
 */
package Podcast.CategoryFollowInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CategoryFollowsLastSyncTimeClientStateDeserializer extends JsonDeserializer<CategoryFollowsLastSyncTimeClientState> {

	public static final CategoryFollowsLastSyncTimeClientStateDeserializer INSTANCE = new CategoryFollowsLastSyncTimeClientStateDeserializer();

	public static final SimpleModule MODULE = new SimpleModule("Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientStateDeserializer", new Version(1, 0, 0, null, null, null));

	static {
		// Runs once at class load, so MODULE holds INSTANCE before register is called.
		MODULE.addDeserializer(CategoryFollowsLastSyncTimeClientState.class, INSTANCE);
	}

	private CategoryFollowsLastSyncTimeClientStateDeserializer() {
	}

	public static void register(ObjectMapper om) {
		om.registerModule(MODULE);
	}

	@Override
	public CategoryFollowsLastSyncTimeClientState deserialize(JsonParser jp, DeserializationContext context) throws IOException {
		JsonToken token;
		if ((token = jp.getCurrentToken()) == JsonToken.VALUE_NULL) {
			return null;
		}
		if (token != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
		}

		// After this step the parser sits on the first field name, or on END_OBJECT for {}, which
		// yields an instance whose lastSyncTime stays null.
		if (jp.nextToken() != JsonToken.FIELD_NAME) {
			return deserializeFields(jp, context);
		}

		// A __type appearing after the first member is not checked here; deserializeFields skips
		// it.
		if (!"__type".equals(jp.getCurrentName())) {
			return deserializeFields(jp, context);
		}

		if (jp.nextToken() == null) {
			throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
		}

		String type = jp.getText();
		// Steps off the type value so field parsing starts on the next name or the closing brace;
		// a different type name is rejected with UnsupportedOperationException.
		jp.nextToken();

		if (!"Podcast.CategoryFollowInterface.v1_0#CategoryFollowsLastSyncTimeClientState".equals(type)) {
			throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
		}

		return INSTANCE.deserializeFields(jp, context);
	}

	public CategoryFollowsLastSyncTimeClientState deserializeFields(JsonParser jp, DeserializationContext context) throws IOException {
		CategoryFollowsLastSyncTimeClientState result = new CategoryFollowsLastSyncTimeClientState();

		// Each pass reads a name, advances to its value, consumes it, then advances again. For
		// {"lastSyncTime":42,"other":{"a":1}} the loop sets 42, skips the nested object as a whole
		// and stops on the final END_OBJECT, where Jackson expects a deserializer to leave the
		// parser.
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
			}

			String field = jp.getCurrentName();

			if (jp.nextToken() == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}

			if ("lastSyncTime".equals(field)) {
				result.setLastSyncTime(SimpleDeserializers.deserializeLong(jp, context));
			} else {
				jp.skipChildren();
			}
			jp.nextToken();
		}

		return result;
	}
}
