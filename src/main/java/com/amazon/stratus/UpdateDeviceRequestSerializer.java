/*
 * Writes an UpdateDeviceRequest as a JSON object, or writes JSON null for a null request.
 * serialize opens and closes the object around serializeFields, which writes eight fields in a
 * fixed order. The eight mix this class's own fields with inherited getters such as deviceType,
 * customerId and deviceId. register adds the shared MODULE to a mapper so that the mapper picks
 * this serializer for the type.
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

public class UpdateDeviceRequestSerializer extends JsonSerializer<UpdateDeviceRequest> {

	public static final UpdateDeviceRequestSerializer INSTANCE = new UpdateDeviceRequestSerializer();
	public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.UpdateDeviceRequestSerializer", new Version(1,0,0,null,null,null));
	
	static {
		MODULE.addSerializer(UpdateDeviceRequest.class, INSTANCE);
	}

	private UpdateDeviceRequestSerializer() {}
	
	/**
	 * Call this on each ObjectMapper that should use this serializer; MODULE is the same static
	 * instance on every call.
	 */
	public static void register(ObjectMapper om) {
		om.registerModule(MODULE);
	}
	
	@Override
	public final void serialize(UpdateDeviceRequest value, JsonGenerator jgen, SerializerProvider provider)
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
	 * This writes only name/value pairs and no braces, so the caller must already have opened an
	 * object. Every field is written, including null ones, and null handling is left to each
	 * helper.
	 */
	public void serializeFields(UpdateDeviceRequest value, JsonGenerator json, SerializerProvider provider) throws IOException {
		json.writeFieldName("capabilitiesToGrant");
		// Both capability lists go through DeviceCapabilitiesSerializer rather than the generic
		// string helper.
		DeviceCapabilitiesSerializer.INSTANCE.serialize(value.getCapabilitiesToGrant(), json, provider);
		json.writeFieldName("deviceType");
		SimpleSerializers.serializeString(value.getDeviceType(), json, provider);
		json.writeFieldName("deviceName");
		SimpleSerializers.serializeString(value.getDeviceName(), json, provider);
		json.writeFieldName("targetDeviceType");
		SimpleSerializers.serializeString(value.getTargetDeviceType(), json, provider);
		json.writeFieldName("targetDeviceId");
		SimpleSerializers.serializeString(value.getTargetDeviceId(), json, provider);
		json.writeFieldName("customerId");
		SimpleSerializers.serializeString(value.getCustomerId(), json, provider);
		json.writeFieldName("deviceId");
		SimpleSerializers.serializeString(value.getDeviceId(), json, provider);
		json.writeFieldName("capabilitiesToRevoke");
		DeviceCapabilitiesSerializer.INSTANCE.serialize(value.getCapabilitiesToRevoke(), json, provider);
	}
}
