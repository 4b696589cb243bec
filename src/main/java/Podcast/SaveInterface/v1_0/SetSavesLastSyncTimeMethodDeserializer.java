/*
 * Reads a JSON object into a SetSavesLastSyncTimeMethod and exposes itself as a Jackson module for
 * registration on a mapper. deserialize rejects anything but null or an object, and lets a leading
 * "__type" tag through only if it names exactly this type. deserializeFields then reads
 * lastSyncTime, queue and forced by name and skips other members until END_OBJECT. Control passes
 * between the two methods through the parser's position, which each step leaves where the next
 * expects.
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

public class SetSavesLastSyncTimeMethodDeserializer extends JsonDeserializer<SetSavesLastSyncTimeMethod> {

	/**
	 * The private constructor makes this shared instance, together with MODULE, the only entry
	 * point.
	 */
	public static final SetSavesLastSyncTimeMethodDeserializer INSTANCE = new SetSavesLastSyncTimeMethodDeserializer();
	public static final SimpleModule MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethodDeserializer", new Version(1,0,0, null, null, null));
	
	static {
		// Static initializers run top to bottom, so INSTANCE is non-null here.
		MODULE.addDeserializer(SetSavesLastSyncTimeMethod.class, INSTANCE);
	}

	private SetSavesLastSyncTimeMethodDeserializer() {
		super();
	}
	
	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	
	
	@Override
	public SetSavesLastSyncTimeMethod deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
		// Jackson hands over the parser positioned on the value's first token.
		JsonToken nextElement = parser.getCurrentToken();
		
		// JSON null maps to a null result.
		if(nextElement == JsonToken.VALUE_NULL) {
			return null;
		}
		if(nextElement != JsonToken.START_OBJECT) {
			throw new JsonParseException(parser, "Expected start of object, got " + nextElement, 
					parser.getTokenLocation());
		}
		// For "{}" this reaches END_OBJECT at once, and the loop below never runs.
		nextElement = parser.nextToken();
		
		if(nextElement == JsonToken.FIELD_NAME) {
			// The tag is honoured only as the first member; later it falls into the skip branch.
			if("__type".equals(parser.getCurrentName())) {
				nextElement = parser.nextToken();
				if(nextElement == null) {
					throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
				}
				// The step past the tag value puts the parser on the next member's name or on
				// END_OBJECT.
				String typeName = parser.getText();
				nextElement = parser.nextToken();
				// An unmatched tag throws UnsupportedOperationException rather than a parse error.
				if(!"Podcast.SaveInterface.v1_0#SetSavesLastSyncTimeMethod".equals(typeName)) { 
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
	 * Precondition: the parser is on a FIELD_NAME or on this object's END_OBJECT, and the method
	 * returns with the parser on that END_OBJECT. Missing members stay unset, and a repeated
	 * member keeps its last value.
	 */
	public SetSavesLastSyncTimeMethod deserializeFields(JsonParser parser, DeserializationContext ctx) throws IOException {
		JsonToken nextElement;
		SetSavesLastSyncTimeMethod instance = new SetSavesLastSyncTimeMethod();
 		while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
			JsonToken fieldToken = parser.getCurrentToken();

			if(fieldToken != JsonToken.FIELD_NAME) {
				throw new JsonParseException(parser, "Expected field name, got " + fieldToken,
						parser.getTokenLocation());
			}
			String fieldName = parser.getCurrentName();
			// A null token means the input ended inside the object.
			nextElement = parser.nextToken();
			if(nextElement == null) {
				throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
			}
			// Names are compared exactly and case-sensitively.
			if("lastSyncTime".equals(fieldName)) {

  	// lastSyncTime is this class's own field; queue and forced come from Method.
  	instance.setLastSyncTime(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeLong(parser, ctx));


			}
			else if("queue".equals(fieldName)) {

	
  	instance.setQueue(ZalleDor.v1_0.QueueDeserializer.INSTANCE.deserialize(parser, ctx));


			}
			else if("forced".equals(fieldName)) {

  	instance.setForced(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeBoolean(parser, ctx));


			} else {
				// Unknown members are skipped whole, nested objects and arrays included.
				parser.skipChildren();
			}
			// Moves from the value's last token to the next member or to END_OBJECT.
			parser.nextToken();
		}
		return instance;
	}
}
