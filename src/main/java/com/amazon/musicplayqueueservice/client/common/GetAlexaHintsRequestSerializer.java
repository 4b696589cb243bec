/*
 * Writes a GetAlexaHintsRequest as a JSON object with five fields in a fixed order: language,
 * allowedParentalControls, isVoiceInitiatedRequest, hintType and customerInfo. serialize writes
 * the braces, or null for a null request, and serializeFields writes only the name/value pairs.
 * The nested parental-control and customer values go to the INSTANCE of their own serializers.
 * register adds MODULE, which maps GetAlexaHintsRequest to INSTANCE, to a given ObjectMapper.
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

public class GetAlexaHintsRequestSerializer extends JsonSerializer<GetAlexaHintsRequest> {

    public static final GetAlexaHintsRequestSerializer INSTANCE = new GetAlexaHintsRequestSerializer();


    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.GetAlexaHintsRequestSerializer", new Version(1, 0, 0, null, null, null));


    static {
        // Runs once at class initialization, so MODULE holds the mapping before register can hand
        // it to a mapper.
        MODULE.addSerializer(GetAlexaHintsRequest.class, INSTANCE);
    }


    /**
     * Call this before serializing with the mapper so that GetAlexaHintsRequest values are routed
     * to INSTANCE.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private GetAlexaHintsRequestSerializer() {
    }

    @Override
    public final void serialize(
            final GetAlexaHintsRequest v,
            final JsonGenerator g,
            final SerializerProvider ctx)
            throws IOException {
        if (v == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(v, g, ctx);
            g.writeEndObject();
        }
    }

    /**
     * Writes no braces, so the caller must already have an object open on g. Three of the five
     * values come from getters that the request inherits rather than declares.
     */
    public void serializeFields(
            final GetAlexaHintsRequest v,
            final JsonGenerator g,
            final SerializerProvider ctx)
            throws IOException {
        g.writeFieldName("language");
        SimpleSerializers.serializeString(v.getLanguage(), g, ctx);
        g.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(v.getAllowedParentalControls(), g, ctx);
        g.writeFieldName("isVoiceInitiatedRequest");
        SimpleSerializers.serializePrimitiveBoolean(v.isIsVoiceInitiatedRequest(), g, ctx);
        g.writeFieldName("hintType");
        SimpleSerializers.serializeString(v.getHintType(), g, ctx);
        g.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(v.getCustomerInfo(), g, ctx);
    }
}
