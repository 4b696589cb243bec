/*
 * Writes a CustomerInfo as a JSON object holding its territoryId and marketplaceId, using one
 * shared serializer instance that a Jackson module also carries. serialize deals with null and the
 * object braces, while serializeFields writes only the inner name/value pairs so that other
 * serializers can nest them.
 */
package com.amazon.dmvideodeliveryservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CustomerInfoSerializer extends JsonSerializer<CustomerInfo> {

    /**
     * The private constructor allows no other instances, so the module and the enclosing request
     * serializer both use this one.
     */
    public static final CustomerInfoSerializer INSTANCE =
    new CustomerInfoSerializer();

    /**
     * Module containing only CustomerInfoSerializer.
     *
     * @see   com.fasterxml.jackson.databind.ObjectMapper#registerModule
     */
    public static final SimpleModule MODULE;

    static {
        // Static initializers run in textual order, so INSTANCE is already set when it is handed
        // to addSerializer here.
        MODULE = new SimpleModule(CustomerInfoSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(CustomerInfo.class, INSTANCE);
    }

    private CustomerInfoSerializer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(
    		final CustomerInfo instance,
    		final JsonGenerator jsonGenerator,
    		final SerializerProvider serializerProvider)
    throws IOException {
    	// A null CustomerInfo becomes a JSON null instead of an object, so a caller can pass a
    	// field that is possibly null straight in.
    	if (instance == null) {
    		jsonGenerator.writeNull();
    	} else {
    		jsonGenerator.writeStartObject();
    		this.serializeFields(instance, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes no braces, so the caller must already have opened an object; territoryId comes first,
     * then marketplaceId.
     */
    public void serializeFields(
        final CustomerInfo instance,
        final JsonGenerator jsonGenerator,
        final SerializerProvider serializerProvider)
    throws IOException {
        jsonGenerator.writeFieldName("territoryId");
        SimpleSerializers.serializeString(instance.getTerritoryId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(instance.getMarketplaceId(), jsonGenerator, serializerProvider);
    }
}
