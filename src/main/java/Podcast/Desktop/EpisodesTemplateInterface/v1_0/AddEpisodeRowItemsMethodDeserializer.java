/*
 * Reads a JSON object into an AddEpisodeRowItemsMethod with Jackson's streaming parser, handing
 * each nested value to another deserializer. register adds MODULE, which maps the class to the
 * shared INSTANCE, to an ObjectMapper. deserialize accepts null or an object with an optional
 * leading "__type" tag, then deserializeFields walks the remaining fields. It uses the list
 * deserializers for onEndOfList, onViewed and items, and QueueDeserializer and the boolean reader
 * for the inherited queue and forced values.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
import ZalleDor.v1_0.QueueDeserializer;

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

public class AddEpisodeRowItemsMethodDeserializer
    extends JsonDeserializer<AddEpisodeRowItemsMethod>
{

    public final static AddEpisodeRowItemsMethodDeserializer INSTANCE = new AddEpisodeRowItemsMethodDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AddEpisodeRowItemsMethod.class, INSTANCE);
    }

    private AddEpisodeRowItemsMethodDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public AddEpisodeRowItemsMethod deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        JsonToken currentToken = parser.getCurrentToken();
        // JSON null maps to a null result, not an empty instance.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken == JsonToken.START_OBJECT) {
            JsonToken jsonToken;
            jsonToken = parser.nextToken();
            String value;
            if (jsonToken == JsonToken.FIELD_NAME) {
                // The tag is recognised only as the first field; appearing later it is treated as
                // unknown and skipped.
                if ("__type".equals(parser.getCurrentName())) {
                    jsonToken = parser.nextToken();
                    if (jsonToken == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    value = parser.getText();
                    // Advances past the tag value so deserializeFields starts on the next field
                    // name or on END_OBJECT.
                    jsonToken = parser.nextToken();
                    if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#AddEpisodeRowItemsMethod".equals(value)) {
                        return (AddEpisodeRowItemsMethod) INSTANCE.deserializeFields(parser, context);
                    } else {
                        // Any other tag value is rejected with this unchecked exception rather
                        // than a JsonParseException.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ value);
                    }
                } else {
                    return deserializeFields(parser, context);
                }
            } else {
                // An empty object {} lands here on END_OBJECT and yields an instance with no
                // setter called.
                return deserializeFields(parser, context);
            }
        } else {
            throw new JsonParseException(parser, ("Expected start of object, got " + currentToken), parser.getTokenLocation());
        }
    }

    /**
     * Should not be used directly
     *
     */
    public AddEpisodeRowItemsMethod deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        AddEpisodeRowItemsMethod object = new AddEpisodeRowItemsMethod();
        // Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on the matching
        // END_OBJECT; each pass reads a name, advances onto its value, lets the matching
        // deserializer consume the value, then moves to the next name.
        JsonToken jsonToken = parser.getCurrentToken();
        while (jsonToken!= JsonToken.END_OBJECT) {
            if (jsonToken == JsonToken.FIELD_NAME) {
                String className = parser.getCurrentName();
                jsonToken = parser.nextToken();
                if (jsonToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                if ("onEndOfList".equals(className)) {
                    object.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                } else {
                    if ("onViewed".equals(className)) {
                        object.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                    } else {
                        if ("items".equals(className)) {
                            object.setItems(EpisodeRowItemElementsDeserializer.INSTANCE.deserialize(parser, context));
                        } else {
                            if ("queue".equals(className)) {
                                // queue and forced are set through setters inherited from Method;
                                // their JSON names match those AddEpisodeRowItemsMethodSerializer
                                // writes, which keeps a round trip intact.
                                object.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
                            } else {
                                if ("forced".equals(className)) {
                                    object.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
                                } else {
                                    // Unknown names are skipped whole, nested objects and arrays
                                    // included; a repeated known name overwrites the earlier
                                    // value.
                                    parser.skipChildren();
                                }
                            }
                        }
                    }
                }
                jsonToken = parser.nextToken();
            } else {
                // Anything other than a field name, including null at end of input, ends parsing
                // with this error.
                throw new JsonParseException(parser, ("Expected field name, got " + jsonToken), parser.getTokenLocation());
            }
        }
        return object;
    }

}
