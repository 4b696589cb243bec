package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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
 * Method to deserialize a JSON representation into FeaturedPinnedElement.
 */
@SuppressWarnings("unused")
public class FeaturedPinnedElementDeserializer
    extends JsonDeserializer<FeaturedPinnedElement>
{
    /** The shared instance of the deserializer. */
    public final static FeaturedPinnedElementDeserializer INSTANCE = new FeaturedPinnedElementDeserializer();

    /** The deserializer module instance to register with an ObjectMapper. */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElementDeserializer", new Version(1,0,0,null,null,null));

    /**
     * Static initializer to prepare the deserializer module.
     */
    static {
        // The module is ready once the class loads; register only attaches it to a mapper.
        MODULE.addDeserializer(FeaturedPinnedElement.class, INSTANCE);
    }

    /**
     * Class Private Constructor, instance should be retrieved via INSTANCE.
     */
    private FeaturedPinnedElementDeserializer() {
    }

    /**
     * Registers the FeaturedPinnedElement deserializer with the specified ObjectMapper.
     * @param objectMapper the ObjectMapper to register with.
     */
    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FeaturedPinnedElement deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Expects the parser on the value's first token; a JSON null returns null.
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                                         "Expected start of object, got " + token,
                                         parser.getTokenLocation());
        }

        // For "{}" the current token is END_OBJECT, and deserializeFields returns an element with
        // onViewed unset.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }

        // Only a leading "__type" is read as a type tag; later ones are skipped like other unknown
        // keys.
        if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser,
                                             "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            String subType = parser.getText();
            // Moves onto the first real field, or the end of the object, before the tag is
            // checked.
            parser.nextToken();
            // Any tag other than this exact class name throws, even for a type derived from this
            // one.
            if (!"Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedPinnedElement".equals(subType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
            return INSTANCE.deserializeFields(parser, context);
        }
        else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Deserializes the fields of FeaturedPinnedElement.
     * @param parser the parser to use when reading.
     * @param context the deserialization context.
     * @return the FeaturedPinnedElement represented by the node, deserialized
     * @throws IOException on error deserializing.
     */
    public FeaturedPinnedElement deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException
    {
        final FeaturedPinnedElement object = new FeaturedPinnedElement();
        // Each pass consumes one name and its value and leaves the parser on the next name or
        // END_OBJECT.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            final String name = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // onViewed is the only field read here; parent TemplateElement fields in the input
            // fall to skipChildren and are not populated.
            if ("onViewed".equals(name)) {
                object.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Skips a whole nested value for unknown keys, so nested objects do not break the
                // loop.
                parser.skipChildren();
            }
            parser.nextToken();
        }

        return object;
    }
}
