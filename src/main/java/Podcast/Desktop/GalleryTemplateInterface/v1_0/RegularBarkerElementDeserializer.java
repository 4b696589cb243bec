/*
 * Reads a RegularBarkerElement from a JSON object with Jackson's streaming parser. deserialize
 * accepts JSON null, rejects any other non-object token and checks an optional leading __type
 * field, then deserializeFields walks the remaining keys to the closing brace, setting the four
 * local fields and the inherited onViewed through setters. A single INSTANCE is placed in MODULE,
 * and register adds the module to an ObjectMapper so it handles RegularBarkerElement.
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

public class RegularBarkerElementDeserializer extends JsonDeserializer<RegularBarkerElement> {
    public static final RegularBarkerElementDeserializer INSTANCE = new RegularBarkerElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already assigned when it is
        // added here.
        MODULE.addDeserializer(RegularBarkerElement.class, INSTANCE);
    }

    private RegularBarkerElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapperInstance) {
        objectMapperInstance.registerModule(MODULE);
    }

    @Override
    public RegularBarkerElement deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonToken currentToken = jsonParser.getCurrentToken();

        // On JSON null the method returns null without advancing the parser.
        if (currentToken != JsonToken.VALUE_NULL) {
            if (currentToken == JsonToken.START_OBJECT) {
                // Only a first field named __type is taken as a tag; for {} the token is
                // END_OBJECT and the fields loop returns an instance with no field set.
                if (jsonParser.nextToken() == JsonToken.FIELD_NAME) {
                    if ("__type".equals(jsonParser.getCurrentName())) {
                        // A null token here means the input ended right after the key.
                        if (jsonParser.nextToken() != null) {
                            String subTypeName = jsonParser.getText();
                            // Moves past the tag value so the loop begins on the next key or on
                            // END_OBJECT.
                            jsonParser.nextToken();
                            // Any tag other than this exact string throws
                            // UnsupportedOperationException.
                            if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#RegularBarkerElement".equals(subTypeName)) {
                                RegularBarkerElementDeserializer regularBarkerElementDeserializerInstance = INSTANCE;
                                return regularBarkerElementDeserializerInstance.deserializeFields(jsonParser, deserializationContext);
                            }

                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
                        }

                        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }

                }
                // No leading tag: the parser already sits on the first key, which the loop reads
                // as an ordinary field.
                return deserializeFields(jsonParser, deserializationContext);
            }

            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        return null;
    }

    public RegularBarkerElement deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        RegularBarkerElement regularBarkerElementInstance = new RegularBarkerElement();

        // Each value reader must stop on its value's last token so the header's nextToken reaches
        // the next key; the loop ends on END_OBJECT, leaving the parser there as Jackson expects.
        // For {"title":"T","x":[1,2]}, "T" goes to the string reader for title, x is skipped
        // whole, and the other fields stay unset.
        for (; jsonParser.getCurrentToken() != JsonToken.END_OBJECT; jsonParser.nextToken()) {
            if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jsonParser.getCurrentName();
                if (jsonParser.nextToken() != null) {
                    if ("backgroundImageLarge".equals(fieldName)) {
                        regularBarkerElementInstance.setBackgroundImageLarge(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    } else if ("title".equals(fieldName)) {
                        regularBarkerElementInstance.setTitle(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    } else if ("backgroundImageSmall".equals(fieldName)) {
                        regularBarkerElementInstance.setBackgroundImageSmall(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    } else if ("onItemSelected".equals(fieldName)) {
                        regularBarkerElementInstance.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                    } else if ("onViewed".equals(fieldName)) {
                        // onViewed belongs to the parent and is set through its inherited setter.
                        regularBarkerElementInstance.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                    } else {
                        // Unmatched keys, a non-leading __type included, are skipped: skipChildren
                        // passes a nested object or array and leaves a scalar as is. A repeated
                        // key keeps its last value.
                        jsonParser.skipChildren();
                    }
                } else {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
            } else {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
        }

        return regularBarkerElementInstance;
    }
}
