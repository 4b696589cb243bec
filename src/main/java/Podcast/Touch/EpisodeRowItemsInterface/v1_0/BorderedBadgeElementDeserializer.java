/*
 * Reads a BorderedBadgeElement from JSON, field by field, on a Jackson parser. deserialize accepts
 * a JSON null or an object, checks an optional leading "__type" tag against this type's exact
 * name, and passes the rest to deserializeFields. deserializeFields fills onItemSelected through
 * MethodsDeserializer and text as a string. Other fields are skipped. The single instance is
 * published through a static SimpleModule that register attaches to a mapper.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BorderedBadgeElementDeserializer
    extends JsonDeserializer<BorderedBadgeElement>
{

    /**
     * Private constructor plus this stateless field means every caller shares one deserializer.
     */
    public final static BorderedBadgeElementDeserializer INSTANCE = (new BorderedBadgeElementDeserializer());
    public final static SimpleModule MODULE;

    private BorderedBadgeElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BorderedBadgeElement deserialize(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be on the value's first token, so a null or a start-of-object
        // token is expected here.
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, ("Expected start of object, got "+ token), jsonParser.getTokenLocation());
        }
        final JsonToken nextToken = jsonParser.nextToken();
        // Covers an empty object: END_OBJECT goes straight to deserializeFields, which returns an
        // element with no fields set.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctxt);
        }
        final String currentName = jsonParser.getCurrentName();
        // Only a leading "__type" counts as a type tag; one that appears later in the object is
        // treated as an unknown field and skipped.
        if ("__type".equals(currentName)) {
            final JsonToken fieldToken = jsonParser.nextToken();
            if (fieldToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            final String name = jsonParser.getText();
            // Moves past the tag's value so that field reading starts on the following name or on
            // the closing brace.
            jsonParser.nextToken();
            // Any tag other than this type's exact name throws, so a JSON tag for some other badge
            // type cannot be read by this code.
            if (("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BorderedBadgeElement".equals(name))) {
                return BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(jsonParser, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ name));
            }
        } else {
            return deserializeFields(jsonParser, ctxt);
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on END_OBJECT. Each
     * pass reads one name, moves to its value, and dispatches on the name.
     */
    public BorderedBadgeElement deserializeFields(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        final BorderedBadgeElement result = new BorderedBadgeElement();
        JsonToken nextToken = jsonParser.getCurrentToken();
        while (nextToken!= JsonToken.END_OBJECT) {
            if (nextToken!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, ("Expected field name, got "+ jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
            }
            final String currentName = jsonParser.getCurrentName();
            final JsonToken fieldToken = jsonParser.nextToken();
            // A null token means the input ended after a field name, with no value following it.
            if (fieldToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("onItemSelected".equals(currentName)) {
                // The setters used here are inherited, since this type declares none. If a name
                // repeats, the later value replaces the earlier one.
                result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else {
                if ("text".equals(currentName)) {
                    result.setText(SimpleDeserializers.deserializeString(jsonParser, ctxt));
                } else {
                    // skipChildren skips the whole nested structure when the value is an object or
                    // array, so the loop resumes at the next field.
                    jsonParser.skipChildren();
                }
            }
            nextToken = jsonParser.nextToken();
        }
        return result;
    }

    static {
        // INSTANCE is declared above this block, so it is already built when it is added to the
        // module.
        MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(BorderedBadgeElement.class, INSTANCE);
    }

}
