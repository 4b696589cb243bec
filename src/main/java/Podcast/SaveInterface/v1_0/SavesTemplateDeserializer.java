/*
 * Reads one JSON object into a SavesTemplate with Jackson's streaming parser, and wraps itself in
 * a Jackson module so a mapper can pick it up. deserialize checks the opening token and accepts an
 * optional leading "__type" member, which must name exactly this type. It then hands off to
 * deserializeFields, which walks name/value pairs until END_OBJECT and sends each known name to
 * that field's reader. Both methods read the parser's current token instead of advancing first, so
 * the order of token steps between them matters.
 */
package Podcast.SaveInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SavesTemplateDeserializer extends JsonDeserializer<SavesTemplate> {

	/**
	 * The constructor is private, so this shared instance and MODULE are the only ways in.
	 */
	public static final SavesTemplateDeserializer INSTANCE = new SavesTemplateDeserializer();
	public static final SimpleModule MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SavesTemplateDeserializer", new Version(1,0,0, null, null, null));
	
	static {
		// Static initializers run in textual order, so INSTANCE and MODULE already exist here; if
		// this block came before those fields, MODULE would still be null.
		MODULE.addDeserializer(SavesTemplate.class, INSTANCE);
	}

	private SavesTemplateDeserializer() {
		super();
	}
	
	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	
	
	@Override
	public SavesTemplate deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
		// Jackson calls this with the parser already on the value's first token, so the current
		// token is read rather than advancing.
		JsonToken nextElement = parser.getCurrentToken();
		
		// A JSON null gives a null SavesTemplate, not an empty one.
		if(nextElement == JsonToken.VALUE_NULL) {
			return null;
		}
		if(nextElement != JsonToken.START_OBJECT) {
			throw new JsonParseException(parser, "Expected start of object, got " + nextElement, 
					parser.getTokenLocation());
		}
		// For an empty object "{}" this step yields END_OBJECT, and deserializeFields returns a
		// fresh instance without calling any setter.
		nextElement = parser.nextToken();
		
		if(nextElement == JsonToken.FIELD_NAME) {
			// Only a "__type" in first position is treated as a type tag; anywhere later it is an
			// unknown field and gets skipped.
			if("__type".equals(parser.getCurrentName())) {
				nextElement = parser.nextToken();
				if(nextElement == null) {
					throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
				}
				// After the type text is read, the next step lands on the following FIELD_NAME or
				// END_OBJECT, which is where deserializeFields expects to start. For example,
				// {"__type":"Podcast.SaveInterface.v1_0#SavesTemplate","header":"x"} leaves the
				// parser on "header".
				String typeName = parser.getText();
				nextElement = parser.nextToken();
				// Any other tag, a subtype's included, throws UnsupportedOperationException rather
				// than a JsonParseException.
				if(!"Podcast.SaveInterface.v1_0#SavesTemplate".equals(typeName)) { 
															throw new UnsupportedOperationException("Deserialization"
								+ " for the Sub-Type not supported: " + typeName);
															}
				else {
					return INSTANCE.deserializeFields(parser, ctx);
				}
			} else {
				return deserializeFields(parser, ctx);
			}
		} else {
			return deserializeFields(parser, ctx);
		}
	}
	
	/**
	 * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of this object. Each pass
	 * reads a name, steps onto its value, reads the value and then steps past it. Fields missing
	 * from the input keep whatever a new SavesTemplate holds.
	 */
	public SavesTemplate deserializeFields(JsonParser parser, DeserializationContext ctx) throws IOException {
		JsonToken nextElement;
		SavesTemplate instance = new SavesTemplate();
 		while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
			JsonToken fieldToken = parser.getCurrentToken();

			if(fieldToken != JsonToken.FIELD_NAME) {
				throw new JsonParseException(parser, "Expected field name, got " + fieldToken,
						parser.getTokenLocation());
			}
			String fieldName = parser.getCurrentName();
			// A null token here means the input ended in the middle of the object.
			nextElement = parser.nextToken();
			if(nextElement == null) {
				throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
			}
			// Names are matched exactly and case-sensitively; if a name appears twice, the later
			// value overwrites the earlier one.
			if("cacheSeconds".equals(fieldName)) {

  	instance.setCacheSeconds(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeLong(parser, ctx));


			}
			else if("refinementBar".equals(fieldName)) {

	
  	instance.setRefinementBar(Podcast.SaveInterface.v1_0.RefinementBarElementDeserializer.INSTANCE.deserialize(parser, ctx));


			}
			else if("onCreated".equals(fieldName)) {

	
  	// onCreated, onViewed, onBound and onDismissed all go through the same MethodsDeserializer.
  	instance.setOnCreated(ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, ctx));


			}
			else if("onViewed".equals(fieldName)) {

	
  	instance.setOnViewed(ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, ctx));


			}
			else if("launchMode".equals(fieldName)) {

  	instance.setLaunchMode(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, ctx));


			}
			else if("header".equals(fieldName)) {

  	instance.setHeader(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, ctx));


			}
			else if("onBound".equals(fieldName)) {

	
  	instance.setOnBound(ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, ctx));


			}
			else if("onDismissed".equals(fieldName)) {

	
  	instance.setOnDismissed(ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, ctx));


			} else {
				// skipChildren jumps to the matching end of an object or array value and does
				// nothing for a scalar, so the step below reaches the next field in either case.
				parser.skipChildren();
			}
			// This relies on every value reader leaving the parser on the value's last token; the
			// step then moves to the next FIELD_NAME or END_OBJECT.
			parser.nextToken();
		}
		return instance;
	}
}
