/*
 * Builds an AssetQuality from a JSON object by walking Jackson tokens directly;
 * AssetQualitiesDeserializer uses it for each array element. deserialize checks for null or '{'
 * and an optional leading __type tag. deserializeFields then sets quality and pid from string
 * members and skips the rest, so a field missing from the input stays null.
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

public class AssetQualityDeserializer
    extends JsonDeserializer<AssetQuality>
{
    /**
     * Single stateless instance, registered for AssetQuality in MODULE by the static block.
     */
    public final static AssetQualityDeserializer INSTANCE = new AssetQualityDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.AssetQualityDeserializer", new Version(1, 0, 0, null, null, null));
    static
    {
        MODULE.addDeserializer(AssetQuality.class, INSTANCE);
    }

    private AssetQualityDeserializer() {
    }

    @Override
    public AssetQuality deserialize(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        // A JSON null yields null; inside an array, the list deserializer adds that null as an
        // entry.
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        } else if (parser.getCurrentToken()!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ parser.getCurrentToken()), parser.getTokenLocation());
        } else {
            if (parser.nextToken() == JsonToken.FIELD_NAME) {
                String fname = parser.getCurrentName();
                // __type is honored only as the first member and must name exactly AssetQuality;
                // any other value throws UnsupportedOperationException.
                if ("__type".equals(fname)) {
                    if (parser.nextToken() == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    String ftype = parser.getText();
                    // Step past the tag's value so field parsing starts at the next member or '}'.
                    parser.nextToken();
                    if ("com.amazon.musicensembleservice.brush#AssetQuality".equals(ftype)) {
                        return INSTANCE.deserializeFields(parser, ctxt);
                    } else {
                        throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: "+ ftype)));
                    }
                } else {
                    return deserializeFields(parser, ctxt);
                }
            } else {
                return deserializeFields(parser, ctxt);
            }
        }
    }

    /**
     * Loop invariant: at the top of each pass the parser sits on a member name or on this object's
     * '}'. For {"quality":"HD","x":[1],"pid":"p"}, quality is set, the array under x is skipped
     * whole, pid is set, and the loop ends on '}'. That END_OBJECT is left current for the caller.
     */
    public AssetQuality deserializeFields(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        AssetQuality pojoObj = new AssetQuality();
        while (parser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (parser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            } else {
                String fname = parser.getCurrentName();
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                if ("quality".equals(fname)) {
                    pojoObj.setQuality(SimpleDeserializers.deserializeString(parser, ctxt));
                } else {
                    if ("pid".equals(fname)) {
                        pojoObj.setPid(SimpleDeserializers.deserializeString(parser, ctxt));
                    } else {
                        parser.skipChildren();
                    }
                }
                // Moves off the value's last token; without it the loop would see the value
                // instead of the next name and throw.
                parser.nextToken();
            }
        }
        return pojoObj;
    }

}
