/*
 * Reads a StationSubscriptionTierDetail from JSON for Jackson, through MODULE or the shared
 * INSTANCE. deserialize checks that the value is null or an object and looks for a leading
 * "__type" entry. It then hands the remaining fields to deserializeFields, which loops until the
 * closing brace and sets the object's only known field. Both methods expect the parser to sit on
 * the value's first token, and they leave it on that value's END_OBJECT.
 */
package com.amazon.musicensembleservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class StationSubscriptionTierDetailDeserializer
    extends JsonDeserializer<StationSubscriptionTierDetail> {

    public static final SimpleModule MODULE;

    public static final StationSubscriptionTierDetailDeserializer INSTANCE = new StationSubscriptionTierDetailDeserializer();

    static {
        MODULE = new SimpleModule("com.amazon.musicensembleservice.StationSubscriptionTierDetailDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(StationSubscriptionTierDetail.class, INSTANCE);
    }

    private StationSubscriptionTierDetailDeserializer() {

    }

    @Override
    public StationSubscriptionTierDetail deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {
        // The parser must already be on the value's first token; a JSON null yields null and no
        // instance.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ token), parser.getTokenLocation());
        }
        // Moves to the first field name; for {} this is END_OBJECT, and deserializeFields then
        // returns an empty instance at once.
        token = parser.nextToken();
        if (token!= JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // A leading "__type" field names the concrete type of the payload
        if (("__type".equals(parser.getCurrentName()))) {
            // Reads the type name, then steps past it so deserializeFields starts on the next
            // field name or on END_OBJECT.
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeName = parser.getText();
            parser.nextToken();
            // Only this exact name is accepted; any other name throws
            // UnsupportedOperationException, not a parse exception.
            if ("com.amazon.musicensembleservice#StationSubscriptionTierDetail".equals(typeName)) {
                return StationSubscriptionTierDetailDeserializer.INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
            }
        }
        // Reached when the first field is not "__type"; a "__type" found later is skipped as an
        // unknown field.
        return deserializeFields(parser, context);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of this object. The loop
     * exits on END_OBJECT without moving past it.
     */
    public StationSubscriptionTierDetail deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException {
        StationSubscriptionTierDetail value = new StationSubscriptionTierDetail();
        JsonToken token;
        String fieldName;
        while (parser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (parser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("parentalControls".equals(fieldName)) {
                // The nested deserializer starts on the value's first token, which nextToken above
                // has just reached.
                value.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // For an unknown field, skipChildren passes over a whole nested object or array;
                // for a scalar it does nothing.
                parser.skipChildren();
            }
            // Moves to the next field name or END_OBJECT. A repeated "parentalControls" calls the
            // setter again, so the last value wins.
            parser.nextToken();
        }
        return value;
    }
}
