/*
 * Reads a JSON object into an ArtistRelationMetadata with the same hand-walked Jackson token loop
 * as ArtistDeserializer. deserialize checks the opening token and an optional leading __type tag.
 * deserializeFields then sets isSuggested from a boolean member and skips all other members. The
 * shared INSTANCE is also registered in MODULE, so it can be used through an ObjectMapper.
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

public class ArtistRelationMetadataDeserializer
    extends JsonDeserializer<ArtistRelationMetadata>
{
    /**
     * Stateless shared instance, declared ahead of the static block that registers it in MODULE.
     */
    public final static ArtistRelationMetadataDeserializer INSTANCE = new ArtistRelationMetadataDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.ArtistRelationMetadataDeserializer", new Version(1, 0, 0, null, null, null));
    static
    {
        MODULE.addDeserializer(ArtistRelationMetadata.class, INSTANCE);
    }

    private ArtistRelationMetadataDeserializer() {
    }

    @Override
    public ArtistRelationMetadata deserialize(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        // JSON null gives a null result, which leaves the parent's relationMetadata null; any
        // token but '{' is a parse error.
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        } else if (parser.getCurrentToken()!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ parser.getCurrentToken()), parser.getTokenLocation());
        } else {
            // Only the first member is checked for a __type tag, whose value must name exactly
            // this type or UnsupportedOperationException is thrown.
            if (parser.nextToken() == JsonToken.FIELD_NAME) {
                String fname = parser.getCurrentName();
                if ("__type".equals(fname)) {
                    if (parser.nextToken() == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    String ftype = parser.getText();
                    parser.nextToken();
                    if ("com.amazon.musicensembleservice.brush#ArtistRelationMetadata".equals(ftype)) {
                        return INSTANCE.deserializeFields(parser, ctxt);
                    } else {
                        throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: "+ ftype)));
                    }
                } else {
                    return deserializeFields(parser, ctxt);
                }
            } else {
                // An empty object '{}' arrives here on END_OBJECT and yields an instance with
                // isSuggested still null.
                return deserializeFields(parser, ctxt);
            }
        }
    }

    /**
     * Starts on a member name or '}' and returns with the parser on this object's '}'. That is the
     * spot ArtistDeserializer expects a nested value to stop on before it calls nextToken.
     */
    public ArtistRelationMetadata deserializeFields(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        ArtistRelationMetadata pojoObj = new ArtistRelationMetadata();
        while (parser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (parser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            } else {
                String fname = parser.getCurrentName();
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                if ("isSuggested".equals(fname)) {
                    pojoObj.setIsSuggested(SimpleDeserializers.deserializeBoolean(parser, ctxt));
                } else {
                    // Any other member, including a nested object or array, is passed over whole,
                    // so unknown input does not break parsing.
                    parser.skipChildren();
                }
                parser.nextToken();
            }
        }
        return pojoObj;
    }

}
