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

/**
 * JsonDeserializer for VerticalSeeMoreItemElement class.
 */
public class VerticalSeeMoreItemElementDeserializer extends JsonDeserializer<VerticalSeeMoreItemElement> {
    /**
     * A deserializer instance for VerticalSeeMoreItemElement.
     */
    public static final VerticalSeeMoreItemElementDeserializer INSTANCE = new VerticalSeeMoreItemElementDeserializer();
    /**
     * A Jackson module instance for VerticalSeeMoreItemElement.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // The static block runs after INSTANCE is assigned, so the module holds that singleton.
        MODULE.addDeserializer(VerticalSeeMoreItemElement.class, INSTANCE);
    }

    /**
     * Constructs a new VerticalSeeMoreItemElementDeserializer instance.
     */
    private VerticalSeeMoreItemElementDeserializer() {

    }

    /**
     * Registers the deserializer module of VerticalSeeMoreItemElement with the given ObjectMapper.
     * 
     * @param objectMapper The ObjectMapper to register the module with.
     */
    public static void register(final ObjectMapper objectMapper) {
        // Only mappers passed here route VerticalSeeMoreItemElement through this deserializer.
        objectMapper.registerModule(MODULE);
    }

    /**
     * Deserialize this type.
     * 
     * @param parser
     *            Parser object containing the JSON payload to deserialize.
     * @param context
     *            Deserialization context object.
     * @return Resulting deserialized VerticalSeeMoreItemElement object.
     * @throws IOException
     *             on errors during deserialization.
     */
    @Override
    public VerticalSeeMoreItemElement deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // The parser must already be on the value's first token.
        final JsonToken startToken = parser.getCurrentToken();
        // A JSON null yields null.
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startToken, parser.getTokenLocation());
        }

        // This moves onto the first field name, or onto END_OBJECT for {}, where deserializeFields
        // starts.
        final JsonToken firstToken = parser.nextToken();
        if (firstToken == JsonToken.FIELD_NAME) {
            final String firstFieldName = parser.getCurrentName();
            // The type tag is read only in the first position. A later "__type" is skipped as
            // unknown.
            if ("__type".equals(firstFieldName)) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String type = parser.getText();
                // This steps past the tag value so the field loop starts on the next name or on
                // END_OBJECT.
                parser.nextToken();
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                }
                // Any tag other than this exact name is rejected, including a tag for a subtype.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
            return deserializeFields(parser, context);
        }

        return deserializeFields(parser, context);
    }

    /**
     * Deserialize only the fields of this type, reading up to the closing END_OBJECT.
     * 
     * @param parser
     *            Parser object containing the JSON payload to deserialize.
     * @param context
     *            Deserialization context object.
     * @return Resulting deserialized VerticalSeeMoreItemElement object.
     * @throws IOException
     *             on errors during deserialization.
     */
    public VerticalSeeMoreItemElement deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Absent fields stay null. With duplicate fields, the last value wins.
        final VerticalSeeMoreItemElement item = new VerticalSeeMoreItemElement();

        JsonToken currentToken = parser.getCurrentToken();
        // Each pass must end on the last token of a value. The nextToken below then reaches the
        // next name or END_OBJECT.
        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String fieldName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("text".equals(fieldName)) {
                item.setText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onItemSelected".equals(fieldName)) {
                item.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // An unknown nested value is skipped whole, and a scalar is passed over by the
                // nextToken that follows.
                parser.skipChildren();
            }
            currentToken = parser.nextToken();
        }

        return item;
    }

}
