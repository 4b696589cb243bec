/*
 * Reads a GetAlbumsResponse from JSON. deserialize checks the opening token and an optional
 * leading "__type" field. deserializeFields then fills totalCount, nextToken and resultList and
 * skips any other key. Both methods return with the parser on the object's END_OBJECT token.
 * register adds MODULE, which maps GetAlbumsResponse to INSTANCE, to an ObjectMapper.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetAlbumsResponseDeserializer extends JsonDeserializer<GetAlbumsResponse> {

    public static final GetAlbumsResponseDeserializer INSTANCE = new GetAlbumsResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.GetAlbumsResponseDeserializer", new Version(
            1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(GetAlbumsResponse.class, INSTANCE);
    } 

    /**
     * Registers this deserializer with the object mapper.
     *
     * @param objectMapper
     *            The ObjectMapper to register this deserializer object against.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private GetAlbumsResponseDeserializer() {
        super();
    }

    @Override
    public GetAlbumsResponse deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        // The parser must already be on the value's first token. JSON null returns null, any token
        // but '{' throws, and '{' advances to the first field.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        } else {
            t = p.nextToken();
        }

        // For an empty object {} this token is END_OBJECT, and deserializeFields returns a
        // response with no fields set.
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        // Only the first field is checked as a type tag; a "__type" key later in the object is
        // skipped as an unknown key.
        if ("__type".equals(p.getCurrentName())) {
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String type = p.getText();
            // Steps past the tag's value, so for {"__type":"…","totalCount":3} deserializeFields
            // starts on the totalCount field name.
            t = p.nextToken();
            // Any other tag value throws UnsupportedOperationException rather than a parse
            // exception.
            if (!"com.amazon.cirrus.libraryservice.v3#GetAlbumsResponse".equals(type)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            } else {
                return INSTANCE.deserializeFields(p, ctxt); 
             }
        }

        return deserializeFields(p, ctxt);
    }

    public GetAlbumsResponse deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException {

        GetAlbumsResponse result = new GetAlbumsResponse();
        {
            // On entry the parser must be on a field name or END_OBJECT.
            JsonToken t = p.getCurrentToken();
            while (t != JsonToken.END_OBJECT) {
                // If the input ends inside the object, nextToken returns null, which fails here as
                // "Expected field name, got null".
                if (t != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(p, "Expected field name, got "
                            + p.getCurrentToken(), p.getTokenLocation());
                }
                final String key = p.getCurrentName();

                // Moves onto the value. Each branch must consume the whole value so the nextToken
                // at the end of the loop reaches the following key.
                t = p.nextToken();
                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                // A repeated key calls the same setter again with the later value.
                if ("totalCount".equals(key)) {
                    result.setTotalCount(SimpleDeserializers.deserializePrimitiveInt(p, ctxt));
                } else if ("nextToken".equals(key)) {
                    result.setNextToken(SimpleDeserializers.deserializeString(p, ctxt));
                } else if ("resultList".equals(key)) {
                    result.setResultList(ItemListDeserializer.INSTANCE.deserialize(p, ctxt));
                } else {
                    // skipChildren skips a nested object or array up to its closing token and
                    // leaves a scalar value where it is.
                    p.skipChildren();
                }

                t = p.nextToken();
            }
        }

        return result;
    }
}
