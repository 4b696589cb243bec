/*
 * Reads an AdditionalPlanPriceInfo from a Jackson token stream. deserialize returns null for JSON
 * null and rejects anything other than an object. It accepts an optional leading "__type" field
 * only when it names this type, then hands the parser to deserializeFields. That loop reads the
 * two price totals through PriceWithCurrencyDeserializer, skips other keys and stops at the
 * closing brace. MODULE registers the shared INSTANCE for this type with an ObjectMapper.
 */
package com.amazon.music.subscription;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AdditionalPlanPriceInfoDeserializer
    extends JsonDeserializer<AdditionalPlanPriceInfo>
{

    /**
     * Single stateless instance that is reused for every parse.
     */
    public final static AdditionalPlanPriceInfoDeserializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new AdditionalPlanPriceInfoDeserializer();
        // INSTANCE is already set here, so the module registers a real deserializer.
        MODULE = new SimpleModule("com.amazon.music.subscription.AdditionalPlanPriceInfoDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AdditionalPlanPriceInfo.class, INSTANCE);
    }

    private AdditionalPlanPriceInfoDeserializer() {
    }

    public AdditionalPlanPriceInfo deserialize(JsonParser jParser, DeserializationContext ctx)
        throws IOException
    {
        String fieldName;
        JsonToken curToken = jParser.getCurrentToken();
        // JSON null yields a null object instead of an empty AdditionalPlanPriceInfo.
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (curToken != JsonToken.START_OBJECT) {
                throw new JsonParseException(jParser, ("Expected start of object, got " + curToken), jParser.getTokenLocation());
            }
            // Covers {}: the current token is END_OBJECT, so deserializeFields returns an object
            // with both totals unset.
            if (jParser.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(jParser, ctx);
            }
            // The type tag is recognised only as the first key; a later "__type" is skipped as an
            // unknown field.
            if ("__type".equals(jParser.getCurrentName())) {
                JsonToken valueToken = jParser.nextToken();
                if (valueToken == null) {
                    throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
                } else {
                    fieldName = jParser.getText();
                    jParser.nextToken();
                    // Any tag except this exact one throws UnsupportedOperationException, so
                    // subtype payloads are rejected.
                    if ("com.amazon.music.subscription#AdditionalPlanPriceInfo".equals(fieldName)) {
                        return INSTANCE.deserializeFields(jParser, ctx);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + fieldName));
                    }
                }
            } else {
                return deserializeFields(jParser, ctx);
            }
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on the object's
     * END_OBJECT, which leaves the caller to advance past it.
     */
    public AdditionalPlanPriceInfo deserializeFields(JsonParser jParser, DeserializationContext ctx)
        throws IOException
    {
        AdditionalPlanPriceInfo result = new AdditionalPlanPriceInfo();
        do {
            JsonToken fieldToken = jParser.getCurrentToken();
            String fieldName;
            if (fieldToken == JsonToken.END_OBJECT) {
                return result;
            }
            if (fieldToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jParser, ("Expected field name, got " + fieldToken), jParser.getTokenLocation());
            }
            fieldName = jParser.getCurrentName();
            JsonToken valueToken = jParser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
            }
            // Both totals use the nested price reader, which is entered on the value's first
            // token. If a key repeats, the last occurrence wins.
            if ("dueNowPlanPriceTotal".equals(fieldName)) {
                result.setDueNowPlanPriceTotal(PriceWithCurrencyDeserializer.INSTANCE.deserialize(jParser, ctx));
            } else if ("pendingPlanPriceTotal".equals(fieldName)) {
                result.setPendingPlanPriceTotal(PriceWithCurrencyDeserializer.INSTANCE.deserialize(jParser, ctx));
            } else {
                // Skips a whole nested value for an unrecognised key, so a newer payload with
                // extra fields still parses.
                jParser.skipChildren();
            }
            // Advances to the next key or to END_OBJECT, which is checked at the top of the loop.
            jParser.nextToken();
        } while (true);
    }

}
