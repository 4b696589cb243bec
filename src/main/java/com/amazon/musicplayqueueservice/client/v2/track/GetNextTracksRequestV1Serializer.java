/*
 * Writes a GetNextTracksRequestV1 as a JSON object through one shared serializer, which MODULE
 * binds to that type, and register adds the module to a mapper. serialize writes JSON null for a
 * null request and otherwise wraps serializeFields in object start and end tokens. serializeFields
 * writes six inherited request fields in a fixed order. It always writes each field name and
 * leaves the form of each value to the simple or nested serializer it calls.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.client.common.AllowedParentalControlsSerializer;
import com.amazon.musicplayqueueservice.client.v2.queue.AdContextSerializer;
import com.amazon.musicplayqueueservice.model.CustomerInformationSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetNextTracksRequestV1Serializer extends JsonSerializer<GetNextTracksRequestV1> {
    /**
     * Created before MODULE and its static block, so the instance handed to addSerializer is
     * already set.
     */
    public static final GetNextTracksRequestV1Serializer INSTANCE = new GetNextTracksRequestV1Serializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksRequestV1Serializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(GetNextTracksRequestV1.class, INSTANCE);
    }

    private GetNextTracksRequestV1Serializer() {
        // Private constructor to enforce Singleton pattern.
    }

    /**
     * Call once per mapper before writing requests, so that the mapper picks this serializer for
     * GetNextTracksRequestV1.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final GetNextTracksRequestV1 t, final JsonGenerator gen, final SerializerProvider provider) throws IOException {

        if (t == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            this.serializeFields(t, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Writes name and value pairs only: the caller must already have opened the object, and t must
     * be non-null because every getter is called on it. No "__type" field is written, and the
     * field order here is the order in the output.
     */
    public void serializeFields(final GetNextTracksRequestV1 t, final JsonGenerator gen, final SerializerProvider provider) throws IOException {
        gen.writeFieldName("pageToken");
        SimpleSerializers.serializeString(t.getPageToken(), gen, provider);
        gen.writeFieldName("numberOfTracks");
        SimpleSerializers.serializePrimitiveInt(t.getNumberOfTracks(), gen, provider);
        gen.writeFieldName("adContext");
        AdContextSerializer.INSTANCE.serialize(t.getAdContext(), gen, provider);
        gen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(t.getAllowedParentalControls(), gen, provider);
        gen.writeFieldName("isVoiceInitiatedRequest");
        SimpleSerializers.serializePrimitiveBoolean(t.isIsVoiceInitiatedRequest(), gen, provider);
        gen.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(t.getCustomerInfo(), gen, provider);
    }
}
