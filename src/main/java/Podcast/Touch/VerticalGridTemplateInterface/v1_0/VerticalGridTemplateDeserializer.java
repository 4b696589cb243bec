/*
 * Reads a VerticalGridTemplate from JSON with Jackson's streaming parser, filling both its own
 * fields and those it inherits from Template. deserialize checks the opening token and an optional
 * leading __type naming this exact type; deserializeFields then loops over field names until the
 * closing brace and passes each value to the matching reader: the string and long helpers, the
 * methods list reader, the items list reader or ButtonElementDeserializer. The reader is exposed
 * as one shared instance inside a module that register adds to an ObjectMapper.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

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

public class VerticalGridTemplateDeserializer extends JsonDeserializer<VerticalGridTemplate> {

	public final static VerticalGridTemplateDeserializer INSTANCE = new VerticalGridTemplateDeserializer();
	public final static SimpleModule MODULE = new SimpleModule(
			"Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplateDeserializer",
			new Version(1, 0, 0, null, null, null));

	static {
		// Bound once at class load, so MODULE already holds this deserializer before register can
		// run.
		MODULE.addDeserializer(VerticalGridTemplate.class, VerticalGridTemplateDeserializer.INSTANCE);
	}

	private VerticalGridTemplateDeserializer() {
	}

	public static void register(ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	@Override
	public VerticalGridTemplate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		JsonToken current = jp.getCurrentToken();
		// A JSON null gives a null template.
		if (current == JsonToken.VALUE_NULL) {
			return null;
		}
		if (current != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, ("Expected start of object, got " + current), jp.getTokenLocation());
		}
		current = jp.nextToken();
		// An empty object {} reaches END_OBJECT here and yields a template with every field unset.
		if (current != JsonToken.FIELD_NAME) {
			return this.deserializeFields(jp, ctxt);
		}
		// Only a __type in first position is checked; any other first name goes straight into the
		// field loop.
		if ("__type".equals(jp.getCurrentName())) {
			current = jp.nextToken();
			if (current == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			String _typeName = jp.getText();
			current = jp.nextToken();
			// The type name must match exactly; any other name, including a subtype, throws
			// UnsupportedOperationException rather than a parse exception.
			if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalGridTemplate".equals(_typeName)) {
				return VerticalGridTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
			} else {
				throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + _typeName));
			}
		} else {
			return this.deserializeFields(jp, ctxt);
		}
	}

	/**
	 * Expects the parser on a FIELD_NAME or END_OBJECT and leaves it on the object's END_OBJECT.
	 * For {"header":"Hi","extra":[1,2]}, header is read as a string, extra reaches skipChildren on
	 * START_ARRAY, which stops at END_ARRAY, and nextToken then returns END_OBJECT, ending the
	 * loop. A repeated name overwrites the earlier value, so the last one wins.
	 */
	public VerticalGridTemplate deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
		VerticalGridTemplate obj = new VerticalGridTemplate();
		JsonToken current = jp.getCurrentToken();
		while (current != JsonToken.END_OBJECT) {
			if (current != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()),
						jp.getTokenLocation());
			}
			String name = jp.getCurrentName();
			current = jp.nextToken();
			// A null token means the input was cut off after a field name.
			if (current == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			if ("header".equals(name)) {
				obj.setHeader(SimpleDeserializers.deserializeString(jp, ctxt));
			} else if ("onEndOfList".equals(name)) {
				obj.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else if ("cacheSeconds".equals(name)) {
				obj.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));
			} else if ("onCreated".equals(name)) {
				obj.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else if ("onViewed".equals(name)) {
				obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else if ("items".equals(name)) {
				obj.setItems(VerticalItemElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else if ("launchMode".equals(name)) {
				obj.setLaunchMode(SimpleDeserializers.deserializeString(jp, ctxt));
			} else if ("button".equals(name)) {
				// The nested reader starts on the value token, so a JSON null leaves the button
				// null; for an object it returns on the button's END_OBJECT, and the nextToken
				// below moves past it.
				obj.setButton(ButtonElementDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else if ("onBound".equals(name)) {
				obj.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else if ("onDismissed".equals(name)) {
				obj.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else {
				jp.skipChildren();
			}
			// Advances to the next field name or the closing brace; this step must follow every
			// branch, including skipChildren, or the loop would read the same token again.
			current = jp.nextToken();
		}
		return obj;
	}

}
