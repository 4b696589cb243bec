/*
 * Turns a JSON object into a TextWithLinkElement, reading the string fields text and link and
 * skipping any other field. deserialize accepts null or an object start and checks for an optional
 * leading __type tag. It then hands the parser to deserializeFields, which walks the object one
 * field at a time until END_OBJECT. INSTANCE is added to MODULE when the class loads, and register
 * installs that module on an ObjectMapper.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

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

public class TextWithLinkElementDeserializer extends JsonDeserializer<TextWithLinkElement> {
	
	public static final TextWithLinkElementDeserializer INSTANCE = new TextWithLinkElementDeserializer();
	/**
	 * Declared after INSTANCE, and the static block runs after both, so the deserializer added to
	 * the module is already built.
	 */
	public static final SimpleModule MODULE = new SimpleModule(TextWithLinkElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addDeserializer(TextWithLinkElement.class, INSTANCE);
	}

	private TextWithLinkElementDeserializer() {}
	
	public static void register(final ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	/**
	 * The parser must sit on the value's first token. JSON null gives null, and anything other
	 * than an object start throws. For {} the next token is END_OBJECT rather than a field name,
	 * so deserializeFields returns an element with text and link both null.
	 */
	public TextWithLinkElement deserialize(final JsonParser parser, final DeserializationContext deserializationContext) throws IOException {
		JsonToken currentToken = parser.getCurrentToken();
		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		} else if (currentToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(parser, "Expected start of object, got " + currentToken + "", parser.getTokenLocation());
		} else {
			currentToken = parser.nextToken();
			if (currentToken != JsonToken.FIELD_NAME) {
				return deserializeFields(parser, deserializationContext);
			} else if ("__type".equals(parser.getCurrentName())) {
				currentToken = parser.nextToken();
				if (currentToken == null) {
					throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
				} else {
					String _type = parser.getText();
					currentToken = parser.nextToken();
					// Only this exact tag is accepted, and any other value throws instead of
					// parsing.
					if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#TextWithLinkElement".equals(_type)) {
						return INSTANCE.deserializeFields(parser, deserializationContext);
					} else {
						throw new UnsupportedOperationException((new StringBuilder()).append("Deserialization for the Sub-Type not supported: ").append(_type).toString());
					}
				}
			} else {
				return deserializeFields(parser, deserializationContext);
			}
		}
	}
	
	/**
	 * Each pass reads a name, steps onto its value, reads it, then advances past it. The loop ends
	 * with the parser left on END_OBJECT, which is where callers such as the list deserializer
	 * expect it.
	 */
	public TextWithLinkElement deserializeFields(final JsonParser parser, final DeserializationContext deserializerContext) throws IOException {
		final TextWithLinkElement obj = new TextWithLinkElement();
		while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
			JsonToken jsonToken = parser.getCurrentToken();
			if (jsonToken != JsonToken.FIELD_NAME) {
				throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
			}
			String fieldName = parser.getCurrentName();
			jsonToken = parser.nextToken();
			if (jsonToken == null) {
				throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
			}
			if ( "text".equals(fieldName)) {
				obj.setText(SimpleDeserializers.deserializeString(parser, deserializerContext));
			} else if ("link".equals(fieldName)) {
				obj.setLink( SimpleDeserializers.deserializeString(parser, deserializerContext));
			} else {
				// An unknown value is skipped whole, so a nested object or array moves the parser
				// to its matching end token before the advance below.
				parser.skipChildren();
			}
			jsonToken = parser.nextToken();
		}
		return obj;
	}
}
