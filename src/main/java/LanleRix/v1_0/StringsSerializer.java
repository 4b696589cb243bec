/*
 * Writes a list of strings as a JSON array in list order, each element through
 * SimpleSerializers.serializeString.
 */
package LanleRix.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class StringsSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE = new StringsSerializer();

    private StringsSerializer() {}

    @Override
    public void serialize(List<String> obj, JsonGenerator _jgen, SerializerProvider ctx) throws IOException {
        // A null list becomes JSON null, while an empty list becomes [].
        if (obj == null) {
            _jgen.writeNull();
            return;
        }

        _jgen.writeStartArray();
        for (String memberValue : obj) {
            SimpleSerializers.serializeString(memberValue, _jgen, ctx);
        }
        _jgen.writeEndArray();
    }
}
