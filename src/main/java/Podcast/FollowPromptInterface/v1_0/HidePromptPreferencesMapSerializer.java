/*
 * Writes a map of hide-prompt elements as a JSON object whose field names are the map keys,
 * mirroring HidePromptPreferencesMapDeserializer; a null map becomes JSON null.
 */
package Podcast.FollowPromptInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

public class HidePromptPreferencesMapSerializer extends JsonSerializer<Map<String, HidePromptPreferenceElement>> {
    public static final JsonSerializer<Map<String, HidePromptPreferenceElement>> INSTANCE = new HidePromptPreferencesMapSerializer();
    
    private HidePromptPreferencesMapSerializer() {
    }
    
    @Override
    public void serialize(Map<String, HidePromptPreferenceElement> value, JsonGenerator jgen,
            SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // Entries come out in the map's own iteration order, which for a HashMap is
            // unspecified; each value goes through the element serializer right after its name.
            for (Map.Entry<String, HidePromptPreferenceElement> entry : value.entrySet()) {
                jgen.writeFieldName(entry.getKey());
                HidePromptPreferenceElementSerializer.INSTANCE.serialize(entry.getValue(), jgen, provider);
            }
            jgen.writeEndObject();
        }
    }
}
