/*
 * Reads a PartnerPromotionEligibility from a Jackson token stream and registers itself for that
 * type in a module. deserialize expects the parser on the object's first token. It accepts JSON
 * null, optionally consumes a leading "__type" discriminator, then calls deserializeFields.
 * deserializeFields maps the three known string fields onto setters and skips all others. It
 * leaves the parser on END_OBJECT, which the list deserializer depends on to find the next
 * element.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PartnerPromotionEligibilityDeserializer extends JsonDeserializer<PartnerPromotionEligibility> {
    public static final PartnerPromotionEligibilityDeserializer INSTANCE = new PartnerPromotionEligibilityDeserializer();

    public static final SimpleModule MODULE;

    static {
        // Module binding INSTANCE to PartnerPromotionEligibility for mapper registration.
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.PartnerPromotionEligibilityDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(PartnerPromotionEligibility.class, INSTANCE);
    }

    private PartnerPromotionEligibilityDeserializer() {
        // empty
    }

    @Override
    public PartnerPromotionEligibility deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException{
        // JSON null yields a null object; any token other than START_OBJECT is a parse error.
        JsonToken token = parser.getCurrentToken();
        if(token == JsonToken.VALUE_NULL) {
            return null;
        }
        if(token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " +
                    token, parser.getTokenLocation());
        }

        // For an empty object the next token is END_OBJECT, and deserializeFields returns an
        // instance with all fields null.
        if(parser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, ctxt);
        }

        String fieldName = parser.getCurrentName();
        // "__type" is recognised only as the first field; later it is skipped like any unknown
        // field.
        if("__type".equals(fieldName)) {
            token = parser.nextToken();
            if(token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            String responseType = parser.getText();
            // Steps past the type value so field parsing starts on the next name or END_OBJECT.
            parser.nextToken();
            // Any other type name raises UnsupportedOperationException rather than a parse error.
            if(!"com.amazon.musicsubscriptionofferservice#PartnerPromotionEligibility".equals(responseType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + responseType);
            } else {
                PartnerPromotionEligibilityDeserializer deserializer = INSTANCE;
                return deserializer.deserializeFields(parser, ctxt);
            }
        } else {
            return this.deserializeFields(parser, ctxt);
        }
    }

    public PartnerPromotionEligibility deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException{
        PartnerPromotionEligibility result =  new PartnerPromotionEligibility();
        // iterate over content
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if(parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();

            // advance to field value
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException (
                        parser,
                        "Unexpected end of input",
                        parser.getTokenLocation());
            }

            // Only these three names are mapped, each read with the shared string helper. Missing
            // fields stay null, and a repeated field keeps its last value.
            if("promoPartner".equals(fieldName)) {
                result.setPromoPartner(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if("promoGroup".equals(fieldName)) {
                result.setPromoGroup(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if("promoTransitionType".equals(fieldName)) {
                result.setPromoTransitionType(SimpleDeserializers.deserializeString(parser, ctxt));
            } else { // ignore the field
                // skipChildren skips a whole nested object or array and does nothing for a scalar,
                // so extra fields of any shape are ignored.
                parser.skipChildren();
            }
            // Moves from the value's last token to the next field name or END_OBJECT.
            parser.nextToken();
        }

        return result;
    }
}
