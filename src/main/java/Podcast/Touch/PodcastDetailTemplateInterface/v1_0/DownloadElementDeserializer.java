/*
 * Reads a DownloadElement from JSON: a null token gives null, and an object gives a new element
 * filled from its id and onDownload keys. deserialize starts on the value's first token and
 * accepts an optional leading "__type" field only when it names DownloadElement. It then passes
 * the parser to deserializeFields, which reads key by key until END_OBJECT. The onDownload list is
 * read by MethodsDeserializer, and any other key is skipped. A shared instance is exposed through
 * a Jackson module for register to install.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

/**
 * Deserializer for {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement}.
 * 
 */
public class DownloadElementDeserializer
    extends JsonDeserializer<DownloadElement>
{

    public final static DownloadElementDeserializer INSTANCE = new DownloadElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public DownloadElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The current token is read without advancing, so the parser must already sit on the
        // value's first token.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (token == JsonToken.START_OBJECT) {
                // The parser moves past the opening brace. For {} the next token is END_OBJECT, so
                // deserializeFields returns an element with id and onDownload both null.
                token = jp.nextToken();
                if (token!= JsonToken.FIELD_NAME) {
                    return deserializeFields(jp, ctxt);
                }
                // The type check applies only when "__type" is the first key; a "__type" key later
                // in the object is skipped.
                if ("__type".equals(jp.getCurrentName())) {
                    token = jp.nextToken();
                    if (token == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    String value = jp.getText();
                    // The parser moves past the type string so field reading begins on the next
                    // key. Example:
                    // {"__type":"Podcast.Touch.PodcastDetailTemplateInterface.v1_0#DownloadElement","id":"x"}
                    // continues at the field name id.
                    token = jp.nextToken();
                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#DownloadElement".equals(value)) {
                        return INSTANCE.deserializeFields(jp, ctxt);
                    }
                    // Any other type name throws, even when the remaining fields are valid.
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ value));
                } else {
                    return deserializeFields(jp, ctxt);
                }
            }
            // Example: a bare string value at this position fails with "Expected start of object,
            // got VALUE_STRING".
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        }
    }

    /**
     * <p>
     * Deserialize the fields of {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement}.
     * </p>
     * 
     * @param jp A {@link com.fasterxml.jackson.core.JsonParser} for deserializing {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement}.
     * @param ctxt A {@link com.fasterxml.jackson.databind.DeserializationContext} for deserializing {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement}.
     */
    public DownloadElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        DownloadElement result = new DownloadElement();
        // Each pass begins on a FIELD_NAME and ends after its value. The loop exits with the
        // parser left on END_OBJECT, the object's last token.
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String currentName = jp.getCurrentName();
                JsonToken token = jp.nextToken();
                // A null token means the input ended right after a field name.
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                if ("id".equals(currentName)) {
                    result.setId(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    if ("onDownload".equals(currentName)) {
                        // The parser is on the value's first token, which is where
                        // MethodsDeserializer starts reading. A repeated onDownload key replaces
                        // the list read earlier.
                        result.setOnDownload(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        // Nested objects and arrays under unknown keys are skipped whole; scalars
                        // need no skipping, because the advance below steps past them.
                        jp.skipChildren();
                    }
                }
            } else {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            jp.nextToken();
        }
        return result;
    }

}
