/*
 * Reads an UpdatePreferencesResponse from Jackson's streaming parser and wraps itself in a module
 * that register adds to an ObjectMapper. deserialize checks the opening token, accepts an optional
 * leading "__type" field that must name this exact type, and then hands off to deserializeFields.
 * deserializeFields walks field and value pairs until END_OBJECT, reads "preferences" through
 * PreferenceMapDeserializer and skips every other field. Each step advances the parser exactly
 * once past what it read, and the next step relies on that position.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class UpdatePreferencesResponseDeserializer
       extends JsonDeserializer<UpdatePreferencesResponse>
{
    /**
     * The single shared instance; the private constructor prevents any others.
     */
    public static final UpdatePreferencesResponseDeserializer INSTANCE = new UpdatePreferencesResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.UpdatePreferencesResponseDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static fields and this block run in textual order, so INSTANCE and MODULE already exist
        // here and the class is mapped to the singleton before any register call can use MODULE.
        MODULE.addDeserializer(UpdatePreferencesResponse.class, INSTANCE);
    }

    private UpdatePreferencesResponseDeserializer()
    {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public UpdatePreferencesResponse deserialize(final JsonParser jp, final DeserializationContext ctx)
    throws IOException
    {
        // Expects the parser to sit on the value's first token; a JSON null yields a null response
        // and not an empty one.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        t = jp.nextToken();
        // An empty object "{}" arrives here on END_OBJECT, which deserializeFields treats as no
        // fields, so it returns a response whose map is null.
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }

        // A leading "__type" field names the subtype of the serialized object.
        String key = jp.getCurrentName();
        if (!"__type".equals(key)) {
            // No __type field, so read the fields directly.
            return deserializeFields(jp, ctx);
        }

        // Read the value, which must not be missing.
        t = jp.nextToken();
        if (t == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        // getText gives the token's text whatever its type, so a numeric or string value is
        // compared against the type name in the same way.
        String subTypeName = jp.getText();

        // Move past the subtype value to the next field or the end of the object.
        jp.nextToken();

        // Only the exact qualified name is accepted; any other name throws before a single field
        // is read.
        if (!"com.amazon.stratus#UpdatePreferencesResponse".equals(subTypeName)) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
        }

        return INSTANCE.deserializeFields(jp, ctx);
    }

    public UpdatePreferencesResponse deserializeFields(final JsonParser jp, final DeserializationContext ctx)
        throws IOException
    {
        UpdatePreferencesResponse value = new UpdatePreferencesResponse();
        JsonToken t;
        // At the top of each pass the current token is a field name or END_OBJECT, and the
        // trailing nextToken keeps it that way; the method returns with the parser still on
        // END_OBJECT.
        for (t = jp.getCurrentToken(); t != JsonToken.END_OBJECT; t = jp.getCurrentToken())
            {
                if (t != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(jp, "Expected field name, got " + t, jp.getTokenLocation());
                }
                String fieldNameStr = jp.getCurrentName();

                // Advance to the next token.
                t = jp.nextToken();
                // A null token here means the input ended in the middle of the object.
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                if ("preferences".equals(fieldNameStr)) {
        // Parsing of the map value is delegated; if "preferences" appears twice, the later map
        // replaces the earlier one.
        value.setPreferences(PreferenceMapDeserializer.INSTANCE.deserialize(jp, ctx));
                } else {
                    // For an object or array value this moves to its matching end token, and for a
                    // scalar it stays in place, so the nextToken below lands on the next field in
                    // both cases.
                    jp.skipChildren();
                }

                // Move on to the next token, which may be the start of another field, or the end
                // of the object.
                jp.nextToken();
            }
        
        return (UpdatePreferencesResponse)value;
    }
}
