/*
 * Reads a Hit from a Jackson token stream. deserialize accepts a JSON null or an object, consumes
 * an optional leading "__type" tag that must name the Hit type, and passes the rest to
 * deserializeFields. That method loops over field-name/value pairs and sends "highlights" to
 * HighlightsDeserializer, "document" to DocumentDeserializer and "explanation" to
 * ExplanationDeserializer. The string and float keys go to SimpleDeserializers, and everything
 * else is skipped. It leaves the parser on the object's END_OBJECT, which HitsDeserializer relies
 * on to move to the next element. MODULE registers the shared INSTANCE for Hit.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.music.platform.model.DocumentDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class HitDeserializer
    extends JsonDeserializer<Hit> {

    public static final HitDeserializer INSTANCE = new HitDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(HitDeserializer.class.getName(), new Version(1, 0, 0, null, null, null))
        .addDeserializer(Hit.class, INSTANCE);

    private HitDeserializer() { }

    @Override
    public Hit deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException {

        // The parser must already be on this value's first token, as HitsDeserializer arranges.
        final JsonToken token = jp.getCurrentToken();

        // Handle null
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            // Check for Correct start of object
            if (token == JsonToken.START_OBJECT) {
                // An empty object leaves the parser on END_OBJECT, giving a Hit whose properties
                // are all null.
                if (jp.nextToken() != JsonToken.FIELD_NAME) {
                    return deserializeFields( jp, ctxt);
                }

                final String key = jp.getCurrentName();

                // Only a first-position "__type" is checked; a tag value other than the expected
                // one raises UnsupportedOperationException, not a parse error.
                if ("__type".equals(key)) {
                    // Check if __type is defined and what subtype is going to be; ensuring that
                    // the subtype exists
                    if(jp.nextToken() == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    final String clsType = jp.getText();

                    // Skips the tag value so field parsing starts at the next key or at
                    // END_OBJECT.
                    jp.nextToken();

                    if ("com.amazon.tenzing.textsearch.v1_1#Hit".equals(clsType)) {
                        // Do the default deserialization
                        return INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+clsType);
                    }
                }  else {
                    return deserializeFields( jp, ctxt);
                }
            } else {
                throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
            }
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT. Absent keys stay null, and a repeated key
     * overwrites the earlier value.
     */
    public Hit deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException {
        final Hit value = new Hit();

        JsonToken token = jp.getCurrentToken();

        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                // Input ending inside the object lands here, because nextToken returns null.
                throw new JsonParseException(jp, "Expected field name, got "+jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String key = jp.getCurrentName();

            // Moves onto the value, so each delegate below starts on that value's first token.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("highlights".equals(key)) {
                value.setHighlights(HighlightsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("blockRef".equals(key)) {
                value.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("query".equals(key)) {
                value.setQuery(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("document".equals(key)) {
                value.setDocument(DocumentDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("score".equals(key)) {
                value.setScore(SimpleDeserializers.deserializeFloat(jp, ctxt));
            } else if ("explanation".equals(key)) {
                value.setExplanation(ExplanationDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Jumps over a nested object or array to its closing token; scalars need no
                // skipping.
                jp.skipChildren();
            }

            // Moves from the end of the value to the next key or to END_OBJECT.
            token = jp.nextToken();
        }

        return value;
    }
}
