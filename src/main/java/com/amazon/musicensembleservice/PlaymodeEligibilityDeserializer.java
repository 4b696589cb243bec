/*
 * Reads a PlaymodeEligibility from a Jackson token stream and exposes that reader as a
 * SimpleModule to register on an ObjectMapper. deserialize checks the outer token and handles an
 * optional leading type tag. It then hands off to deserializeFields, which walks field-name/value
 * pairs up to the closing brace and fills a fresh instance through its setters. The deserializer
 * keeps no per-parse state, so the shared INSTANCE serves every parse.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for {@link PlaymodeEligibility} instances
 */
public class PlaymodeEligibilityDeserializer
    extends JsonDeserializer<PlaymodeEligibility> {

    /**
     * Declared before the static block, and static initializers run in textual order, so INSTANCE
     * is already set when the module registers it. Reversing the two would register null.
     */
    public static final PlaymodeEligibilityDeserializer INSTANCE = new PlaymodeEligibilityDeserializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE .addDeserializer(PlaymodeEligibility.class, PlaymodeEligibilityDeserializer.INSTANCE);
    }

    private PlaymodeEligibilityDeserializer() {
    }

    @Override
    public PlaymodeEligibility deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException {
        JsonToken t = jp.getCurrentToken();
        // A JSON null yields a null reference rather than an empty instance.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (t == JsonToken.START_OBJECT) {
                // Advances to the first key. For an empty object {} this lands on END_OBJECT,
                // which deserializeFields treats as finished, returning an instance with every
                // field null.
                if (jp.nextToken()== com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                    String fieldName = jp.getCurrentName();
                    // A leading __type key is a type tag, and its value must name exactly this
                    // type; any other name throws. The parser is then stepped past that value, so
                    // field reading starts at the next key or at the closing brace.
                    if ("__type".equals(fieldName)) {
                        if (jp.nextToken() != null) {
                            String actualType = (jp.getText());
                            jp.nextToken();
                            if ("com.amazon.musicensembleservice#PlaymodeEligibility".equals(actualType)) {
                                return INSTANCE.deserializeFields(jp, ctx);
                            } else {
                                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ actualType));
                            }
                        } else {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        }
                    } else {
                        // A first key that is not the tag is left as the current token, because
                        // deserializeFields expects to start on a field name.
                        return deserializeFields(jp, ctx);
                    }
                } else {
                    return deserializeFields(jp, ctx);
                }
            } else {
                throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
            }
        }
    }

    /**
     * Expects the parser on a field name or on END_OBJECT inside the object, and leaves it on
     * END_OBJECT, the object's last token, as Jackson expects of a deserializer. A key that
     * appears twice keeps its last value, since each occurrence calls the setter again.
     */
    public PlaymodeEligibility deserializeFields(JsonParser jp, DeserializationContext ctx)
        throws IOException {
        PlaymodeEligibility result = new PlaymodeEligibility();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jp.getCurrentName();
                if (jp.nextToken()!= null) {
                    if ("onDemand".equals(fieldName)) {
                        result.setOnDemand(SimpleDeserializers.deserializeBoolean(jp, ctx));
                    } else {
                        if ("sfa".equals(fieldName)) {
                            result.setSfa(SimpleDeserializers.deserializeBoolean(jp, ctx));
                        } else {
                            if ("shuffleType".equals(fieldName)) {
                                result.setShuffleType(SimpleDeserializers.deserializeString(jp, ctx));
                            } else {
                                // Unknown keys are ignored. skipChildren skips a nested object or
                                // array whole and does nothing for a scalar, so the nextToken
                                // below lands on the following key.
                                jp.skipChildren();
                            }
                        }
                    }
                    jp.nextToken();
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            } else {
                // Also reached when input ends mid-object, since the current token is then null.
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
        }
        return result;
    }

}
