/*
 * Writes a GetDeviceListRequest as a JSON object and is offered to Jackson through a static
 * SimpleModule that holds the single shared instance. serialize handles null and the surrounding
 * braces. serializeFields writes three entries in fixed order, allowedParentalControls,
 * isVoiceInitiatedRequest and customerInfo, and hands each value to its own serializer.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.model.CustomerInformationSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetDeviceListRequestSerializer extends JsonSerializer<GetDeviceListRequest> {
    public static final GetDeviceListRequestSerializer INSTANCE = new GetDeviceListRequestSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule(GetDeviceListRequestSerializer.class.getName(),
                                                               new Version(1, 0, 0, null, null, null));
    
    static {
        // Works because INSTANCE is declared above this block and so is already set when the block
        // runs.
        MODULE.addSerializer(GetDeviceListRequest.class, INSTANCE);
    }
    
    private GetDeviceListRequestSerializer() {
        super();
    }
    
    public static void register(final ObjectMapper objectMapper) {
        // After this call the mapper writes every GetDeviceListRequest through INSTANCE.
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final GetDeviceListRequest value, final JsonGenerator jgen,
                                final SerializerProvider provider) throws IOException {
        // A null request becomes a bare JSON null with no braces.
        if (value == null) {
            jgen.writeNull();
            
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Serialize the fields of the GetDeviceListRequest.
     * 
     * @param bean
     *            The object containing the data to be serialized.
     * @param jgen
     *            The json generator into which the data are to be written.
     * @param provider
     *            The serialization provider which contains standard serializers.
     */
    public void serializeFields(final GetDeviceListRequest bean, final JsonGenerator jgen,
                                final SerializerProvider provider) throws IOException {
        // Only field entries are written here, so the caller must already have opened an object;
        // serialize supplies the braces. Every name is written unconditionally, and whatever the
        // following serializer emits becomes that field's value.
        jgen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(bean.getAllowedParentalControls(), jgen, provider);
        
        jgen.writeFieldName("isVoiceInitiatedRequest");
        SimpleSerializers.serializePrimitiveBoolean(bean.isIsVoiceInitiatedRequest(), jgen, provider);
        
        jgen.writeFieldName("customerInfo");
        // customerInfo is written last, through a serializer from the model package rather than
        // this one.
        CustomerInformationSerializer.INSTANCE.serialize(bean.getCustomerInfo(), jgen, provider);
    }
}
