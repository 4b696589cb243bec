/*
 * Reads a ParentalControls from a JSON object, with the parser positioned on the object's
 * START_OBJECT token, or returns null for JSON null. deserialize checks for an optional leading
 * __type field, then hands the parser to deserializeFields. deserializeFields walks the field
 * names until END_OBJECT and leaves the parser on that token. MODULE registers INSTANCE so a
 * Jackson ObjectMapper can use it.
 */
package com.amazon.nimblymusicservice;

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
 * {@link JsonDeserializer} for instances of {@link ParentalControls}
 */
public class ParentalControlsDeserializer extends JsonDeserializer<ParentalControls> {
    public static final ParentalControlsDeserializer INSTANCE = new ParentalControlsDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
        ParentalControlsDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null)
        );

    static {
      MODULE.addDeserializer(ParentalControls.class, ParentalControlsDeserializer.INSTANCE);
    }

    private ParentalControlsDeserializer() {
    }

     @Override
    public ParentalControls deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException
    {
        JsonToken token;
        token = p.getCurrentToken();
        // Any token other than null or an object start, such as a string or an array, is rejected.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }
        token = p.nextToken();
        // Only a __type in first position is checked; a later one reaches deserializeFields and is
        // skipped like any unknown field.
        if (token == JsonToken.FIELD_NAME) {
            final String fieldName = p.getCurrentName();
            if ("__type".equals(fieldName)) {
               token = p.nextToken();
               if (token == null) {
                   throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
               }
               final String typeFieldValue = p.getText();
               // After this the parser sits on the next field name or on END_OBJECT, which is
               // where deserializeFields expects to start.
               p.nextToken(); //consume this value
               if ("com.amazon.nimblymusicservice#ParentalControls".equals(typeFieldValue)) {
                   return ParentalControlsDeserializer.INSTANCE.deserializeFields(p, ctxt);
               }
               // Any other type name fails here instead of being read as ParentalControls.
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeFieldValue);
             }
        }

        return deserializeFields(p, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or on the object's END_OBJECT; an empty object yields an
     * instance whose field is null.
     */
    public ParentalControls deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException
    {
        final ParentalControls value = new ParentalControls();

        JsonToken current;
       while ((current = p.getCurrentToken()) != JsonToken.END_OBJECT) {
        if (current != JsonToken.FIELD_NAME) {
          // Also reached, with a null token, when the input ends before END_OBJECT.
          throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
        }
        final String nextFieldName = p.getCurrentName();
        current = p.nextToken();
        if (current == null) {
          throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
        }
        if ("hasExplicitLanguage".equals(nextFieldName)) {
           // If the field is repeated, the later value overwrites the earlier one.
           value.setHasExplicitLanguage(SimpleDeserializers.deserializeString(p, ctxt));
        } else {
            // Unknown fields are dropped; skipChildren passes over a nested object or array and
            // leaves a scalar where it is.
            p.skipChildren();
        }
        // Moves from the value's last token to the next field name or END_OBJECT.
        p.nextToken();
      }
      return value;
    }
}
