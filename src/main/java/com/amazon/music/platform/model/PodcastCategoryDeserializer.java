/*
 * Reads one JSON object into a PodcastCategory for Jackson, and exposes MODULE so that an
 * ObjectMapper registering it uses the single INSTANCE. deserialize accepts a JSON null, which
 * gives null, or an object. That object may start with a "__type" field naming exactly this type.
 * deserializeFields then fills title and id and skips any other field.
 * PodcastCategoriesDeserializer calls INSTANCE directly for each array element.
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

public class PodcastCategoryDeserializer
        extends JsonDeserializer<PodcastCategory> {
    static final public PodcastCategoryDeserializer INSTANCE = new PodcastCategoryDeserializer();
    static final public SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.PodcastCategoryDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class load once INSTANCE, declared earlier, is initialized, so the module
        // registers that instance.
        MODULE.addDeserializer(PodcastCategory.class, INSTANCE);
    }

    private PodcastCategoryDeserializer() {
    }

    @Override
    public PodcastCategory deserialize(final JsonParser _jp, final DeserializationContext _ctxt) throws IOException {
        final JsonToken _tok = _jp.getCurrentToken();
        if (_tok == JsonToken.VALUE_NULL)
            return null;
        else if (_tok == JsonToken.START_OBJECT) {
        } else {
            throw new JsonParseException(_jp, "Expected start of object, got " + _tok, _jp.getTokenLocation());
        }
        // Expects the parser on START_OBJECT; the first token inside the object decides whether a
        // type tag is present.
        JsonToken nextToken = _jp.nextToken();
        if (nextToken == JsonToken.FIELD_NAME) {
            final String _fn = _jp.getCurrentName();
            // The type tag is honoured only as the first field; anywhere else deserializeFields
            // skips it as unknown.
            if ("__type".equals(_fn)) {
                nextToken = _jp.nextToken();
                if (nextToken == null)
                    throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
                final String _typeInfo = _jp.getText();
                // Steps past the tag's value onto the next field name or END_OBJECT, the position
                // deserializeFields needs.
                _jp.nextToken(); // "move past value"
                if ("com.amazon.music.platform.model#PodcastCategory".equals(_typeInfo)) {
                    return INSTANCE.deserializeFields(_jp, _ctxt);
                } else {
                    // A tag naming any other type throws rather than reading the object as a
                    // category.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _typeInfo);
                }
            } else {
                return deserializeFields(_jp, _ctxt);
            }
        } else {//Probably end of object so just return empty object
            // For {} the parser is already on END_OBJECT, so the returned category has both fields
            // null.
            return deserializeFields(_jp, _ctxt);
        }
    }

    /**
     * Requires the parser on a FIELD_NAME or END_OBJECT. It loops name, value, next name, and
     * returns with the parser left on END_OBJECT, so a caller looping over an array can call
     * nextToken to reach the following element.
     */
    public PodcastCategory deserializeFields(final JsonParser _jp, final DeserializationContext _ctxt) throws IOException {
        JsonToken _tok;
        final PodcastCategory response = new PodcastCategory();
        while (_jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (_jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String _fn = _jp.getCurrentName();
                _tok = _jp.nextToken();
                if (_tok == null)
                    throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
                if ("title".equals(_fn)) {
                    response.setTitle(SimpleDeserializers.deserializeString(_jp, _ctxt));
                } else if ("id".equals(_fn)) {
                    response.setId(SimpleDeserializers.deserializeString(_jp, _ctxt));
                } else {
                    // Skips a nested object or array in one step so the next nextToken reaches the
                    // following field name; scalars need no skipping.
                    _jp.skipChildren();
                }
                _tok = _jp.nextToken();
            } else {
                throw new JsonParseException(_jp, "Expected field name, got " + _jp.getCurrentToken(), _jp.getTokenLocation());
            }
        }
        return response;
    }

}
