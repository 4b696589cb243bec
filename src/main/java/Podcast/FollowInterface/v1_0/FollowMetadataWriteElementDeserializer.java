/*
 * Reads a `FollowMetadataWriteElement` from JSON with Jackson's streaming parser. `deserialize`
 * checks the opening token and handles an optional leading "__type" field, which must name this
 * type. It then hands the parser to `deserializeFields`, which reads one field at a time until the
 * closing brace. MODULE holds the shared INSTANCE, and `register` adds it to an `ObjectMapper` so
 * that mapper uses this reader for the type.
 */
package Podcast.FollowInterface.v1_0;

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
 * Class for deserializing
 * {@code Podcast.FollowInterface.v1_0.FollowMetadataWriteElement}
 * 
 */
public class FollowMetadataWriteElementDeserializer
    extends JsonDeserializer<FollowMetadataWriteElement>
{
    public static final FollowMetadataWriteElementDeserializer INSTANCE = new FollowMetadataWriteElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.FollowMetadataWriteElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE already exists when it is added to
        // MODULE.
        MODULE.addDeserializer(FollowMetadataWriteElement.class, INSTANCE);
    }

    /**
     * Private, so the shared INSTANCE is the only object of this class.
     */
    private FollowMetadataWriteElementDeserializer() {
    }

    /**
     * Register this deserializer on an ObjectMapper
     * 
     * @param objectMapper
     *     The ObjectMapper for which this module is registered.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Create a FollowMetadataWriteElement object from the JSON input stream
     * 
     * @param jp
     *     The parser for the input stream.
     * @param ctx
     *     The context for this deserialization.
     * @return
     *     The final deserialized FollowMetadataWriteElement object.
     */
    @Override
    public FollowMetadataWriteElement deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        // A JSON null gives a null result rather than an empty instance.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got " + currentToken), jp.getTokenLocation());
        }
        // Steps past '{'; for an empty object the parser now sits on '}', and `deserializeFields`
        // returns an instance with every property null.
        currentToken = jp.nextToken();
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }
        String fieldName = jp.getCurrentName();
        // "__type" is recognised only as the first field; in any later position the loop skips it
        // as an unknown field.
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            fieldName = jp.getText();
            // Moves past the type value so the parser sits on the next field name or '}', as
            // `deserializeFields` requires.
            jp.nextToken();
            if ("Podcast.FollowInterface.v1_0#FollowMetadataWriteElement".equals(fieldName)) {
                return FollowMetadataWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctx);
            }
            // Any other type name is rejected with an exception; nothing is read for it.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + fieldName));
        }
        return deserializeFields(jp, ctx);
    }


    /**
     * Deserialize the basic fields from the fields for which this
     * FollowMetadataWriteElementDeserializer is defined.
     * 
     * @param jp
     *     The parser for the input stream.
     * @param ctx
     *     The context for this deserialization.
     */
    public FollowMetadataWriteElement deserializeFields(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        FollowMetadataWriteElement newInstance = new FollowMetadataWriteElement();
        // Needs the parser on a field name or '}'; each pass moves to the value, reads it, then
        // steps to the next name.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Names match case-sensitively, and a repeated key overwrites the earlier value; "id"
            // goes to the inherited setter.
            if ("title".equals(fieldName)) {
                newInstance.setTitle(SimpleDeserializers.deserializeString(jp, ctx));
            } else {
                if ("image".equals(fieldName)) {
                    newInstance.setImage(SimpleDeserializers.deserializeString(jp, ctx));
                } else {
                    if ("podcastShowVariantId".equals(fieldName)) {
                        newInstance.setPodcastShowVariantId(SimpleDeserializers.deserializeString(jp, ctx));
                    } else {
                        if ("publisher".equals(fieldName)) {
                            newInstance.setPublisher(SimpleDeserializers.deserializeString(jp, ctx));
                        } else {
                            if ("id".equals(fieldName)) {
                                newInstance.setId(SimpleDeserializers.deserializeString(jp, ctx));
                            } else {
                                if ("description".equals(fieldName)) {
                                    newInstance.setDescription(SimpleDeserializers.deserializeString(jp, ctx));
                                } else {
                                    // For an unknown field holding an object or array this skips
                                    // to its closing token; for a scalar it does nothing, and the
                                    // step below moves past it.
                                    jp.skipChildren();
                                }
                            }
                        }
                    }
                }
            }
            // Moves from the last token of the value to the next field name or to '}', which ends
            // the loop.
            jp.nextToken();
        }
        return newInstance;
    }

}
