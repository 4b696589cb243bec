/*
 * Turns a JSON object into a PrepareSubscriptionResponse through Jackson. deserialize returns null
 * for a JSON null, and requires an object start for anything else. It accepts an optional leading
 * "__type" field that must name exactly this shape, then hands off to deserializeFields.
 * deserializeFields walks the field names, passes the three known fields to the nested
 * deserializers' INSTANCE, skips every other field, and lets a repeated field overwrite the
 * earlier value. The static block registers the single INSTANCE into MODULE, and register installs
 * that module on an ObjectMapper.
 */
package com.amazon.music.subscription;

import com.amazon.stratus.PaymentInfo;
import com.amazon.stratus.PaymentInfoDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * <p>
 * De-serializer for cloud9 shapes.
 * 
 */
public class PrepareSubscriptionResponseDeserializer
    extends JsonDeserializer<PrepareSubscriptionResponse>
{

    /**
     * Declared before MODULE and before the static block. Static initializers run in textual
     * order, so INSTANCE already exists when the block registers it.
     */
    public static final PrepareSubscriptionResponseDeserializer INSTANCE = new PrepareSubscriptionResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.PrepareSubscriptionResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PrepareSubscriptionResponse.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only deserializer of this class.
     */
    private PrepareSubscriptionResponseDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * The parser must already sit on the value's first token, which is read with getCurrentToken
     * rather than by advancing.
     */
    @Override
    public PrepareSubscriptionResponse deserialize(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        PrepareSubscriptionResponse result;
        JsonToken initialToken = jp.getCurrentToken();
        if (initialToken == JsonToken.VALUE_NULL) {
            result = null;
        } else {
            if (initialToken!= JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got "+ initialToken), jp.getTokenLocation());
            }
            // Steps inside the object. For an empty object "{}" this lands on END_OBJECT, and
            // deserializeFields then returns a shape with all fields null.
            JsonToken fieldNameToken = jp.nextToken();
            if (fieldNameToken!= JsonToken.FIELD_NAME) {
                result = this.deserializeFields(jp, context);
            } else {
                String attributeName = jp.getCurrentName();
                // "__type" is recognised only as the first field. Appearing later, it falls to
                // deserializeFields and is skipped as unknown.
                if ("__type".equals(attributeName)) {
                    JsonToken valueToken = jp.nextToken();
                    if (valueToken == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    String subTypeName = jp.getText();
                    // Moves past the type string, onto the next field name or END_OBJECT, which is
                    // what deserializeFields expects.
                    jp.nextToken();
                    if ("com.amazon.music.subscription#PrepareSubscriptionResponse".equals(subTypeName)) {
                        result = INSTANCE.deserializeFields(jp, context);
                    } else {
                        // Any other type name is rejected rather than read as this shape.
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
     * Precondition: the current token is a FIELD_NAME or END_OBJECT inside the object. The method
     * returns with the parser on that object's END_OBJECT, and each nested deserializer is
     * expected to finish on the last token of its value.
     */
    public PrepareSubscriptionResponse deserializeFields(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        PrepareSubscriptionResponse shape = new PrepareSubscriptionResponse();
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String attributeName = jp.getCurrentName();
            // A null token means the input ended in the middle of a field.
            JsonToken valueToken = jp.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("paymentInfo".equals(attributeName)) {
                PaymentInfo value = PaymentInfoDeserializer.INSTANCE.deserialize(jp, context);
                shape.setPaymentInfo(value);
            } else {
                if ("mfaPrerequisiteInfo".equals(attributeName)) {
                    MFAPrerequisiteInfo value = MFAPrerequisiteInfoDeserializer.INSTANCE.deserialize(jp, context);
                    shape.setMfaPrerequisiteInfo(value);
                } else {
                    if ("geocheckInfo".equals(attributeName)) {
                        GeocheckInfo value = GeocheckInfoDeserializer.INSTANCE.deserialize(jp, context);
                        shape.setGeocheckInfo(value);
                    } else {
                        // For an unknown object or array, skipChildren jumps to its closing token.
                        // A scalar is left in place, and the nextToken below moves past it.
                        jp.skipChildren();
                    }
                }
            }
            // Advances to the next field name or to the closing END_OBJECT, which ends the loop.
            jp.nextToken();
        }
        return shape;
    }

}
