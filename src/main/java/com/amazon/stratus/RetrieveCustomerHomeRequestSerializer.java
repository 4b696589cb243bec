/*
 * Writes a RetrieveCustomerHomeRequest as a flat JSON object of five string fields using Jackson.
 * serialize writes the braces, or a JSON null, and serializeFields writes the name/value pairs.
 * deviceId, customerId and deviceType come from inherited getters, while sessionId and ipAddress
 * come from the request itself. A single INSTANCE is attached to MODULE, and register installs it
 * on an ObjectMapper.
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

public class RetrieveCustomerHomeRequestSerializer extends JsonSerializer<RetrieveCustomerHomeRequest> {
    public static final RetrieveCustomerHomeRequestSerializer INSTANCE = new RetrieveCustomerHomeRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.RetrieveCustomerHomeRequestSerializer",
                                                               new Version(1,0,0,null,null,null));
    
    static {
        // INSTANCE is already assigned here because its declaration precedes this static block.
        MODULE.addSerializer(RetrieveCustomerHomeRequest.class, INSTANCE);
    }
    
    public static void register(final ObjectMapper __mapper) {
        __mapper.registerModule(MODULE);
    }
    
    private RetrieveCustomerHomeRequestSerializer() { }
    
    @Override
    public final void serialize( final RetrieveCustomerHomeRequest value, final JsonGenerator jgen, final SerializerProvider provider ) throws IOException {
        // A null request is written as JSON null instead of an object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Writes pairs only, with no braces, so the caller must already have opened an object. Each of
     * the five names is written whatever the field's value.
     */
    public void serializeFields(
            final RetrieveCustomerHomeRequest value,
            final JsonGenerator jgen,
            final SerializerProvider provider
    ) throws IOException {
        // Field order in the output is fixed: deviceId, sessionId, customerId, ipAddress,
        // deviceType.
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        
        jgen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), jgen, provider);
        
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        
        jgen.writeFieldName("ipAddress");
        SimpleSerializers.serializeString(value.getIpAddress(), jgen, provider);
        
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
    }
}
