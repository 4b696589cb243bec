/*
 * Reads a Section from a Jackson token stream in the same two steps the response deserializer
 * uses. deserialize validates the opening token and an optional leading "__type" tag.
 * deserializeFields then reads the title, categoryMapIds and id into a new Section. The shared
 * INSTANCE is placed in a SimpleModule at class load. This class has no register helper, so a
 * caller must register MODULE itself or call INSTANCE directly.
 */
package com.amazon.musicensembleservice.stations;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SectionDeserializer extends JsonDeserializer<Section>
{
    public static final SectionDeserializer INSTANCE = new SectionDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.stations.SectionDeserializer", new Version(1,
                                                                                                                                             0,
                                                                                                                                             0,
                                                                                                                                             null,
                                                                                                                                             null,
                                                                                                                                             null));
    static
    {
        MODULE.addDeserializer(Section.class, INSTANCE);
    }

    private SectionDeserializer()
    {
    }

    public Section deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        // A JSON null yields a null Section with the parser left on VALUE_NULL; any other
        // non-object token is a parse error.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL)
        {
            return null;
        }
        else if (t != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        // For {} the next token is END_OBJECT, and deserializeFields returns a Section with every
        // field null.
        if (jp.nextToken() != JsonToken.FIELD_NAME)
        {
            return deserializeFields(jp, ctxt);
        }
        // Only a "__type" in first position is read as a tag; later occurrences are skipped like
        // any unknown field.
        if ("__type".equals(jp.getCurrentName()))
        {
            String subClassName;
            if (jp.nextToken() == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            subClassName = jp.getText();
            jp.nextToken();

            // Any tag other than this exact name raises UnsupportedOperationException, after the
            // tag's value has already been consumed.
            if ("com.amazon.musicensembleservice.stations#Section".equals(subClassName))
            {
                return SectionDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subClassName);
        }
        return deserializeFields(jp, ctxt);
    }

    public Section deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        Section value = new Section();
        JsonToken t;
        // For example, {"sectionId":"a","extra":{"x":1}} takes two passes. The first stores "a".
        // The second skips the nested object to its closing brace, and the next nextToken reaches
        // END_OBJECT, leaving sectionTitle and categoryMapIds null.
        for (t = jp.getCurrentToken(); t != JsonToken.END_OBJECT; t = jp.nextToken())
        {
            if (t != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Field names match case-sensitively; a repeated field overwrites the earlier value.
            if ("sectionTitle".equals(fieldName))
            {
                value.setSectionTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("categoryMapIds".equals(fieldName))
            {
                // The id list is read by CategoryMapIdsDeserializer's shared instance, which must
                // stop on the list's last token for the loop to stay aligned.
                value.setCategoryMapIds(CategoryMapIdsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("sectionId".equals(fieldName))
            {
                value.setSectionId(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else
            {
                // Skips an object or array value to its closing token; a scalar value is stepped
                // over by the loop's next nextToken.
                jp.skipChildren();
            }
        }
        return value;
    }
}
