/*
 * Writes a GetRecentTrackActivityRequest as a JSON object with a fixed field order, mixing values
 * inherited from BaseRequest (territory, device, marketplace and customer details) with the
 * request's own fields. serialize handles a null request and the surrounding braces, while
 * serializeFields writes only the body, so it can also fill an object opened elsewhere. Each field
 * name is written on every call, with no checks for null, and the value is handed to a string
 * helper or to the matching nested serializer. One shared INSTANCE is placed in MODULE at class
 * load, and register installs it on a mapper.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetRecentTrackActivityRequestSerializer extends JsonSerializer<GetRecentTrackActivityRequest> {
    /**
     * The only instance, since the constructor is private; it keeps no state between calls.
     */
    public static final GetRecentTrackActivityRequestSerializer INSTANCE = new GetRecentTrackActivityRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            GetRecentTrackActivityRequestSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(GetRecentTrackActivityRequest.class, GetRecentTrackActivityRequestSerializer.INSTANCE);
    }
    
    private GetRecentTrackActivityRequestSerializer() { }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final GetRecentTrackActivityRequest value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null request becomes a JSON null instead of an object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * The caller must pass a non-null value and have an object already open on the generator;
     * calling this directly skips the null check in serialize.
     */
    public void serializeFields(final GetRecentTrackActivityRequest value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // The order of these writes is the order of keys in the output, and
        // musicRequestIdentityContext sits between inherited fields.
        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("musicRequestIdentityContext");
        // Nested values go to their own serializers, which receive the value as-is, null included.
        MusicRequestIdentityContextSerializer.INSTANCE.serialize(value.getMusicRequestIdentityContext(), jgen, provider);
        jgen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("languageLocale");
        SimpleSerializers.serializeString(value.getLanguageLocale(), jgen, provider);
        jgen.writeFieldName("features");
        FeaturesListSerializer.INSTANCE.serialize(value.getFeatures(), jgen, provider);
        jgen.writeFieldName("pageToken");
        SimpleSerializers.serializeString(value.getPageToken(), jgen, provider);
        jgen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, provider);
        jgen.writeFieldName("activityTypeFilters");
        // activityTypeFilters uses a list serializer separate from the one used for features.
        ActivityTypeListSerializer.INSTANCE.serialize(value.getActivityTypeFilters(), jgen, provider);
        jgen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jgen, provider);
    }
}
