/*
 * Reads a DownloadElement from JSON with a Jackson streaming parser, as the INSTANCE that MODULE
 * binds to DownloadElement. deserialize accepts null or an object, checks for an optional leading
 * __type tag, and passes the parser to deserializeFields. deserializeFields loops over the field
 * names, reading id as a string and onDownload through MethodsDeserializer. Unknown fields are
 * skipped, and an empty object gives an element with both fields null.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class DownloadElementDeserializer
    extends JsonDeserializer<DownloadElement>
{

    public final static DownloadElementDeserializer INSTANCE = new DownloadElementDeserializer();
    /**
     * A module at version 1.0.0; the static block runs after INSTANCE is assigned, so the
     * deserializer it adds is non-null.
     */
    public final static SimpleModule MODULE = new SimpleModule(DownloadElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public DownloadElement deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must be on the value's first token: null gives a null element, and any token
        // that does not start an object fails.
        JsonToken currentToken = p.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (currentToken!= JsonToken.START_OBJECT) {
                throw new JsonParseException(p, ("Expected start of object, got "+ currentToken), p.getTokenLocation());
            }
            // Steps into the object; for {} this lands on END_OBJECT, and deserializeFields
            // returns an empty element.
            if (p.nextToken()!= JsonToken.FIELD_NAME) {
                return deserializeFields(p, ctxt);
            } else {
                // Only a leading __type field is checked; a later one is skipped along with the
                // unknown fields.
                if ("__type".equals(p.getCurrentName())) {
                    if (p.nextToken() == null) {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                    String typeFromJson = p.getText();
                    // Steps past the tag's value so that deserializeFields starts on the next
                    // field name or END_OBJECT.
                    p.nextToken();
                    if ("Podcast.Desktop.LatestTemplateInterface.v1_0#DownloadElement".equals(typeFromJson)) {
                        return DownloadElementDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ typeFromJson);
                    }
                } else {
                    return deserializeFields(p, ctxt);
                }
            }
        }
    }

    /**
     * Requires the parser to be on a field name or END_OBJECT, and finishes on this object's
     * END_OBJECT.
     */
    public DownloadElement deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        DownloadElement typedResult = new DownloadElement();
        while (p.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (p.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("id".equals(fieldName)) {
                String typedResultId;
                typedResultId = SimpleDeserializers.deserializeString(p, ctxt);
                typedResult.setId(typedResultId);
            } else {
                if ("onDownload".equals(fieldName)) {
                    List<Method> typedResultOnDownload;
                    // MethodsDeserializer reads the value starting from its first token, where the
                    // parser now sits.
                    typedResultOnDownload = MethodsDeserializer.INSTANCE.deserialize(p, ctxt);
                    typedResult.setOnDownload(typedResultOnDownload);
                } else {
                    // skipChildren jumps over a nested object or array and leaves a scalar in
                    // place, so the step below reaches the following field name.
                    p.skipChildren();
                }
            }
            p.nextToken();
        }
        return typedResult;
    }

}
