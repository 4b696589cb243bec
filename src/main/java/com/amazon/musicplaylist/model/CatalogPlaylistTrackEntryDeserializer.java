/*
 * Reads a CatalogPlaylistTrackEntry from a Jackson token stream. deserialize accepts JSON null or
 * an object and consumes an optional leading "__type" tag that must name this type. It then passes
 * the parser on to deserializeFields, which maps five field names to setters, hands trackId and
 * metadata to the singleton deserializers of those types and skips unknown fields. The static
 * MODULE registers INSTANCE so an ObjectMapper can use it.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.Date;

public class CatalogPlaylistTrackEntryDeserializer
    extends JsonDeserializer<CatalogPlaylistTrackEntry>
{

    /**
     * Must stay above the static block, which reads it while the class is initialized.
     */
    public static final CatalogPlaylistTrackEntryDeserializer INSTANCE = new CatalogPlaylistTrackEntryDeserializer();
    public static final SimpleModule MODULE;

    private CatalogPlaylistTrackEntryDeserializer()
    {
        super();
    }

    /**
     * Returns null for JSON null and throws JsonParseException for any other token that is not an
     * object; on success the parser is left on the object's END_OBJECT.
     */
    public CatalogPlaylistTrackEntry deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser
                    .getTokenLocation());
        }
        token = parser.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String type = parser.getText();
                // Moves past the tag value so field reading starts at the next field name, or at
                // END_OBJECT for an object holding only the tag.
                token = parser.nextToken();
                if ("com.amazon.musicplaylist.model#CatalogPlaylistTrackEntry".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                }
                // Any other tag value, including a different type name, throws
                // UnsupportedOperationException rather than a parse error.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
            //Start to Parse the Object with the First Field
            return deserializeFields(parser, context);
        }
        // For {} the token here is END_OBJECT, so deserializeFields returns an entry with no
        // setter called.
        return deserializeFields(parser, context);
    }

    /**
     * Needs the parser on a field name or END_OBJECT. Each pass reads a name, steps onto its
     * value, stores it and steps on, so a repeated name keeps its last value.
     */
    public CatalogPlaylistTrackEntry deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        CatalogPlaylistTrackEntry target = new CatalogPlaylistTrackEntry();
        for (JsonToken token = parser.getCurrentToken(); token!= JsonToken.END_OBJECT;) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got "
                         + token, parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("lastModifiedDate".equals(fieldName)) {
                Date destination =  SimpleDeserializers.deserializeDate(parser, context);
                target.setLastModifiedDate(destination);
            }else
            if ("trackId".equals(fieldName)) {
                CatalogTrackId destination = (CatalogTrackIdDeserializer.INSTANCE.deserialize(parser, context));
                target.setTrackId(destination);
            }else
            if ("metadata".equals(fieldName)) {
                CatalogTrackMetadata destination = (CatalogTrackMetadataDeserializer.INSTANCE.deserialize(parser, context));
                target.setMetadata(destination);
            }else
            if ("curatedBy".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setCuratedBy(destination);
            }else
            if ("entryId".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                // CatalogPlaylistTrackEntry declares no entryId, so this setter is inherited from
                // AbstractPlaylistTrackEntry.
                target.setEntryId(destination);
            } else  {
                // Passes over a nested object or array for an unknown name and leaves a scalar in
                // place.
                parser.skipChildren();
            }
            // A null here means the input ended; the next pass rejects it as not a field name.
            token = parser.nextToken();
        }
        return target;
    }

    static {
        MODULE = new SimpleModule("com.amazon.musicplaylist.model.CatalogPlaylistTrackEntryDeserializer",
            new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(CatalogPlaylistTrackEntry.class, INSTANCE);
    }
}
