/*
 * Reads one HorizontalItemElement from a streaming Jackson parser that is already positioned on
 * the value. deserialize accepts JSON null (giving null) or an object, and rejects any other
 * token. If the object's first field is "__type", it must name exactly this type.
 * deserializeFields then walks field-name/value pairs up to END_OBJECT. It passes each known field
 * to a nested element, string or method-list deserializer and skips unknown ones. The static block
 * puts the shared INSTANCE into MODULE, so register(mapper) installs it for HorizontalItemElement.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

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

public class HorizontalItemElementDeserializer extends JsonDeserializer<HorizontalItemElement> {

    /**
     * The Singleton Instance.
     */
    public static final HorizontalItemElementDeserializer INSTANCE = new HorizontalItemElementDeserializer();

    /**
     * The module is named after this class's full name and carries version 1.0.0; the static block
     * below adds the single deserializer it holds.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElementDeserializer", new Version(1,0,0,null,null,null));

    static {
        MODULE.addDeserializer(HorizontalItemElement.class, INSTANCE);
    }

    /**
     * Private Constructor.
     */
    private HorizontalItemElementDeserializer() {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public HorizontalItemElement deserialize(final JsonParser jsonParser,
                                            final DeserializationContext deserializationContext)
            throws IOException {
        // The parser is not advanced first, so the caller must leave it on the value's first
        // token, as the list deserializer does.
        final JsonToken currentToken = jsonParser.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken == JsonToken.START_OBJECT) {
            final JsonToken nextToken = jsonParser.nextToken();

            //handle polymorphism
            if (nextToken == JsonToken.FIELD_NAME) {
                // Only the first field is checked for "__type"; a "__type" that appears later
                // reaches deserializeFields and is skipped there as an unknown field.
                if ("__type".equals(jsonParser.getCurrentName())) {
                    final JsonToken typeValueToken = jsonParser.nextToken();
                    if (typeValueToken == null) {
                        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }
                    final String subTypeName = jsonParser.getText();
                    // Steps past the type name so deserializeFields starts on the next field name
                    // or END_OBJECT; for {"__type":"...","image":"x"} it starts on "image".
                    jsonParser.nextToken();

                    if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalItemElement".equals(subTypeName)) {
                        return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                    }
                    // Any other type name raises UnsupportedOperationException rather than a
                    // JsonParseException, so callers catching only parse errors will not see it.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
                }
                return deserializeFields(jsonParser, deserializationContext);
            }

            // For {} the next token is END_OBJECT, so deserializeFields returns an element with
            // every field left unset.
            return deserializeFields(jsonParser, deserializationContext);
        } else {
            throw new JsonParseException(jsonParser, "Expected start of object, got "+currentToken, jsonParser.getTokenLocation());
        }
    }

    /**
     * Requires the parser to be on a FIELD_NAME or END_OBJECT inside the object, and returns with
     * it on that object's END_OBJECT; the list deserializer's nextToken depends on this end
     * position.
     */
    public HorizontalItemElement deserializeFields(final JsonParser jsonParser,
                                                   final DeserializationContext deserializationContext)
            throws IOException {
        final HorizontalItemElement typeInstance = new HorizontalItemElement();
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got "+jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            final String currentFieldName = jsonParser.getCurrentName();

            // Moves onto the value; each nested deserializer starts on the value's first token and
            // leaves the parser on its last.
            final JsonToken nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            if ("follow".equals(currentFieldName)) {
                typeInstance.setFollow(FollowElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("tertiaryText".equals(currentFieldName)) {
                typeInstance.setTertiaryText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("badge".equals(currentFieldName)) {
                typeInstance.setBadge(BadgeElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("image".equals(currentFieldName)) {
                typeInstance.setImage(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("primaryText".equals(currentFieldName)) {
                typeInstance.setPrimaryText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("secondaryText".equals(currentFieldName)) {
                typeInstance.setSecondaryText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("onItemSelected".equals(currentFieldName)) {
                typeInstance.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else {
                // skipChildren jumps past a nested object or array of an unknown field; on a
                // scalar value it does not move the parser.
                jsonParser.skipChildren();
            }

            // Since every branch ends on the value's last token, this single step always lands on
            // the next field name or on END_OBJECT.
            jsonParser.nextToken();
        }
        return typeInstance;
    }
}
