/*
 * Reads a gallery template from a JSON object, accepting an optional leading "__type" field that
 * must name this exact type. It expects the parser to sit on the object's start token, or on a
 * null token, which yields null. deserializeFields then loops over the fields until the closing
 * brace. Each known name, whether a gallery or a base Template field, goes to a matching value
 * reader and setter, and unknown names are skipped. The parser is left on the END_OBJECT token.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

public class GalleryTemplateDeserializer extends JsonDeserializer<GalleryTemplate> {
    public static final GalleryTemplateDeserializer INSTANCE = new GalleryTemplateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(GalleryTemplateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(GalleryTemplate.class, INSTANCE);
    }

    private GalleryTemplateDeserializer() {
        super();
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public GalleryTemplate deserialize(final JsonParser parser, final DeserializationContext ctx) throws IOException {
        // The caller must already have advanced the parser onto the value, as Jackson does before
        // invoking a deserializer.
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        token = parser.nextToken();
        // Example: for "{}" the next token is END_OBJECT, so deserializeFields runs no loop
        // iterations and returns an empty template.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctx);
        }

        String fieldName = parser.getCurrentName();
        // The type tag is honoured only as the first field; a "__type" appearing later reaches the
        // skip branch like any unknown name.
        if (!"__type".equals(fieldName)) {
            return deserializeFields(parser, ctx);
        }

        token = parser.nextToken();
        if (token == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        String type = parser.getText();
        // Moves past the type value so the field loop starts on the next FIELD_NAME or END_OBJECT;
        // if input ends here, the loop sees null and reports it as a missing field name.
        parser.nextToken();

        // Only this exact string is accepted; any other tag, including another type's, throws
        // UnsupportedOperationException.
        if ("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryTemplate".equals(type)) {
            return INSTANCE.deserializeFields(parser, ctx);
        }

        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of the object being read;
     * fields not present stay null.
     */
    public GalleryTemplate deserializeFields(final JsonParser p, final DeserializationContext ctx) throws IOException {
        final GalleryTemplate obj = new GalleryTemplate();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken token = p.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + token, p.getTokenLocation());
            }

            String fieldName = p.getCurrentName();
            token = p.nextToken();
            if (token == null) {
              throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // A repeated field name calls its setter again, so the last value wins.
            if ("cacheSeconds".equals(fieldName)) {
                obj.setCacheSeconds(SimpleDeserializers.deserializeLong(p, ctx));
            } else if ("widgets".equals(fieldName)) {
                obj.setWidgets(WidgetsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("about".equals(fieldName)) {
                obj.setAbout(AboutElementDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("onCreated".equals(fieldName)) {
                obj.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("onEndOfList".equals(fieldName)) {
                obj.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("header".equals(fieldName)) {
                obj.setHeader(SimpleDeserializers.deserializeString(p, ctx));
            } else if ("headers".equals(fieldName)) {
                obj.setHeaders(GalleryHeaderElementDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("onViewed".equals(fieldName)) {
                obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("backgroundImage".equals(fieldName)) {
                obj.setBackgroundImage(SimpleDeserializers.deserializeString(p, ctx));
            } else if ("launchMode".equals(fieldName)) {
                obj.setLaunchMode(SimpleDeserializers.deserializeString(p, ctx));
            } else if ("onBound".equals(fieldName)) {
                obj.setOnBound(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("onDismissed".equals(fieldName)) {
                obj.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else {
                // Skips a nested object or array to its closing token; a scalar is left as is, and
                // the advance below moves past it.
                p.skipChildren();
            }

            // Every value reader must leave the parser on its value's last token, so this step
            // lands on the next field name or the closing brace.
            p.nextToken();
        }
        return obj;
    }

}
