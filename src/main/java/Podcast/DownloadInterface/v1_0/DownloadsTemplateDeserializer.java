/*
 * Reads a DownloadsTemplate from JSON as a Jackson deserializer, taking either null or an object
 * whose fields are matched by name in any order. An optional leading "__type" field must name the
 * exact DownloadsTemplate type id, or the read fails. deserialize checks the opening tokens and
 * handles "__type". deserializeFields then walks the field names until END_OBJECT and hands each
 * value to a scalar helper or to a nested deserializer. The shared INSTANCE is bound to
 * DownloadsTemplate in MODULE, and register installs MODULE on an ObjectMapper.
 */
package Podcast.DownloadInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class DownloadsTemplateDeserializer extends JsonDeserializer<DownloadsTemplate> {

    /**
     * Sole instance, since the constructor is private; it has no fields, so one object can serve
     * every parse.
     */
    public static final DownloadsTemplateDeserializer INSTANCE =
            new DownloadsTemplateDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.DownloadInterface.v1_0.DownloadsTemplateDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built here; moving this
        // block above INSTANCE would register a null deserializer.
        MODULE.addDeserializer(DownloadsTemplate.class, INSTANCE);
    }

    private DownloadsTemplateDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public DownloadsTemplate deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {

        // The parser must sit on the first token of the value: VALUE_NULL gives null, and any
        // token other than START_OBJECT is a parse error.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) return null;
        else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }

        // Moves off START_OBJECT. For "{}" this lands on END_OBJECT, and deserializeFields returns
        // an empty template at once.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {

            return deserializeFields(parser, context);

        } else if ("__type".equals(parser.getCurrentName())) {

            {
                // Steps onto the "__type" value; a null token means the input ended inside the
                // object.
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",
                            parser.getTokenLocation());
                }
                String typeId = parser.getText();

                // Moves past the type id, so deserializeFields starts on the next field name or on
                // END_OBJECT.
                parser.nextToken();

                // Only the exact type is supported here
                if ("Podcast.DownloadInterface.v1_0#DownloadsTemplate".equals(typeId)) {
                    return INSTANCE
                            .deserializeFields(parser, context);
                }

                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + typeId);
            }

        } else { // first field after object start not __type

            // The parser is already on the first field name, so the field loop can read it
            // directly.
            return deserializeFields(parser, context);
        }
    }


    /**
     * Needs the parser on a FIELD_NAME or END_OBJECT of the current object and returns with it on
     * that object's END_OBJECT. Fields that are absent keep their defaults. Example:
     * {"cacheSeconds":60,"x":[1]} sets cacheSeconds to 60 and skips x.
     */
    public DownloadsTemplate deserializeFields(JsonParser parser,
            DeserializationContext context) throws IOException {
        DownloadsTemplate value = new DownloadsTemplate();
        // The loop's nextToken relies on each field handler leaving the parser on the last token
        // of its value, for example the END_OBJECT of a nested object.
        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken()) {

            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();

            // Moves from the field name onto its value, which is the token the handlers below
            // expect.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }

            // A field that appears twice is read twice, and the later value replaces the earlier
            // one through the setter.
            switch (fieldName) {


                case "cacheSeconds": {

                    value.setCacheSeconds(SimpleDeserializers.deserializeLong(parser, context));

                    break;
                }


                case "onCreated": {

                    value.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(parser,
                            context));

                    break;
                }


                case "onViewed": {

                    value.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser,
                            context));

                    break;
                }


                case "launchMode": {

                    String propertyValue = SimpleDeserializers.deserializeString(parser, context);
                    value.setLaunchMode(propertyValue);

                    break;
                }


                case "onBound": {

                    value.setOnBound(MethodsDeserializer.INSTANCE.deserialize(parser,
                            context));

                    break;
                }


                case "refinementBar": {

                    RefinementBarElement propertyValue = RefinementBarElementDeserializer.INSTANCE
                            .deserialize(parser, context);
                    value.setRefinementBar(propertyValue);

                    break;
                }


                case "onDismissed": {

                    value.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(parser,
                            context));

                    break;
                }


                default: {
                    // Unknown names, including a "__type" that is not the first field, are
                    // skipped; skipChildren jumps over a whole object or array and leaves a scalar
                    // where it is.
                    parser.skipChildren();
                }
            }
        }

        return value;
    }
}
