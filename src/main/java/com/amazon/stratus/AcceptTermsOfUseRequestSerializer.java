/*
 * Turns an AcceptTermsOfUseRequest into a JSON object through Jackson. serialize writes a JSON
 * null for a null request; otherwise it opens an object, has serializeFields write deviceType,
 * termsOfUse, customerId and deviceId in that fixed order, and closes the object. The string
 * fields pass through SimpleSerializers, and the nested terms go to the TermsOfUseSerializer
 * singleton. The one shared instance is placed in MODULE when the class loads, so calling register
 * on an ObjectMapper is what makes that mapper use this serializer.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.TermsOfUseSerializer;
import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for com.amazon.stratus.AcceptTermsOfUseRequest.
 * 
 */
public class AcceptTermsOfUseRequestSerializer
    extends JsonSerializer<AcceptTermsOfUseRequest>
{

    /**
     * Globally accessible instance of this serializer
     * 
     */
    public final static AcceptTermsOfUseRequestSerializer INSTANCE = new AcceptTermsOfUseRequestSerializer();
    /**
     * Module providing this serializer
     * 
     */
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.stratus.AcceptTermsOfUseRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are already assigned
        // here; moved above their declarations, this block would add a null serializer.
        AcceptTermsOfUseRequestSerializer.MODULE.addSerializer(AcceptTermsOfUseRequest.class, AcceptTermsOfUseRequestSerializer.INSTANCE);
    }

    /**
     * Private, so INSTANCE stays the only instance and is the one held by MODULE.
     */
    private AcceptTermsOfUseRequestSerializer() {
    }

    /**
     * Convenience method to register the serializer with an {@link com.fasterxml.jackson.databind.ObjectMapper ObjectMapper}.
     * 
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(AcceptTermsOfUseRequestSerializer.MODULE);
    }

    /**
     * Writes only name/value pairs and never the enclosing braces, so any caller must wrap it in
     * writeStartObject and writeEndObject as serialize does. deviceType, customerId and deviceId
     * are read through getters that AcceptTermsOfUseRequest inherits from its base request.
     */
    public void serializeFields(AcceptTermsOfUseRequest item, JsonGenerator jgen, SerializerProvider arg2)
        throws IOException
    {
        {
            jgen.writeFieldName("deviceType");
            SimpleSerializers.serializeString(item.getDeviceType(), jgen, arg2);
        }
        {
            jgen.writeFieldName("termsOfUse");
            TermsOfUseSerializer.INSTANCE.serialize(item.getTermsOfUse(), jgen, arg2);
        }
        {
            jgen.writeFieldName("customerId");
            SimpleSerializers.serializeString(item.getCustomerId(), jgen, arg2);
        }
        {
            jgen.writeFieldName("deviceId");
            SimpleSerializers.serializeString(item.getDeviceId(), jgen, arg2);
        }
    }

    @Override
    public final void serialize(AcceptTermsOfUseRequest item, JsonGenerator jgen, SerializerProvider arg2)
        throws IOException
    {
        if (item == null) {
            // Writing an explicit null rather than nothing keeps the output valid when an
            // enclosing serializer has just written a field name for this value.
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(item, jgen, arg2);
            jgen.writeEndObject();
        }
    }

}
