/*
 * Writes a GetRecentActivityRequest as a JSON object through Jackson. One shared instance is built
 * once and added to a named module in the static block, and register installs that module on an
 * ObjectMapper so the mapper uses this serializer for the request type. serialize handles the null
 * case and the object braces, then serializeFields writes each property by handing its value to a
 * type-specific helper serializer, including properties inherited from the base request such as
 * customerId and deviceId.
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

public class GetRecentActivityRequestSerializer extends JsonSerializer<GetRecentActivityRequest> {

    /**
     * The only instance, since the constructor is private; the module and any direct caller share
     * this one object.
     */
    public static final GetRecentActivityRequestSerializer INSTANCE = new GetRecentActivityRequestSerializer();

    /**
     * Module that carries this serializer; its name and fixed 1.0.0 version identify it to the
     * mapper it is registered on.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.nimblymusicservice.GetRecentActivityRequestSerializer", new Version(1, 0, 0, null, null, null));

    private GetRecentActivityRequestSerializer() {
    }

    static {
        // Static initializers run in textual order, so INSTANCE is already non-null when it is
        // added to MODULE here.
        MODULE.addSerializer(GetRecentActivityRequest.class, INSTANCE);
    }

    /**
     * Must be called on a mapper before it serializes a request, or that mapper will not use this
     * serializer for the type.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(GetRecentActivityRequest obj, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // A null request becomes a JSON null instead of an empty object.
        if (obj == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            // serializeFields writes only name/value pairs, so it has to run between the start and
            // end object calls.
            serializeFields(obj, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes sixteen name/value pairs in a fixed order that differs from the request class's field
     * order; every name is written even when its getter returns null, leaving null values to each
     * helper. Each writeFieldName must be followed by exactly one value write, or the generator
     * rejects the next field name.
     */
    public void serializeFields(GetRecentActivityRequest obj, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeFieldName("maxResultSize");
        {
            SimpleSerializers.serializeInteger(obj.getMaxResultSize(), generator, provider);
        }
        // deviceType, customerId, musicTerritory, marketplaceId and deviceId use getters that the
        // request class does not declare itself, so they come from its base request.
        generator.writeFieldName("deviceType");
        {
            SimpleSerializers.serializeString(obj.getDeviceType(), generator, provider);
        }
        generator.writeFieldName("customerId");
        {
            SimpleSerializers.serializeString(obj.getCustomerId(), generator, provider);
        }
        generator.writeFieldName("startTime");
        {
            SimpleSerializers.serializeDate(obj.getStartTime(), generator, provider);
        }
        generator.writeFieldName("activityTypeFilters");
        {
            // Lists and nested objects call the shared instance of their own serializer directly
            // rather than looking one up through the provider.
            ActivityTypeListSerializer.INSTANCE.serialize(obj.getActivityTypeFilters(), generator, provider);
        }
        generator.writeFieldName("features");
        {
            FeaturesListSerializer.INSTANCE.serialize(obj.getFeatures(), generator, provider);
        }
        generator.writeFieldName("languageLocale");
        {
            SimpleSerializers.serializeString(obj.getLanguageLocale(), generator, provider);
        }
        generator.writeFieldName("endTime");
        {
            SimpleSerializers.serializeDate(obj.getEndTime(), generator, provider);
        }
        generator.writeFieldName("musicTerritory");
        {
            SimpleSerializers.serializeString(obj.getMusicTerritory(), generator, provider);
        }
        generator.writeFieldName("marketplaceId");
        {
            SimpleSerializers.serializeString(obj.getMarketplaceId(), generator, provider);
        }
        generator.writeFieldName("deviceId");
        {
            SimpleSerializers.serializeString(obj.getDeviceId(), generator, provider);
        }
        generator.writeFieldName("allowedParentalControls");
        {
            AllowedParentalControlsSerializer.INSTANCE.serialize(obj.getAllowedParentalControls(), generator, provider);
        }
        generator.writeFieldName("musicRequestIdentityContextToken");
        {
            SimpleSerializers.serializeString(obj.getMusicRequestIdentityContextToken(), generator, provider);
        }
        generator.writeFieldName("musicRequestIdentityContext");
        {
            MusicRequestIdentityContextSerializer.INSTANCE.serialize(obj.getMusicRequestIdentityContext(), generator, provider);
        }
        generator.writeFieldName("entityTypeFilters");
        {
            EntityTypeListSerializer.INSTANCE.serialize(obj.getEntityTypeFilters(), generator, provider);
        }
        generator.writeFieldName("pageToken");
        {
            SimpleSerializers.serializeString(obj.getPageToken(), generator, provider);
        }
    }
}
