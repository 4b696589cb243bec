/*
 * Reads a JSON object into a SetOnReportOperationsMethod with Jackson's streaming parser, and
 * exposes itself as a Jackson module. deserialize handles null, checks for an object, and accepts
 * an optional leading "__type" tag that must name exactly this type. deserializeFields then fills
 * the inherited queue and forced fields plus onReportOperations, and skips any other member. The
 * two methods share the parser's position: each step leaves the parser where the next one expects
 * to begin.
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

public class SetOnReportOperationsMethodDeserializer extends JsonDeserializer<SetOnReportOperationsMethod> {

	/**
	 * With the constructor private, this instance, wrapped in MODULE, is the only way to use the
	 * class.
	 */
	public static final SetOnReportOperationsMethodDeserializer INSTANCE = new SetOnReportOperationsMethodDeserializer();
	public static final SimpleModule MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SetOnReportOperationsMethodDeserializer", new Version(1,0,0, null, null, null));
	
	static {
		// Safe to reference INSTANCE here because static initializers run in textual order.
		MODULE.addDeserializer(SetOnReportOperationsMethod.class, INSTANCE);
	}

	private SetOnReportOperationsMethodDeserializer() {
		super();
	}
	
	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	
	
	@Override
	public SetOnReportOperationsMethod deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
		// The parser already sits on the value's first token when Jackson calls this method.
		JsonToken nextElement = parser.getCurrentToken();
		
		// JSON null produces a null result rather than an empty instance.
		if(nextElement == JsonToken.VALUE_NULL) {
			return null;
		}
		if(nextElement != JsonToken.START_OBJECT) {
			throw new JsonParseException(parser, "Expected start of object, got " + nextElement, 
					parser.getTokenLocation());
		}
		// An empty "{}" yields END_OBJECT here, which produces an instance with nothing set.
		nextElement = parser.nextToken();
		
		if(nextElement == JsonToken.FIELD_NAME) {
			// Only a first-position "__type" is read as a tag; a later one is skipped like any
			// unknown member.
			if("__type".equals(parser.getCurrentName())) {
				nextElement = parser.nextToken();
				if(nextElement == null) {
					throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
				}
				// Stepping past the tag value leaves the parser on the next FIELD_NAME or
				// END_OBJECT, which is deserializeFields' precondition.
				String typeName = parser.getText();
				nextElement = parser.nextToken();
				// A mismatched tag, a subtype's included, throws UnsupportedOperationException.
				if(!"Podcast.SaveInterface.v1_0#SetOnReportOperationsMethod".equals(typeName)) { 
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
	 * The loop ends on this object's END_OBJECT and leaves the parser there. Members absent from
	 * the input are never set, and a repeated name keeps its last value.
	 */
	public SetOnReportOperationsMethod deserializeFields(JsonParser parser, DeserializationContext ctx) throws IOException {
		JsonToken nextElement;
		SetOnReportOperationsMethod instance = new SetOnReportOperationsMethod();
 		while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
			JsonToken fieldToken = parser.getCurrentToken();

			if(fieldToken != JsonToken.FIELD_NAME) {
				throw new JsonParseException(parser, "Expected field name, got " + fieldToken,
						parser.getTokenLocation());
			}
			String fieldName = parser.getCurrentName();
			// A null token means the input ended before the value.
			nextElement = parser.nextToken();
			if(nextElement == null) {
				throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
			}
			// queue and forced are inherited from Method and are set through its setters.
			if("queue".equals(fieldName)) {

	
  	instance.setQueue(ZalleDor.v1_0.QueueDeserializer.INSTANCE.deserialize(parser, ctx));


			}
			else if("onReportOperations".equals(fieldName)) {

	
  	// The list goes through MethodsDeserializer, the same reader SavesTemplate uses for its event
  	// lists.
  	instance.setOnReportOperations(ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, ctx));


			}
			else if("forced".equals(fieldName)) {

  	instance.setForced(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeBoolean(parser, ctx));


			} else {
				// This skips a nested object or array entirely; a scalar needs no skipping.
				parser.skipChildren();
			}
			// Each value reader is expected to stop on its value's last token, so this step lands
			// on the next member.
			parser.nextToken();
		}
		return instance;
	}
}
