/*
 * Writes a RetrieveEligibleSubscriptionOffersResponse as a JSON object with a "results" and an
 * "addons" property, in that order. ResultsSerializer and AddonsSerializer write the two values.
 * serialize handles null and the enclosing braces, while serializeFields writes only the
 * properties, so it can also be called inside an object that another writer has already opened.
 * register adds a module that maps the response type to the shared instance.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveEligibleSubscriptionOffersResponseSerializer  extends JsonSerializer<RetrieveEligibleSubscriptionOffersResponse> 
{

	/**
	 * Created before MODULE, so the static block registers a non-null serializer.
	 */
	public static final RetrieveEligibleSubscriptionOffersResponseSerializer INSTANCE = new RetrieveEligibleSubscriptionOffersResponseSerializer();


	
	  
    public static final SimpleModule MODULE = new SimpleModule(RetrieveEligibleSubscriptionOffersResponseSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
	
    static {
        MODULE.addSerializer(RetrieveEligibleSubscriptionOffersResponse.class, INSTANCE);
    }
    
    private RetrieveEligibleSubscriptionOffersResponseSerializer() {
    }
        
    static public void register(final ObjectMapper mapper) {
    
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final RetrieveEligibleSubscriptionOffersResponse object,
                              final JsonGenerator generator,
                              final SerializerProvider provider)
            throws IOException {
        // A null response becomes JSON null, with no braces.
        if (object == null) {
            generator.writeNull();
        }
        else {
            generator.writeStartObject();
            serializeFields(object, generator, provider);
            generator.writeEndObject();
        }
    }
    
    public void serializeFields(final RetrieveEligibleSubscriptionOffersResponse object,
                                final JsonGenerator generator,
                                final SerializerProvider provider)
            throws IOException {
        // Both names are written every time; a null getter result is passed unchanged to the field
        // serializer.
        generator.writeFieldName("results");
        ResultsSerializer.INSTANCE.serialize(object.getResults(), generator, provider);
        generator.writeFieldName("addons");
        AddonsSerializer.INSTANCE.serialize(object.getAddons(), generator, provider);
    }
}
