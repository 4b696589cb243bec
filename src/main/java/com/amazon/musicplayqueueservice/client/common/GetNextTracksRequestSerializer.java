/*
 * Writes a GetNextTracksRequest as a JSON object and is offered to Jackson through a static
 * SimpleModule that holds the single shared instance. serialize handles null and the braces.
 * serializeFields writes five entries in fixed order: the two request-wide fields, then pageToken
 * and numberOfTracks, then customerInfo, each through its own value serializer.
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

public class GetNextTracksRequestSerializer extends JsonSerializer<GetNextTracksRequest> {
    public static final GetNextTracksRequestSerializer INSTANCE = new GetNextTracksRequestSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule(GetNextTracksRequestSerializer.class.getName(),
                                                               new Version(1, 0, 0, null, null, null));
    
    static {
        // INSTANCE is declared above, so it is already set when this static block registers it.
        MODULE.addSerializer(GetNextTracksRequest.class, INSTANCE);
    }
    
    private GetNextTracksRequestSerializer() {
        super();
    }
    
    public static void register(final ObjectMapper objectMapper) {
        // After this call the mapper writes every GetNextTracksRequest through INSTANCE.
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final GetNextTracksRequest value, final JsonGenerator jgen,
                                final SerializerProvider provider) throws IOException {
        // A null request is written as a bare JSON null with no braces.
        if (value == null) {
            jgen.writeNull();
            
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Serialize the fields of the GetNextTracksRequest.
     * 
     * @param bean
     *            The object containing the data to be serialized.
     * @param jgen
     *            The json generator into which the data are to be written.
     * @param provider
     *            The serialization provider which contains standard serializers.
     */
    public void serializeFields(final GetNextTracksRequest bean, final JsonGenerator jgen,
                                final SerializerProvider provider) throws IOException {
        // Only field entries are written here, so callers must have opened an object first;
        // serialize does that. Every field name is written unconditionally, even when its getter
        // returns null.
        jgen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(bean.getAllowedParentalControls(), jgen, provider);
        
        jgen.writeFieldName("isVoiceInitiatedRequest");
        SimpleSerializers.serializePrimitiveBoolean(bean.isIsVoiceInitiatedRequest(), jgen, provider);
        
        // The paging fields sit between the request-wide flags and customerInfo, which keeps the
        // output order fixed.
        jgen.writeFieldName("pageToken");
        SimpleSerializers.serializeString(bean.getPageToken(), jgen, provider);
        
        jgen.writeFieldName("numberOfTracks");
        // numberOfTracks is a primitive int, so this entry is always a number. A request whose
        // count was never set writes 0, and one built with setNumberOfTracks(5) writes 5.
        SimpleSerializers.serializePrimitiveInt(bean.getNumberOfTracks(), jgen, provider);
        
        jgen.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(bean.getCustomerInfo(), jgen, provider);
    }
}
