package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

/**
 * Shared stateless deserializer, reachable through INSTANCE or registered via MODULE.
 */
public class StreamProviderDeserializer extends JsonDeserializer<StreamProvider> {
    private StreamProviderDeserializer() {}

    /**
     * An instance of StreamProviderDeserializer, which is used to
     * provide deserialization of StreamProvider.
     */
    public static final StreamProviderDeserializer INSTANCE = new StreamProviderDeserializer();

    /**
     * A Jackson module which can be registered with an ObjectMapper to
     * deserialize JSON StreamProvider as StreamProvider.
     */
    public static final SimpleModule MODULE
        = new SimpleModule("com.amazon.musicensembleservice.brush.StreamProviderDeserializer",
                           new Version(1, 0, 0, null, null, null));

    static {

        // Must run after INSTANCE is assigned, which static initialization order guarantees here.
        MODULE.addDeserializer(StreamProvider.class, INSTANCE);

    }

    /**
     * Deserializes JSON StreamProvider to StreamProvider.
     *
     * @param parser the JSON parser from which to read stream input
     * @param context the deserialization context
     *
     * @throws JsonParseException if there is an error on the stream input
     * @throws IOException if there is an error reading from the input stream
     */
    @Override
    public StreamProvider deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {

        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                                         "Expected start of object, got " + token,
                                         parser.getTokenLocation());
        }

        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // Only a leading "__type" field is read as a type marker.
        if (!"__type".equals(parser.getCurrentName())) {
            return deserializeFields(parser, context);
        }
        token = parser.nextToken();
        if (token == null) {
            throw new JsonParseException(parser, "Unexpected end of input",
                                         parser.getTokenLocation());
        }
        String typeName = parser.getText();
        // Steps past the type name so field reading starts on the next field name or END_OBJECT.
        parser.nextToken();
        // Any type name other than this one throws UnsupportedOperationException.
        if ("com.amazon.musicensembleservice.brush#StreamProvider".equals(typeName)) {
            return StreamProviderDeserializer.INSTANCE.deserializeFields(parser, context);
        }
        throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + typeName);

    }

    /**
     * Deserializes JSON StreamProvider to StreamProvider.
     *
     * @param parser the JSON parser from which to read stream input
     * @param context the deserialization context
     *
     * @throws JsonParseException if there is an error on the stream input
     * @throws IOException if there is an error reading from the input stream
     */
    public StreamProvider deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException {

        // Fields missing from the JSON remain null.
        StreamProvider value = new StreamProvider();

        String key;
        for (JsonToken token = parser.getCurrentToken();
             token != JsonToken.END_OBJECT; token = parser.nextToken()) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                                             "Expected field name, got " + token,
                                             parser.getTokenLocation());
            }
            key = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                                             parser.getTokenLocation());
            }

            // A duplicate key replaces the value read earlier.
            if ("wordmarkImages".equals(key)) {
                List<Image> wordmarkImagesValue = ImagesDeserializer.INSTANCE.deserialize(parser, context);
                value.setWordmarkImages(wordmarkImagesValue);
            } else if ("primaryTitle".equals(key)) {
                String primaryTitleValue = SimpleDeserializers.deserializeString(parser, context);
                value.setPrimaryTitle(primaryTitleValue);
            } else if ("tertiaryTitle".equals(key)) {
                String tertiaryTitleValue = SimpleDeserializers.deserializeString(parser, context);
                value.setTertiaryTitle(tertiaryTitleValue);
            } else if ("secondaryTitle".equals(key)) {
                String secondaryTitleValue = SimpleDeserializers.deserializeString(parser, context);
                value.setSecondaryTitle(secondaryTitleValue);
            } else if ("blockRef".equals(key)) {
                String blockRefValue = SimpleDeserializers.deserializeString(parser, context);
                value.setBlockRef(blockRefValue);
            } else if ("label".equals(key)) {
                String labelValue = SimpleDeserializers.deserializeString(parser, context);
                value.setLabel(labelValue);
            } else if ("rankedIndex".equals(key)) {
                Integer rankedIndexValue = SimpleDeserializers.deserializeInteger(parser, context);
                value.setRankedIndex(rankedIndexValue);
            } else {
                // Skips the full value of an unknown key, nested content included.
                parser.skipChildren();
            }
        }

        return value;

    }

}
