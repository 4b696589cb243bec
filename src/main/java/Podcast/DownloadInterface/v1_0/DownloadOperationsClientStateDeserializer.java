/*
 * Reads a DownloadOperationsClientState from JSON with Jackson, expecting the parser to sit on the
 * value's first token. deserialize accepts a JSON null, or an object that may open with a "__type"
 * field naming this exact type, and hands the remaining fields to deserializeFields, which fills a
 * fresh instance. The shared INSTANCE reaches an ObjectMapper through MODULE and register.
 */
package Podcast.DownloadInterface.v1_0;

import TorviLor.v1_0.OperationsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadOperationsClientStateDeserializer
        extends JsonDeserializer<DownloadOperationsClientState> {

    public static final DownloadOperationsClientStateDeserializer INSTANCE = new DownloadOperationsClientStateDeserializer();
    public static final SimpleModule MODULE;

    static {
        // INSTANCE is declared above this block, so static initialization has already built it
        // when it is added to the module here.
        MODULE = new SimpleModule("Podcast.DownloadInterface.v1_0.DownloadOperationsClientStateDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(DownloadOperationsClientState.class, INSTANCE);
    }

    private DownloadOperationsClientStateDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public DownloadOperationsClientState deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        // An empty object gives END_OBJECT here, and deserializeFields then returns an instance
        // whose list was never set.
        currentToken = jp.nextToken();
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String currentName = jp.getCurrentName();
        if (!"__type".equals(currentName)) {
            return deserializeFields(jp, ctxt);
        }
        // Only a leading "__type" counts as a type tag; placed later it is skipped like any
        // unknown field.
        currentToken = jp.nextToken();
        if (currentToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String type = jp.getText();
        // Step past the tag value so deserializeFields starts on the next field name or on the
        // closing brace.
        jp.nextToken();
        if ("Podcast.DownloadInterface.v1_0#DownloadOperationsClientState".equals(type)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        }
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
    }

    public DownloadOperationsClientState deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        DownloadOperationsClientState result = new DownloadOperationsClientState();
        // Each pass starts on a field name, moves to its value, reads it, then advances to the
        // next name. The loop ends on END_OBJECT and leaves the parser on that token. Fields may
        // come in any order, and a repeated "operations" keeps the last value.
        for (;;) {
            JsonToken currentToken = jp.getCurrentToken();
            if (currentToken == JsonToken.END_OBJECT) {
                return result;
            }
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()), jp.getTokenLocation());
            }
            String currentName = jp.getCurrentName();
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("operations".equals(currentName)) {
                result.setOperations(OperationsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown fields are dropped: skipChildren passes over a whole nested object or
                // array and leaves a scalar as it is.
                jp.skipChildren();
            }
            jp.nextToken();
        }
    }

}
