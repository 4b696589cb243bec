/*
 * Jackson deserializer that builds a GetHomeResponse from a JSON object holding errors, blocks and
 * campaignIds. deserialize accepts null or an object, optionally checks a leading __type field
 * against the one supported type name, and then hands the parser to deserializeFields. That method
 * walks the fields into a new response and passes each known value to its own list or map
 * deserializer. One shared instance is registered on an ObjectMapper through a SimpleModule.
 */
package com.amazon.musicensembleservice;

import com.amazon.layout.music.model.BlockListDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetHomeResponseDeserializer extends JsonDeserializer<GetHomeResponse> {
    public static final GetHomeResponseDeserializer INSTANCE = new GetHomeResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.GetHomeResponseDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(GetHomeResponse.class, INSTANCE);
    }


    private GetHomeResponseDeserializer() { // no instantiation
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public GetHomeResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser must sit on the value's first token. JSON null yields a null response, and
        // any token other than an object start is an error.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        token = jp.nextToken();
        // After START_OBJECT, a token that is not a field name is END_OBJECT for an empty object.
        // deserializeFields then stops at once and returns a response with nothing set.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            // Steps past the type value so deserializeFields starts on the next field name or
            // END_OBJECT; for {"__type":..., "errors":[]} it starts on "errors".
            token = jp.nextToken();
            if ("com.amazon.musicensembleservice#GetHomeResponse".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other type name is refused rather than read as a plain GetHomeResponse.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of the current object.
     * The loop stops on END_OBJECT without consuming it, and a null token, meaning the input
     * ended, fails as an unexpected field token.
     */
    public GetHomeResponse deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        GetHomeResponse value = new GetHomeResponse();
        JsonToken token = jp.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Each nested deserializer must leave the parser on the last token of its value, so
            // that the nextToken below lands on the following field name. A repeated key
            // overwrites the earlier value.
            if ("errors".equals(fieldName)) {
                value.setErrors(ErrorListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("blocks".equals(fieldName)) {
                value.setBlocks(BlockListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("campaignIds".equals(fieldName)) {
                value.setCampaignIds(CampaignIdMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown keys are ignored: skipChildren jumps past a nested object or array and
                // leaves a scalar value where it is.
                jp.skipChildren();
            }
            token = jp.nextToken();
        }
        return value;
    }
}
