/*
 * Reads a JSON object into a HidePromptPreferenceClientState. Only the "preferenceMap" field is
 * taken, through HidePromptPreferencesMapDeserializer, and every other field is skipped.
 * deserialize accepts a null or an object, checks an optional leading "__type" name that must
 * match this type, and hands the rest to deserializeFields, which loops over field tokens to the
 * closing brace. The shared INSTANCE is registered in MODULE at class load, and register installs
 * that module in an ObjectMapper.
 */
package Podcast.FollowPromptInterface.v1_0;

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
 * <p> Deserializer for <code>HidePromptPreferenceClientState</code> </p>
 */
public class HidePromptPreferenceClientStateDeserializer extends JsonDeserializer<HidePromptPreferenceClientState> {
    /**
     * Must stay above the static block, which runs in source order and would otherwise register
     * null.
     */
    public static final HidePromptPreferenceClientStateDeserializer INSTANCE = new HidePromptPreferenceClientStateDeserializer();

    /**
     * A Jackson module with the deserializer
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientStateDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(HidePromptPreferenceClientState.class, INSTANCE);
    }

    private HidePromptPreferenceClientStateDeserializer() {
    }

    /**
     * Registers this deserializer in the specified object mapper
     * @param objectMapper the mapper in which this object deserializer will be registered
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public HidePromptPreferenceClientState deserialize(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        // The parser is expected on the value's first token. A null returns null, and any token
        // other than null or START_OBJECT throws.
        JsonToken currentToken = parser.getCurrentToken();
        if (JsonToken.VALUE_NULL == currentToken) {
            return null;
        } else if (JsonToken.START_OBJECT == currentToken) {
            currentToken = parser.nextToken();
            if (JsonToken.FIELD_NAME != currentToken) {
                // Covers "{}": the token is END_OBJECT, so the field loop ends at once and returns
                // an instance with a null map.
                return deserializeFields(parser, context);
            } else {
                String fieldName = parser.getCurrentName();
                if ("__type".equals(fieldName)) {
                    if (parser.nextToken() == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    final String fullyQualifiedName = parser.getText();
                    // Moves past the type name so deserializeFields begins on the next field name
                    // or the closing brace. For example,
                    // {"__type":"Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceClientState","preferenceMap":{}}
                    // leaves the parser on "preferenceMap".
                    currentToken = parser.nextToken();
                    if ("Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceClientState"
                            .equals(fullyQualifiedName)) {
                        return INSTANCE.deserializeFields(parser, context);
                    } else {
                        // Any other type name, including a subtype's, is refused rather than read
                        // as this type.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not"
                                + " supported: " + fullyQualifiedName);
                    }
                } else {
                    return deserializeFields(parser, context);
                }
            }
        } else {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }
    }

    public HidePromptPreferenceClientState deserializeFields(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        HidePromptPreferenceClientState instance = new HidePromptPreferenceClientState();
        JsonToken currentToken;
        // Each pass requires a FIELD_NAME, steps to its value, reads or skips it, then advances to
        // the next field or END_OBJECT. This leaves the parser on this object's closing brace on
        // return. Truncated input makes the current token null and trips the field-name check, and
        // a repeated "preferenceMap" overwrites the earlier one.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            currentToken = parser.getCurrentToken();
            if (JsonToken.FIELD_NAME != currentToken) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            final String currentName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("preferenceMap".equals(currentName)) {
                instance.setPreferenceMap(
                        HidePromptPreferencesMapDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Skips a whole nested object or array for unknown fields. A scalar needs no
                // skipping, so the nextToken below lands on the next field either way.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return instance;
    }

}
