package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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
 * JSON deserializer that can deserialize a PlayEpisodeElement.
 */
@SuppressWarnings("checkstyle:typename")
public class PlayEpisodeElementDeserializer extends JsonDeserializer<PlayEpisodeElement> {
    /**
     * Singleton for this deserializer.
     */
    public static final PlayEpisodeElementDeserializer INSTANCE = new PlayEpisodeElementDeserializer();

    /**
     * Mapper module that uses this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0."
        + "PlayEpisodeElementDeserializer", new Version(1, 0, 0, null, null, null));

    /**
     * Registers the module that will cause our deserializer to be used.
     *
     * @param mapper The object mapper in which to install our deserializer.
     */
    public static void register(final ObjectMapper mapper) {
        // Without this module registered on a mapper, PlayEpisodeElement is not read with this
        // deserializer.
        mapper.registerModule(MODULE);
    }

    static {
        // This depends on INSTANCE and MODULE being declared above it.
        MODULE.addDeserializer(PlayEpisodeElement.class, INSTANCE);
    }

    /**
     * This should be a singleton; use {@link #INSTANCE}. */
    private PlayEpisodeElementDeserializer() {}

    @Override
    public PlayEpisodeElement deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        // The parser must already be on the value's first token.
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p,
                "Expected start of object, got " + token, p.getTokenLocation()
            );
        }

        // Peek at the next token and get the field name
        token = p.nextToken();
        // For "{}" the token is END_OBJECT, and the result has a null onItemSelected.
        if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();
        // "__type" is recognised only as the first key; in any other position it is skipped.
        if ("__type".equals(fieldName)) {
            // Advance to the next token and grab the type data
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p,
                    "Unexpected end of input", p.getTokenLocation()
                );
            }

            // getText accepts any token kind, so a non-string type value is compared as its text.
            final String type = p.getText();

            // Advance parser to the next token since we have consumed the type field
            token = p.nextToken();
            // The advance above leaves the parser on the next field or END_OBJECT, which
            // deserializeFields requires.
            if ("Podcast.EpisodeOptionsInterface.v1_0#PlayEpisodeElement".equals(type)) {
                return PlayEpisodeElementDeserializer.INSTANCE.deserializeFields(p, ctxt);
            }

            // Mismatched type names throw instead of falling back to the plain fields.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        return this.deserializeFields(p, ctxt);
    }

    // Visible for Sub-Type Deserialization
    public PlayEpisodeElement deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final PlayEpisodeElement object = new PlayEpisodeElement();
        JsonToken token = p.getCurrentToken();

        // The loop expects FIELD_NAME or END_OBJECT and stops on this object's END_OBJECT.
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p,
                    "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation()
                );
            }

            final String fieldName = p.getCurrentName();

            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p,
                    "Unexpected end of input", p.getTokenLocation()
                );
            }

            // When a key repeats, the last value wins.
            if ("onItemSelected".equals(fieldName)) {
                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Unknown keys are ignored, whether they hold nested values or scalars.
                p.skipChildren();
            }

            p.nextToken();
            token = p.getCurrentToken();
        }

        return object;
    }

}
