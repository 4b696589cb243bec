/*
 * Writes a list of PlanOffer as a JSON array in the list's iteration order, each element through
 * PlanOfferSerializer.INSTANCE, and a null list as JSON null.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * A serializer for lists of {@link com.amazon.musicsubscriptionofferservice.PlanOffer}.
 */
public class PlanOffersSerializer extends JsonSerializer<java.util.List<com.amazon.musicsubscriptionofferservice.PlanOffer>> {
    
    private PlanOffersSerializer() {}
    
    public static final JsonSerializer<java.util.List<com.amazon.musicsubscriptionofferservice.PlanOffer>> INSTANCE 
            = new PlanOffersSerializer();
    
    // no need for synchronization since we don't cache anything
    public void serialize(final List<PlanOffer> value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            // A null element is written as JSON null by PlanOfferSerializer, so [a, null] keeps
            // both positions and reads back through PlanOffersDeserializer with the null in place.
            for (final PlanOffer item : value) {
                PlanOfferSerializer.INSTANCE.serialize(item, jgen, provider);
            }
            jgen.writeEndArray();
        }
    };
}
