/*
 * Reads a DownloadElement from JSON with Jackson, either through MODULE registered on an
 * ObjectMapper or by calling INSTANCE directly. deserialize accepts JSON null or an object. If the
 * object's first field is "__type", its value must name exactly this type. deserializeFields then
 * reads field/value pairs until END_OBJECT, setting id and onDownload and skipping every other
 * field.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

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

public class DownloadElementDeserializer
        extends JsonDeserializer<DownloadElement> {
    /**
     * Declared before the static block, so INSTANCE is already set when the block registers it
     * with MODULE.
     */
    public static final DownloadElementDeserializer INSTANCE = new DownloadElementDeserializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public DownloadElement deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken token;
        token = parser.getCurrentToken();
        // JSON null produces a null element, not an empty one.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        token = parser.nextToken();
        // Only the first field is checked for "__type". A "__type" field in any other position is
        // treated as unknown and skipped.
        if (token == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            if ("__type".equals(name)) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String id = parser.getText();
                // Advancing past the type value leaves the parser on the next field name or on
                // END_OBJECT, which is the current token deserializeFields expects.
                token = parser.nextToken();
                if ("Podcast.Touch.LatestTemplateInterface.v1_0#DownloadElement".equals(id)) {
                    return INSTANCE.deserializeFields(parser, context);
                }
                // Any other type name fails here. There is no fallback to plain field parsing.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + id);
            }
        }

        // Without a type field, parsing starts at the first field name. An empty object {} ends at
        // once and yields an element with both fields null.
        return deserializeFields(parser, context);
    }

    public DownloadElement deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken token;
        DownloadElement result = new DownloadElement();
        // At the top of each pass the current token must be a FIELD_NAME or END_OBJECT. Because
        // the loop calls nextToken after each branch, every branch must end on the last token of
        // its value.
        for (token = parser.getCurrentToken(); token != JsonToken.END_OBJECT; token = parser.nextToken()) {
            String name;
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            name = parser.getCurrentName();
            token = parser.nextToken();
            // A null token means the input ended in the middle of the object.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // If a field appears twice, the later value overwrites the earlier one.
            if ("id".equals(name)) {
                result.setId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onDownload".equals(name)) {
                result.setOnDownload(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Skips a nested object or array up to its matching end. A scalar value is already
                // fully consumed.
                parser.skipChildren();
            }
        }
        return result;
    }
}
