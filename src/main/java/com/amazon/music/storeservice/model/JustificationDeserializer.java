/*
 * Reads a JSON object into a Justification and packages that reader as a Jackson module a mapper
 * can install. deserialize accepts null or an object start and consumes an optional leading
 * "__type" discriminator. It then hands off to deserializeFields, which copies five known string
 * fields and skips everything else. Both methods advance one shared parser, so deserializeFields
 * must be entered on a field name or the closing brace, and it leaves the parser on that closing
 * brace.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class JustificationDeserializer extends JsonDeserializer<Justification> {
    public static final JustificationDeserializer INSTANCE = new JustificationDeserializer();
    /**
     * The static block below fills in this module, so the mapping is already present when any
     * caller first reads MODULE.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.storeservice.model.JustificationDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(Justification.class, INSTANCE);
    }
    
    /**
     * Private, so the shared INSTANCE is the only object this class creates.
     */
    private JustificationDeserializer() {
    }
    
    @Override
    public Justification deserialize(final JsonParser maybeNullP, final DeserializationContext ctxt) throws IOException {
        final JsonToken t1 = maybeNullP.getCurrentToken();
        if (t1 == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if(t1 != JsonToken.START_OBJECT) {
                throw new JsonParseException(maybeNullP, "Expected start of object, got " + t1, maybeNullP.getTokenLocation());
            }
            // For an empty object {} this token is END_OBJECT, which deserializeFields turns into
            // a Justification with every field unset.
            JsonToken currentToken = maybeNullP.nextToken();
            if (currentToken != JsonToken.FIELD_NAME) {
                return this.deserializeFields(maybeNullP, ctxt);
            } else {
                // The discriminator is recognised only as the first field; a "__type" appearing
                // later falls to the final else in deserializeFields and is skipped like any
                // unknown field.
                if ("__type".equals(maybeNullP.getCurrentName())) {
                    currentToken = maybeNullP.nextToken();
                    if(currentToken == null) {
                        throw new JsonParseException(maybeNullP, "Unexpected end of input", maybeNullP.getTokenLocation());
                    }
                    final String discTypeName = maybeNullP.getText();
                    // Steps past the discriminator value so deserializeFields starts on the next
                    // field name; with
                    // {"__type":"com.amazon.music.storeservice.model#Justification","reason":"x"}
                    // it resumes on "reason".
                    currentToken = maybeNullP.nextToken();

                    if("com.amazon.music.storeservice.model#Justification".equals(discTypeName)) {
                        return INSTANCE.deserializeFields(maybeNullP, ctxt);
                    }

                    // Any discriminator other than the one accepted above fails here instead of
                    // being read as a plain Justification.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + discTypeName);
                } else {
                    return this.deserializeFields(maybeNullP, ctxt);
                }
            }
        }
    }
    
    public Justification deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final Justification result = new Justification();
        // If input ends early the current token is null, which is neither END_OBJECT nor
        // FIELD_NAME, so the check below throws.
        while (p.getCurrentToken() !=  JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            final String fieldName = p.getCurrentName();

            JsonToken currentToken = p.nextToken();
            if(currentToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // A field that appears twice keeps the value read last, since each match calls the
            // setter again.
            if ("reason".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(p, ctxt);
                result.setReason(value);
                 
            } else if ("artist".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(p, ctxt);
                result.setArtist(value);
                 
            } else if ("cause".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(p, ctxt);
                result.setCause(value);
                 
            } else if ("title".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(p, ctxt);
                result.setTitle(value);
                 
            } else if ("asin".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(p, ctxt);
                result.setAsin(value);
                 
            } else {
                // Skips a nested object or array in one step; on a scalar the parser stays put and
                // the nextToken below moves past it.
                p.skipChildren();
            }

            // Moves from the value's last token to the next field name or to the closing brace
            // that ends the loop.
            p.nextToken();
        }
        return result;
    }
}
