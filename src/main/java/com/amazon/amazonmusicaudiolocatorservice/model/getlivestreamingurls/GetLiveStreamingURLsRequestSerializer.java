/*
 * Writes a GetLiveStreamingURLsRequest as a JSON object through Jackson, using one shared
 * serializer instance that a SimpleModule maps to the request class. serialize handles a null
 * request and the object braces, then serializeFields writes six named fields in a fixed order.
 * Nested values go to the matching serializers' INSTANCE objects, and plain strings go to
 * SimpleSerializers. A mapper only uses this serializer after register has added MODULE to it.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls;

import com.amazon.amazonmusicaudiolocatorservice.model.AppMetadataSerializer;
import com.amazon.amazonmusicaudiolocatorservice.model.ClientMetadataSerializer;
import com.amazon.amazonmusicaudiolocatorservice.model.ContentIDListSerializer;
import com.amazon.amazonmusicaudiolocatorservice.model.DeviceTokenSerializer;
import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetLiveStreamingURLsRequestSerializer extends JsonSerializer<GetLiveStreamingURLsRequest> {

    public static final GetLiveStreamingURLsRequestSerializer INSTANCE = 
            new GetLiveStreamingURLsRequestSerializer();

    /**
     * The module is named after this class, with version 1.0.0. INSTANCE is declared above it, so
     * INSTANCE is already set when the static block adds it.
     */
    public static final SimpleModule MODULE = 
            new SimpleModule("com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsRequestSerializer", 
                             new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(GetLiveStreamingURLsRequest.class, INSTANCE);
    }
    
    /**
     * The constructor is private, so INSTANCE is the only serializer of this type.
     */
    private GetLiveStreamingURLsRequestSerializer() {
    }
    
    /**
     * Registers serializer for the class in most abstract container.
     * @param mapper Mapper which will register the serializer.
     */    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);        
    }  
    
    @Override
    public final void serialize(
            final GetLiveStreamingURLsRequest value, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {
        // A null request becomes a JSON null, not an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Writes the fields without the surrounding braces, so a caller that has already opened an
     * object can add them to it. Each field name is written even when its value is null, and the
     * called serializer decides what appears for a null value.
     */
    public void serializeFields(
            final GetLiveStreamingURLsRequest value, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {

        jgen.writeFieldName("clientMetadata");
        ClientMetadataSerializer.INSTANCE.serialize(value.getClientMetadata(), jgen, provider);

        jgen.writeFieldName("protocol");
        SimpleSerializers.serializeString(value.getProtocol(), jgen, provider);

        jgen.writeFieldName("contentIdList");
        ContentIDListSerializer.INSTANCE.serialize(value.getContentIdList(), jgen, provider);

        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);

        jgen.writeFieldName("deviceToken");
        DeviceTokenSerializer.INSTANCE.serialize(value.getDeviceToken(), jgen, provider);

        jgen.writeFieldName("appMetadata");
        AppMetadataSerializer.INSTANCE.serialize(value.getAppMetadata(), jgen, provider);
    }    
}
