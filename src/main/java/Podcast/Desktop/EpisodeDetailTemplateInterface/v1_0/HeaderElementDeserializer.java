/*
 * Reads a HeaderElement from JSON for Jackson, through MODULE on an ObjectMapper or direct calls
 * on INSTANCE. deserialize accepts JSON null or an object and reads an optional leading "__type"
 * member, which must name HeaderElement. It then hands the parser, sitting on the first remaining
 * field name or the closing brace, to deserializeFields. That loop fills a new HeaderElement one
 * member at a time and returns with the parser on END_OBJECT.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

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
 * Deserializer implementation for
 * Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElement.
 */
public class HeaderElementDeserializer extends JsonDeserializer<HeaderElement> {
    /**
     * INSTANCE is declared before the static block so it is not null when added to MODULE.
     */
    public static final HeaderElementDeserializer INSTANCE =
        new HeaderElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElementDeserializer",
        new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(HeaderElement.class, INSTANCE);
    }

    private HeaderElementDeserializer() {
    }

    /**
     * Register this type's deserializer directly on the given object mapper.
     * 
     * @param objectMapper ObjectMapper on which to register this type.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public HeaderElement deserialize(JsonParser jsonParser, DeserializationContext
        deserializationContext) throws IOException {
        // The parser must already sit on the value's first token; JSON null yields a null
        // HeaderElement, and anything but an object start, such as an array or a string, throws.
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (token != JsonToken.START_OBJECT) {
                throw new JsonParseException(jsonParser, ("Expected start of object, got "
                    + token), jsonParser.getTokenLocation());
            } else {
                // Steps into the object; for {} this is END_OBJECT, which goes to
                // deserializeFields below and yields a HeaderElement with every field null.
                final JsonToken firstToken = jsonParser.nextToken();
                if (firstToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jsonParser.getCurrentName();
                    // The type marker is recognised only as the first member; a "__type" appearing
                    // later falls to the default case in deserializeFields and is skipped.
                    if ("__type".equals(fieldName)) {
                        if (jsonParser.nextToken()!= null) {
                            final String typeId = jsonParser.getText();
                            // Moves past the type id value so that deserializeFields starts on the
                            // next field name or END_OBJECT, as its loop expects.
                            jsonParser.nextToken();
                            switch (typeId) {
                                case "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#HeaderElement": {
                                    return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                }
                                // Any other type id fails, since this switch knows only
                                // HeaderElement.
                                default: {
                                    throw new UnsupportedOperationException("Deserialization for the Sub-Type "
                                        +"not supported: "+ typeId);
                                }
                            }
                        } else {
                            throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                        }
                    } else {
                        return deserializeFields(jsonParser, deserializationContext);
                    }
                } else {
                    return deserializeFields(jsonParser, deserializationContext);
                }
            }
        }
    }

    /**
     * Deserialize the fields of this object.
     * 
     * @param jsonParser Parser to read data from.
     * @param deserializationContext Context to use for deserialization.
     * 
     * @return New instance of HeaderElement.
     * 
     * @throws IOException
     */
    public HeaderElement deserializeFields(JsonParser jsonParser,
        DeserializationContext deserializationContext) throws IOException {
        // Starts from an empty HeaderElement and sets only the members present in the input;
        // absent members stay null.
        HeaderElement result = new HeaderElement();
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String fieldName = jsonParser.getCurrentName();
                // Moves from the field name to its value; input that ends right after a name
                // throws.
                if (jsonParser.nextToken() != null) {
                    switch (fieldName) {
                        case "secondaryText": {
                            result.setSecondaryText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                            break;
                        }
                        case "label": {
                            result.setLabel(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                            break;
                        }
                        case "primaryText": {
                            result.setPrimaryText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                            break;
                        }
                        case "totalDurationMilliseconds": {
                            result.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(jsonParser, deserializationContext));
                            break;
                        }
                        case "tertiaryText": {
                            result.setTertiaryText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                            break;
                        }
                        case "image": {
                            result.setImage(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                            break;
                        }
                        case "onSecondaryTextSelected": {
                            result.setOnSecondaryTextSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                            break;
                        }
                        default: {
                            // Unknown members are skipped whole: for {"label":"x","extra":{"a":1}}
                            // the nested object is passed over and only label is set.
                            jsonParser.skipChildren();
                            break;
                        }
                    }
                    // Moves past the value just handled to the next field name or END_OBJECT. A
                    // member that appears twice is set twice, so the later value wins.
                    jsonParser.nextToken();
                } else {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
            } else {
                throw new JsonParseException(jsonParser, ("Expected field name, got "
                    + jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
            }
        }
        // Returns with the parser still on END_OBJECT; moving past it is left to the caller.
        return result;
    }

}
