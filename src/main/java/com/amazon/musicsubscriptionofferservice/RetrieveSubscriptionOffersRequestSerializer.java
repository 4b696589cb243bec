/*
 * Writes a RetrieveSubscriptionOffersRequest as {"musicTerritory": ..., "scheduleIds": ...}.
 * SimpleSerializers writes the string and StringListSerializer writes the list. serialize adds the
 * braces or writes null, and serializeFields writes just the two properties for callers that
 * manage the enclosing object themselves. The module filled in the static block maps the request
 * type to the single instance for register.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveSubscriptionOffersRequestSerializer  extends JsonSerializer<RetrieveSubscriptionOffersRequest> 
{

	/**
	 * Built before MODULE's static block adds it, so the module never holds null.
	 */
	public static final RetrieveSubscriptionOffersRequestSerializer INSTANCE = new RetrieveSubscriptionOffersRequestSerializer();


	
	  
    /**
     * Named after this class, with version 1.0.0.
     */
    public static final SimpleModule MODULE = new SimpleModule(RetrieveSubscriptionOffersRequestSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
	
    static {
        MODULE.addSerializer(RetrieveSubscriptionOffersRequest.class, INSTANCE);
    }
    
    private RetrieveSubscriptionOffersRequestSerializer() {
    }
        
    static public void register(final ObjectMapper mapper) {
    
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final RetrieveSubscriptionOffersRequest object,
                              final JsonGenerator generator,
                              final SerializerProvider provider)
            throws IOException {
        // A null request is written as JSON null rather than as an empty object.
        if (object == null) {
            generator.writeNull();
        }
        else {
            generator.writeStartObject();
            serializeFields(object, generator, provider);
            generator.writeEndObject();
        }
    }
    
    public void serializeFields(final RetrieveSubscriptionOffersRequest object,
                                final JsonGenerator generator,
                                final SerializerProvider provider)
            throws IOException {
        // Field order is fixed, territory first and then schedule ids, and both are written even
        // when their values are null.
        generator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(object.getMusicTerritory(), generator, provider);
        generator.writeFieldName("scheduleIds");
        StringListSerializer.INSTANCE.serialize(object.getScheduleIds(), generator, provider);
    }
}
