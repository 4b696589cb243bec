/*
 * Turns one JSON object into a Category, reading the keys browseId, contentInfo, categoryId,
 * foregroundImageUrl, stationMapIds and title, and skipping any other key together with its value.
 * deserialize accepts null or an opening brace, plus an optional leading __type pair that must
 * name Category. deserializeFields then walks the pairs until END_OBJECT and fills a new instance
 * through its setters. contentInfo goes to ContentInfoDeserializer, stationMapIds to
 * StationMapIdsDeserializer, and the string fields to SimpleDeserializers.
 * CategoriesMapDeserializer calls INSTANCE for each map value.
 */
package com.amazon.musicensembleservice.stations;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ContentInfoDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CategoryDeserializer extends JsonDeserializer<Category> {
    public static final CategoryDeserializer INSTANCE = new CategoryDeserializer();

    /**
     * Created after INSTANCE so that the static block registers a non-null deserializer; an
     * ObjectMapper that registers MODULE uses INSTANCE for Category.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.stations.CategoryDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(Category.class, INSTANCE);
    }

    private CategoryDeserializer() {
    }

    @Override
    public Category deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final JsonToken startToken = p.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + startToken, p.getTokenLocation());
        }
        // An empty object reaches END_OBJECT here and produces a Category with every field null.
        JsonToken token = p.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            // Check if there is special field __type that signifies the beginning of another type
            if ("__type".equals(p.getCurrentName())) {
                if (p.nextToken() == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                // Any __type value other than the exact Category name is refused with
                // UnsupportedOperationException rather than JsonParseException, after the parser
                // has already moved past that value.
                final String subType = p.getText();
                // Advance to the next token, we are done processing this token
                p.nextToken();
                // Only the Category type itself is supported as a sub-type
                if (!"com.amazon.musicensembleservice.stations#Category".equals(subType)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
                // Delegate to the Type-specific Instance, the __type token has been consumed at this point
                return INSTANCE.deserializeFields(p, ctxt);
            }
        }
        return deserializeFields(p, ctxt);
    }

    /**
     * Expects the parser on a field name or on END_OBJECT, and leaves it on this object's
     * END_OBJECT, which is why callers advance past it themselves. A key repeated in the input is
     * set again and the last value wins.
     */
    public Category deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {

        Category instance = new Category();
        JsonToken token = p.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + token, p.getTokenLocation());
            }
            String currentName = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("browseId".equals(currentName)) {
                instance.setBrowseId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("contentInfo".equals(currentName)) {
                instance.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("categoryId".equals(currentName)) {
                instance.setCategoryId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("foregroundImageUrl".equals(currentName)) {
                instance.setForegroundImageUrl(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("stationMapIds".equals(currentName)) {
                instance.setStationMapIds(StationMapIdsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("title".equals(currentName)) {
                instance.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Skips an unknown object or array to its closing token and leaves a scalar in
                // place, so the following nextToken reaches the next key either way.
                p.skipChildren();
            }
            // Advance to the next token, we are done processing this token
            p.nextToken();
            token = p.getCurrentToken();
        }
        return instance;
    }

}
