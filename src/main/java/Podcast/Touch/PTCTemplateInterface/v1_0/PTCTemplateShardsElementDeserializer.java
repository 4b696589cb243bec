/*
 * Turns a JSON object into a PTCTemplateShardsElement. deserialize checks for null or an object
 * start, then looks at the first key only. If that key is __type, its value must name this exact
 * type; otherwise the object is read field by field from the current position. deserializeFields
 * walks the key/value pairs, reads items through the Shard list reader and skips anything else.
 * register adds MODULE, which carries INSTANCE, to an ObjectMapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PTCTemplateShardsElementDeserializer extends JsonDeserializer<PTCTemplateShardsElement> {
    public static final PTCTemplateShardsElementDeserializer INSTANCE = new PTCTemplateShardsElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(PTCTemplateShardsElementDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PTCTemplateShardsElement.class, INSTANCE);
    }

    private PTCTemplateShardsElementDeserializer() {}

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public PTCTemplateShardsElement deserialize(JsonParser _jp, DeserializationContext _ctx) throws IOException {
        if (_jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (_jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(_jp, "Expected start of object, got " + _jp.getCurrentToken(), _jp.getTokenLocation());
        }
        // Moves to the first key. For an empty object this is END_OBJECT, and deserializeFields
        // then returns a new element with items unset.
        if (_jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(_jp, _ctx);
        }
        // A __type key is honoured only as the first key; a later one is skipped like any unknown
        // field.
        if (!"__type".equals(_jp.getCurrentName())) {
            return deserializeFields(_jp, _ctx);
        }
        if (_jp.nextToken() == null) {
            throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
        }
        String _type = _jp.getText();
        // Steps past the type value so deserializeFields starts on the next key or on END_OBJECT.
        // An unknown type name raises UnsupportedOperationException, not a parse error.
        _jp.nextToken();
        if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplateShardsElement".equals(_type)) {
            return INSTANCE.deserializeFields(_jp, _ctx);
        }
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _type);
    }

    public PTCTemplateShardsElement deserializeFields(JsonParser _jp, DeserializationContext _ctx) throws IOException {
        final PTCTemplateShardsElement _object = new PTCTemplateShardsElement();
        // Expects the parser on a key or on END_OBJECT and leaves it on END_OBJECT, the position
        // that enclosing readers such as the Shard list loop expect. skipChildren jumps over the
        // whole nested object or array of an unknown key, and the trailing nextToken then moves to
        // the next key. A repeated items key overwrites the earlier value.
        while (_jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (_jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(_jp, "Expected field name, got " + _jp.getCurrentToken(), _jp.getTokenLocation());
            }
            String field_name = _jp.getCurrentName();
            if (_jp.nextToken() == null) {
                throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
            }
            if ("items".equals(field_name)) {
                _object.setItems(PTCTemplateShardElementsDeserializer.INSTANCE.deserialize(_jp, _ctx));
            } else {
                _jp.skipChildren();
            }
            _jp.nextToken();
        }
        return _object;
    }
}
