/*
 * Turns a JSON object into a ThumbnailNavigatorItemElement. title and image are read as strings,
 * onItemSelected is read through MethodsDeserializer, and any other field is skipped. deserialize
 * accepts null or an object and checks for an optional leading __type tag. It then passes the
 * parser to deserializeFields, which fills the element one field at a time until END_OBJECT.
 * INSTANCE is registered in MODULE when the class loads, and register adds that module to an
 * ObjectMapper.
 */
package Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class ThumbnailNavigatorItemElementDeserializer extends JsonDeserializer<ThumbnailNavigatorItemElement> {
	
	public static final ThumbnailNavigatorItemElementDeserializer INSTANCE = new ThumbnailNavigatorItemElementDeserializer();
	public static final SimpleModule MODULE = new SimpleModule(ThumbnailNavigatorItemElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addDeserializer(ThumbnailNavigatorItemElement.class, INSTANCE);
	}

	private ThumbnailNavigatorItemElementDeserializer() {}
	
	public static void register(final ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	/**
	 * The parser must be on the value's first token. For {"title":"x"} the first token after the
	 * brace is a field name other than __type, so field parsing starts right there. For {} it is
	 * END_OBJECT, and an element with no fields read comes back.
	 */
	public ThumbnailNavigatorItemElement deserialize(final JsonParser parser, final DeserializationContext deserializationContext) throws IOException {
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
					// Moves past the tag value so field parsing starts on the next name or
					// END_OBJECT.
					currentToken = parser.nextToken();
					if ("Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0#ThumbnailNavigatorItemElement".equals(_type)) {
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
	 * with the parser on END_OBJECT, where the list deserializer expects it.
	 */
	public ThumbnailNavigatorItemElement deserializeFields(final JsonParser parser, final DeserializationContext deserializerContext) throws IOException {
		final ThumbnailNavigatorItemElement obj = new ThumbnailNavigatorItemElement();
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
			if ( "title".equals(fieldName)) {
				obj.setTitle(SimpleDeserializers.deserializeString(parser, deserializerContext));
			} else if ("image".equals(fieldName)) {
				obj.setImage( SimpleDeserializers.deserializeString(parser, deserializerContext));
			} else if ("onItemSelected".equals(fieldName)) {
				// Like the string readers, MethodsDeserializer receives the parser on the value's
				// first token.
				obj.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, deserializerContext));
			} else {
				// Unknown names are skipped together with their whole value, including any nested
				// objects or arrays.
				parser.skipChildren();
			}
			jsonToken = parser.nextToken();
		}
		return obj;
	}
}
