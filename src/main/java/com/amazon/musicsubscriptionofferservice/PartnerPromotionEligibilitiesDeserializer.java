/*
 * Reads a JSON array into a new ArrayList, decoding each element with
 * PartnerPromotionEligibilityDeserializer. JSON null yields null, and an empty array yields an
 * empty list.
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

public class PartnerPromotionEligibilitiesDeserializer extends JsonDeserializer<List<PartnerPromotionEligibility>> {
    public static final JsonDeserializer<List<PartnerPromotionEligibility>> INSTANCE = new PartnerPromotionEligibilitiesDeserializer();

    private PartnerPromotionEligibilitiesDeserializer() {
        // empty
    }

    @Override
    public List<PartnerPromotionEligibility> deserialize(final JsonParser parser, final DeserializationContext ctxt)
            throws IOException{
        List<PartnerPromotionEligibility> result = null;
        JsonToken token = parser.getCurrentToken();
        if(token == JsonToken.VALUE_NULL) {
            return null;
        }
        if(token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " +
                    token, parser.getTokenLocation());
        }

        result = new ArrayList<PartnerPromotionEligibility>();
        // Each nextToken lands on an element's first token. The element deserializer leaves the
        // parser on that element's last token, so the next call reaches the following element or
        // END_ARRAY.
        while ((token = parser.nextToken()) != JsonToken.END_ARRAY) {
            // At end of input nextToken returns null rather than END_ARRAY; this check turns that
            // into a parse error instead of continuing the loop.
            if (parser.isClosed()) {
                throw new JsonParseException(parser,
                        "Unexpected end of input", parser.getTokenLocation());
            }

            // A JSON null element is added to the list as a null entry.
            PartnerPromotionEligibility item =  PartnerPromotionEligibilityDeserializer.INSTANCE.deserialize(parser, ctxt);
            result.add(item);
        }

        return result;
    }
}
