/*
 * Converts an ArtistDetailCatalogRequest to a single JSON object. The keys combine the request's
 * own fields with values from inherited getters: deviceId, customerId, sessionId, customerIP,
 * deviceType, marketplaceId, requestedContent, musicRequestIdentityContextToken and
 * musicTerritory. Nested values go to type-specific serializers: StringListSerializer for
 * languages, ArtistDetailCatalogOptionListSerializer for options and
 * AllowedParentalControlsSerializer for parental controls. Scalar values go through
 * SimpleSerializers. A mapper picks this serializer up by calling register, which installs MODULE.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.music.storeservice.model.StringListSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

@SuppressWarnings({ "SimplifiableIfStatement" })
public class ArtistDetailCatalogRequestSerializer extends JsonSerializer<ArtistDetailCatalogRequest> {

    public static final ArtistDetailCatalogRequestSerializer INSTANCE = new ArtistDetailCatalogRequestSerializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule(ArtistDetailCatalogRequestSerializer.class.getName(), new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        // Depends on INSTANCE being assigned first, because static initializers run top to bottom.
        MODULE.addSerializer(ArtistDetailCatalogRequest.class, INSTANCE);
    }

    private ArtistDetailCatalogRequestSerializer() {

    }


    // After this call the mapper uses INSTANCE for every ArtistDetailCatalogRequest it writes. The
    // serializers for the nested values are called directly, so they need no registration of their
    // own.
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(ArtistDetailCatalogRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        // A null request is written as JSON null rather than as an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }


    // Writes every key every time, in this fixed order, so a null field appears as a key instead
    // of being left out. For options and allowedParentalControls, the serializers shown write JSON
    // null in that case. Like the other serializers, this writes no braces, so the caller must
    // open the object.
    public void serializeFields(ArtistDetailCatalogRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        jgen.writeFieldName("languagesOfPerformance");
        StringListSerializer.INSTANCE.serialize(value.getLanguagesOfPerformance(), jgen, provider);

        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);

        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);

        jgen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), jgen, provider);

        jgen.writeFieldName("options");
        ArtistDetailCatalogOptionListSerializer.INSTANCE.serialize(value.getOptions(), jgen, provider);

        jgen.writeFieldName("customerIP");
        SimpleSerializers.serializeString(value.getCustomerIP(), jgen, provider);

        jgen.writeFieldName("allowedParentalControls");
        // Calls serialize rather than serializeFields, so the controls become a nested object such
        // as {"hasExplicitLanguage": ...}, or JSON null when they are absent.
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, provider);

        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);

        jgen.writeFieldName("asin");
        SimpleSerializers.serializeString(value.getAsin(), jgen, provider);

        jgen.writeFieldName("stub");
        SimpleSerializers.serializeBoolean(value.isStub(), jgen, provider);

        jgen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, provider);

        jgen.writeFieldName("lang");
        SimpleSerializers.serializeString(value.getLang(), jgen, provider);

        jgen.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(value.getRequestedContent(), jgen, provider);

        jgen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jgen, provider);

        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, provider);

    }

}
