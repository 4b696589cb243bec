/*
 * Writes a list of PartnerPromotionEligibility as a JSON array, delegating each entry to
 * PartnerPromotionEligibilitySerializer. A null list becomes JSON null.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class PartnerPromotionEligibilitiesSerializer extends JsonSerializer<List<PartnerPromotionEligibility>> {
    public static final JsonSerializer<List<PartnerPromotionEligibility>> INSTANCE = new PartnerPromotionEligibilitiesSerializer();

    private PartnerPromotionEligibilitiesSerializer() {
        // empty
    }

    @Override
    public void serialize(final List<PartnerPromotionEligibility> value, final JsonGenerator g, final
    SerializerProvider provider)
            throws IOException{
        if(value == null) {
            g.writeNull();
        } else {
            g.writeStartArray();

            // Entries are written in iteration order. A null entry is written as JSON null by the
            // element serializer.
            for(PartnerPromotionEligibility entry : value) {
                PartnerPromotionEligibilitySerializer.INSTANCE.serialize(entry, g, provider);
            }

            g.writeEndArray();
        }
    }
}
