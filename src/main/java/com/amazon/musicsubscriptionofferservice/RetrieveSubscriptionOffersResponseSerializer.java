/*
 * Emits a RetrieveSubscriptionOffersResponse as a JSON object whose only property is
 * "planSchedules", written by PlanSchedulesSerializer. serialize writes null, or the braces around
 * serializeFields. register installs the module that maps the response type to the single
 * instance.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveSubscriptionOffersResponseSerializer  extends JsonSerializer<RetrieveSubscriptionOffersResponse> 
{

	/**
	 * Must exist before the static block adds it to MODULE.
	 */
	public static final RetrieveSubscriptionOffersResponseSerializer INSTANCE = new RetrieveSubscriptionOffersResponseSerializer();


	
	  
    public static final SimpleModule MODULE = new SimpleModule(RetrieveSubscriptionOffersResponseSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
	
    static {
        MODULE.addSerializer(RetrieveSubscriptionOffersResponse.class, INSTANCE);
    }
    
    /**
     * Private, so INSTANCE is the only serializer of this class.
     */
    private RetrieveSubscriptionOffersResponseSerializer() {
    }
        
    static public void register(final ObjectMapper mapper) {
    
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final RetrieveSubscriptionOffersResponse object,
                              final JsonGenerator generator,
                              final SerializerProvider provider)
            throws IOException {
        // A null response produces JSON null and no property.
        if (object == null) {
            generator.writeNull();
        }
        else {
            generator.writeStartObject();
            serializeFields(object, generator, provider);
            generator.writeEndObject();
        }
    }
    
    public void serializeFields(final RetrieveSubscriptionOffersResponse object,
                                final JsonGenerator generator,
                                final SerializerProvider provider)
            throws IOException {
        // Written for every non-null response; a null list is handed to PlanSchedulesSerializer
        // unchanged.
        generator.writeFieldName("planSchedules");
        PlanSchedulesSerializer.INSTANCE.serialize(object.getPlanSchedules(), generator, provider);
    }
}
