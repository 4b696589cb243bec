/*
 * Reads one JSON object into a PlaymodeEligibility for Jackson, and exposes MODULE so that an
 * ObjectMapper registering it uses the single INSTANCE for this type. deserialize checks the
 * opening token and consumes an optional leading "__type" field, which must name this exact type.
 * It then hands the parser to deserializeFields, which reads fields until the closing brace.
 * Unknown fields are skipped, absent fields stay null, and a JSON null gives a null result.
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

public class PlaymodeEligibilityDeserializer extends JsonDeserializer<PlaymodeEligibility> {
    static final public PlaymodeEligibilityDeserializer INSTANCE = new PlaymodeEligibilityDeserializer();
    static final public SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.PlaymodeEligibilityDeserializer", new Version(1,0,0,null,null,null));

    static {
        // Runs at class load after INSTANCE, which is declared earlier, has been initialized, so
        // the module registers the live instance.
        MODULE.addDeserializer(PlaymodeEligibility.class, INSTANCE);
    }

    private PlaymodeEligibilityDeserializer(){}

    @Override
    public PlaymodeEligibility deserialize(final JsonParser _jp, final DeserializationContext _ctxt) throws IOException {
        final JsonToken _tok = _jp.getCurrentToken();
        if (_tok == JsonToken.VALUE_NULL) return null;
        else if (_tok == JsonToken.START_OBJECT) {
        }else {
            throw new JsonParseException(_jp, "Expected start of object, got " + _tok, _jp.getTokenLocation());
        }
        // The caller must leave the parser on START_OBJECT; the first token inside the object
        // decides whether type information is present.
        JsonToken nextToken = _jp.nextToken();
        if(nextToken== JsonToken.FIELD_NAME) {
            final String _fn = _jp.getCurrentName();
            // "__type" is recognised only as the first field; later in the object it is skipped
            // like any unknown field.
            if("__type".equals(_fn)) {
                    nextToken =_jp.nextToken();
                    if(nextToken==null)
                        throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
                    final String _typeInfo = _jp.getText();
                    // Leaves the parser on the next field name or on END_OBJECT, which is where
                    // deserializeFields expects to start.
                    _jp.nextToken(); // "move past value"
                    if("com.amazon.music.platform.model#PlaymodeEligibility".equals(_typeInfo)) {
                        return INSTANCE.deserializeFields(_jp, _ctxt);
                    }else {
                        // Any other type name fails here instead of being read as this type.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _typeInfo);
                    }
            } else {
                return deserializeFields(_jp, _ctxt);
            }
        } else {//Probably end of object so just return empty object
            // For {} the current token is END_OBJECT, so deserializeFields runs its loop zero
            // times and returns an instance with every field null.
            return deserializeFields(_jp, _ctxt);
        }
    }

    /**
     * Requires the parser to sit on a FIELD_NAME or END_OBJECT inside the object. Each pass takes
     * a name, moves to its value, stores or skips the value, then steps to the next name. It
     * returns with the parser still on END_OBJECT, leaving that token for the caller.
     */
    public PlaymodeEligibility deserializeFields(final JsonParser _jp, final DeserializationContext _ctxt) throws IOException {
        JsonToken _tok;
        final PlaymodeEligibility response = new PlaymodeEligibility();

        while(_jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (_jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String _fn = _jp.getCurrentName();
                _tok = _jp.nextToken();
                // A null token means the input ended right after a field name.
                if(_tok==null)
                    throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
                if ("shuffleType".equals(_fn)) {
                response.setShuffleType(SimpleDeserializers.deserializeString(_jp, _ctxt));
            } else
                if ("sfa".equals(_fn)) {
                response.setSfa(SimpleDeserializers.deserializeBoolean(_jp, _ctxt));
            } else
                if ("onDemand".equals(_fn)) {
                response.setOnDemand(SimpleDeserializers.deserializeBoolean(_jp, _ctxt));
            } else {
                    // skipChildren jumps over a nested object or array value so the following
                    // nextToken lands on the next field name; for a scalar value it does nothing.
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
