/*
 * Reads a JSON object into an UpdateDeviceResponse with Jackson's streaming parser. deserialize
 * turns JSON null into null, steps past START_OBJECT and rejects any other opening token. It also
 * consumes an optional leading "__type" field, which must name this exact type, then calls
 * deserializeFields. deserializeFields reads name/value pairs until END_OBJECT: "device" goes to
 * DeviceDeserializer and every other name is skipped.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class UpdateDeviceResponseDeserializer extends JsonDeserializer<UpdateDeviceResponse> {

	public static final UpdateDeviceResponseDeserializer INSTANCE = new UpdateDeviceResponseDeserializer();
	public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.UpdateDeviceResponseDeserializer", new Version(1,0,0,null,null,null));
	
	static {
		MODULE.addDeserializer(UpdateDeviceResponse.class, INSTANCE);
	}

	private UpdateDeviceResponseDeserializer() {}
	
	/**
	 * Adds MODULE to the given mapper so that it reads UpdateDeviceResponse through INSTANCE.
	 */
	public static void register(ObjectMapper om) {
		om.registerModule(MODULE);
	}
	
	@Override
	public UpdateDeviceResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		final JsonToken token = jp.getCurrentToken();
		
		if(token == JsonToken.VALUE_NULL) {
			return null;
		}
		else if(token == JsonToken.START_OBJECT) {
			// After this step the current token is the first FIELD_NAME, or END_OBJECT for {}.
			jp.nextToken();
		}
		else {
			throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
		}
		
		if(jp.getCurrentToken() == JsonToken.FIELD_NAME) {
			final String fieldName = jp.getCurrentName();
			
			// The discriminator is honored only as the first field; later occurrences are skipped
			// like any unknown name.
			if("__type".equals(fieldName)) {
				final JsonToken typeToken = jp.nextToken();
				
				if(typeToken == null) {
					throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
				}
				final String type = jp.getText();
				// This steps off the type value onto the next field name or END_OBJECT, as
				// deserializeFields requires.
				jp.nextToken();
				if("com.amazon.stratus#UpdateDeviceResponse".equals(type)) {
					return INSTANCE.deserializeFields(jp, ctxt);
				}
				throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ type);
			}
		}
		return deserializeFields(jp, ctxt);
	}

	/**
	 * Precondition: the parser is on a FIELD_NAME or END_OBJECT; it returns with the parser on
	 * END_OBJECT. A missing "device" leaves the device null, and a repeated one keeps the last
	 * value.
	 */
	public UpdateDeviceResponse deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
		UpdateDeviceResponse ret = new UpdateDeviceResponse();
		
		while(jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if(jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
			}
			
			final String fieldName = jp.getCurrentName();
			// Null from nextToken means the input ended before this field's value.
			JsonToken fieldValue = jp.nextToken();
			
			if(fieldValue == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			if("device".equals(fieldName)) {
				ret.setDevice(DeviceDeserializer.INSTANCE.deserialize(jp, ctxt));
			}
			else {
				// Unknown field: skip its value
				jp.skipChildren();
			}
			
			// Each branch leaves the parser on its value's last token; this moves to the next name
			// or to the closing END_OBJECT.
			jp.nextToken();
		}
		
		return ret;
	}
}
