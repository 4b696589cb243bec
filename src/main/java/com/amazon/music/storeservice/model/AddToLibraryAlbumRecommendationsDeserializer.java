/*
 * Jackson deserializer for AddToLibraryAlbumRecommendations, used through the shared INSTANCE and
 * registered on MODULE. deserialize accepts JSON null, which gives null, or an object that may be
 * led by a "__type" field. That field must name this exact type. deserializeFields then walks the
 * remaining field-value pairs up to the closing brace, calling the matching setter for each known
 * field and skipping the rest. Both leave the parser on the object's END_OBJECT token.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Reads AddToLibraryAlbumRecommendations from a JSON object, filling both its own and inherited base
 * fields.
 */
public class AddToLibraryAlbumRecommendationsDeserializer
        extends JsonDeserializer<AddToLibraryAlbumRecommendations> {

    /**
     * Private, so only INSTANCE exists; the type-tagged path uses it too.
     */
    private AddToLibraryAlbumRecommendationsDeserializer() {}

    public static final AddToLibraryAlbumRecommendationsDeserializer INSTANCE
            = new AddToLibraryAlbumRecommendationsDeserializer();

    /**
     * Registering MODULE with an ObjectMapper makes Jackson use INSTANCE for this type.
     */
    public static final SimpleModule MODULE
            = new SimpleModule("com.amazon.music.storeservice.model.AddToLibraryAlbumRecommendationsDeserializer",
                               new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in text order, so INSTANCE is already set here and a non-null
        // deserializer is registered.
        MODULE.addDeserializer(AddToLibraryAlbumRecommendations.class, INSTANCE);
    }

    @Override
    public AddToLibraryAlbumRecommendations deserialize(
        JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Jackson passes the parser positioned on the value's first token.
        JsonToken curr = jp.getCurrentToken();

        // Handle case of null instead of object
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }

        if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                                         "Expected start of object, got " + curr,
                                         jp.getTokenLocation());
        }

        // For an empty object {} the next token is END_OBJECT, and deserializeFields returns a new
        // instance with no field set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // If the first field is __type, read the type id and skip past it
        if ("__type".equals(jp.getCurrentName())) {
          
            // Moves to the type id value; a null token means the input ended early.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            String typeId = jp.getText();
          
            // Skip to get past value
            jp.nextToken();

            // After the skip the parser is on the next field name or END_OBJECT, where
            // deserializeFields expects it. Only this exact type id is accepted, and any other id
            // throws.
            if ("com.amazon.music.storeservice.model#AddToLibraryAlbumRecommendations".equals(typeId)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }

            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
        }

        return deserializeFields(jp, ctxt);
    }

    public AddToLibraryAlbumRecommendations deserializeFields(
        final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        AddToLibraryAlbumRecommendations answer = new AddToLibraryAlbumRecommendations();

        // At the top of each pass the parser is on a FIELD_NAME or on the closing END_OBJECT.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), 
                    jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();

            // Each reader below starts on this value token, and the nextToken at the end of the
            // loop moves on to the next field name.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated field name is read again and the later value wins, since each case only
            // calls a setter.
            switch (fieldName) {
                case "widgetId":
                    answer.setWidgetId(SimpleDeserializers.deserializeString(jp, ctxt));
                    break;
                case "albums":
                {  
                    answer.setAlbums(AddToLibraryRecommendedAlbumItemListDeserializer.INSTANCE.deserialize(jp, ctxt));
                    break;
                }
                case "title":
                    answer.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                    break;
                case "recommendationType":
                    answer.setRecommendationType(SimpleDeserializers.deserializeString(jp, ctxt));
                    break;
                case "nextResultsToken":
                    // The only field read as an integer; every other scalar field here is read as
                    // a string.
                    answer.setNextResultsToken(SimpleDeserializers.deserializeInteger(jp, ctxt));
                    break;
                case "subTitle":
                    answer.setSubTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                    break;
                default: {
                    // Unknown fields are ignored: skipChildren moves past a nested object or array
                    // to its closing token and does nothing for a scalar.
                    jp.skipChildren();
                }
            }
            jp.nextToken();
        }

        // Fields absent from the JSON are never set on the new instance.
        return answer;
    }
}
