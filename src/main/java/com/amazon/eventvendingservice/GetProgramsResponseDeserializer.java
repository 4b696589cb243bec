/*
 * Jackson deserializer for GetProgramsResponse, exposed as a singleton and through a SimpleModule.
 * It accepts JSON null, which gives null, or an object. It honours an optional leading "__type"
 * discriminator, which must name this exact type. The rest of the object goes to
 * deserializeFields, which keeps only "blocks", read with BlockListDeserializer, and skips all
 * other fields.
 */
package com.amazon.eventvendingservice;

import com.amazon.layout.music.model.BlockListDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * GetProgramsResponseDeserializer provides the ability to deserialize GetProgramsResponse instances, and
 * registers itself in the SimpleModule that provides this deserializer.
**/
public class GetProgramsResponseDeserializer extends JsonDeserializer<GetProgramsResponse> {

    /**
     * The private constructor makes INSTANCE the only instance. Registering MODULE on an
     * ObjectMapper routes GetProgramsResponse through it.
     */
    public static final GetProgramsResponseDeserializer INSTANCE = new GetProgramsResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.eventvendingservice.GetProgramsResponseDeserializer",
        new Version(1, 0, 0, null, null, null)
    ).addDeserializer(GetProgramsResponse.class, INSTANCE);

    private GetProgramsResponseDeserializer() {}

    @Override
    public GetProgramsResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        // Jackson calls this with the parser already on the value's first token, so this reads the
        // current token before moving.
        JsonToken current = jp.getCurrentToken();

        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else if (current != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + current,
                                         jp.getTokenLocation());
        } else {
            current = jp.nextToken();
        }

        // Covers an empty object, where the token after START_OBJECT is END_OBJECT.
        // deserializeFields then returns an empty response right away.
        if (current != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        String fieldName = jp.getCurrentName();
        
        // "__type" is checked only as the first field; if it shows up later, deserializeFields
        // skips it like any other unknown field.
        if ("__type".equals(fieldName)) {
             if (jp.nextToken() == null) {
                 throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
             }

             String value = jp.getText();
             // Moves past the discriminator value onto the next field name or END_OBJECT, which is
             // the position deserializeFields expects.
             jp.nextToken();
             if (!"com.amazon.eventvendingservice#GetProgramsResponse".equals(value)) {
                 throw new UnsupportedOperationException(
                     "Deserialization for the Sub-Type not supported: " + value);
             } else {
                 return INSTANCE.deserializeFields(jp, ctxt);
             }
        } else {
            return deserializeFields(jp, ctxt);
        }
    } 

    /**
     * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of the response object.
     * It returns with the parser on that END_OBJECT, and anything else at field position raises
     * JsonParseException.
     */
    public GetProgramsResponse deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        final GetProgramsResponse out = new GetProgramsResponse();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if(jp.getCurrentToken() != JsonToken.FIELD_NAME){
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            if(jp.nextToken() == null){
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("blocks".equals(fieldName)) {
                // The parser is on the value's first token here. The nextToken below then moves
                // past the last token of the value to the next field.
                out.setBlocks(BlockListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // For a nested object or array this moves to its closing token. A scalar is a
                // single token, so nothing is skipped.
                jp.skipChildren();
            }

            // Moves to the next FIELD_NAME or to the closing END_OBJECT, which ends the loop.
            jp.nextToken();
        }

        return out;
    } 

}
