/*
 * Reads a JSON array of Role objects into a new ArrayList, delegating each element to
 * RoleDeserializer. A JSON null gives null, and [] gives an empty list.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.util.ArrayList;
import java.util.List;

public class RolesDeserializer extends JsonDeserializer<List<Role>> {

    private RolesDeserializer() { }

    public static final JsonDeserializer<List<Role>> INSTANCE =
        new RolesDeserializer();

    @Override
    public List<Role> deserialize(JsonParser parser, DeserializationContext ctx)
            throws java.io.IOException
    {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }

        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser,
                "Expected start of array, got " + token,
                parser.getTokenLocation());
        }

        final List<Role> result = new ArrayList<>();

        // Each element read leaves the parser on the element's final token, so advancing here and
        // at the end of the loop reaches the next element or END_ARRAY.
        token = parser.nextToken();
        while (token != JsonToken.END_ARRAY)
        {
            // If input ends inside the array, the parser closes, and this check reports it as a
            // parse error.
            if(parser.isClosed())
            {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            // Null array elements are kept as null entries.
            result.add(RoleDeserializer.INSTANCE.deserialize(parser, ctx));

            token = parser.nextToken();
        }

        return result;
    }
}
