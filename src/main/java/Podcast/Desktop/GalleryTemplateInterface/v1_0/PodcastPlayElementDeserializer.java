/*
 * Reads a PodcastPlayElement from a JSON object with Jackson's streaming parser, filling only
 * onPlaySelected and collectionId. deserialize checks the opening token and an optional leading
 * __type field, then deserializeFields loops to the closing brace and sends each key to its value
 * reader. The single INSTANCE sits in MODULE, and register adds that module to an ObjectMapper so
 * the mapper uses this class for PodcastPlayElement.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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

public class PodcastPlayElementDeserializer extends JsonDeserializer<PodcastPlayElement> {
    public static final PodcastPlayElementDeserializer INSTANCE = new PodcastPlayElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already assigned here and the
        // module never holds a null deserializer.
        MODULE.addDeserializer(PodcastPlayElement.class, INSTANCE);
    }

    private PodcastPlayElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapperInstance) {
        objectMapperInstance.registerModule(MODULE);
    }

    @Override
    public PodcastPlayElement deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonToken currentToken = jsonParser.getCurrentToken();

        // A JSON null yields null; any other token except an object start throws
        // JsonParseException.
        if (currentToken != JsonToken.VALUE_NULL) {
            if (currentToken == JsonToken.START_OBJECT) {
                // The tag is honoured only as the first field; for {} the token is END_OBJECT and
                // deserializeFields returns an instance with no field set.
                if (jsonParser.nextToken() == JsonToken.FIELD_NAME) {
                    if ("__type".equals(jsonParser.getCurrentName())) {
                        if (jsonParser.nextToken() != null) {
                            String subTypeName = jsonParser.getText();
                            // Steps past the tag's value so deserializeFields starts on the next
                            // field name or on END_OBJECT.
                            jsonParser.nextToken();
                            // Only this exact tag string is accepted; any other tag throws
                            // UnsupportedOperationException.
                            if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastPlayElement".equals(subTypeName)) {
                                PodcastPlayElementDeserializer podcastPlayElementDeserializerInstance = INSTANCE;
                                return podcastPlayElementDeserializerInstance.deserializeFields(jsonParser, deserializationContext);
                            }

                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
                        }

                        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }

                }
                return deserializeFields(jsonParser, deserializationContext);
            }

            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        return null;
    }

    public PodcastPlayElement deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        PodcastPlayElement podcastPlayElementInstance = new PodcastPlayElement();

        // Each value reader must leave the parser on its value's last token, so the header's
        // nextToken lands on the next key or END_OBJECT, where the loop stops and the parser rests
        // as Jackson expects.
        for (; jsonParser.getCurrentToken() != JsonToken.END_OBJECT; jsonParser.nextToken()) {
            if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jsonParser.getCurrentName();
                // A null token means the input ended right after the key.
                if (jsonParser.nextToken() != null) {
                    if ("onPlaySelected".equals(fieldName)) {
                        podcastPlayElementInstance.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                    } else if ("collectionId".equals(fieldName)) {
                        podcastPlayElementInstance.setCollectionId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    } else {
                        // Unknown keys, a non-leading __type included, are skipped: skipChildren
                        // passes a nested object or array and leaves a scalar as is. A repeated
                        // known key overwrites its earlier value.
                        jsonParser.skipChildren();
                    }
                } else {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
            } else {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
        }

        return podcastPlayElementInstance;
    }
}
