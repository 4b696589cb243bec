/*
 * Reads a Station from JSON. Because Station is abstract, this only works through the one concrete
 * subtype handled here. deserialize requires a leading __type field naming the catalog station
 * type and then hands the remaining fields to CatalogStationDeserializer. Every other path reaches
 * deserializeFields, which always throws. A module holding the singleton lets an ObjectMapper use
 * it for Station.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class StationDeserializer extends JsonDeserializer<Station> {

    private StationDeserializer() { }

    public static final StationDeserializer INSTANCE = new StationDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.music.platform.model.StationDeserializer",
        new Version(1, 0, 0, null, null, null)
    );
    static
    {
        MODULE.addDeserializer(Station.class, INSTANCE);
    }

    @Override
    public Station deserialize(JsonParser parser, DeserializationContext ctx)
            throws java.io.IOException
    {
        // A JSON null gives null, and anything other than an object start is a parse error.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                "Expected start of object, got " + token,
                parser.getTokenLocation());
        }

        token = parser.nextToken();
        // Without a leading __type there is no way to choose a concrete class, so this path ends
        // in the exception thrown by deserializeFields.
        if (token != JsonToken.FIELD_NAME)
        {
            return deserializeFields(parser, ctx);
        }
        else
        {
            String fieldName = parser.getCurrentName();
            if ("__type".equals(fieldName))
            {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser,
                        "Unexpected end of input", parser.getTokenLocation());
                }
                String subtype =  parser.getText();
                // Advances past the tag value so the subtype's field reader starts on the next
                // field name or on END_OBJECT.
                token = parser.nextToken();
                if ("com.amazon.music.platform.model#CatalogStation".equals(subtype))
                {
                    // Calls the subtype's field reader directly, since the tag has already been
                    // consumed here.
                    return CatalogStationDeserializer.INSTANCE.deserializeFields(parser, ctx);
                }
                else if ("com.amazon.music.platform.model#Station".equals(subtype))
                {
                    // A tag naming Station itself is accepted, but it still ends in the exception
                    // from deserializeFields, because Station is abstract.
                    return INSTANCE.deserializeFields(parser, ctx);
                }
                else
                {
                    throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + subtype);
                }
            }
            else
            {
                return deserializeFields(parser, ctx);
            }
        }
    }

    public Station deserializeFields(JsonParser parser, DeserializationContext ctx)
            throws java.io.IOException
    {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
