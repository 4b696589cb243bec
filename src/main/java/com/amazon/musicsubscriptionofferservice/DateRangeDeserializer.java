/*
 * Reads a DateRange from a Jackson token stream. deserialize checks for JSON null or an object
 * start and may consume a leading __type discriminator, which must name exactly this type. It then
 * calls deserializeFields, which reads the to and from keys in any order through
 * SimpleDeserializers.deserializeDate and skips every other key. On success the parser is left on
 * the object's END_OBJECT.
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

public class DateRangeDeserializer extends JsonDeserializer<DateRange> {

    public static final DateRangeDeserializer INSTANCE = new DateRangeDeserializer();
    /**
     * Jackson module registering INSTANCE as the deserializer for DateRange once it is added to an
     * ObjectMapper.
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.DateRangeDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(DateRange.class, INSTANCE);
    }

    /**
     * Private, so all callers share INSTANCE.
     */
    private DateRangeDeserializer(){
    }

    public DateRange deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Must be called with the parser on the value's first token. VALUE_NULL returns null, and
        // any token other than START_OBJECT throws.
        JsonToken currToken = jp.getCurrentToken();
        if (currToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currToken, jp.getTokenLocation());
        } else {
            currToken = jp.nextToken();
            // An empty object arrives here on END_OBJECT, and deserializeFields then returns a
            // range with both dates null.
            if (currToken != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt);
            } else if ("__type".equals(jp.getCurrentName())) {
                currToken = jp.nextToken();
                if (currToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String currValue = jp.getText();
                jp.nextToken();
                // Any type id other than this exact one throws UnsupportedOperationException.
                if ("com.amazon.musicsubscriptionofferservice#DateRange".equals(currValue)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + currValue);
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        }
    }

    public DateRange deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        DateRange obj = new DateRange();
        JsonToken currToken;

        // Precondition: the current token is a FIELD_NAME or END_OBJECT. A repeated key
        // overwrites, so the last to or from seen wins.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            currToken = jp.getCurrentToken();
            if (currToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String key = jp.getCurrentName();
            currToken = jp.nextToken();
            // A null here means the input ended after a field name. Ending after a value instead
            // makes the loop head throw with "got null".
            if (currToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("to".equals(key)) {
                // How a date is parsed from a number or a string is left to
                // SimpleDeserializers.deserializeDate.
                obj.setTo(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("from".equals(key)) {
                obj.setFrom(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else {
                // Skips an unknown field's value; a nested object or array is passed over
                // entirely, and a scalar needs no skipping.
                jp.skipChildren();
            }
            // Steps to the next field name or the closing END_OBJECT, which ends the loop.
            jp.nextToken();
        }

        return obj;
    }
}
