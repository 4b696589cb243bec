/*
 * Writes a list of promotions as a JSON array, delegating each element in list order to
 * SalesPromotionInfoSerializer.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class SalesPromotionsSerializer
    extends JsonSerializer<List<SalesPromotionInfo>>
{
    public static final JsonSerializer<List<SalesPromotionInfo>> INSTANCE =
        new SalesPromotionsSerializer();
    
    private SalesPromotionsSerializer() {}
    
    @Override
    public void serialize(
            final List<SalesPromotionInfo> value,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        // A null list becomes JSON null, while an empty list becomes an empty array.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (final SalesPromotionInfo e : value) {
                // A null element is written as JSON null by the element serializer, so list
                // positions are kept.
                SalesPromotionInfoSerializer.INSTANCE.serialize(e, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
