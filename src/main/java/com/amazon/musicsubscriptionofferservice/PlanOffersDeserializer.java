/*
 * Reads a JSON array of PlanOffer objects into an ArrayList, one element at a time through
 * PlanOfferDeserializer.INSTANCE, and maps a JSON null to a null list rather than an empty one.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A deserializer for lists of {@link com.amazon.musicsubscriptionofferservice.PlanOffer}.
 */
public class PlanOffersDeserializer extends JsonDeserializer<java.util.List<com.amazon.musicsubscriptionofferservice.PlanOffer>> {
    
    private PlanOffersDeserializer() {}
    
    public static final JsonDeserializer<java.util.List<com.amazon.musicsubscriptionofferservice.PlanOffer>> INSTANCE 
            = new PlanOffersDeserializer();
    
    @Override
    public List<PlanOffer> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token == JsonToken.START_ARRAY) {
            final List<PlanOffer> value = new ArrayList<PlanOffer>();
            // Each step moves onto the next element's first token; because the element reader
            // stops on that element's END_OBJECT, the following step lands on the next element or
            // on END_ARRAY. [] gives an empty list, and a null element is added as null.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // Turns input that stops before the closing bracket into a parse error instead of
                // passing it to the element reader.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                } else {
                    value.add(PlanOfferDeserializer.INSTANCE.deserialize(jp, ctxt));
                }
            }
            return value;
        } else {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
    }
}
