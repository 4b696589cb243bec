/*
 * Builds a TrackRecommendations from a JSON object by reading Jackson parser tokens directly.
 * deserialize checks the opening token, consumes an optional leading "__type" entry and passes the
 * rest to deserializeFields. deserializeFields maps each field to a setter, including widgetId,
 * title, recommendationType, nextResultsToken and subTitle, whose setters TrackRecommendations
 * inherits from BaseRecommendations. Nested values go to ContentInfoDeserializer and
 * RecommendedTrackItemListDeserializer, and the loop relies on them leaving the parser on the last
 * token of the value they read. The shared INSTANCE is registered with Jackson through MODULE.
 */
package com.amazon.music.storeservice.model;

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

/**
 * Jackson deserializer for {@link TrackRecommendations}.
 *
 * @see com.amazon.cloud9.jackson.SimpleDeserializers
 */
public class TrackRecommendationsDeserializer extends JsonDeserializer<TrackRecommendations> {
    /**
     * Shared instance of the TrackRecommendationsDeserializer.
     */
    public static final TrackRecommendationsDeserializer INSTANCE = new TrackRecommendationsDeserializer();
    /**
     * Jackson module that registers the TrackRecommendationsDeserializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.music.storeservice.model.TrackRecommendationsDeserializer",
                             new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is initialized, since static initializers run in textual order.
        MODULE.addDeserializer(TrackRecommendations.class, INSTANCE);
    }

    /**
     * Private, so the stateless INSTANCE is the only object this class builds.
     */
    private TrackRecommendationsDeserializer() {
    }

    @Override
    public TrackRecommendations deserialize(final JsonParser jp, final DeserializationContext ctx)
            throws IOException {
        JsonToken t = jp.getCurrentToken();

        // A JSON null yields a null TrackRecommendations.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }

        // Now on the first field name, or on END_OBJECT for an empty object.
        t = jp.nextToken();

        if (t == JsonToken.FIELD_NAME) {
            // The type tag is recognised only as the first entry; anywhere later it is skipped as
            // an unknown field.
            if ("__type".equals(jp.getCurrentName())) {
                t = jp.nextToken();

                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                final String subType = jp.getText();
                // Steps past the tag's value; if the input ends here, deserializeFields finds no
                // current token and fails with its field-name error.
                t = jp.nextToken();
                // Any other type name is rejected instead of being read as this class.
                if ("com.amazon.music.storeservice.model#TrackRecommendations".equals(subType)) {
                    return INSTANCE.deserializeFields(jp, ctx);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + subType);
                }
            }
            // fall through to default
        }

        return deserializeFields(jp, ctx);
    }

    /**
     * Helper method to deserialize the fields of class without the __type annotations.
     *
     * @param jp  JsonParser to deserialize
     * @param ctx which defines context to access for deserialization
     * @return TrackRecommendations
     * @throws IOException in case of deserialization issue
     */
    public TrackRecommendations deserializeFields(final JsonParser jp, final DeserializationContext ctx)
            throws IOException {
        JsonToken t;
        final TrackRecommendations obj = new TrackRecommendations();

        // Each pass begins on a field name and ends on the next field name or END_OBJECT, so the
        // method returns with the parser on this object's closing token.
        while ((t = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + t, jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            t = jp.nextToken();

            // Input that stops right after a field name fails here rather than leaving that field
            // unset.
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("widgetId".equals(fieldName)) {
                obj.setWidgetId(SimpleDeserializers.deserializeString(jp, ctx));

            } else if ("contentInfo".equals(fieldName)) {
                // The nested deserializer reads the whole contentInfo value and is expected to
                // finish on its last token, so the nextToken below lands on the next field.
                obj.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(jp, ctx));

            } else if ("tracks".equals(fieldName)) {
                // The list deserializer consumes the tracks array value under the same rule of
                // ending on its last token.
                obj.setTracks(RecommendedTrackItemListDeserializer.INSTANCE.deserialize(jp, ctx));

            } else if ("title".equals(fieldName)) {
                obj.setTitle(SimpleDeserializers.deserializeString(jp, ctx));

            } else if ("recommendationType".equals(fieldName)) {
                obj.setRecommendationType(SimpleDeserializers.deserializeString(jp, ctx));

            } else if ("nextResultsToken".equals(fieldName)) {
                // nextResultsToken is read as an integer, unlike the string fields around it.
                obj.setNextResultsToken(SimpleDeserializers.deserializeInteger(jp, ctx));

            } else if ("subTitle".equals(fieldName)) {
                obj.setSubTitle(SimpleDeserializers.deserializeString(jp, ctx));

            } else {
                // Unknown fields, including a non-leading "__type", are skipped whole, so extra
                // fields in the input do not cause a failure.
                jp.skipChildren();
            }

            jp.nextToken();
        }

        return obj;
    }
}
