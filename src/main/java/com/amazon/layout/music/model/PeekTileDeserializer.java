/*
 * Reads one PeekTile from a Jackson token stream and offers that reader in two forms: as a
 * singleton, and inside a module that can be registered with an ObjectMapper. deserialize checks
 * the opening token and may consume a leading "__type" discriminator. It then hands the parser to
 * deserializeFields, which walks the object's fields and fills a new PeekTile through its setters.
 * Hint values go to HintDeserializer, string values go to SimpleDeserializers, and fields it does
 * not recognise are skipped.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PeekTileDeserializer
    extends JsonDeserializer<PeekTile>
{

    public final static PeekTileDeserializer INSTANCE = new PeekTileDeserializer();
    /**
     * The module is named after this class's canonical name with version 1.0.0. The static block
     * below registers INSTANCE in it; static initialisers run in textual order, so INSTANCE is
     * already assigned when that happens.
     */
    public final static SimpleModule MODULE = new SimpleModule((new StringBuilder()).append(PeekTileDeserializer.class.getCanonicalName()).toString(), new Version(1, 0, 0, null, null, null));

    static 
    {
        MODULE.addDeserializer(PeekTile.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance, and callers reach it through INSTANCE or MODULE.
     */
    private PeekTileDeserializer()
    {
    }

    /**
     * Expects the parser to sit on the value's first token. A JSON null gives null, and any other
     * token that is not an object start throws JsonParseException.
     */
    public PeekTile deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        PeekTile deserialized = null;
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
            return null;
        if (token != JsonToken.START_OBJECT)
            throw new JsonParseException(parser, (new StringBuilder()).append("Expected start of object, got ").append(token).toString(), parser.getTokenLocation());
        token = parser.nextToken();
        // An empty object arrives here on END_OBJECT, and deserializeFields then returns a
        // PeekTile with every field unset.
        if (token != JsonToken.FIELD_NAME)
            deserialized = deserializeFields(parser, context);
        else
        if ("__type".equals(parser.getCurrentName())) {
            // Only a leading "__type" field acts as a discriminator; the same name later in the
            // object falls to the skip branch of deserializeFields.
            token = parser.nextToken();
            if (token == null)
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            String subType = parser.getText();
            // Steps past the type value, so deserializeFields starts on the next field name or on
            // END_OBJECT. Any discriminator other than the PeekTile one throws
            // UnsupportedOperationException.
            token = parser.nextToken();
            if ("com.amazon.layout.music.model#PeekTile".equals(subType))
                deserialized = INSTANCE.deserializeFields(parser, context);
            else
                throw new UnsupportedOperationException((new StringBuilder()).append("Deserialization for the Sub-Type not supported: ").append(subType).toString());
        } else
        {
            deserialized = deserializeFields(parser, context);
        }
        return deserialized;
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or on END_OBJECT inside the object. The method
     * returns with the parser on that object's END_OBJECT.
     */
    public PeekTile deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        PeekTile rval = new PeekTile();
        // Each pass moves from a field name to its value, reads or skips the value, then advances
        // once more. This relies on every value reader leaving the parser on the value's last
        // token.
        for (JsonToken token = parser.getCurrentToken(); token != JsonToken.END_OBJECT; token = parser.getCurrentToken()) {
            if (token != JsonToken.FIELD_NAME)
                throw new JsonParseException(parser, (new StringBuilder()).append("Expected field name, got ").append(token).toString(), parser.getTokenLocation());
            String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null)
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            if ("imageTitleTarget".equals(fieldName))
                rval.setImageTitleTarget(SimpleDeserializers.deserializeString(parser, context));
            else
            if ("imageTitle".equals(fieldName))
                rval.setImageTitle(SimpleDeserializers.deserializeString(parser, context));
            else
            if ("imageTarget2".equals(fieldName))
                rval.setImageTarget2(SimpleDeserializers.deserializeString(parser, context));
            else
            if ("hint".equals(fieldName))
                rval.setHint(HintDeserializer.INSTANCE.deserialize(parser, context));
            else
            if ("imageTarget1".equals(fieldName))
                rval.setImageTarget1(SimpleDeserializers.deserializeString(parser, context));
            else
            if ("imageSubtitle1".equals(fieldName))
                rval.setImageSubtitle1(SimpleDeserializers.deserializeString(parser, context));
            else
            if ("imageSubtitle2".equals(fieldName))
                rval.setImageSubtitle2(SimpleDeserializers.deserializeString(parser, context));
            else
            if ("image".equals(fieldName))
                rval.setImage(SimpleDeserializers.deserializeString(parser, context));
            else
            if ("blockRef".equals(fieldName))
                rval.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            else
                parser.skipChildren();
            // For an unknown field, skipChildren jumps over a nested object or array and leaves a
            // scalar where it is. Either way, this one advance lands on the next field name or on
            // END_OBJECT.
            parser.nextToken();
        }

        return rval;
    }
}
