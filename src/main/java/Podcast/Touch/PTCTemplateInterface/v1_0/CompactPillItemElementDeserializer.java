/*
 * Reads a CompactPillItemElement from JSON using Jackson. deserialize accepts null or an object
 * and consumes an optional leading "__type" tag that must name this type. It then passes the
 * parser to deserializeFields, which sets text and skips every other field. INSTANCE is placed in
 * MODULE, which register adds to an ObjectMapper, and CompactPillItemsDeserializer also calls it
 * directly for each array entry.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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

public class CompactPillItemElementDeserializer
    extends JsonDeserializer<CompactPillItemElement>
{

    /**
     * Sole instance, since the constructor is private. It is declared before MODULE, so it is set
     * when the static block runs.
     */
    public final static CompactPillItemElementDeserializer INSTANCE = new CompactPillItemElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(("Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElementDeserializer"), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(CompactPillItemElement.class, INSTANCE);
    }

    private CompactPillItemElementDeserializer() {


    }

    /**
     * After this call, the mapper reads every CompactPillItemElement through INSTANCE.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @SuppressWarnings("all")
    @Override
    public CompactPillItemElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be on the value's first token. JSON null yields a null element,
        // which the list deserializer then adds to its list as is.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t == JsonToken.START_OBJECT) {
            t = jp.nextToken();
            if (t == JsonToken.FIELD_NAME) {
                // Only a first-position "__type" is read as the tag. Elsewhere it is skipped as an
                // unknown field.
                if ("__type".equals(jp.getCurrentName())) {
                    t = jp.nextToken();
                    if (t != null) {
                        String subType = jp.getText();
                        // Steps onto the next field name or the closing brace, the position
                        // deserializeFields needs. For example, a tag-only object yields an
                        // element with null text.
                        jp.nextToken();
                        if ("Podcast.Touch.PTCTemplateInterface.v1_0#CompactPillItemElement".equals(subType)) {
                            return INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            // Any other tag value is rejected with an unchecked exception.
                            throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: ")+ subType));
                        }
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    return deserializeFields(jp, ctxt);
                }
            } else {
                // Covers {}: the parser is on END_OBJECT and an element with null text is
                // returned.
                return deserializeFields(jp, ctxt);
            }
        } else {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
    }

    /**
     * Each pass starts on a field name or on END_OBJECT. Only text is restored; superclass fields
     * in the JSON are skipped. A repeated "text" key leaves the last value set.
     */
    @SuppressWarnings("all")
    public CompactPillItemElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t;
        CompactPillItemElement compactPillItemElement = new CompactPillItemElement();
        do {
            if (jp.getCurrentToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String f = jp.getCurrentName();
                    t = jp.nextToken();
                    if (t != null) {
                        if ("text".equals(f)) {
                            // The parser is on the value token here, and the nextToken below moves
                            // it on to the following field.
                            compactPillItemElement.setText(SimpleDeserializers.deserializeString(jp, ctxt));
                        } else {
                            // Skips unknown values whole so the next pass starts on a field name.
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
                return compactPillItemElement;
            }
        } while (true);
    }

}
