/*
 * Writes a GetOnDemandStreamingURLsRequest to JSON through Jackson as an object with six fields in
 * a fixed order: contentIdList, clientMetadata, customerId, deviceToken, appMetadata, protocol.
 * serialize handles null and the surrounding braces, while serializeFields writes only the members
 * and hands each value to its type's serializer. register adds MODULE, which maps the request
 * class to the single INSTANCE, to an ObjectMapper.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls;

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

public class GetOnDemandStreamingURLsRequestSerializer extends JsonSerializer<GetOnDemandStreamingURLsRequest> {
    public static final GetOnDemandStreamingURLsRequestSerializer INSTANCE = new GetOnDemandStreamingURLsRequestSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsRequestSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already set when it is added
        // here.
        MODULE.addSerializer(GetOnDemandStreamingURLsRequest.class, INSTANCE);
    }

    private GetOnDemandStreamingURLsRequestSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(GetOnDemandStreamingURLsRequestSerializer.MODULE);
    }

    @Override
    public final void serialize(final GetOnDemandStreamingURLsRequest object, final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // A null request is written as JSON null instead of an empty object.
        if (object == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            this.serializeFields(object, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes field name and value pairs only, with no braces, so it must be called between
     * writeStartObject and writeEndObject, as serialize does. Every field name is written whatever
     * its value, so null values are passed straight on to the value serializers.
     */
    public void serializeFields(final GetOnDemandStreamingURLsRequest object, final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        generator.writeFieldName("contentIdList");
        ContentIDListSerializer.INSTANCE.serialize(object.getContentIdList(), generator, provider);
        generator.writeFieldName("clientMetadata");
        // These four values come from getters that this class inherits from BaseRequest.
        ClientMetadataSerializer.INSTANCE.serialize(object.getClientMetadata(), generator, provider);
        generator.writeFieldName("customerId");
        SimpleSerializers.serializeString(object.getCustomerId(), generator, provider);
        generator.writeFieldName("deviceToken");
        DeviceTokenSerializer.INSTANCE.serialize(object.getDeviceToken(), generator, provider);
        generator.writeFieldName("appMetadata");
        AppMetadataSerializer.INSTANCE.serialize(object.getAppMetadata(), generator, provider);
        generator.writeFieldName("protocol");
        SimpleSerializers.serializeString(object.getProtocol(), generator, provider);
    }
}
