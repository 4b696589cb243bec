/*
 * Reads an AlertTemplate from a JSON object. deserialize accepts null or an object start and
 * handles an optional leading "__type" key. deserializeFields then walks the name/value pairs and
 * routes each known name to its setter through the string, long, Methods or button-element
 * deserializers. Unknown names are skipped. Inherited Template fields such as cacheSeconds,
 * launchMode and the on* lists are read in the same loop. register adds MODULE, carrying INSTANCE,
 * to an ObjectMapper.
 */
package Podcast.Touch.AlertTemplateInterface.v1_0;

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

public class AlertTemplateDeserializer extends JsonDeserializer<AlertTemplate>
{
	
	public static final AlertTemplateDeserializer INSTANCE = new AlertTemplateDeserializer();

	public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplateDeserializer", new Version(1, 0, 0, null, null, null))
		.addDeserializer(AlertTemplate.class, INSTANCE);

	private AlertTemplateDeserializer() {
		super();
	}
	
	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public AlertTemplate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		// The parser must already stand on the value's first token; this read does not advance it.
		JsonToken currentToken = jp.getCurrentToken();
		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		}
		if (currentToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
		}
		// Advances past START_OBJECT. Only the first key is checked for "__type"; a "__type" that
		// appears later counts as an unknown name and is skipped.
		if (jp.nextToken() == JsonToken.FIELD_NAME) {
			if ("__type".equals(jp.getCurrentName())) {
				if (jp.nextToken() == null) {
					throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
				}
				final String typeValue = jp.getText();
				// Moves past the type value onto the next field name or END_OBJECT, which is where
				// deserializeFields expects to start.
				jp.nextToken();
				// Only this exact type name is accepted. Any other value, for example
				// {"__type":"X"}, throws UnsupportedOperationException rather than a parse
				// exception.
				if ("Podcast.Touch.AlertTemplateInterface.v1_0#AlertTemplate".equals(typeValue)) {
					return AlertTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
				}
				throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
			}
		}
		// With no "__type" key, the parser already stands on the first field name or on
		// END_OBJECT. An input of {} yields an object with every field unset.
		return deserializeFields(jp, ctxt);
	}
	
	public AlertTemplate deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
		final AlertTemplate result = new AlertTemplate();
		// Precondition: the parser stands on a FIELD_NAME or END_OBJECT. On return it stands on
		// the object's END_OBJECT.
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
			}
			final String fieldName = jp.getCurrentName();
			// Moves onto the value. Each nested deserializer starts at the value's first token and
			// leaves the parser on its last token.
			if (jp.nextToken() == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			if ("positiveButton".equals(fieldName)) {
				result.setPositiveButton(PositiveButtonElementDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("title".equals(fieldName)) {
				result.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
			} else 
			if ("cacheSeconds".equals(fieldName)) {
				result.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));
			} else 
			if ("subtitle".equals(fieldName)) {
				result.setSubtitle(SimpleDeserializers.deserializeString(jp, ctxt));
			} else 
			if ("negativeButton".equals(fieldName)) {
				result.setNegativeButton(NegativeButtonElementDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("onCreated".equals(fieldName)) {
				result.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("onViewed".equals(fieldName)) {
				result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("image".equals(fieldName)) {
				result.setImage(SimpleDeserializers.deserializeString(jp, ctxt));
			} else 
			if ("onDismiss".equals(fieldName)) {
				result.setOnDismiss(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("launchMode".equals(fieldName)) {
				result.setLaunchMode(SimpleDeserializers.deserializeString(jp, ctxt));
			} else 
			if ("onBound".equals(fieldName)) {
				result.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("onDismissed".equals(fieldName)) {
				result.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else {
				// skipChildren jumps to the end of a nested object or array. A scalar value stays
				// where it is, since it is already its own last token.
				jp.skipChildren();
			}
			// Steps from the value's last token to the next field name or END_OBJECT. A repeated
			// key calls its setter again, so the later value wins.
			jp.nextToken();
		}
		return result;
	}
	
}
