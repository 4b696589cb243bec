/*
 * Builds a PTCTrailerPlaybackErrorMethod from a JSON object for Jackson. deserialize accepts JSON
 * null or an object. If the first key is __type, its value must be this type's qualified name;
 * otherwise fields are read from the current position. deserializeFields sends podcastId and text
 * to the class's own setters and queue and forced to the inherited Method setters. It uses
 * QueueDeserializer for queue and the simple string and boolean readers for the rest. register
 * adds MODULE, which holds INSTANCE, to an ObjectMapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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

public class PTCTrailerPlaybackErrorMethodDeserializer extends JsonDeserializer<PTCTrailerPlaybackErrorMethod> {
    public static final PTCTrailerPlaybackErrorMethodDeserializer INSTANCE = new PTCTrailerPlaybackErrorMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(PTCTrailerPlaybackErrorMethodDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PTCTrailerPlaybackErrorMethod.class, INSTANCE);
    }

    private PTCTrailerPlaybackErrorMethodDeserializer() {}

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public PTCTrailerPlaybackErrorMethod deserialize(JsonParser _jp, DeserializationContext _ctx) throws IOException {
        if (_jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (_jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(_jp, "Expected start of object, got " + _jp.getCurrentToken(), _jp.getTokenLocation());
        }
        // Steps to the first key. An empty object leaves END_OBJECT current, so deserializeFields
        // returns an object with every field unset.
        if (_jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(_jp, _ctx);
        }
        // Only a leading __type key counts as a type tag; one appearing later is skipped as an
        // unknown key.
        if (!"__type".equals(_jp.getCurrentName())) {
            return deserializeFields(_jp, _ctx);
        }
        if (_jp.nextToken() == null) {
            throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
        }
        String _type = _jp.getText();
        // Moves past the type value so field reading starts on the following key. Any other type
        // name ends in UnsupportedOperationException.
        _jp.nextToken();
        if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTrailerPlaybackErrorMethod".equals(_type)) {
            return INSTANCE.deserializeFields(_jp, _ctx);
        }
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _type);
    }

    public PTCTrailerPlaybackErrorMethod deserializeFields(JsonParser _jp, DeserializationContext _ctx) throws IOException {
        final PTCTrailerPlaybackErrorMethod _object = new PTCTrailerPlaybackErrorMethod();
        // Precondition: the parser is on a key or on END_OBJECT. On return END_OBJECT is still
        // current, which callers reading an enclosing structure rely on. Key order in the JSON
        // does not matter, and a repeated key overwrites the earlier value.
        while (_jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (_jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(_jp, "Expected field name, got " + _jp.getCurrentToken(), _jp.getTokenLocation());
            }
            String field_name = _jp.getCurrentName();
            // A missing value after a key means truncated input, and it becomes a parse error
            // instead of a null field.
            if (_jp.nextToken() == null) {
                throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
            }
            if ("podcastId".equals(field_name)) {
                _object.setPodcastId(SimpleDeserializers.deserializeString(_jp, _ctx));
            } else {
                if ("queue".equals(field_name)) {
                    _object.setQueue(QueueDeserializer.INSTANCE.deserialize(_jp, _ctx));
                } else {
                    if ("text".equals(field_name)) {
                        _object.setText(SimpleDeserializers.deserializeString(_jp, _ctx));
                    } else {
                        if ("forced".equals(field_name)) {
                            _object.setForced(SimpleDeserializers.deserializeBoolean(_jp, _ctx));
                        } else {
                            // Unknown keys are skipped. skipChildren passes over a nested object
                            // or array in one step and leaves a scalar in place, and the nextToken
                            // below moves on to the next key either way.
                            _jp.skipChildren();
                        }
                    }
                }
            }
            _jp.nextToken();
        }
        return _object;
    }
}
