/*
 * Reads a GetStationSectionsResponse from a Jackson token stream. deserialize checks for null or
 * an object start and for an optional leading "__type" tag. It then hands the parser to
 * deserializeFields, which walks the object's fields and passes each known value to the matching
 * nested deserializer. A shared INSTANCE is bound into a SimpleModule at class load, and register
 * installs that module on an ObjectMapper.
 */
package com.amazon.musicensembleservice.stations;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetStationSectionsResponseDeserializer extends JsonDeserializer<GetStationSectionsResponse>
{
    public static final GetStationSectionsResponseDeserializer INSTANCE = new GetStationSectionsResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.stations.GetStationSectionsResponseDeserializer", new Version(1,
                                                                                                                                                              0,
                                                                                                                                                              0,
                                                                                                                                                              null,
                                                                                                                                                              null,
                                                                                                                                                              null));
    /**
     * Runs after INSTANCE is assigned, because static initializers execute in textual order.
     */
    static
    {
        MODULE.addDeserializer(GetStationSectionsResponse.class, INSTANCE);
    }

    private GetStationSectionsResponseDeserializer()
    {
    }

    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser on the value's first token. For an object it returns with the parser on
     * that object's END_OBJECT; for a JSON null it stays on VALUE_NULL.
     */
    public GetStationSectionsResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL)
        {
            return null;
        }
        else if (t != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        // An empty object {} yields END_OBJECT here, and deserializeFields then returns a response
        // whose three fields are all null.
        if (jp.nextToken() != JsonToken.FIELD_NAME)
        {
            return deserializeFields(jp, ctxt);
        }
        // The tag is recognised only as the first field. A "__type" appearing later counts as an
        // unknown field and is skipped.
        if ("__type".equals(jp.getCurrentName()))
        {
            String subClassName;
            if (jp.nextToken() == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            subClassName = jp.getText();
            // Moves past the tag's value, so deserializeFields starts on the next field name or on
            // END_OBJECT.
            jp.nextToken();

            // Only this exact type name is accepted. Any other tag raises
            // UnsupportedOperationException instead of a JsonParseException.
            if ("com.amazon.musicensembleservice.stations#GetStationSectionsResponse".equals(subClassName))
            {
                return GetStationSectionsResponseDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subClassName);
        }
        return deserializeFields(jp, ctxt);
    }

    public GetStationSectionsResponse deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        GetStationSectionsResponse value = new GetStationSectionsResponse();
        JsonToken t;
        // At the top of each pass the parser sits on a field name. The loop relies on each nested
        // deserializer stopping on the last token of its value, so nextToken lands on the next
        // field. If input ends inside the object, nextToken returns null and the check below
        // reports an expected field name.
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
            // A field that appears twice is read twice, and the later value replaces the earlier
            // one through the setter.
            if ("stations".equals(fieldName))
            {
                value.setStations(StationsMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("sections".equals(fieldName))
            {
                value.setSections(SectionsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("categories".equals(fieldName))
            {
                value.setCategories(CategoriesMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else
            {
                // For an object or array value this advances to the matching closing token. For a
                // scalar it leaves the parser in place, and the loop's nextToken then steps past
                // it.
                jp.skipChildren();
            }
        }
        return value;
    }
}
