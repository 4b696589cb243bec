/*
 * Reads a SalesPromotionInfo from a Jackson token stream. The reader is exposed both as a shared
 * INSTANCE and as a SimpleModule for registering with Jackson. deserialize handles JSON null,
 * checks the opening brace and an optional leading __type field, then hands the parser to
 * deserializeFields. deserializeFields fills a new object field by field through its setters.
 * Nested values go to DateRangeDeserializer and the SimpleDeserializers helpers, each entered with
 * the parser on the value's first token.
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

public class SalesPromotionInfoDeserializer
    extends JsonDeserializer<SalesPromotionInfo>
{
    /**
     * Must stay declared above MODULE and the static block. Static initializers run in source
     * order, and the block below registers this field, which would still be null if it came later.
     */
    public static final SalesPromotionInfoDeserializer INSTANCE =
        new SalesPromotionInfoDeserializer();
    
    public static final SimpleModule MODULE =
        new SimpleModule(
                "com.amazon.musicsubscriptionofferservice.SalesPromotionInfoDeserializer",
                new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(SalesPromotionInfo.class, INSTANCE);
    }
    
    /**
     * Private, so INSTANCE is the only instance.
     */
    private SalesPromotionInfoDeserializer() {}
    
    /**
     * Expects the parser on the value's first token and returns null for a JSON null; any token
     * other than START_OBJECT is a parse error. On success the parser is left on the object's
     * END_OBJECT, where deserializeFields stops.
     */
    @Override
    public SalesPromotionInfo deserialize(
            final JsonParser p,
            final DeserializationContext ctx) throws IOException {
        final JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    p,
                    "Expected start of object, got " + token,
                    p.getTokenLocation());
        }
        // An empty object gives END_OBJECT here, and deserializeFields then returns a
        // SalesPromotionInfo with every field null.
        if (p.nextToken() != JsonToken.FIELD_NAME) {
            // No fields, so an empty object is returned
            return deserializeFields(p, ctx);
        } else if (!"__type".equals(p.getCurrentName())) {
            return deserializeFields(p, ctx);
        }
        // Steps onto the type name's value; running out of tokens here is reported as end of
        // input.
        if (p.nextToken() == null) {
            throw new JsonParseException(
                    p,
                    "Unexpected end of input",
                    p.getTokenLocation());
        }
        final String typeName = p.getText();
        // Moves past the type name so deserializeFields starts on the next field name or on
        // END_OBJECT.
        p.nextToken();
        // Only this exact qualified name is accepted. Any other __type value ends in
        // UnsupportedOperationException rather than a parse error.
        if ("com.amazon.musicsubscriptionofferservice#SalesPromotionInfo"
            .equals(typeName)) {
            return INSTANCE.deserializeFields(p, ctx);
        }
        throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + typeName);
    }
    
    /**
     * Precondition: the opening brace has already been consumed, and the parser sits on the first
     * FIELD_NAME or on END_OBJECT. Fields may come in any order, a repeated name overwrites the
     * earlier value, and fields that never appear stay null.
     */
    public SalesPromotionInfo deserializeFields(
            final JsonParser p,
            final DeserializationContext ctx) throws IOException {
        final SalesPromotionInfo rval = new SalesPromotionInfo();
        // Each pass consumes one name-value pair and ends on the token after it, so this check
        // sees the next field name or the closing brace. If input ends, the current token is null
        // and the field-name check below throws.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        p,
                        "Expected field name, got " + p.getCurrentToken(),
                        p.getTokenLocation());
            }
            final String s = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(
                        p,
                        "Unexpected end of input",
                        p.getTokenLocation());
            }
            // Each value reader starts on the value's first token; the nextToken at the end of the
            // loop then moves past the value.
            if ("effective".equals(s)) {
                rval.setEffective(DateRangeDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("savingsMessage".equals(s)) {
                rval.setSavingsMessage(
                        SimpleDeserializers.deserializeString(p, ctx));
            } else if ("residualUses".equals(s)) {
                rval.setResidualUses(
                        SimpleDeserializers.deserializeInteger(p, ctx));
            } else if ("subscriptionBillingMessage".equals(s)) {
                rval.setSubscriptionBillingMessage(
                        SimpleDeserializers.deserializeString(p, ctx));
            } else if ("expiryDate".equals(s)) {
                rval.setExpiryDate(SimpleDeserializers.deserializeDate(p, ctx));
            } else if ("promotionTitle".equals(s)) {
                rval.setPromotionTitle(
                        SimpleDeserializers.deserializeString(p, ctx));
            } else if ("promotionId".equals(s)) {
                rval.setPromotionId(
                        SimpleDeserializers.deserializeString(p, ctx));
            } else {
                // Unknown fields are ignored. skipChildren jumps to the matching end of a nested
                // object or array and does nothing for a scalar, so a __type that is not first
                // also lands here.
                p.skipChildren();
            }
            p.nextToken();
        }
        return rval;
    }
}
