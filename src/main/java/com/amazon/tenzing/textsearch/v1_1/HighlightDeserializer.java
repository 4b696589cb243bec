/*
 * Reads a Highlight from a Jackson token stream by hand. deserialize accepts a JSON null or an
 * object, checks an optional leading "__type" tag, and passes the remaining fields to
 * deserializeFields. deserializeFields walks field-name/value pairs, fills "fragments" through
 * FragmentsDeserializer and "field" as a string, and skips any other key. It returns with the
 * parser on the object's END_OBJECT, which lets HighlightsDeserializer advance to the next array
 * element. MODULE registers the shared INSTANCE for Highlight with any ObjectMapper that adds it.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class HighlightDeserializer
    extends JsonDeserializer<Highlight> {

    public static final HighlightDeserializer INSTANCE = new HighlightDeserializer();
    /**
     * Module named after this class, version 1.0.0, mapping Highlight to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule(HighlightDeserializer.class.getName(), new Version(1, 0, 0, null, null, null))
        .addDeserializer(Highlight.class, INSTANCE);

    private HighlightDeserializer() { }

    @Override
    public Highlight deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException {

        // The caller must leave the parser on the token that starts this value; this method does
        // not advance to it first.
        final JsonToken token = jp.getCurrentToken();

        // Handle null
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            // Check for Correct start of object
            if (token == JsonToken.START_OBJECT) {
                // Advancing here leaves the parser on the first field name; an empty object leaves
                // it on END_OBJECT, and deserializeFields then returns a Highlight with both
                // properties null.
                if (jp.nextToken() != JsonToken.FIELD_NAME) {
                    return deserializeFields( jp, ctxt);
                }

                final String key = jp.getCurrentName();

                // The tag is recognized only as the first key; a "__type" appearing later counts
                // as an unknown key and is skipped.
                if ("__type".equals(key)) {
                    // Check if __type is defined and what subtype is going to be; ensuring that
                    // the subtype exists
                    if(jp.nextToken() == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    final String clsType = jp.getText();

                    // Moves past the tag's value so deserializeFields starts on the next field
                    // name or on END_OBJECT.
                    jp.nextToken();

                    if ("com.amazon.tenzing.textsearch.v1_1#Highlight".equals(clsType)) {
                        // Do the default deserialization
                        return INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+clsType);
                    }
                }  else {
                    // The parser still sits on the first field name, which deserializeFields reads
                    // as an ordinary key.
                    return deserializeFields( jp, ctxt);
                }
            } else {
                throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
            }
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. A missing key
     * leaves its property null, and a repeated key calls the setter again, so the last value wins.
     */
    public Highlight deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException {
        final Highlight value = new Highlight();

        JsonToken token = jp.getCurrentToken();

        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                // Also reached when input ends mid-object, because nextToken then yields null,
                // which is neither END_OBJECT nor a field name.
                throw new JsonParseException(jp, "Expected field name, got "+jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String key = jp.getCurrentName();

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("fragments".equals(key)) {
                value.setFragments(FragmentsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("field".equals(key)) {
                value.setField(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // For an object or array value this jumps to its matching end token; for a scalar
                // it leaves the parser where it is.
                jp.skipChildren();
            }

            // Steps from the value's last token to the next field name or to END_OBJECT, which
            // ends the loop.
            token = jp.nextToken();
        }

        return value;
    }
}
