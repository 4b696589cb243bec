/*
 * Turns a JSON object into a CompactPillNavigator, reading its items array through the list
 * deserializer and skipping other fields. deserialize accepts null or an object start, and an
 * optional leading __type field that must name this exact type. It then hands off to
 * deserializeFields, which walks the fields up to the closing brace. A mapper reaches this code
 * once register has added MODULE to it.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class CompactPillNavigatorDeserializer extends JsonDeserializer<CompactPillNavigator>  {

    public static final CompactPillNavigatorDeserializer INSTANCE =
          new CompactPillNavigatorDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(CompactPillNavigatorDeserializer.class.getName(),
          new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above MODULE, so static initialisation has already created it when
        // it is added here.
        MODULE.addDeserializer(CompactPillNavigator.class, INSTANCE);
    }
    
    private CompactPillNavigatorDeserializer() {
    }

    /**
     * Call this on each ObjectMapper that should read CompactPillNavigator through this class.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public CompactPillNavigator deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException {

        final JsonToken startToken = parser.getCurrentToken();

        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startToken,
                    parser.getTokenLocation());
        }

        // Moves to the first field name, or to END_OBJECT for {}, which deserializeFields returns
        // as an instance with null items.
        final JsonToken nextToken = parser.nextToken();
        if (nextToken == JsonToken.FIELD_NAME) {
            // __type is honoured only as the first field; later on, deserializeFields skips it as
            // an unknown field.
            if ("__type".equals(parser.getCurrentName())) {
                final JsonToken typeToken = parser.nextToken();
                if (typeToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                final String fqn = parser.getText();
                // Steps past the type value so deserializeFields begins on the next field name or
                // on END_OBJECT.
                parser.nextToken();

                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillNavigator".equals(fqn)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                            + fqn);
                }
            }
        }

        return deserializeFields(parser, context);
    }

    @SuppressWarnings("deprecation")
    public CompactPillNavigator deserializeFields(final JsonParser parser,
        final DeserializationContext context)
        throws IOException {

        final CompactPillNavigator inst = new CompactPillNavigator();

        // Precondition: the parser is on a FIELD_NAME or END_OBJECT. The method returns with the
        // parser still on END_OBJECT.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                    parser.getTokenLocation());
            }

            final String name = parser.getCurrentName();

            final JsonToken valueToken = parser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // A repeated items field replaces the earlier list, and an items value of null sets
            // items to null.
            if ("items".equals(name)) {
                final List<CompactPillItemElement> items =
                  CompactPillItemElementsDeserializer.INSTANCE.deserialize(parser, context);
                inst.setItems(items);
            } else {
                // skipChildren jumps over a nested object or array to its end and leaves scalars
                // in place, so the nextToken below lands on the next field either way.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        return inst;
    }

}
