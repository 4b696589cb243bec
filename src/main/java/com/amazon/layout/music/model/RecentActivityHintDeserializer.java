package com.amazon.layout.music.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializes Java objects from a JSON data-stream. Specialized for the {@link RecentActivityHint}
 * class. The sub-type may be denoted by the root-level property "__type"; only
 * {@link RecentActivityHint} itself is supported.
 * <p>
 * All fields of the object are skipped.
 */
public class RecentActivityHintDeserializer extends JsonDeserializer<RecentActivityHint> {
	/**
	 * Shared stateless instance. It is also what the static block registers in MODULE and what the
	 * "__type" branch calls.
	 */
	public static final RecentActivityHintDeserializer INSTANCE =
			new RecentActivityHintDeserializer();

	public static final SimpleModule MODULE = new SimpleModule(
			RecentActivityHintDeserializer.class.getName(),
			new Version(1, 0, 0, null, null, null));

	static {
		// Registration runs once, when the class is initialized, so MODULE already maps
		// RecentActivityHint to INSTANCE before any caller can reach it.
		MODULE.addDeserializer( RecentActivityHint.class, INSTANCE );
	}

	/**
	 * Suppresses the default constructor's accessibility. Use {@link RecentActivityHintDeserializer#INSTANCE}
	 * instead.
	 */
	private RecentActivityHintDeserializer() {
		// Make sure nobody uses this directly.
	}

	@Override
	public RecentActivityHint deserialize(final JsonParser parser,
			final DeserializationContext context) throws IOException {
		// The parser must be on the value itself. A JSON null gives null, and any token other than
		// START_OBJECT is rejected.
		final JsonToken current = parser.getCurrentToken();
		if (current == JsonToken.VALUE_NULL) {
			return null;
		} else if ( current != JsonToken.START_OBJECT ) {
			throw new JsonParseException(parser, "Expected start of object, got " + current,
					parser.getTokenLocation());
		}

		final JsonToken token = parser.nextToken();
		if (token == JsonToken.FIELD_NAME) {
			if ("__type".equals(parser.getCurrentName())) {
				// After "__type" the parser moves to its value. A null token here means the input
				// ended inside the object.
				if (parser.nextToken() == null) {
					throw new JsonParseException(
							parser,
							"Unexpected end of input",
							parser.getTokenLocation());
				}
				final String subTypeName = parser.getText();
				// This steps past the type value so that deserializeFields starts on the next
				// FIELD_NAME or on END_OBJECT.
				parser.nextToken();
				// go through all the possible sub types and do the right thing
				// based on the subTypeName
				if ("com.amazon.layout.music.model#RecentActivityHint".equals(subTypeName)) {
					return INSTANCE.deserializeFields(parser, context);
				} else {
					// Any other "__type" value throws instead of falling back to this class.
					throw new UnsupportedOperationException(
							"Deserialization for the Sub-Type not supported: " + subTypeName);
				}
			} else {
				// The first field was not "__type", so the parser is still on its FIELD_NAME and
				// the field loop reads it as usual.
				return deserializeFields(parser, context);
			}
		} else {
			return deserializeFields(parser, context);
		}
	}

	public RecentActivityHint deserializeFields(
			final JsonParser parser,
			final DeserializationContext context) throws IOException {
		final RecentActivityHint obj = new RecentActivityHint();
		// The loop expects to start on a FIELD_NAME or END_OBJECT and to leave the parser on
		// END_OBJECT. Every value is skipped, so the result is always a fresh, empty
		// RecentActivityHint.
		while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(parser, "Expected field name, got "
						+ parser.getCurrentToken(), parser.getTokenLocation());
			}
			parser.getCurrentName();
			final JsonToken token = parser.nextToken();
			if (token == null) {
				throw new JsonParseException(
						parser,
						"Unexpected end of input",
						parser.getTokenLocation());
			}

			// skipChildren passes over a nested object or array. For a scalar it does nothing, and
			// the nextToken call then moves to the next field.
			parser.skipChildren();
			parser.nextToken();
		}

		return obj;
    }
}
