/*
 * Reads an AddWidgetsMethod from a Jackson parser positioned at the value's first token.
 * deserialize checks for null or an object start and for an optional leading "__type" tag.
 * deserializeFields then walks the field names, hands each known field to the deserializer for its
 * type and skips the rest.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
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

public class AddWidgetsMethodDeserializer extends JsonDeserializer<AddWidgetsMethod> {
	public static final AddWidgetsMethodDeserializer INSTANCE = new AddWidgetsMethodDeserializer();
	public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethodDeserializer", new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addDeserializer(AddWidgetsMethod.class, INSTANCE);
	}

	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}

	private AddWidgetsMethodDeserializer() {
	}

	public AddWidgetsMethod deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		JsonToken _nextToken = jp.getCurrentToken();
		// JSON null yields a null result; any token other than an object start is an error.
		if(_nextToken == JsonToken.VALUE_NULL) {
			return null;
		} else if(_nextToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, "Expected start of object, got " + _nextToken, jp.getTokenLocation());
		} else {
			_nextToken = jp.nextToken();
			if(_nextToken != JsonToken.FIELD_NAME) {
				return this.deserializeFields(jp, ctxt);
			} else {
				String _fieldName = jp.getCurrentName();
				// The type tag is honoured only as the first field; one appearing later is skipped
				// like any unknown field.
				if("__type".equals(_fieldName)) {
					_nextToken = jp.nextToken();
					if(_nextToken == null) {
						throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
					} else {
						String _type = jp.getText();
						// Advances to the next field name or END_OBJECT, the position
						// deserializeFields requires.
						_nextToken = jp.nextToken();
						if("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddWidgetsMethod".equals(_type)) {
							return INSTANCE.deserializeFields(jp, ctxt);
						} else {
							// Any other tag value is refused rather than ignored.
							throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _type);
						}
					}
				} else {
					return this.deserializeFields(jp, ctxt);
				}
			}
		}
	}

	public AddWidgetsMethod deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
		AddWidgetsMethod value = new AddWidgetsMethod();

		// Loop precondition: the current token is a field name or END_OBJECT. A truncated input
		// leaves a null token and fails the field-name check. The method returns with the parser
		// on this object's END_OBJECT.
		while(jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if(jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
			}

			String _fieldName = jp.getCurrentName();
			JsonToken _nextToken = jp.nextToken();
			if(_nextToken == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}

			// A repeated field is read again and its later value replaces the earlier one.
			if("onEndOfList".equals(_fieldName)) {
				value.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else if("queue".equals(_fieldName)) {
				value.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else if("widgets".equals(_fieldName)) {
				value.setWidgets(WidgetsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else if("forced".equals(_fieldName)) {
				value.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
			} else {
				// skipChildren moves past a nested object or array and leaves a scalar where it
				// is, so the nextToken below always lands after the unknown value.
				jp.skipChildren();
			}

			jp.nextToken();
		}

		return value;
	}
}
