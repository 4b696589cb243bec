package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Reads a GroupItem from a JSON object, honouring the type tag only as the first field.
 */
public class GroupItemDeserializer extends JsonDeserializer<GroupItem> {
	
	public static final GroupItemDeserializer INSTANCE = new GroupItemDeserializer();
	public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.GroupItemDeserializer", new Version(1, 0, 0, null, null, null));
	static {
		MODULE.addDeserializer(GroupItem.class, INSTANCE);
	}
	

	private GroupItemDeserializer() {
	}

	/**
	 * Returns null on a JSON null and rejects anything but the start of an object.
	 */
	@Override
	public GroupItem deserialize(JsonParser jp, DeserializationContext context) throws IOException {
		JsonToken currentToken = jp.getCurrentToken();
		//If current is null or nil, return null
		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		}
		//If current is not start of object
		else if (currentToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
		} 
		//Read next token, it could either be end of object or name of the first field
		else if (jp.nextToken() == JsonToken.FIELD_NAME) {
			//if Type info may exist
			if ("__type".equals(jp.getCurrentName())) {
				//Get the sub type
				if (jp.nextToken() == null) {
					throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
				}
				String subType = jp.getText();
				// Skips the tag value so field reading starts on the next name or the closing
				// brace.
				jp.nextToken();
				//if the sub type is supported
				if ("com.amazon.cirrus.libraryservice.v3#GroupItem".equals(subType)) {
					//Calling the deserializer for the sub type
					return INSTANCE.deserializeFields(jp, context);
				}
				else {
					// A tag for any other type, including a plain Item, fails with
					// UnsupportedOperationException.
					throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
				}
			}
		}
		//If there is no type info, deserialize the fields directly
		return deserializeFields(jp, context);
	}
	
	/**
	 * Precondition: the parser is on a field name or END_OBJECT, and it ends on the object's
	 * END_OBJECT.
	 */
	public GroupItem deserializeFields(JsonParser jp,
			DeserializationContext context) throws IOException {
				GroupItem value = new GroupItem();
		//While not end of current object
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			//If current is not field name
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
			}
			//fieldName is the text of current
			String fieldName = jp.getCurrentName();
			//if next is null
			if (jp.nextToken() == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			if ("numTracks".equals(fieldName)) {
				// Read as a nullable Integer, so a JSON null leaves the count unset rather than
				// zero.
				value.setNumTracks(SimpleDeserializers.deserializeInteger(jp, context));
			}
			else if ("metadata".equals(fieldName)) {
				value.setMetadata(MetadataDeserializer.INSTANCE.deserialize(jp, context));
			}
			else {
				//Skipping child tokens if the field is not part of input structure(possibly additions), 
				// or if the current token is not of valid start token.
				jp.skipChildren();
			}
			// Advances from the value's last token to the next name or END_OBJECT.
			jp.nextToken();
		}
		return value;
	}

}
