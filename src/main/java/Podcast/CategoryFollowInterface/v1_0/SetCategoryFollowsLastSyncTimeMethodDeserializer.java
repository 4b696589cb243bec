/*
 * Reads a JSON object into a SetCategoryFollowsLastSyncTimeMethod, filling lastSyncTime, queue and
 * forced. deserialize returns null for JSON null, demands an object start, and accepts an optional
 * leading __type marker only when it names this exact class. deserializeFields then consumes the
 * members up to the closing brace. The queue member is passed to QueueDeserializer's shared
 * instance, so that class decides its JSON shape.
 */
package Podcast.CategoryFollowInterface.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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

public class SetCategoryFollowsLastSyncTimeMethodDeserializer extends JsonDeserializer<SetCategoryFollowsLastSyncTimeMethod> {

	public static final SetCategoryFollowsLastSyncTimeMethodDeserializer INSTANCE = new SetCategoryFollowsLastSyncTimeMethodDeserializer();

	public static final SimpleModule MODULE = new SimpleModule("Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethodDeserializer", new Version(1, 0, 0, null, null, null));

	static {
		// Runs once at class load, so MODULE already holds INSTANCE when register adds it to a
		// mapper.
		MODULE.addDeserializer(SetCategoryFollowsLastSyncTimeMethod.class, INSTANCE);
	}

	private SetCategoryFollowsLastSyncTimeMethodDeserializer() {
	}

	public static void register(ObjectMapper om) {
		om.registerModule(MODULE);
	}

	@Override
	public SetCategoryFollowsLastSyncTimeMethod deserialize(JsonParser jp, DeserializationContext context) throws IOException {
		JsonToken token;
		if ((token = jp.getCurrentToken()) == JsonToken.VALUE_NULL) {
			return null;
		}
		if (token != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
		}

		// The parser now sits on the first field name, or on END_OBJECT for {}, which yields an
		// instance with none of the three setters called.
		if (jp.nextToken() != JsonToken.FIELD_NAME) {
			return deserializeFields(jp, context);
		}

		// Only a leading __type is checked; a later one is skipped as an unknown member.
		if (!"__type".equals(jp.getCurrentName())) {
			return deserializeFields(jp, context);
		}

		if (jp.nextToken() == null) {
			throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
		}

		String type = jp.getText();
		// Moves past the type value so deserializeFields begins on the next field name or the
		// closing brace. A mismatched type raises UnsupportedOperationException before any field
		// is read.
		jp.nextToken();

		if (!"Podcast.CategoryFollowInterface.v1_0#SetCategoryFollowsLastSyncTimeMethod".equals(type)) {
			throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
		}

		return INSTANCE.deserializeFields(jp, context);
	}

	/**
	 * Requires the parser on a FIELD_NAME or END_OBJECT and returns with it on the object's
	 * END_OBJECT. For {"forced":true,"lastSyncTime":7} the setters run in input order, so member
	 * order does not matter, and a repeated name overwrites the earlier value.
	 */
	public SetCategoryFollowsLastSyncTimeMethod deserializeFields(JsonParser jp, DeserializationContext context) throws IOException {
		SetCategoryFollowsLastSyncTimeMethod result = new SetCategoryFollowsLastSyncTimeMethod();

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
			} else if ("queue".equals(field)) {
				// The parser is on the value's first token here, the same position deserialize
				// receives from Jackson; the nextToken below assumes the nested call ends on that
				// value's last token.
				result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, context));
			} else if ("forced".equals(field)) {
				// forced uses the boxed Boolean helper, matching the Boolean parameter that
				// withForced takes.
				result.setForced(SimpleDeserializers.deserializeBoolean(jp, context));
			} else {
				// Unknown members, whether scalar, object or array, are passed over so extra data
				// does not stop the read.
				jp.skipChildren();
			}
			jp.nextToken();
		}

		return result;
	}
}
