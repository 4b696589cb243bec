/*
 * Writes a LookupRequest as a JSON object through Jackson and packages that writer as a module.
 * serialize handles null and the surrounding braces. serializeFields emits every property in a
 * fixed order, inherited ones included, calling the matching serializer for each value. Callers
 * install it with register, which adds the module whose static block has already mapped
 * LookupRequest to the single instance.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicensembleservice.AllowedParentalControlsSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LookupRequestSerializer extends JsonSerializer<LookupRequest> {
    public static final LookupRequestSerializer INSTANCE = new LookupRequestSerializer();
    /**
     * Name and version identify the module to the mapper it is registered with; the version
     * carries no snapshot, group or artifact parts.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.storeservice.model.LookupRequestSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(LookupRequest.class, INSTANCE);
    }
    
    private LookupRequestSerializer() {
    }
    
    /**
     * After this call, writing a LookupRequest through that mapper goes to this serializer.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final LookupRequest value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null request becomes a JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Emits name-value pairs without braces, so it must be called between writeStartObject and
     * writeEndObject, as serialize does.
     */
    public void serializeFields(final LookupRequest value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // Each name is written before its value whether or not the getter returns null; how a null
        // value appears is left to the serializer called for it.
        jgen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, provider);
        jgen.writeFieldName("deviceId");
        // deviceId, customerId, sessionId, customerIP, deviceType, marketplaceId,
        // requestedContent, musicRequestIdentityContextToken and musicTerritory come from getters
        // LookupRequest inherits, not from fields it declares.
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), jgen, provider);
        jgen.writeFieldName("customerIP");
        SimpleSerializers.serializeString(value.getCustomerIP(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("asins");
        // Each of the three lists goes through its own list serializer, which receives the
        // reference the getter returns.
        AsinListSerializer.INSTANCE.serialize(value.getAsins(), jgen, provider);
        jgen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, provider);
        jgen.writeFieldName("currencyOfPreference");
        SimpleSerializers.serializeString(value.getCurrencyOfPreference(), jgen, provider);
        jgen.writeFieldName("features");
        FeatureListSerializer.INSTANCE.serialize(value.getFeatures(), jgen, provider);
        jgen.writeFieldName("lang");
        SimpleSerializers.serializeString(value.getLang(), jgen, provider);
        jgen.writeFieldName("metadataLang");
        SimpleSerializers.serializeString(value.getMetadataLang(), jgen, provider);
        jgen.writeFieldName("stub");
        SimpleSerializers.serializeBoolean(value.isStub(), jgen, provider);
        jgen.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(value.getRequestedContent(), jgen, provider);
        jgen.writeFieldName("filters");
        FilterListSerializer.INSTANCE.serialize(value.getFilters(), jgen, provider);
        jgen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jgen, provider);
        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, provider);
    }
}
