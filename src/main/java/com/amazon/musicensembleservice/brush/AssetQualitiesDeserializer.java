/*
 * Turns a JSON array into a List of AssetQuality in input order, passing each element to
 * AssetQualityDeserializer; a JSON null array yields null and any other non-array token is a parse
 * error.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AssetQualitiesDeserializer
    extends JsonDeserializer<List<AssetQuality>>
{
    public final static JsonDeserializer<List<AssetQuality>> INSTANCE = new AssetQualitiesDeserializer();

    private AssetQualitiesDeserializer() {
    }

    @Override
    public List<AssetQuality> deserialize(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (parser.getCurrentToken()!= JsonToken.START_ARRAY) {
                throw new JsonParseException(parser, ("Expected start of array, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            } else {
                List<AssetQuality> obj = new ArrayList<AssetQuality>();
                // Advances once per element and stops on ']'. After an element object the parser
                // sits on its '}', so this step lands on the next element or on ']'. For
                // [{...},null] the list gets one AssetQuality and one null.
                while ((parser.nextToken()!= JsonToken.END_ARRAY)) {
                    // A closed parser means the input ran out before ']', which is reported as a
                    // parse error.
                    if (parser.isClosed()) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    obj.add(AssetQualityDeserializer.INSTANCE.deserialize(parser, ctxt));
                }
                return obj;
            }
        }
    }

}
