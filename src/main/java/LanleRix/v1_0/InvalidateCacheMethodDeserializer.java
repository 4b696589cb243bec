/*
 * Reads JSON into an InvalidateCacheMethod by checking for a leading "__type" field and handing
 * the rest of the object to the matching subtype deserializer. The shared INSTANCE is installed
 * through MODULE, so an ObjectMapper passed to register() uses it for this type. All parsing state
 * lives in the JsonParser: deserialize consumes the opening brace, the field name and the type
 * value, and each subtype's deserializeFields continues from the next token. The accepted type
 * names are the ones InvalidateCacheMethodSerializer writes.
 */
package LanleRix.v1_0;

import Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethodDeserializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethodDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InvalidateCacheMethodDeserializer extends JsonDeserializer<InvalidateCacheMethod> {
    public static final InvalidateCacheMethodDeserializer INSTANCE = new InvalidateCacheMethodDeserializer();

    /**
     * Static initializers run in textual order, so INSTANCE already exists when the static block
     * below adds it to this module.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "LanleRix.v1_0.InvalidateCacheMethodDeserializer",
        new Version(1, 0, 0, null, null, null)
    );
    static {
        MODULE.addDeserializer(InvalidateCacheMethod.class, INSTANCE);
    }

    private InvalidateCacheMethodDeserializer() {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public InvalidateCacheMethod deserialize(JsonParser _jp, DeserializationContext ctx) throws IOException {
        // Jackson calls this with the parser on the value's first token; JSON null yields a null
        // result and anything but an object is rejected.
        final JsonToken token = _jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(_jp, "Expected start of object, got " + token, _jp.getTokenLocation());
        }

        // Moves past the opening brace; if no field name follows, the abstract deserializeFields
        // below is reached and throws.
        final JsonToken fieldName = _jp.nextToken();
        if (fieldName != JsonToken.FIELD_NAME) {
            // this must be the empty JSON object '{}'
            return deserializeFields(_jp, ctx);
        }
        // The type tag is only recognised as the first field; an object whose first field is
        // anything else also falls through to the throwing deserializeFields.
        if ("__type".equals(_jp.getCurrentName())) {
            final JsonToken _typenameToken = _jp.nextToken();
            if (_typenameToken == null) {
                throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
            }
            final String typeName = _jp.getText();
            // Advances past the type value so the chosen deserializeFields starts on the next
            // field name or END_OBJECT, e.g. {"__type":"X","a":1} leaves the parser on "a".
            _jp.nextToken();

            // Exact string match on fully qualified names, first match wins; an unknown name
            // throws UnsupportedOperationException rather than a JsonParseException.
            if ("Podcast.Touch.PTCTemplateInterface.v1_0#InvalidatePTCCacheMethod".equals(typeName)) {
                return InvalidatePTCCacheMethodDeserializer.INSTANCE.deserializeFields(_jp, ctx);
            } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(typeName)) {
                return InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(_jp, ctx);
            } else if ("Podcast.Touch.LatestTemplateInterface.v2_0#InvalidateFeaturedItemMethod".equals(typeName)) {
                return Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(_jp, ctx);
            } else if ("Podcast.JumpBackInInterface.v1_0#InvalidateJumpBackInCacheMethod".equals(typeName)) {
                return InvalidateJumpBackInCacheMethodDeserializer.INSTANCE.deserializeFields(_jp, ctx);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(typeName)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(_jp, ctx);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(typeName)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(_jp, ctx);
            } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(typeName)) {
                return Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(_jp, ctx);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#InvalidateFeaturedItemMethod".equals(typeName)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(_jp, ctx);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(typeName)) {
                return Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(_jp, ctx);
            } else if ("LanleRix.v1_0#InvalidateCacheMethod".equals(typeName)) {
                return INSTANCE.deserializeFields(_jp, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        return deserializeFields(_jp, ctx);
    }

    /**
     * Public so the dispatch above can call it through INSTANCE; at this abstract level it always
     * throws.
     */
    public InvalidateCacheMethod deserializeFields(JsonParser _jp, DeserializationContext ctx) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
