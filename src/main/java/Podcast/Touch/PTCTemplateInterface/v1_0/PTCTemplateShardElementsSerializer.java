/*
 * Writes a List of Shard as a JSON array, or JSON null for a null list, passing each element in
 * list order to ShardSerializer; it mirrors the list reader used for the items field.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import BrabeNix.v1_0.Shard;
import BrabeNix.v1_0.ShardSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class PTCTemplateShardElementsSerializer extends JsonSerializer<List<Shard>> {
    public static final JsonSerializer<List<Shard>> INSTANCE = new PTCTemplateShardElementsSerializer();

    private PTCTemplateShardElementsSerializer() {}

    @Override
    public void serialize(List<Shard> _object, JsonGenerator _jgen, SerializerProvider _prov) throws IOException {
        if (_object == null) {
            _jgen.writeNull();
            return;
        }
        _jgen.writeStartArray();
        // Elements are not filtered, so a null entry is handed to ShardSerializer as it is.
        for (Shard x : _object) {
            ShardSerializer.INSTANCE.serialize(x, _jgen, _prov);
        }
        _jgen.writeEndArray();
    }
}
