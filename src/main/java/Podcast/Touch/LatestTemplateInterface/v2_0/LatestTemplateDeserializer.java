/*
 * Reads a JSON object into a LatestTemplate. deserialize accepts null, which gives null, or an
 * object, and anything else throws. An optional "__type" field is honoured only as the first key,
 * and its value must match this type's tag exactly. deserializeFields starts at the parser's
 * current token, which must be the first field name or END_OBJECT, and reads until END_OBJECT. It
 * sends each known key to a per-type deserializer through a setter and skips unknown keys. A
 * repeated key overwrites the earlier value.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsDeserializer;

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

public class LatestTemplateDeserializer extends JsonDeserializer<LatestTemplate> {

	public static final SimpleModule MODULE;
	public static final LatestTemplateDeserializer INSTANCE = new LatestTemplateDeserializer();

	static {
		Version VERSION = new Version(1, 0, 0, null, null, null);
		MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplateDeserializer", VERSION);

		MODULE.addDeserializer(LatestTemplate.class, INSTANCE);
	}

	private LatestTemplateDeserializer() {
	}

	public static void register(ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	@Override
	public LatestTemplate deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
		JsonToken currentToken = jsonParser.getCurrentToken();
		if (currentToken==JsonToken.VALUE_NULL) {
			return null;
		} else if (currentToken!=JsonToken.START_OBJECT) {
			throw new JsonParseException(jsonParser,"Expected start of object, got "+currentToken, jsonParser.getTokenLocation());
		} else {
			// Moves past START_OBJECT to the first key, or to END_OBJECT for {}.
			currentToken = jsonParser.nextToken();
			if(currentToken != JsonToken.FIELD_NAME){
				// For {} the current token is END_OBJECT, so deserializeFields returns a template
				// with no fields set; any other non-field token makes it throw.
				return deserializeFields(jsonParser, deserializationContext);
			}
			else if(!("__type".equals(jsonParser.getCurrentName()))){
				// The parser still sits on this first field name, so deserializeFields reads it as
				// an ordinary field. A "__type" key that appears later is skipped as unknown.
				return deserializeFields(jsonParser, deserializationContext);
			}
			else {
				currentToken = jsonParser.nextToken();
				// A null token means the input ended after the "__type" key.
				if (currentToken==null) {
					throw new JsonParseException(jsonParser,"Unexpected end of input", jsonParser.getTokenLocation());
				} else {
					String type = jsonParser.getText();
					// Advances past the tag value so that deserializeFields starts on the next key
					// or END_OBJECT. For {"__type":"…#LatestTemplate","header":"x"} the parser now
					// sits on the header key.
					jsonParser.nextToken();
					if ("Podcast.Touch.LatestTemplateInterface.v2_0#LatestTemplate".equals(type)) {
						return INSTANCE.deserializeFields(jsonParser, deserializationContext);
					} else {
						throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+type);
					}
				}
			}
		}
	}

	public LatestTemplate deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
		LatestTemplate obj = new LatestTemplate();
		// Each pass starts on a field name and leaves the parser on the last token of its value,
		// so the loop's nextToken reaches the next key. If the input ends, nextToken gives null,
		// which is not END_OBJECT, and the else branch throws.
		for (JsonToken currentToken = jsonParser.getCurrentToken();currentToken!=JsonToken.END_OBJECT;currentToken = jsonParser.nextToken()) {
			if (currentToken==JsonToken.FIELD_NAME) {
				String fieldName = jsonParser.getCurrentName();
				// Moves from the key to its value; a null token means the value is missing.
				currentToken = jsonParser.nextToken();
				if (currentToken==null) {
					throw new JsonParseException(jsonParser,"Unexpected end of input", jsonParser.getTokenLocation());
				}
				if ("items".equals(fieldName)) {
					obj.setItems(EpisodeRowItemElementsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
				} else if ("cacheSeconds".equals(fieldName)) {
					obj.setCacheSeconds(SimpleDeserializers.deserializeLong(jsonParser, deserializationContext));
				} else if ("onCreated".equals(fieldName)) {
					obj.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
				} else if ("header".equals(fieldName)) {
					obj.setHeader(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
				} else if ("onViewed".equals(fieldName)) {
					obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
				} else if ("onEndOfList".equals(fieldName)) {
					obj.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
				} else if ("launchMode".equals(fieldName)) {
					obj.setLaunchMode(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
				} else if ("featuredPinnedElement".equals(fieldName)) {
					obj.setFeaturedPinnedElement(FeaturedPinnedElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
				} else if ("onBound".equals(fieldName)) {
					obj.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
				} else if ("onDismissed".equals(fieldName)) {
					obj.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
				} else {
					// An unknown key whose value is an object or array has its whole subtree
					// skipped; a scalar value is already consumed.
					jsonParser.skipChildren();
				}
			} else {
				throw new JsonParseException(jsonParser,"Expected field name, got "+currentToken, jsonParser.getTokenLocation());
			}
		}
		return obj;
	}

}
