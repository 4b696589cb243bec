package Podcast.EpisodeOptionsInterface.v1_0;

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

/**
 * JSON deserializer that can deserialize a PodcastShowCarPresetElement.
 */
@SuppressWarnings("checkstyle:typename")
public class PodcastShowCarPresetElementDeserializer extends JsonDeserializer<PodcastShowCarPresetElement> {
    /**
     * Singleton for this deserializer.
     */
    public static final PodcastShowCarPresetElementDeserializer INSTANCE = new PodcastShowCarPresetElementDeserializer();

    /**
     * Mapper module that uses this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0."
        + "PodcastShowCarPresetElementDeserializer", new Version(1, 0, 0, null, null, null));

    /**
     * Registers the module that will cause our deserializer to be used.
     *
     * @param mapper The object mapper in which to install our deserializer.
     */
    public static void register(final ObjectMapper mapper) {
        // Without this module, a mapper does not read PodcastShowCarPresetElement with this
        // deserializer.
        mapper.registerModule(MODULE);
    }

    static {
        // Must follow the INSTANCE and MODULE declarations so that neither is null.
        MODULE.addDeserializer(PodcastShowCarPresetElement.class, INSTANCE);
    }

    /**
     * This should be a singleton; use {@link #INSTANCE}. */
    private PodcastShowCarPresetElementDeserializer() {}

    @Override
    public PodcastShowCarPresetElement deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        // The caller must leave the parser positioned on the value's first token.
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
        // An empty "{}" yields an element whose id is null.
        if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();
        // "__type" is recognised only as the first key.
        if ("__type".equals(fieldName)) {
            // Advance to the next token and grab the type data
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p,
                    "Unexpected end of input", p.getTokenLocation()
                );
            }

            // The type value is compared by its text regardless of token kind.
            final String type = p.getText();

            // Advance parser to the next token since we have consumed the type field
            token = p.nextToken();
            // The parser now sits on the next field or END_OBJECT, as deserializeFields expects.
            if ("Podcast.EpisodeOptionsInterface.v1_0#PodcastShowCarPresetElement".equals(type)) {
                return PodcastShowCarPresetElementDeserializer.INSTANCE.deserializeFields(p, ctxt);
            }

            // Unknown type names throw an exception.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        return this.deserializeFields(p, ctxt);
    }

    // Visible for Sub-Type Deserialization
    public PodcastShowCarPresetElement deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final PodcastShowCarPresetElement object = new PodcastShowCarPresetElement();
        JsonToken token = p.getCurrentToken();

        // The loop starts on FIELD_NAME or END_OBJECT and ends on this object's END_OBJECT.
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

            // A repeated "id" key overwrites the earlier value, so the last one wins.
            if ("id".equals(fieldName)) {
                object.setId(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Unknown keys are skipped whether they hold nested values or scalars.
                p.skipChildren();
            }

            p.nextToken();
            token = p.getCurrentToken();
        }

        return object;
    }

}
