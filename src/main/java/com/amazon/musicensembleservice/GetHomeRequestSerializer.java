/*
 * Jackson serializer that writes a GetHomeRequest as one JSON object holding its own fields and
 * the identity fields it inherits. One shared instance is added to a SimpleModule, which register
 * installs on an ObjectMapper. serialize handles a null value and the object braces, and
 * serializeFields writes each property in a fixed order, every name followed by a value from a
 * serializer for that type.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.music.storeservice.model.StringListSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetHomeRequestSerializer extends JsonSerializer<GetHomeRequest> {
    /**
     * Declared before MODULE and the static block, which need it to be non-null when they run,
     * because static initializers run in text order.
     */
    public static final GetHomeRequestSerializer INSTANCE = new GetHomeRequestSerializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.GetHomeRequestSerializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(GetHomeRequest.class, INSTANCE);
    }


    private GetHomeRequestSerializer() { // no instantiation
    }

    /**
     * Has to be called on a mapper before it serializes a GetHomeRequest for this serializer to be
     * used.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(GetHomeRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null request is written as JSON null, not as an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes names and values without the enclosing braces, so the caller must already have opened
     * an object, as serialize does. Every key is written whether or not its field is set, and the
     * order of the calls here fixes the key order of the output.
     */
    public void serializeFields(GetHomeRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("allowedParentalControlsString");
        SimpleSerializers.serializeString(value.getAllowedParentalControlsString(), jgen, provider);
        // deviceId and the other keys that GetHomeRequest does not declare are read through
        // inherited getters, interleaved with the local fields.
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("isDebug");
        SimpleSerializers.serializeBoolean(value.isIsDebug(), jgen, provider);
        jgen.writeFieldName("campaignsXml");
        SimpleSerializers.serializeString(value.getCampaignsXml(), jgen, provider);
        jgen.writeFieldName("languagesOfPerformance");
        StringListSerializer.INSTANCE.serialize(value.getLanguagesOfPerformance(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), jgen, provider);
        jgen.writeFieldName("customerIP");
        SimpleSerializers.serializeString(value.getCustomerIP(), jgen, provider);
        jgen.writeFieldName("recsTestingConfigToken");
        SimpleSerializers.serializeString(value.getRecsTestingConfigToken(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("options");
        // options goes through HomeOptionListSerializer, not the StringListSerializer used for
        // languagesOfPerformance, even though both getters return List<String>.
        HomeOptionListSerializer.INSTANCE.serialize(value.getOptions(), jgen, provider);
        jgen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, provider);
        jgen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, provider);
        jgen.writeFieldName("lang");
        SimpleSerializers.serializeString(value.getLang(), jgen, provider);
        jgen.writeFieldName("stub");
        SimpleSerializers.serializeBoolean(value.isStub(), jgen, provider);
        jgen.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(value.getRequestedContent(), jgen, provider);
        jgen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jgen, provider);
        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, provider);
    }
}
