/*
 * Reads a Merch from JSON in two stages. deserialize accepts null or an opening brace and consumes
 * an optional leading __type tag; deserializeFields then walks the remaining field names and fills
 * a new Merch through its setters. The parser's position is the state they share: deserialize
 * hands over on the first field name or the closing brace, and deserializeFields returns on
 * END_OBJECT. MODULE lets an ObjectMapper route Merch values to the shared INSTANCE.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class MerchDeserializer extends JsonDeserializer<Merch> {

    public static final MerchDeserializer INSTANCE = new MerchDeserializer();
    /**
     * The module is named after this class, at version 1.0.0. INSTANCE is declared above it, so it
     * is already assigned when the static block binds Merch to it.
     */
    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = 
            new com.fasterxml.jackson.databind.module.SimpleModule(MerchDeserializer.class.getCanonicalName(), new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(Merch.class, INSTANCE);
    }

    private MerchDeserializer() {
    }

    @Override
    public Merch deserialize(final JsonParser parser, final DeserializationContext context) 
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        // Moves from the brace to the first field name. For {} it lands on END_OBJECT, which falls
        // through to deserializeFields and yields a Merch with every field null.
        currentToken = parser.nextToken();
        if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
            // The tag is recognised only as the first field; a __type appearing later counts as an
            // unknown field and is skipped.
            if ("__type".equals(parser.getCurrentName())) {
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String type = parser.getText();
                // Steps past the tag's value so deserializeFields starts on the next field name.
                // Only the exact Merch type name is accepted; any other tag throws
                // UnsupportedOperationException rather than a parse error.
                currentToken = parser.nextToken();
                if ("com.amazon.musicensembleservice.brush#Merch".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            }
        }

        return deserializeFields(parser, context);
    }

    public Merch deserializeFields(final JsonParser parser, final DeserializationContext context) 
            throws IOException {
        Merch result = new Merch();
        JsonToken currentToken;
        
        // Each pass expects a FIELD_NAME. If input ends early, the current token is null and the
        // else branch throws.
        while ((currentToken = parser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (currentToken == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                // Moves onto the value. Every handler below must leave the parser on the value's
                // last token, so the advance at the end of the pass reaches the next field name.
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // A repeated field name calls its setter again, so the last occurrence wins.
                if ("primaryTitle".equals(fieldName)) {
                    result.setPrimaryTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("tertiaryTitle".equals(fieldName)) {
                    result.setTertiaryTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("asin".equals(fieldName)) {
                    result.setAsin(SimpleDeserializers.deserializeString(parser, context));
                } else if ("secondaryTitle".equals(fieldName)) {
                    result.setSecondaryTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("blockRef".equals(fieldName)) {
                    result.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
                } else if ("image".equals(fieldName)) {
                    // The nested image object goes to the image deserializer with the parser on
                    // its first token.
                    result.setImage(ImageDeserializer.INSTANCE.deserialize(parser, context));
                } else if ("label".equals(fieldName)) {
                    result.setLabel(SimpleDeserializers.deserializeString(parser, context));
                } else if ("artistAsin".equals(fieldName)) {
                    result.setArtistAsin(SimpleDeserializers.deserializeString(parser, context));
                } else if ("rankedIndex".equals(fieldName)) {
                    result.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, context));
                } else if ("primeEligible".equals(fieldName)) {
                    result.setPrimeEligible(SimpleDeserializers.deserializeBoolean(parser, context));
                
                } else {
                    // skipChildren does nothing for a scalar and jumps to the matching close token
                    // for an object or array, so unknown fields of any shape are ignored.
                    parser.skipChildren();
                }
            } else {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken, parser.getTokenLocation());
            }
            currentToken = parser.nextToken();
        }
        
        // The parser is left on this object's END_OBJECT; the caller advances past it.
        return result;
    }
}
