/*
 * Turns a PaymentsPreferenceKey into a JSON object whose six string properties are written under
 * the same names that PaymentsPreferenceKeyDeserializer reads back. serialize deals with null and
 * with the surrounding braces, then hands the body to serializeFields, which writes each property
 * as a name followed by its value through SimpleSerializers. No "__type" field is written, so the
 * deserializer takes its plain path when it reads the output.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PaymentsPreferenceKeySerializer
    extends JsonSerializer<PaymentsPreferenceKey> {

    public static final PaymentsPreferenceKeySerializer INSTANCE = new PaymentsPreferenceKeySerializer();

    /**
     * Registering this module with a Jackson ObjectMapper makes the mapper use INSTANCE whenever
     * it meets a PaymentsPreferenceKey.
     */
    public static final SimpleModule MODULE = new SimpleModule(PaymentsPreferenceKeySerializer.class.getName(), new Version(1, 0, 0, null, null, null))
                    .addSerializer(PaymentsPreferenceKey.class, INSTANCE);

    private PaymentsPreferenceKeySerializer() {
    }

    @Override
    public final void serialize(final PaymentsPreferenceKey instance, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {
        // A null key is written as JSON null, which the deserializer turns back into null.
        if (instance == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();

            serializeFields(instance, jsonGenerator, serializerProvider);

            // Finish the object.
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes no braces of its own, so it must be called between writeStartObject and
     * writeEndObject, as serialize does.
     */
    public void serializeFields(final PaymentsPreferenceKey instance, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {
        
            // The order here need not match the deserializer, which accepts names in any order,
            // but a renamed property must be changed on both sides.
            jsonGenerator.writeFieldName("marketplaceId");
            SimpleSerializers.serializeString(instance.getMarketplaceId(), jsonGenerator, serializerProvider);
            jsonGenerator.writeFieldName("externalReferenceId");
            SimpleSerializers.serializeString(instance.getExternalReferenceId(), jsonGenerator, serializerProvider);
            jsonGenerator.writeFieldName("paymentMethodId");
            SimpleSerializers.serializeString(instance.getPaymentMethodId(), jsonGenerator, serializerProvider);
            jsonGenerator.writeFieldName("customerId");
            SimpleSerializers.serializeString(instance.getCustomerId(), jsonGenerator, serializerProvider);
            jsonGenerator.writeFieldName("paymentPreferenceId");
            SimpleSerializers.serializeString(instance.getPaymentPreferenceId(), jsonGenerator, serializerProvider);
            jsonGenerator.writeFieldName("preferenceType");
            SimpleSerializers.serializeString(instance.getPreferenceType(), jsonGenerator, serializerProvider);
            
    }

}
