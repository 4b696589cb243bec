/*
 * Reads a VerticalSeeMoreItemElement from Jackson's streaming parser, offered both as a shared
 * INSTANCE and as a SimpleModule that register adds to an ObjectMapper. deserialize checks the
 * opening token and an optional leading "__type" name, then hands off to deserializeFields.
 * deserializeFields walks the object's field names and fills a new instance through its setters,
 * reading onItemSelected with MethodsDeserializer and text as a string.
 */
package Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0;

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

public class VerticalSeeMoreItemElementDeserializer extends JsonDeserializer<VerticalSeeMoreItemElement> {

    /**
     * Single shared instance; the private constructor keeps it the only one, and the static block
     * below binds it to MODULE.
     */
    public static final VerticalSeeMoreItemElementDeserializer INSTANCE = new VerticalSeeMoreItemElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class load, so MODULE already maps VerticalSeeMoreItemElement to INSTANCE before
        // register can be called.
        MODULE.addDeserializer(VerticalSeeMoreItemElement.class, INSTANCE);
    }

    private VerticalSeeMoreItemElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    @Override
    public VerticalSeeMoreItemElement deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            // An object with no fields, such as {}, leaves the parser on END_OBJECT, so
            // deserializeFields exits at once and returns an instance with no fields set.
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            // This is a supertype of some subtype.  Read the subtype name.
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            final String typeName = parser.getText();

            // Consume the type name from the parse stream
            parser.nextToken();

            // The type name is honoured only when "__type" is the first field, and it must name
            // exactly this type; any other name throws because no subtype is handled here.
            if ("Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0#VerticalSeeMoreItemElement".equals(typeName)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object and returns once it
     * reaches END_OBJECT, leaving the parser there. Each pass reads a name, steps to its value,
     * decodes or skips that value, then steps to the next name.
     */
    public VerticalSeeMoreItemElement deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        final VerticalSeeMoreItemElement builder = new VerticalSeeMoreItemElement();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String fieldName = parser.getCurrentName();

            // A null token here means the input ended inside the object.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else if ("onItemSelected".equals(fieldName)) {
                // A repeated field name overwrites the earlier value, since each match simply
                // calls the setter again.
                builder.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("text".equals(fieldName)) {
                builder.setText(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Unknown names, including a "__type" that is not the first field, are skipped;
                // skipChildren passes over a whole nested object or array so the loop resumes at
                // the next field, and does nothing for a scalar value.
                parser.skipChildren();
            }

            // Moves from the value's last token to the next field name or to END_OBJECT, which
            // ends the loop.
            parser.nextToken();
        }

        return builder;
    }

}
