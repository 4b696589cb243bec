/*
 * Builds a LiveEvent from a JSON object for Jackson, with MODULE carrying the shared INSTANCE.
 * deserialize accepts null, requires an object and honours an optional leading "__type" tag before
 * handing the remaining pairs to deserializeFields. deserializeFields fills startDate,
 * artOriginal, id and title and skips every other name.
 */
package com.amazon.music.platform.model;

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
 * Deserializer for {@link LiveEvent}
 * 
 */
public class LiveEventDeserializer extends JsonDeserializer<LiveEvent> {
    /**
     * Instance of the deserializer
     */
    public static final LiveEventDeserializer INSTANCE = new LiveEventDeserializer();
    /**
     * Module containing the deserializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "com.amazon.music.platform.model.LiveEventDeserializer",
                    new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is initialised first, so this registration never adds null; adding MODULE to an
        // ObjectMapper routes LiveEvent here.
        MODULE.addDeserializer(LiveEvent.class, INSTANCE);
    }

    private LiveEventDeserializer() {
    }

    @Override()
    public LiveEvent deserialize(
            final JsonParser jp,
            DeserializationContext ctxt) throws IOException {

        // JSON null returns null; anything other than an object is rejected next.
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                jp, 
                "Expected start of object, got " + jp.getCurrentToken(),
                jp.getTokenLocation());
        }

        // For {} this moves straight to END_OBJECT and yields a LiveEvent with all four fields
        // unset.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        }
        // Only a first-position "__type" is treated as a tag; later ones are skipped as unknown
        // names.
        if (!"__type".equals(jp.getCurrentName())) {
            return this.deserializeFields(jp, ctxt);
        }
        if (jp.nextToken() == null) {
            throw new JsonParseException(
                    jp,
                    "Unexpected end of input",
                    jp.getTokenLocation());
        }

        String type = jp.getText();
        // Steps past the tag's value onto the next name or END_OBJECT, where deserializeFields
        // expects to start.
        jp.nextToken();
        switch (type) {
        case "com.amazon.music.platform.model#LiveEvent":
            return INSTANCE.deserializeFields(jp, ctxt);
        // Any other tag throws UnsupportedOperationException rather than a parse error.
        default:
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + type);
        }
    }

    public LiveEvent deserializeFields(
            final JsonParser jp,
            DeserializationContext ctxt) throws IOException {

        final LiveEvent object = new LiveEvent();
        // Runs until this object's END_OBJECT, which stays current on return.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        jp,
                        "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(
                        jp,
                        "Unexpected end of input",
                        jp.getTokenLocation());
            }

            // A repeated name overwrites the earlier value, since the setter is simply called
            // again.
            if ("startDate".equals(fieldName)) {
                object.setStartDate(
                    SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("artOriginal".equals(fieldName)) {
                object.setArtOriginal(
                    ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("id".equals(fieldName)) {
                object.setId(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("title".equals(fieldName)) {
                object.setTitle(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields, nested or scalar, are skipped to their last token so the shared
                // advance below still lands on the next name.
                jp.skipChildren();
            }
            jp.nextToken();
        }

        return object;
    }
}
