/*
 * Reads a CloseButtonElement from JSON using Jackson. deserialize accepts null or an object and
 * consumes an optional leading "__type" tag that must name this type. It then passes the parser to
 * deserializeFields, which fills onItemSelected through MethodsDeserializer and skips every other
 * field. INSTANCE is placed in MODULE, which register adds to an ObjectMapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CloseButtonElementDeserializer
    extends JsonDeserializer<CloseButtonElement>
{

    /**
     * Sole instance, since the constructor is private. It is declared before MODULE, so it is
     * non-null when the static block adds it.
     */
    public final static CloseButtonElementDeserializer INSTANCE = new CloseButtonElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(("Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElementDeserializer"), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(CloseButtonElement.class, INSTANCE);
    }

    private CloseButtonElementDeserializer() {


    }

    /**
     * After this call, the mapper reads every CloseButtonElement through INSTANCE.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @SuppressWarnings("all")
    @Override
    public CloseButtonElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be on the value's first token. JSON null gives a null element,
        // not an empty one.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t == JsonToken.START_OBJECT) {
            t = jp.nextToken();
            if (t == JsonToken.FIELD_NAME) {
                // The tag is recognised only as the first field. A later "__type" is skipped by
                // deserializeFields as an unknown field.
                if ("__type".equals(jp.getCurrentName())) {
                    t = jp.nextToken();
                    if (t != null) {
                        String subType = jp.getText();
                        // Moves off the tag value onto the next field name or the closing brace,
                        // the position deserializeFields requires.
                        jp.nextToken();
                        if ("Podcast.Touch.PTCTemplateInterface.v1_0#CloseButtonElement".equals(subType)) {
                            return INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            // A tag naming any other type is rejected with an unchecked exception
                            // rather than a parse exception.
                            throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: ")+ subType));
                        }
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    return deserializeFields(jp, ctxt);
                }
            } else {
                // Covers {}: the parser is on END_OBJECT and an element with no list set is
                // returned.
                return deserializeFields(jp, ctxt);
            }
        } else {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
    }

    /**
     * Loop invariant: each pass starts on a field name or on END_OBJECT. Fields that
     * TemplateElement declares are skipped here too, so only onItemSelected is restored from JSON.
     * For example, {"onItemSelected":[...],"x":1} sets the list and ignores x.
     */
    @SuppressWarnings("all")
    public CloseButtonElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t;
        CloseButtonElement closeButtonElement = new CloseButtonElement();
        do {
            if (jp.getCurrentToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String f = jp.getCurrentName();
                    t = jp.nextToken();
                    if (t != null) {
                        // MethodsDeserializer must leave the parser on the value's last token for
                        // the nextToken below to reach the next field.
                        if ("onItemSelected".equals(f)) {
                            closeButtonElement.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                        } else {
                            // Skips an unknown value whole, whether object, array or scalar, so
                            // the loop stays aligned.
                            jp.skipChildren();
                        }
                        jp.nextToken();
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    continue;
                } else {
                    // Reached for any stray token, including null at end of input.
                    throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
                }
            } else {
                return closeButtonElement;
            }
        } while (true);
    }

}
