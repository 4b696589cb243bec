/*
 * Writes a GetSimilarityRecommendationsRequest as one JSON object through Jackson and packages
 * that writer in a module that register adds to an ObjectMapper. serialize handles null and the
 * object braces. serializeFields emits the key-value pairs in a fixed order, interleaving the
 * request's own fields with the identity fields it inherits, and hands maps, parental controls and
 * scalars to dedicated serializer helpers.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.AllowedParentalControlsSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetSimilarityRecommendationsRequestSerializer extends JsonSerializer<GetSimilarityRecommendationsRequest> {

    /**
     * Created before MODULE because static initializers run in textual order; otherwise the static
     * block below would add a null serializer.
     */
    public static final GetSimilarityRecommendationsRequestSerializer INSTANCE = new GetSimilarityRecommendationsRequestSerializer();
    /**
     * Module named after this class and versioned 1.0.0; the static block maps the request type to
     * INSTANCE in it.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.storeservice.model.GetSimilarityRecommendationsRequestSerializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(GetSimilarityRecommendationsRequest.class, GetSimilarityRecommendationsRequestSerializer.INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance; it keeps no state and can be shared.
     */
    private GetSimilarityRecommendationsRequestSerializer() {
    }

    /**
     * Registers MODULE so that the mapper uses INSTANCE whenever it writes this request type.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(GetSimilarityRecommendationsRequest value, JsonGenerator jgen, SerializerProvider ctxt) throws IOException {
        // A null request becomes a JSON null instead of an object.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        // serializeFields writes no braces, so it can also be called inside an object already
        // opened elsewhere.
        serializeFields(value, jgen, ctxt);
        jgen.writeEndObject();
    }

    /**
     * Writes sixteen keys in a fixed order, each key written unconditionally before its value
     * helper runs; inherited identity fields such as deviceId, customerId and marketplaceId are
     * placed between the request's own fields.
     */
    public void serializeFields(GetSimilarityRecommendationsRequest value, JsonGenerator jgen, SerializerProvider ctxt) throws IOException {
        jgen.writeFieldName("widgetIdTokenMap");
        WidgetIdTokenMapSerializer.INSTANCE.serialize(value.getWidgetIdTokenMap(), jgen, ctxt);
        jgen.writeFieldName("deviceId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getDeviceId(), jgen, ctxt);
        jgen.writeFieldName("customerId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getCustomerId(), jgen, ctxt);
        jgen.writeFieldName("sessionId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getSessionId(), jgen, ctxt);
        jgen.writeFieldName("minResultsPerWidget");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeInteger(value.getMinResultsPerWidget(), jgen, ctxt);
        jgen.writeFieldName("maxResultsPerWidget");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeInteger(value.getMaxResultsPerWidget(), jgen, ctxt);
        jgen.writeFieldName("stub");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeBoolean(value.isStub(), jgen, ctxt);
        jgen.writeFieldName("customerIP");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getCustomerIP(), jgen, ctxt);
        jgen.writeFieldName("deviceType");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getDeviceType(), jgen, ctxt);
        jgen.writeFieldName("marketplaceId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, ctxt);
        jgen.writeFieldName("lang");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getLang(), jgen, ctxt);
        jgen.writeFieldName("asin");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getAsin(), jgen, ctxt);
        jgen.writeFieldName("requestedContent");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getRequestedContent(), jgen, ctxt);
        jgen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, ctxt);
        jgen.writeFieldName("musicRequestIdentityContextToken");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jgen, ctxt);
        jgen.writeFieldName("musicTerritory");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, ctxt);
    }

}
