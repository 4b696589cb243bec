/*
 * Reads one JSON object into a DownloadElement, filling the id string and the onDownload method
 * list. deserialize allows JSON null, requires an object start otherwise, and checks a
 * first-position "__type" field against this type's name before delegating. deserializeFields then
 * consumes field/value pairs up to END_OBJECT and ignores names it does not know. The singleton
 * INSTANCE is wrapped in the static MODULE that register installs on an ObjectMapper.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadElementDeserializer
        extends JsonDeserializer<DownloadElement> {

    public static final SimpleModule MODULE;
    /**
     * Has to come before the static block, which reads it; textual order sets INSTANCE first.
     */
    public static final DownloadElementDeserializer INSTANCE = new DownloadElementDeserializer();
    static {
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.DownloadElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementDeserializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public DownloadElement deserialize(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context)
            throws IOException {
        // Expects the parser on the value's first token; any token other than null or an object
        // start is rejected.
        JsonToken token = parser.getCurrentToken();
        if (token == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(parser, (("Expected start of object, got " + token)), parser.getTokenLocation());
        }
        token = parser.nextToken();
        // Only an empty object lands here, with the parser on END_OBJECT, producing an instance
        // with id and onDownload unset.
        if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        String discriminator = parser.getCurrentName();
        // A "__type" field later in the object is not checked; the field loop skips it like any
        // unknown name.
        if (("__type").equals(discriminator)) {
            token = parser.nextToken();
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String subType = parser.getText();
            // Moves past the tag's value so the field loop begins on the next name or on
            // END_OBJECT.
            token = parser.nextToken();
            if (("Podcast.EpisodeOptionsInterface.v1_0#DownloadElement").equals(subType)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // Only the one matching tag is supported; any other value throws rather than being
            // ignored.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + subType));
        }
        return deserializeFields(parser, context);
    }

    public DownloadElement deserializeFields(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context)
        throws IOException {

        final DownloadElement instance = new DownloadElement();
        com.fasterxml.jackson.core.JsonToken token;
        // Loop invariant: the parser sits on a FIELD_NAME at the top of each pass, and leaves on
        // this object's END_OBJECT.
        while (parser.getCurrentToken()!= com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            token = parser.getCurrentToken();
            if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, (("Expected field name, got " + token)), parser.getTokenLocation());
            }
            final String propName = parser.getCurrentName();
            // Moves onto the value; reaching end of input mid-object is reported as a parse error.
            token = parser.nextToken();
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A duplicated field name is read each time it appears, and the last value wins.
            if (("id").equals(propName)) {
                instance.setId(SimpleDeserializers.deserializeString(parser, context));
            } else if (("onDownload").equals(propName)) {
                instance.setOnDownload(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // For unknown names, nested objects and arrays are skipped whole, while scalars
                // need no skipping.
                parser.skipChildren();
            }
            // Advances from the value's last token to the following field name or END_OBJECT.
            parser.nextToken();
        }
        return instance;
    }

}
