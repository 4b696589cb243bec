/*
 * Reads PriceWithCurrency from JSON through Jackson. deserialize returns null for a JSON null,
 * rejects anything that is not an object, and checks an optional leading "__type" that must name
 * this shape exactly. It then calls deserializeFields, which reads "amount" and "currencyCode"
 * through SimpleDeserializers, skips unknown fields, and lets a repeated field overwrite the
 * earlier value. The static block registers the single INSTANCE into MODULE, which callers must
 * install on their ObjectMapper.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * <p>
 * De-serializer for cloud9 shapes.
 * 
 */
public class PriceWithCurrencyDeserializer
    extends JsonDeserializer<PriceWithCurrency>
{

    /**
     * INSTANCE precedes the static block, so it is already built when the block runs in
     * declaration order.
     */
    public final static PriceWithCurrencyDeserializer INSTANCE = new PriceWithCurrencyDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.PriceWithCurrencyDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PriceWithCurrency.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only deserializer of this class.
     */
    private PriceWithCurrencyDeserializer() {
    }

    /**
     * Reads the current token without advancing, so the caller must leave the parser on the
     * value's first token.
     */
    @Override
    public PriceWithCurrency deserialize(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        PriceWithCurrency result;
        JsonToken initialToken = jp.getCurrentToken();
        if (initialToken == JsonToken.VALUE_NULL) {
            result = null;
        } else {
            if (initialToken!= JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got "+ initialToken), jp.getTokenLocation());
            }
            // For "{}" this is END_OBJECT, and deserializeFields returns a price with both fields
            // null.
            JsonToken fieldNameToken = jp.nextToken();
            if (fieldNameToken!= JsonToken.FIELD_NAME) {
                result = this.deserializeFields(jp, context);
            } else {
                String attributeName = jp.getCurrentName();
                // Only a first-position "__type" is inspected; one appearing elsewhere is skipped
                // like any unknown field.
                if ("__type".equals(attributeName)) {
                    JsonToken valueToken = jp.nextToken();
                    if (valueToken == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    String subTypeName = jp.getText();
                    // Steps past the type value so deserializeFields starts on a field name or
                    // END_OBJECT.
                    jp.nextToken();
                    if ("com.amazon.music.subscription#PriceWithCurrency".equals(subTypeName)) {
                        result = INSTANCE.deserializeFields(jp, context);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subTypeName));
                    }
                } else {
                    result = this.deserializeFields(jp, context);
                }
            }
        }
        return result;
    }

    /**
     * Requires a FIELD_NAME or END_OBJECT as the current token, and stops on the object's
     * END_OBJECT.
     */
    public PriceWithCurrency deserializeFields(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        PriceWithCurrency shape = new PriceWithCurrency();
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String attributeName = jp.getCurrentName();
            // A null token here means the input ended after a field name.
            JsonToken valueToken = jp.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("amount".equals(attributeName)) {
                BigDecimal value = SimpleDeserializers.deserializeBigDecimal(jp, context);
                shape.setAmount(value);
            } else {
                if ("currencyCode".equals(attributeName)) {
                    String value = SimpleDeserializers.deserializeString(jp, context);
                    shape.setCurrencyCode(value);
                } else {
                    // Jumps over a whole unknown object or array; for a scalar it leaves the
                    // parser in place for the nextToken below.
                    jp.skipChildren();
                }
            }
            // Moves on to the next field name or to END_OBJECT, which ends the loop.
            jp.nextToken();
        }
        return shape;
    }

}
