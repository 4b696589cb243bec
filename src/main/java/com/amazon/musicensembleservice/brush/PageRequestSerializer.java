/*
 * Turns a PageRequest into a JSON object by writing a fixed sequence of 27 keys: the 18 fields
 * declared in PageRequest plus 9 more read through getters that PageRequest inherits. A single
 * shared instance is wrapped in a Jackson SimpleModule, and register installs that module on an
 * ObjectMapper, which must happen before the mapper can serialize PageRequest values this way.
 * Lists and nested objects are handed to their own serializers' INSTANCE objects, while scalars go
 * to SimpleSerializers helpers.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PageRequestSerializer
    extends JsonSerializer<PageRequest>
{

    /**
     * Declared before the static block, so it is already built when MODULE adds it; static
     * initialisers run in textual order, and swapping these would pass null to addSerializer.
     */
    public static final PageRequestSerializer INSTANCE = new PageRequestSerializer();

    public static final SimpleModule MODULE;

    static {
        // The module is built once at class load and is shared by every ObjectMapper that
        // registers it.
        MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.PageRequestSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(PageRequest.class, INSTANCE);
    }

    /**
     * Private constructor keeps INSTANCE as the only instance.
     */
    private PageRequestSerializer() {
    }

    /**
     * Binds the serializer to PageRequest.class on the given mapper; without this call the mapper
     * does not use this class for PageRequest.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(PageRequestSerializer.MODULE);
    }

    @Override
    public final void serialize(PageRequest value, JsonGenerator jsonGenerator, SerializerProvider serializers)
        throws IOException
    {
        // A null request becomes the JSON literal null instead of an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
            return ;
        }
        jsonGenerator.writeStartObject();
        serializeFields(value, jsonGenerator, serializers);
        jsonGenerator.writeEndObject();
    }

    /**
     * Writes only name/value pairs with no surrounding braces, so a caller must invoke it between
     * writeStartObject and writeEndObject. Every key is written on every call, whatever its value;
     * how a null value is rendered is left to the delegated serializer.
     */
    public void serializeFields(PageRequest _this, JsonGenerator jsonGenerator, SerializerProvider serializers)
        throws IOException
    {


        jsonGenerator.writeFieldName("allowedParentalControlsString");
        StringsSerializer.INSTANCE.serialize(_this.getAllowedParentalControlsString(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("testTraffic");
        SimpleSerializers.serializeBoolean(_this.isTestTraffic(), jsonGenerator, serializers);


        // deviceId is one of the getters PageRequest inherits rather than declares; the other
        // inherited keys are interleaved with the PageRequest fields in this fixed key order.
        jsonGenerator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(_this.getDeviceId(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("locale");
        SimpleSerializers.serializeString(_this.getLocale(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("sessionId");
        SimpleSerializers.serializeString(_this.getSessionId(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("browseId");
        SimpleSerializers.serializeString(_this.getBrowseId(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("debug");
        SimpleSerializers.serializeBoolean(_this.isDebug(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("customerIP");
        SimpleSerializers.serializeString(_this.getCustomerIP(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("nextToken");
        SimpleSerializers.serializeString(_this.getNextToken(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("countOfEntitiesPerWidget");
        SimpleSerializers.serializeInteger(_this.getCountOfEntitiesPerWidget(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(_this.getMarketplaceId(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("offset");
        SimpleSerializers.serializeInteger(_this.getOffset(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("stub");
        SimpleSerializers.serializeBoolean(_this.isStub(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(_this.getRequestedContent(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(_this.getMusicRequestIdentityContextToken(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("ipAddress");
        SimpleSerializers.serializeString(_this.getIpAddress(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("count");
        SimpleSerializers.serializeInteger(_this.getCount(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("validationPayload");
        ValidationPayloadSerializer.INSTANCE.serialize(_this.getValidationPayload(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("campaignsXml");
        SimpleSerializers.serializeString(_this.getCampaignsXml(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("customerId");
        SimpleSerializers.serializeString(_this.getCustomerId(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("languagesOfPerformance");
        StringsSerializer.INSTANCE.serialize(_this.getLanguagesOfPerformance(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(_this.getDeviceType(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("upsellContent");
        SimpleSerializers.serializeString(_this.getUpsellContent(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(_this.getAllowedParentalControls(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("uri");
        SimpleSerializers.serializeString(_this.getUri(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("contentFeatures");
        // contentFeatures goes through ContentFeaturesSerializer, while the other two string lists
        // use StringsSerializer.
        ContentFeaturesSerializer.INSTANCE.serialize(_this.getContentFeatures(), jsonGenerator, serializers);


        jsonGenerator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(_this.getMusicTerritory(), jsonGenerator, serializers);
    }

}
