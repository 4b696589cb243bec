/*
 * Reads one JSON object into a TrackArtist with Jackson's streaming parser. deserialize accepts a
 * JSON null or an object start, optionally consumes a leading "__type" field that must name
 * TrackArtist, then hands off to deserializeFields. deserializeFields walks the field-name/value
 * pairs and calls the matching setter: string fields go through SimpleDeserializers and "roles"
 * through ArtistRoleListDeserializer. MODULE registers the shared INSTANCE so an ObjectMapper uses
 * it for TrackArtist values.
 */
package com.amazon.musicplayqueueservice.client.common;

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
 * A {@link JsonDeserializer} for objects of type {@link com.amazon.musicplayqueueservice.client.common.TrackArtist}.
 */
public class TrackArtistDeserializer extends JsonDeserializer<TrackArtist> {
    public static final TrackArtistDeserializer INSTANCE = new TrackArtistDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(TrackArtistDeserializer.class.getName(), new Version(1, 0, 0, null, null, null))
        .addDeserializer(TrackArtist.class, INSTANCE);

    private TrackArtistDeserializer() {
    }

    @Override
    public TrackArtist deserialize(final JsonParser _parser, final DeserializationContext _context)
            throws IOException {
        // The parser must already sit on the value's first token; a JSON null gives a null
        // TrackArtist.
        JsonToken _token = _parser.getCurrentToken();
        if (_token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (_token != JsonToken.START_OBJECT) {
            throw new JsonParseException(_parser, "Expected start of object, got " + _token, _parser.getTokenLocation());
        }
        // For an empty object this token is END_OBJECT, which deserializeFields treats as
        // finished, so the result has every field null.
        _token = _parser.nextToken();
        if (_token != JsonToken.FIELD_NAME) {
            return deserializeFields(_parser, _context);
        }
        // "__type" is recognized only as the first field; a later "__type" is skipped like any
        // unknown field.
        if ("__type".equals(_parser.getCurrentName())) {
            _token = _parser.nextToken();
            if (_token == null) {
                throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
            }
            final String _type = _parser.getText();
            // Moves past the type string so deserializeFields starts on the next FIELD_NAME or
            // END_OBJECT.
            _parser.nextToken();
            if ("com.amazon.musicplayqueueservice.client.common#TrackArtist".equals(_type)) {
                return INSTANCE.deserializeFields(_parser, _context);
            }
            // Any other type name throws, so a subtype name is rejected rather than read as a
            // TrackArtist.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _type);
        } else {
            return deserializeFields(_parser, _context);
        }
    }

    public TrackArtist deserializeFields(final JsonParser _parser, final DeserializationContext _context)
            throws IOException {
        final TrackArtist _result = new TrackArtist();
        // Each pass starts on a FIELD_NAME and ends one token past that field's value, so reaching
        // END_OBJECT ends the loop.
        while (_parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (_parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(_parser, "Expected field name, got " + _parser.getCurrentToken(), _parser.getTokenLocation());
            }
            final String _fieldName = _parser.getCurrentName();
            // Moves onto the value token; each branch reads the value and leaves the parser on
            // that value's last token.
            final JsonToken _token = _parser.nextToken();
            if (_token == null) {
                throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
            }
            if ("contributorAsin".equals(_fieldName)) {
                _result.setContributorAsin(SimpleDeserializers.deserializeString(_parser, _context));
            } else if ("dmid".equals(_fieldName)) {
                _result.setDmid(SimpleDeserializers.deserializeString(_parser, _context));
            } else if ("name".equals(_fieldName)) {
                _result.setName(SimpleDeserializers.deserializeString(_parser, _context));
            } else if ("roles".equals(_fieldName)) {
                _result.setRoles(ArtistRoleListDeserializer.INSTANCE.deserialize(_parser, _context));
            } else if ("asin".equals(_fieldName)) {
                _result.setAsin(SimpleDeserializers.deserializeString(_parser, _context));
            } else if ("marketplaceId".equals(_fieldName)) {
                _result.setMarketplaceId(SimpleDeserializers.deserializeString(_parser, _context));
            } else {
                // Unknown fields are ignored: skipChildren jumps over a nested object or array to
                // its closing token and leaves a scalar value where it is.
                _parser.skipChildren();
            }
            // Steps to the next field name or to the closing END_OBJECT.
            _parser.nextToken();
        }
        return _result;
    }
}
