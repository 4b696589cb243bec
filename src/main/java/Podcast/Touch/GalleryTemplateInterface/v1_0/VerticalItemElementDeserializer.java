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
 * JsonDeserializer for VerticalItemElement class.
 */
public class VerticalItemElementDeserializer extends JsonDeserializer<VerticalItemElement> {
    /**
     * A deserializer instance for VerticalItemElement.
     */
    public static final VerticalItemElementDeserializer INSTANCE = new VerticalItemElementDeserializer();
    /**
     * A Jackson module instance for VerticalItemElement.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElementDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // The static block runs after INSTANCE is assigned, so the module always holds the same
        // singleton used by the nested calls below.
        MODULE.addDeserializer(VerticalItemElement.class, INSTANCE);
    }

    /**
     * Constructs a new VerticalItemElementDeserializer instance.
     */
    private VerticalItemElementDeserializer() {

    }

    /**
     * Registers the deserializer module of VerticalItemElement with the given ObjectMapper.
     * 
     * @param objectMapper The ObjectMapper to register the module with.
     */
    public static void register(final ObjectMapper objectMapper) {
        // Registering is per mapper. A mapper that never calls this will not route
        // VerticalItemElement through this deserializer.
        objectMapper.registerModule(MODULE);
    }

    /**
     * Deserialize this type.
     * 
     * @param parser
     *            Parser object containing the JSON payload to deserialize.
     * @param context
     *            Deserialization context object.
     * @return Resulting deserialized VerticalItemElement object.
     * @throws IOException
     *             on errors during deserialization.
     */
    @Override
    public VerticalItemElement deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // The parser must already sit on the value's first token. This method never advances to
        // it.
        final JsonToken startToken = parser.getCurrentToken();
        // A JSON null yields a null element rather than an empty one.
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startToken, parser.getTokenLocation());
        }

        // This moves onto the first field name, or onto END_OBJECT for an empty object, which is
        // the token deserializeFields expects to start on.
        final JsonToken firstToken = parser.nextToken();
        if (firstToken == JsonToken.FIELD_NAME) {
            final String firstFieldName = parser.getCurrentName();
            // A type tag is honoured only as the first field. A "__type" appearing later goes into
            // the field loop and is skipped as an unknown field.
            if ("__type".equals(firstFieldName)) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String type = parser.getText();
                // This steps past the tag's value so deserializeFields starts on the next field
                // name or on END_OBJECT.
                parser.nextToken();
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalItemElement".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                }
                // Any tag other than this exact type name fails, even a tag for a subtype, so
                // tagged input must name this class.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
            return deserializeFields(parser, context);
        }

        // For an empty object the current token is END_OBJECT, so the loop below runs zero times
        // and every field keeps its default.
        return deserializeFields(parser, context);
    }

    /**
     * Deserialize only the fields of this type, reading up to the closing END_OBJECT.
     * 
     * @param parser
     *            Parser object containing the JSON payload to deserialize.
     * @param context
     *            Deserialization context object.
     * @return Resulting deserialized VerticalItemElement object.
     * @throws IOException
     *             on errors during deserialization.
     */
    public VerticalItemElement deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Fields absent from the JSON are never set. Duplicate fields overwrite, so the last
        // occurrence wins.
        final VerticalItemElement item = new VerticalItemElement();

        JsonToken currentToken = parser.getCurrentToken();
        // Each pass must leave the parser on the last token of the field's value. The nextToken at
        // the bottom then reaches the next name or END_OBJECT.
        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String fieldName = parser.getCurrentName();
            // This moves onto the value, so each field reader starts on its first token.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("isDisabled".equals(fieldName)) {
                item.setIsDisabled(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("secondaryText".equals(fieldName)) {
                item.setSecondaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onItemSelected".equals(fieldName)) {
                item.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("image".equals(fieldName)) {
                item.setImage(SimpleDeserializers.deserializeString(parser, context));
            } else if ("primaryText".equals(fieldName)) {
                item.setPrimaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("bookmark".equals(fieldName)) {
                item.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("altText".equals(fieldName)) {
                item.setAltText(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // An unknown field with an object or array value is skipped whole. For a scalar,
                // skipChildren leaves the parser in place and the loop's nextToken moves past it.
                parser.skipChildren();
            }
            currentToken = parser.nextToken();
        }

        return item;
    }

}
