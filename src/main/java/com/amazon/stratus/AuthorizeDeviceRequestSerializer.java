/*
 * Writes an AuthorizeDeviceRequest as a JSON object with a fixed set of named fields. It also
 * offers a Jackson module and a register helper so that an ObjectMapper picks this serializer for
 * the type. serialize adds the braces, and serializeFields writes the name/value pairs inside
 * them.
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

public class AuthorizeDeviceRequestSerializer extends JsonSerializer<AuthorizeDeviceRequest> {
  
  /**
   * The shared instance of this serialiser.
   */
 public static final AuthorizeDeviceRequestSerializer INSTANCE = new AuthorizeDeviceRequestSerializer();
 /**
  * A module listing the default serialiser for the class
  */
 public static final SimpleModule MODULE
     = new SimpleModule(AuthorizeDeviceRequestSerializer.class.getName(),
         new Version(1,0,0,null,null,null));

 static {
   // The static block runs before MODULE can be used, so the module always carries the mapping.
   MODULE.addSerializer(AuthorizeDeviceRequest.class, INSTANCE);
 }

 private AuthorizeDeviceRequestSerializer() {}
 
 /**
  * Registers this serialiser's module with the specified object mapper.
  */
 public static void register(ObjectMapper mapper) {
   // Registering MODULE is what makes the mapper route AuthorizeDeviceRequest values to INSTANCE.
   mapper.registerModule(MODULE);
 }
 
 @Override
 public final void serialize(AuthorizeDeviceRequest value, JsonGenerator gen, SerializerProvider serializers)
     throws IOException {
   // A null request becomes a JSON null, not an empty object.
   if (value == null) {
     gen.writeNull();
   } else {
     gen.writeStartObject();
     this.serializeFields(value, gen, serializers);
     gen.writeEndObject();
   }
 }
 
 /**
  * Writes no braces, so callers must already be inside an object. Every field name is written even
  * when its value is null. deviceType, customerId and deviceId come from inherited getters, and
  * the order here fixes the key order of the output.
  */
 public void serializeFields(AuthorizeDeviceRequest value, JsonGenerator gen, SerializerProvider serializers)
     throws IOException {
   gen.writeFieldName("deviceName");
   SimpleSerializers.serializeString(value.getDeviceName(), gen, serializers);
   gen.writeFieldName("capabilitiesToGrant");
   // The capability list goes through DeviceCapabilitiesSerializer rather than through a
   // per-element string writer.
   DeviceCapabilitiesSerializer.INSTANCE.serialize(value.getCapabilitiesToGrant(), gen, serializers);
   gen.writeFieldName("deviceType");
   SimpleSerializers.serializeString(value.getDeviceType(), gen, serializers);
   gen.writeFieldName("targetDeviceType");
   SimpleSerializers.serializeString(value.getTargetDeviceType(), gen, serializers);
   gen.writeFieldName("targetDeviceId");
   SimpleSerializers.serializeString(value.getTargetDeviceId(), gen, serializers);
   gen.writeFieldName("customerId");
   SimpleSerializers.serializeString(value.getCustomerId(), gen, serializers);
   gen.writeFieldName("deviceId");
   SimpleSerializers.serializeString(value.getDeviceId(), gen, serializers);
 }
}
