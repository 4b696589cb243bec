/*
 * Builds one Jackson ObjectMapper when the class loads and registers on it a request serializer
 * and, for most operations, a response deserializer for each Stratus call. getMapper then hands
 * out that same instance. The static initializer finishes before getMapper can run, so callers
 * always get a mapper with every registration already applied. MusicIdentityService takes its
 * mapper from here to execute its calls.
 */
package com.amazon.music.account;

import com.amazon.stratus.AcceptTermsOfUseRequestSerializer;
import com.amazon.stratus.AuthorizeDeviceRequestSerializer;
import com.amazon.stratus.AuthorizeDeviceResponseDeserializer;
import com.amazon.stratus.IsAccountValidRequestSerializer;
import com.amazon.stratus.IsAccountValidResponseDeserializer;
import com.amazon.stratus.ListDevicesByCustomerIdRequestSerializer;
import com.amazon.stratus.ListDevicesByCustomerIdResponseDeserializer;
import com.amazon.stratus.RetrieveCapabilityRequestSerializer;
import com.amazon.stratus.RetrieveCapabilityResponseDeserializer;
import com.amazon.stratus.RetrieveCustomerHomeRequestSerializer;
import com.amazon.stratus.RetrieveCustomerHomeResponseDeserializer;
import com.amazon.stratus.RetrieveDeviceRequestSerializer;
import com.amazon.stratus.RetrieveDeviceResponseDeserializer;
import com.amazon.stratus.RetrievePreferencesRequestSerializer;
import com.amazon.stratus.RetrievePreferencesResponseDeserializer;
import com.amazon.stratus.UpdateDeviceRequestSerializer;
import com.amazon.stratus.UpdateDeviceResponseDeserializer;
import com.amazon.stratus.UpdatePreferencesRequestSerializer;
import com.amazon.stratus.UpdatePreferencesResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Provides an ObjectMapper and the registered Stratus Serializers/Deserializers
 */
class Mappers {

    /**
     * Static and final, so every caller of getMapper shares this one instance and its
     * registrations.
     */
    private static final ObjectMapper MAPPER;

    static {
        // Must be created before the register calls below, since each one adds to this instance.
        MAPPER = new ObjectMapper();

        // retrieveCustomerHome
        RetrieveCustomerHomeRequestSerializer.register(MAPPER);
        RetrieveCustomerHomeResponseDeserializer.register(MAPPER);

        // retrieveDevice
        RetrieveDeviceRequestSerializer.register(MAPPER);
        RetrieveDeviceResponseDeserializer.register(MAPPER);

        // listDevicesByCustomerId
        ListDevicesByCustomerIdRequestSerializer.register(MAPPER);
        ListDevicesByCustomerIdResponseDeserializer.register(MAPPER);

        // retrieveCapability
        RetrieveCapabilityRequestSerializer.register(MAPPER);
        RetrieveCapabilityResponseDeserializer.register(MAPPER);

        // acceptTermsOfUse
        AcceptTermsOfUseRequestSerializer.register(MAPPER);

        // authorizeDevice
        AuthorizeDeviceRequestSerializer.register(MAPPER);
        // Unlike acceptTermsOfUse above, which registers only a request serializer,
        // authorizeDevice also registers a response deserializer.
        AuthorizeDeviceResponseDeserializer.register(MAPPER);

        // updateDevice
        UpdateDeviceRequestSerializer.register(MAPPER);
        UpdateDeviceResponseDeserializer.register(MAPPER);

        // updatePreferences
        UpdatePreferencesRequestSerializer.register(MAPPER);
        UpdatePreferencesResponseDeserializer.register(MAPPER);

        // isAccountValid
        IsAccountValidRequestSerializer.register(MAPPER);
        IsAccountValidResponseDeserializer.register(MAPPER);
        
        // retrievePreferences
        RetrievePreferencesRequestSerializer.register(MAPPER);
        RetrievePreferencesResponseDeserializer.register(MAPPER);
     }

    static ObjectMapper getMapper() {
        // Returns the shared instance itself, so any setting a caller changes on it affects every
        // other user of the mapper.
        return MAPPER;
    }
}
