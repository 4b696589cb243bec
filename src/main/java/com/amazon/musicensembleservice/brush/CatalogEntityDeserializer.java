/*
 * Reads a JSON object into a CatalogEntity or one of its subtypes. When the first field is
 * "__type", deserialize uses its value to pick whose deserializeFields builds the result. Without
 * a discriminator it builds a plain CatalogEntity here. deserializeFields walks field/value pairs
 * until END_OBJECT, setting the catalog fields plus the inherited title, label and ranking fields.
 * MODULE registers the shared INSTANCE for CatalogEntity.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CatalogEntityDeserializer extends JsonDeserializer<CatalogEntity> {
    public static final CatalogEntityDeserializer INSTANCE = new CatalogEntityDeserializer();
    /**
     * Registration happens in the static block below, after INSTANCE exists. Adding MODULE to an
     * ObjectMapper routes CatalogEntity values through deserialize.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.CatalogEntityDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(CatalogEntity.class, INSTANCE);
    }

    private CatalogEntityDeserializer() {
    }

    @Override
    public CatalogEntity deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();
        
        // A JSON null gives null. Any token other than START_OBJECT is then rejected, so arrays
        // and scalars fail.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        
        // Only a leading "__type" counts as a discriminator. If it appears later, it is skipped as
        // an unknown field and a plain CatalogEntity results.
        if (parser.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
               // There is type discriminator. Read it, skip to the next token,
               // and dispatch based on the kind of object we need to read.
               if (parser.nextToken() == null) {
                   throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
               }
               
               String type = parser.getText();
               
               // Steps past the discriminator value so the chosen deserializeFields starts on the
               // next field name or END_OBJECT.
               parser.nextToken();
               
               // The return type requires each branch to yield a CatalogEntity subtype, and each
               // reads that subtype's own field set. The CatalogEntity name maps back to this
               // class. Any other name throws instead of falling back.
               if ("com.amazon.musicensembleservice.brush#VideoStory".equals(type)) {
                   return VideoStoryDeserializer.INSTANCE.deserializeFields(parser, context);
               } else if ("com.amazon.musicensembleservice.brush#Album".equals(type)) {
                   return AlbumDeserializer.INSTANCE.deserializeFields(parser, context);
               } else if ("com.amazon.musicensembleservice.brush#Track".equals(type)) {
                   return TrackDeserializer.INSTANCE.deserializeFields(parser, context);
               } else if ("com.amazon.musicensembleservice.brush#Playlist".equals(type)) {
                   return PlaylistDeserializer.INSTANCE.deserializeFields(parser, context);
               } else if ("com.amazon.musicensembleservice.brush#Artist".equals(type)) {
                   return ArtistDeserializer.INSTANCE.deserializeFields(parser, context);
               } else if ("com.amazon.musicensembleservice.brush#CatalogEntity".equals(type)) {
                   return CatalogEntityDeserializer.INSTANCE.deserializeFields(parser, context);
               }
               
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        }
        
        return deserializeFields(parser, context);
    }
    /**
     * Expects the parser on a FIELD_NAME or the object's END_OBJECT, and leaves it on that
     * END_OBJECT. Fields not sent stay null, and a repeated field keeps its last value.
     */
    public CatalogEntity deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        CatalogEntity result = new CatalogEntity();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            
            String fieldName = parser.getCurrentName();

            token = parser.nextToken(); // skip to the next token
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            if ("expirationTime".equals(fieldName)) {
                // expirationTime is read as a Long and rankedIndex as an Integer; every other
                // recognised field is a string.
                result.setExpirationTime(SimpleDeserializers.deserializeLong(parser, context));
            } else if ("primaryTitle".equals(fieldName)) {
                // The setters for primaryTitle, tertiaryTitle, secondaryTitle, blockRef, label and
                // rankedIndex are inherited from a superclass.
                result.setPrimaryTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("tertiaryTitle".equals(fieldName)) {
                result.setTertiaryTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("secondaryTitle".equals(fieldName)) {
                result.setSecondaryTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("blockRef".equals(fieldName)) {
                result.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            } else if ("label".equals(fieldName)) {
                result.setLabel(SimpleDeserializers.deserializeString(parser, context));
            } else if ("rankedIndex".equals(fieldName)) {
                result.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, context));
            } else if ("requestedAsin".equals(fieldName)) {
                result.setRequestedAsin(SimpleDeserializers.deserializeString(parser, context));
            } else if ("asin".equals(fieldName)) {
                result.setAsin(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Unrecognised fields are skipped whole, including subtype-only fields sent
                // without a discriminator. skipChildren jumps over an object or array and leaves a
                // scalar in place.
                parser.skipChildren();
            }
            // Moves from the value's last token to the next FIELD_NAME or END_OBJECT, which the
            // loop condition then checks.
            parser.nextToken(); // skip to the next token
        }
        return result;
    }
}
