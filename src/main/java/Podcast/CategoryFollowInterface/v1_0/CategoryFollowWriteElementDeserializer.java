/*
 * Turns a JSON object into a CategoryFollowWriteElement. deserialize checks that the parser sits
 * on an object start, reads an optional leading __type marker and rejects any other type name,
 * then hands the parser to deserializeFields. deserializeFields walks field names up to the
 * closing brace and copies followed, title and id into a new instance. The shared INSTANCE is
 * exposed through MODULE, which register adds to an ObjectMapper.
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

public class CategoryFollowWriteElementDeserializer extends JsonDeserializer<CategoryFollowWriteElement> {

	public static final CategoryFollowWriteElementDeserializer INSTANCE = new CategoryFollowWriteElementDeserializer();

	public static final SimpleModule MODULE = new SimpleModule("Podcast.CategoryFollowInterface.v1_0.CategoryFollowWriteElementDeserializer", new Version(1, 0, 0, null, null, null));

	static {
		// The static block runs once when the class loads, so MODULE already holds INSTANCE before
		// any register call can use it.
		MODULE.addDeserializer(CategoryFollowWriteElement.class, INSTANCE);
	}

	private CategoryFollowWriteElementDeserializer() {
	}

	public static void register(ObjectMapper om) {
		om.registerModule(MODULE);
	}

	@Override
	public CategoryFollowWriteElement deserialize(JsonParser jp, DeserializationContext context) throws IOException {
		JsonToken token;
		// A JSON null yields a null element rather than an empty one.
		if ((token = jp.getCurrentToken()) == JsonToken.VALUE_NULL) {
			return null;
		}
		if (token != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
		}

		// Advancing here leaves the parser on the first field name or, for {}, on END_OBJECT,
		// which deserializeFields accepts directly and turns into a fresh empty element.
		if (jp.nextToken() != JsonToken.FIELD_NAME) {
			return deserializeFields(jp, context);
		}

		// Only a __type placed first is read as a marker; one appearing later reaches
		// deserializeFields as an unknown name and is skipped.
		if (!"__type".equals(jp.getCurrentName())) {
			return deserializeFields(jp, context);
		}

		if (jp.nextToken() == null) {
			throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
		}

		String type = jp.getText();
		// Steps off the type value so field parsing starts on the next name or on the closing
		// brace. A different type name raises UnsupportedOperationException, not a parse error.
		jp.nextToken();

		if (!"Podcast.CategoryFollowInterface.v1_0#CategoryFollowWriteElement".equals(type)) {
			throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
		}

		return INSTANCE.deserializeFields(jp, context);
	}

	/**
	 * Expects the parser on a FIELD_NAME or END_OBJECT and leaves it on the object's END_OBJECT.
	 * For {"id":"a","extra":[1,2],"id":"b"} the array is skipped whole and the second id
	 * overwrites the first, giving id "b"; absent fields keep whatever a new instance holds.
	 */
	public CategoryFollowWriteElement deserializeFields(JsonParser jp, DeserializationContext context) throws IOException {
		CategoryFollowWriteElement result = new CategoryFollowWriteElement();

		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
			}

			String field = jp.getCurrentName();

			if (jp.nextToken() == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}

			if ("followed".equals(field)) {
				result.setFollowed(SimpleDeserializers.deserializePrimitiveBoolean(jp, context));
			} else if ("title".equals(field)) {
				result.setTitle(SimpleDeserializers.deserializeString(jp, context));
			} else if ("id".equals(field)) {
				result.setId(SimpleDeserializers.deserializeString(jp, context));
			} else {
				// skipChildren jumps over a nested object or array; on a scalar it stays put, and
				// the nextToken below moves past it.
				jp.skipChildren();
			}
			jp.nextToken();
		}

		return result;
	}
}
