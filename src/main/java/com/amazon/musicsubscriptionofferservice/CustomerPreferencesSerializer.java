/*
 * Writes CustomerPreferences as a JSON object with cop followed by lop, each through
 * SimpleSerializers.serializeString. serialize writes JSON null for a null value and otherwise
 * wraps serializeFields in object braces. No __type field is written.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CustomerPreferencesSerializer extends JsonSerializer<CustomerPreferences> {

    public static final CustomerPreferencesSerializer INSTANCE = new CustomerPreferencesSerializer();
    /**
     * Jackson module mapping CustomerPreferences to INSTANCE, for registration on an ObjectMapper.
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.CustomerPreferencesSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(CustomerPreferences.class, INSTANCE);
    }

    private CustomerPreferencesSerializer(){
    }

    public final void serialize(CustomerPreferences value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        }  else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the two name/value pairs with no braces, so a caller outside serialize must open
     * and close the object. Both names appear even when the values are null.
     */
    public void serializeFields(CustomerPreferences value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("cop");
        SimpleSerializers.serializeString(value.getCop(), jgen, provider);
        jgen.writeFieldName("lop");
        SimpleSerializers.serializeString(value.getLop(), jgen, provider);
    }
}
