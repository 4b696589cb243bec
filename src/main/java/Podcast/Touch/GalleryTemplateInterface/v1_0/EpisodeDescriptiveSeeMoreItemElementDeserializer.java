/*
 * Turns a JSON object into an EpisodeDescriptiveSeeMoreItemElement, reading onItemSelected as a
 * list of Method values and text as a string, and skipping any other field. deserialize accepts
 * null, requires an object start, and checks an optional leading __type against this exact type.
 * deserializeFields then walks the fields up to the closing brace. MODULE carries INSTANCE to any
 * ObjectMapper passed to register.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class EpisodeDescriptiveSeeMoreItemElementDeserializer extends JsonDeserializer<EpisodeDescriptiveSeeMoreItemElement>  {

    public static final EpisodeDescriptiveSeeMoreItemElementDeserializer INSTANCE =
          new EpisodeDescriptiveSeeMoreItemElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(EpisodeDescriptiveSeeMoreItemElementDeserializer.class.getName(),
          new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is initialised above this block, so it is not null when added.
        MODULE.addDeserializer(EpisodeDescriptiveSeeMoreItemElement.class, INSTANCE);
    }
    
    private EpisodeDescriptiveSeeMoreItemElementDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public EpisodeDescriptiveSeeMoreItemElement deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException {

        final JsonToken startToken = parser.getCurrentToken();

        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startToken,
                    parser.getTokenLocation());
        }

        // Moves onto the first field name. For an empty object this reaches END_OBJECT, and an
        // instance with both fields null comes back.
        final JsonToken nextToken = parser.nextToken();
        if (nextToken == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
                final JsonToken typeToken = parser.nextToken();
                if (typeToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                final String fqn = parser.getText();
                // Skips the type value, because the field loop must start on a field name or
                // END_OBJECT.
                parser.nextToken();

                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveSeeMoreItemElement".equals(fqn)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    // Any other __type value, including a subtype name, is rejected rather than
                    // read as this type.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                            + fqn);
                }
            }
        }

        return deserializeFields(parser, context);
    }

    @SuppressWarnings("deprecation")
    public EpisodeDescriptiveSeeMoreItemElement deserializeFields(final JsonParser parser,
        final DeserializationContext context)
        throws IOException {

        final EpisodeDescriptiveSeeMoreItemElement inst = new EpisodeDescriptiveSeeMoreItemElement();

        // Field order does not matter, and a repeated field keeps its last value. Example:
        // {"text":"a","x":{"y":1},"text":"b"} skips x whole and ends with text b.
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

            if ("onItemSelected".equals(name)) {
                final List<Method> onItemSelected =
                  MethodsDeserializer.INSTANCE.deserialize(parser, context);
                inst.setOnItemSelected(onItemSelected);
            } else if ("text".equals(name)) {
                inst.setText(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Unknown fields are ignored; skipChildren moves to the end of a nested value so
                // no inner field name is read as a top-level one.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        return inst;
    }

}
