/*
 * Writes a CustomerPreferenceRequest as a JSON object with requireCop followed by
 * customerPreferences; the nested value goes through CustomerPreferencesSerializer.INSTANCE.
 * serialize handles null and the object braces, while serializeFields writes only the name/value
 * pairs, so a caller using it directly must open and close the object itself. No __type field is
 * written, and the deserializer accepts input without one.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CustomerPreferenceRequestSerializer extends JsonSerializer<CustomerPreferenceRequest> {

    public static final CustomerPreferenceRequestSerializer INSTANCE = new CustomerPreferenceRequestSerializer();
    /**
     * Jackson module binding CustomerPreferenceRequest to INSTANCE, for registration on an
     * ObjectMapper.
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.CustomerPreferenceRequestSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(CustomerPreferenceRequest.class, INSTANCE);
    }

    private CustomerPreferenceRequestSerializer(){
    }

    public final void serialize(CustomerPreferenceRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        }  else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(CustomerPreferenceRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // Both field names are always written, even when the field is null. For a null
        // customerPreferences, the nested serializer writes JSON null.
        jgen.writeFieldName("requireCop");
        SimpleSerializers.serializeBoolean(value.isRequireCop(), jgen, provider);
        jgen.writeFieldName("customerPreferences");
        CustomerPreferencesSerializer.INSTANCE.serialize(value.getCustomerPreferences(), jgen, provider);
    }
}
