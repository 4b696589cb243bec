/*
 * Reads JSON into an ArtistDetailCatalogResponse. deserialize checks the opening token and
 * optionally consumes a leading __type discriminator. deserializeFields then reads field/value
 * pairs until END_OBJECT. Only errors and blocks are read, through ErrorListDeserializer and
 * BlockListDeserializer, and the value of every other field is skipped. Each step expects the
 * parser to sit on a particular token, so moving a nextToken call breaks the reading that follows.
 */
package com.amazon.musicensembleservice;

import com.amazon.layout.music.model.BlockListDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings({ "RedundantIfStatement" })
public class ArtistDetailCatalogResponseDeserializer extends JsonDeserializer<ArtistDetailCatalogResponse> {

    public static final ArtistDetailCatalogResponseDeserializer INSTANCE = new ArtistDetailCatalogResponseDeserializer();

    public static final SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule(ArtistDetailCatalogResponseDeserializer.class.getName(), new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        // Depends on INSTANCE being assigned first, because static initializers run top to bottom.
        MODULE.addDeserializer(ArtistDetailCatalogResponse.class, INSTANCE);
    }

    private ArtistDetailCatalogResponseDeserializer() {

    }


    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ArtistDetailCatalogResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        // Expects the parser to be on the first token of the value already, not before it.
        JsonToken current = jp.getCurrentToken();

        // JSON null gives a null response. Any value other than null or an object, such as an
        // array or a string, throws JsonParseException.
        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else if (current != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + current, jp.getTokenLocation());
        } else if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String typeText = jp.getText();
            jp.nextToken(); // Advance off of the value token
            // Only this exact type name is accepted. Any other value throws
            // UnsupportedOperationException, not JsonParseException, so callers that catch only
            // parse errors will not catch it.
            if ("com.amazon.musicensembleservice#ArtistDetailCatalogResponse".equals(typeText)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeText);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }

    }


    // The parser must be on a FIELD_NAME or END_OBJECT inside the object. The method returns with
    // the parser still on that object's END_OBJECT, and a key seen twice is overwritten by its
    // later value.
    public ArtistDetailCatalogResponse deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {

        ArtistDetailCatalogResponse result = new ArtistDetailCatalogResponse();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldText = jp.getCurrentName();
            // Moves onto the value. A null token means the input ended in the middle of the
            // object.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("errors".equals(fieldText)) {

                result.setErrors(ErrorListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("blocks".equals(fieldText)) {

                result.setBlocks(BlockListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // skipChildren jumps to the matching end of a nested object or array and does
                // nothing for a scalar. Either way the parser is left on the last token of the
                // value, ready for the advance below.
                jp.skipChildren();
            }

            jp.nextToken(); // Advance off the end of the value

        }

        return result;

    }

}
