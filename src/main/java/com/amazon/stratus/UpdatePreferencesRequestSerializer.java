/*
 * Writes an UpdatePreferencesRequest as a JSON object, or writes JSON null for a null request.
 * serialize wraps serializeFields in start and end object calls. serializeFields writes five
 * fields in a fixed order: three inherited device and customer identifiers, the preferences map
 * and the namespace. register adds MODULE to a mapper so that it serializes the type through
 * INSTANCE.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class UpdatePreferencesRequestSerializer extends JsonSerializer<UpdatePreferencesRequest> {

	public static final UpdatePreferencesRequestSerializer INSTANCE = new UpdatePreferencesRequestSerializer();
	public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.UpdatePreferencesRequestSerializer", new Version(1,0,0,null,null,null));
	
	static {
		MODULE.addSerializer(UpdatePreferencesRequest.class, INSTANCE);
	}

	private UpdatePreferencesRequestSerializer() {}
	
	/**
	 * Each ObjectMapper that should use this serializer needs its own call.
	 */
	public static void register(ObjectMapper om) {
		om.registerModule(MODULE);
	}
	
	@Override
	public final void serialize(UpdatePreferencesRequest value, JsonGenerator jgen, SerializerProvider provider)
			throws IOException {
		
		if(value == null) {
			jgen.writeNull();
		}
		else {
			jgen.writeStartObject();
			serializeFields(value, jgen, provider);
			jgen.writeEndObject();
		}
	}

	/**
	 * Only name/value pairs are written here, so an object must already be open. Each field is
	 * written even when null, and null handling is left to the helpers.
	 */
	public void serializeFields(UpdatePreferencesRequest value, JsonGenerator json, SerializerProvider provider) throws IOException {
		json.writeFieldName("deviceType");
		SimpleSerializers.serializeString(value.getDeviceType(), json, provider);
		json.writeFieldName("customerId");
		SimpleSerializers.serializeString(value.getCustomerId(), json, provider);
		json.writeFieldName("deviceId");
		SimpleSerializers.serializeString(value.getDeviceId(), json, provider);
		json.writeFieldName("preferences");
		// The map is written by PreferenceMapSerializer, not by a generic map serializer.
		PreferenceMapSerializer.INSTANCE.serialize(value.getPreferences(), json, provider);
		json.writeFieldName("namespace");
		SimpleSerializers.serializeString(value.getNamespace(), json, provider);
	}
}
