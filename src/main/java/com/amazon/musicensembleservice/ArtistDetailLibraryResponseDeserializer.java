/*
 * Reads a JSON object into an ArtistDetailLibraryResponse, keeping only its "blocks" and "errors"
 * members and handing each to its list deserializer. deserialize checks the opening token and an
 * optional leading "__type" tag. It then passes the parser, positioned on a field name or the
 * closing brace, to deserializeFields, which walks the remaining members. The single INSTANCE is
 * registered in MODULE, so an ObjectMapper that adds the module uses it for this type.
 */
package com.amazon.musicensembleservice;

import com.amazon.layout.music.model.BlockListDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtistDetailLibraryResponseDeserializer extends JsonDeserializer<ArtistDetailLibraryResponse> {
    public static final ArtistDetailLibraryResponseDeserializer INSTANCE = new ArtistDetailLibraryResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.ArtistDetailLibraryResponseDeserializer", new Version(1, 0, 0, (String)null, (String)null, (String)null));

    private ArtistDetailLibraryResponseDeserializer() {
    }

    /**
     * Expects the parser on the value's first token: a JSON null yields null, and anything other
     * than an object start throws.
     */
    public ArtistDetailLibraryResponse deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }

        // For an empty object {} the next token is END_OBJECT, so deserializeFields returns a
        // response with nothing set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        }

        // A type tag is honoured only as the first member, and its value must equal the exact id
        // below. After reading it the parser is moved to the following field name or closing
        // brace, so deserializeFields starts in place. A "__type" member anywhere later is skipped
        // like any unknown member.
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String actualTypeId = jp.getText();
            jp.nextToken();
            if ("com.amazon.musicensembleservice#ArtistDetailLibraryResponse".equals(actualTypeId)) {
                return ArtistDetailLibraryResponseDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + actualTypeId);
        }

        return this.deserializeFields(jp, ctxt);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of the object being read.
     * It returns with the parser on that END_OBJECT; members that are absent stay unset, and a
     * repeated member overwrites the earlier value.
     */
    public ArtistDetailLibraryResponse deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ArtistDetailLibraryResponse retval = new ArtistDetailLibraryResponse();

        JsonToken currentToken;
        for(currentToken = jp.getCurrentToken(); currentToken != JsonToken.END_OBJECT; currentToken = jp.nextToken()) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + currentToken, jp.getTokenLocation());
            }

            String _name = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("blocks".equals(_name)) {
                retval.setBlocks(BlockListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("errors".equals(_name)) {
                retval.setErrors(ErrorListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // For an unknown member, skipChildren jumps to the closing token of a nested
                // object or array, while a scalar stays put, so the loop's nextToken lands on the
                // next field name.
                jp.skipChildren();
            }
        }

        return retval;
    }

    static {
        // Runs after both static fields are initialised in textual order, so INSTANCE is non-null
        // when it is registered.
        MODULE.addDeserializer(ArtistDetailLibraryResponse.class, INSTANCE);
    }
}
