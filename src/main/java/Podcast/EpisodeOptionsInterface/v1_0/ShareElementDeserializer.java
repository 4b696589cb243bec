/*
 * Reads a JSON object into a ShareElement, field by field, straight from a Jackson token stream.
 * deserialize handles a JSON null, rejects anything but an object, and looks only at the first
 * field: if it is "__type", its string value picks the subtype, and only the ShareElement tag is
 * accepted. Otherwise reading goes straight to deserializeFields. That method loops from the
 * current field name to the closing brace, sets ten known fields, hands onShare to
 * MethodsDeserializer and skips every other field. The shared INSTANCE is also wrapped in MODULE
 * so an ObjectMapper can pick it up through register.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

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

public class ShareElementDeserializer
    extends JsonDeserializer<ShareElement>
{
    /**
     * Single stateless instance; the constructor is private, so every caller, MODULE included,
     * shares this one object.
     */
    public final static ShareElementDeserializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        // INSTANCE has to exist before the module line below, or the module would be handed null
        // for ShareElement.
        INSTANCE = new ShareElementDeserializer();
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.ShareElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(ShareElement.class, INSTANCE);
    }

    private ShareElementDeserializer() {
        super();
    }

    /**
     * After this call the mapper uses INSTANCE whenever it reads a ShareElement.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public ShareElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already sit on the value's first token: a JSON null yields null, and
        // anything but an opening brace is a parse error.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (t != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got " + t), jp.getTokenLocation());
            } else {
                t = jp.nextToken();
                // A token other than a field name here means the object is empty and the token is
                // the closing brace, so deserializeFields returns a fresh ShareElement with no
                // setter called.
                if (t != JsonToken.FIELD_NAME) {
                    return deserializeFields(jp, ctxt);
                } else {
                    // The type tag is recognised only as the first field; a "__type" that appears
                    // later reaches deserializeFields and is skipped like any unknown field.
                    if ("__type".equals(jp.getCurrentName())) {
                        t = jp.nextToken();
                        if (t == null) {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        } else {
                            final String enumValue = jp.getText();
                            // Step past the tag value so deserializeFields starts on the next
                            // field name or on the closing brace.
                            t = jp.nextToken();
                            switch (enumValue) {
                                case "Podcast.EpisodeOptionsInterface.v1_0#ShareElement":
                                    return INSTANCE.deserializeFields(jp, ctxt);
                                default:
                                    // Any other tag fails with an unchecked exception rather than
                                    // a JsonParseException.
                                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + enumValue));
                            }
                        }
                    } else {
                        return deserializeFields(jp, ctxt);
                    }
                }
            }
        }
    }

    /**
     * Precondition: the current token is a field name or the object's closing brace. On return the
     * parser sits on that closing brace, so the caller's next nextToken moves past the object. A
     * repeated field calls its setter again, so the last value wins, and absent fields keep
     * whatever the new instance holds.
     */
    public ShareElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t;
        ShareElement r = new ShareElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()), jp.getTokenLocation());
            } else {
                String fieldName = jp.getCurrentName();
                // Move onto the value; each value reader is expected to leave the parser on the
                // value's last token, such as a scalar or a nested closing brace.
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                } else {
                    if ("imageUrl".equals(fieldName)) {
                        r.setImageUrl(SimpleDeserializers.deserializeString(jp, ctxt));
                    } else {
                        if ("id".equals(fieldName)) {
                            r.setId(SimpleDeserializers.deserializeString(jp, ctxt));
                        } else {
                            if ("deeplinkUrl".equals(fieldName)) {
                                r.setDeeplinkUrl(SimpleDeserializers.deserializeString(jp, ctxt));
                            } else {
                                if ("prompt".equals(fieldName)) {
                                    r.setPrompt(SimpleDeserializers.deserializeString(jp, ctxt));
                                } else {
                                    if ("onShare".equals(fieldName)) {
                                        // onShare is a nested structure read by
                                        // MethodsDeserializer rather than a plain string.
                                        r.setOnShare(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                    } else {
                                        if ("subtitle".equals(fieldName)) {
                                            r.setSubtitle(SimpleDeserializers.deserializeString(jp, ctxt));
                                        } else {
                                            if ("title".equals(fieldName)) {
                                                r.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                                            } else {
                                                if ("label".equals(fieldName)) {
                                                    r.setLabel(SimpleDeserializers.deserializeString(jp, ctxt));
                                                } else {
                                                    if ("description".equals(fieldName)) {
                                                        r.setDescription(SimpleDeserializers.deserializeString(jp, ctxt));
                                                    } else {
                                                        if ("metricsEntityType".equals(fieldName)) {
                                                            r.setMetricsEntityType(SimpleDeserializers.deserializeString(jp, ctxt));
                                                        } else {
                                                            // skipChildren jumps from an opening brace or
                                                            // bracket to its match and leaves scalars where they
                                                            // are, so an unknown field of any shape is consumed
                                                            // whole; for example, "extra":[1,2] leaves the
                                                            // parser on the closing bracket before the step
                                                            // below.
                                                            jp.skipChildren();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Advance to the next field name, or to the closing brace that ends the loop.
            jp.nextToken();
        }
        return r;
    }
}
