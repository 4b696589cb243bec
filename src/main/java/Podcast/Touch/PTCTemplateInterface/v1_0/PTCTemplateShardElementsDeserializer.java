/*
 * Reads a JSON array of Shard values into a List by handing each element to ShardDeserializer; it
 * is the list reader for the items field of PTCTemplateShardsElement.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import BrabeNix.v1_0.Shard;
import BrabeNix.v1_0.ShardDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PTCTemplateShardElementsDeserializer extends JsonDeserializer<List<Shard>> {
    public static final JsonDeserializer<List<Shard>> INSTANCE = new PTCTemplateShardElementsDeserializer();

    private PTCTemplateShardElementsDeserializer() {}

    @Override
    public List<Shard> deserialize(JsonParser _jp, DeserializationContext _ctx) throws IOException {
        // The parser must already sit on the value. JSON null yields a null list, any token other
        // than an array start is rejected, and [] yields an empty list.
        if (_jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (_jp.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new JsonParseException(_jp, "Expected start of array, got " + _jp.getCurrentToken(), _jp.getTokenLocation());
        }
        final List<Shard> _returnValue = new ArrayList<>();
        // Each element delegate must leave the parser on that element's last token, so the next
        // nextToken lands on the following element or on END_ARRAY.
        while (_jp.nextToken() != JsonToken.END_ARRAY) {
            // At end of input nextToken returns null, which is never END_ARRAY; this check turns a
            // truncated array into a parse error.
            if (_jp.isClosed()) {
                throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
            }
            _returnValue.add(ShardDeserializer.INSTANCE.deserialize(_jp, _ctx));
        }
        return _returnValue;
    }
}
