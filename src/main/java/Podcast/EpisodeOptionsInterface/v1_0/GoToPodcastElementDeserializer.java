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
 * JSON deserializer that can deserialize a GoToPodcastElement.
 */
@SuppressWarnings("checkstyle:typename")
public class GoToPodcastElementDeserializer extends JsonDeserializer<GoToPodcastElement> {
    /**
     * Singleton for this deserializer.
     */
    public static final GoToPodcastElementDeserializer INSTANCE = new GoToPodcastElementDeserializer();

    /**
     * Mapper module that uses this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0."
        + "GoToPodcastElementDeserializer", new Version(1, 0, 0, null, null, null));

    /**
     * Registers the module that will cause our deserializer to be used.
     *
     * @param mapper The object mapper in which to install our deserializer.
     */
    public static void register(final ObjectMapper mapper) {
        // Registering the same module again is harmless for a single mapper, but a mapper without
        // this module will not use this deserializer at all.
        mapper.registerModule(MODULE);
    }

    static {
        // The static block runs after INSTANCE and MODULE are initialised, since it comes after
        // them in the file; moving it above them would register a null deserializer.
        MODULE.addDeserializer(GoToPodcastElement.class, INSTANCE);
    }

    /**
     * This should be a singleton; use {@link #INSTANCE}. */
    private GoToPodcastElementDeserializer() {}

    @Override
    public GoToPodcastElement deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        // The caller must leave the parser positioned on the value's first token; this method does
        // not advance it before reading.
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        // Any scalar or array here is rejected rather than coerced.
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p,
                "Expected start of object, got " + token, p.getTokenLocation()
            );
        }

        // Peek at the next token and get the field name
        token = p.nextToken();
        // An empty object "{}" reaches here with END_OBJECT and yields an element whose
        // onItemSelected is null.
        if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();
        // A "__type" discriminator is honoured only as the first field; later in the object it is
        // skipped like any unknown field.
        if ("__type".equals(fieldName)) {
            // Advance to the next token and grab the type data
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p,
                    "Unexpected end of input", p.getTokenLocation()
                );
            }

            // The type text is read without checking that the value is a string, so a number or
            // boolean there is compared as its text.
            final String type = p.getText();

            // Advance parser to the next token since we have consumed the type field
            token = p.nextToken();
            // After this advance the parser sits on the next field name or END_OBJECT, which is
            // what deserializeFields expects as its starting token.
            if ("Podcast.EpisodeOptionsInterface.v1_0#GoToPodcastElement".equals(type)) {
                return GoToPodcastElementDeserializer.INSTANCE.deserializeFields(p, ctxt);
            }

            // Any other type name fails outright instead of falling back to the plain fields.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        return this.deserializeFields(p, ctxt);
    }

    // Visible for Sub-Type Deserialization
    public GoToPodcastElement deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final GoToPodcastElement object = new GoToPodcastElement();
        JsonToken token = p.getCurrentToken();

        // Precondition: the current token is a FIELD_NAME or the closing END_OBJECT of this
        // object. On return the parser stays on that END_OBJECT.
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

            // A repeated "onItemSelected" key replaces the earlier value, so the last one wins.
            if ("onItemSelected".equals(fieldName)) {
                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // skipChildren moves past a nested object or array. For a scalar it does nothing,
                // so the nextToken below lands on the following field either way.
                p.skipChildren();
            }

            p.nextToken();
            token = p.getCurrentToken();
        }

        return object;
    }

}
