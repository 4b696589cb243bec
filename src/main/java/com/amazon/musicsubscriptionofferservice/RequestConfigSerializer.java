/*
 * Writes a RequestConfig as a JSON object whose four field names are the ones
 * RequestConfigDeserializer reads, so output can be read back by it. serialize handles a null
 * value and the braces, while serializeFields writes only the name/value pairs. INSTANCE is
 * shared, and MODULE registers it for RequestConfig with an ObjectMapper.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unchecked") 
public class RequestConfigSerializer extends JsonSerializer<RequestConfig> {
    public static final RequestConfigSerializer INSTANCE = new RequestConfigSerializer();
    public static final SimpleModule MODULE =  new SimpleModule("com.amazon.musicsubscriptionofferservice.RequestConfigSerializer", new Version(1, 0, 0, null, null, null));
    static  {
        MODULE.addSerializer(RequestConfig.class, INSTANCE);
    }

    private RequestConfigSerializer() {
         
    }

    @Override
    public final void serialize(RequestConfig value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        if (null == value) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }
 
    /**
     * Must be called with the generator inside an open object, and leaves it open. Every field
     * name is written on each call in this fixed order, with no "__type" tag, and each value goes
     * to its nested serializer exactly as the getter returns it.
     */
    public void serializeFields(RequestConfig value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        jgen.writeFieldName("includeBuyability");
        SimpleSerializers.serializeBoolean(value.isIncludeBuyability(), jgen, provider);
        jgen.writeFieldName("alternateDevices");
        AlternateDevicesSerializer.INSTANCE.serialize(value.getAlternateDevices(), jgen, provider);
        jgen.writeFieldName("includeOfferMetadata");
        SimpleSerializers.serializeBoolean(value.isIncludeOfferMetadata(), jgen, provider);
        jgen.writeFieldName("includeIneligibleOffers");
        SimpleSerializers.serializeBoolean(value.isIncludeIneligibleOffers(), jgen, provider);
    }
}
