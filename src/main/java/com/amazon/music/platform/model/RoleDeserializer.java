/*
 * Builds a Role from a JSON object by stepping through Jackson tokens. deserialize accepts null,
 * requires an object, and consumes an optional leading __type field that must name Role.
 * deserializeFields then sets sequenceNumber and roleType and skips all other fields. The
 * singleton is wrapped in a Jackson module so an ObjectMapper uses it for Role, and
 * RolesDeserializer calls it for each array element.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class RoleDeserializer extends JsonDeserializer<Role> {

    private RoleDeserializer() { }

    public static final RoleDeserializer INSTANCE = new RoleDeserializer();

    /**
     * The static block below registers INSTANCE, which is already set because static initializers
     * run in the order they are written.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.music.platform.model.RoleDeserializer",
        new Version(1, 0, 0, null, null, null)
    );
    static
    {
        MODULE.addDeserializer(Role.class, INSTANCE);
    }

    @Override
    public Role deserialize(JsonParser parser, DeserializationContext ctx)
            throws java.io.IOException
    {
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

        // After this step the parser is on the first field name, or on END_OBJECT for {}, which
        // yields a Role with both fields null.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME)
        {
            return deserializeFields(parser, ctx);
        }
        else
        {
            String fieldName = parser.getCurrentName();
            // Only a __type in first position is treated as a tag. Anywhere else it is ignored as
            // an unknown field.
            if ("__type".equals(fieldName))
            {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser,
                        "Unexpected end of input", parser.getTokenLocation());
                }
                String subtype =  parser.getText();
                // Steps past the tag value so deserializeFields starts where it expects. A tag
                // naming anything other than Role throws UnsupportedOperationException, not a
                // parse error.
                token = parser.nextToken();
                if ("com.amazon.music.platform.model#Role".equals(subtype))
                {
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

    /**
     * Precondition: the parser sits on a field name or END_OBJECT of the current object, and on
     * return it sits on that END_OBJECT. Example: {"roleType":"x","sequenceNumber":3} sets both
     * fields, whatever order they appear in.
     */
    public Role deserializeFields(JsonParser parser, DeserializationContext ctx)
            throws java.io.IOException
    {
        final Role result = new Role();

        JsonToken token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT)
        {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                    "Expected field name, got " + parser.getCurrentToken(),
                    parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            if ("sequenceNumber".equals(fieldName)) {
                result.setSequenceNumber(SimpleDeserializers.deserializeLong(parser, ctx));
            } else if ("roleType".equals(fieldName)) {
                result.setRoleType(SimpleDeserializers.deserializeString(parser, ctx));
            } else {
                // Unknown fields are tolerated. skipChildren skips a nested value whole, so the
                // loop resumes at the next field name.
                parser.skipChildren();
            }

            token = parser.nextToken();
        }

        return result;
    }
}
