/*
 * Writes an ArtistDetailsMetadataRequest as a JSON object whose members interleave the request's
 * own fields with the identity fields it inherits from RequestIdentity. serialize handles null and
 * the surrounding braces, while serializeFields emits each member through a per-type helper
 * serializer. The static block registers the single INSTANCE in MODULE, and register adds that
 * module to an ObjectMapper so the mapper uses this serializer for the class.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.music.storeservice.model.FeatureListSerializer;
import com.amazon.music.storeservice.model.StringListSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtistDetailsMetadataRequestSerializer extends JsonSerializer<ArtistDetailsMetadataRequest> {
    public static final ArtistDetailsMetadataRequestSerializer INSTANCE = new ArtistDetailsMetadataRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.ArtistDetailsMetadataRequestSerializer", new Version(1, 0, 0, (String)null, (String)null, (String)null));

    private ArtistDetailsMetadataRequestSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * A null request is written as JSON null rather than as an empty object; otherwise braces wrap
     * the serializeFields output.
     */
    public final void serialize(ArtistDetailsMetadataRequest value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            this.serializeFields(value, gen, serializers);
            gen.writeEndObject();
        }
    }

    /**
     * Writes no braces, so the caller must already have opened an object, as serialize does. All
     * seventeen member names are written in this fixed order whatever their values, and a null
     * value is passed to its helper unchanged, so every name appears in the output.
     */
    public void serializeFields(ArtistDetailsMetadataRequest value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), gen, serializers);
        gen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), gen, serializers);
        gen.writeFieldName("languagesOfPerformance");
        StringListSerializer.INSTANCE.serialize(value.getLanguagesOfPerformance(), gen, serializers);
        gen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), gen, serializers);
        gen.writeFieldName("customerIP");
        SimpleSerializers.serializeString(value.getCustomerIP(), gen, serializers);
        gen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), gen, serializers);
        gen.writeFieldName("types");
        // Each list member goes through the helper named on its own line: types uses
        // ArtistDetailsMetadataTypeListSerializer, languagesOfPerformance uses
        // StringListSerializer and features uses FeatureListSerializer.
        ArtistDetailsMetadataTypeListSerializer.INSTANCE.serialize(value.getTypes(), gen, serializers);
        gen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(), gen, serializers);
        gen.writeFieldName("asin");
        SimpleSerializers.serializeString(value.getAsin(), gen, serializers);
        gen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), gen, serializers);
        gen.writeFieldName("metadataLang");
        SimpleSerializers.serializeString(value.getMetadataLang(), gen, serializers);
        gen.writeFieldName("stub");
        // stub is a Boolean that may be null, and it is handed to serializeBoolean without
        // unboxing.
        SimpleSerializers.serializeBoolean(value.isStub(), gen, serializers);
        gen.writeFieldName("features");
        FeatureListSerializer.INSTANCE.serialize(value.getFeatures(), gen, serializers);
        gen.writeFieldName("lang");
        SimpleSerializers.serializeString(value.getLang(), gen, serializers);
        gen.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(value.getRequestedContent(), gen, serializers);
        gen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), gen, serializers);
        gen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), gen, serializers);
    }

    static {
        // Runs after INSTANCE and MODULE are initialised in textual order, so the serializer added
        // to the module is non-null.
        MODULE.addSerializer(ArtistDetailsMetadataRequest.class, INSTANCE);
    }
}
