/*
 * Reads a WriteCacheElement from JSON with Jackson, choosing the concrete class from an optional
 * "__type" field that must be the object's first field. deserialize checks the outer token and
 * reads that tag. It then hands the parser to the matching type's deserializer, or to this class's
 * own deserializeFields when the tag is absent or names the base type. deserializeFields walks the
 * remaining fields up to the closing brace. The parser must start on the value's first token, and
 * on return it sits on the object's END_OBJECT, not past it.
 */
package LanleRix.v1_0;

import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElementDeserializer;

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

public class WriteCacheElementDeserializer extends JsonDeserializer<WriteCacheElement> {

    /**
     * Single shared instance; the private constructor prevents others, and the tagged branch below
     * reuses it.
     */
    public static final WriteCacheElementDeserializer INSTANCE = new WriteCacheElementDeserializer();

    /**
     * Module binding WriteCacheElement to INSTANCE; the static block fills it, and register hands
     * it to a mapper so readValue calls reach deserialize.
     */
    public static final SimpleModule MODULE = new SimpleModule("LanleRix.v1_0.WriteCacheElementDeserializer",
            new Version(1,0,0,null,null,null));

    static {
        MODULE.addDeserializer(WriteCacheElement.class, INSTANCE);
    }

    private WriteCacheElementDeserializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public WriteCacheElement deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // A JSON null yields null; any token other than null or an object start is rejected, with
        // that token named in the message.
        JsonToken t = parser.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t == JsonToken.START_OBJECT) {
            // Step onto the first field. An empty object {} lands on END_OBJECT here, so
            // deserializeFields runs no loop and returns a blank WriteCacheElement.
            t = parser.nextToken();
            if (t != JsonToken.FIELD_NAME) {
                return deserializeFields(parser, ctxt);
            }
            // Only a leading "__type" is honoured; if it appears later, deserializeFields skips it
            // as an unknown field and the result is the base type.
            if ("__type".equals(parser.getCurrentName())) {
                // Move onto the tag's value and then past it, so the chosen reader starts on the
                // next field name or on END_OBJECT, the position deserializeFields expects.
                if (parser.nextToken() != null) {
                    String value = parser.getText();
                    parser.nextToken();
                    // Each known tag maps to one concrete deserializer; for example,
                    // "Podcast.JumpBackInInterface.v1_0#JumpBackInWriteCacheElement" goes to
                    // JumpBackInWriteCacheElementDeserializer. Several classes share the simple
                    // name FeaturedItemWriteCacheElementDeserializer, so all but the imported one
                    // are written fully qualified.
                    if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(value)) {
                        return FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                    } else {
                        if ("Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(value)) {
                            return Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                        } else {
                            if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(value)) {
                                return Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                            } else {
                                if ("Podcast.JumpBackInInterface.v1_0#JumpBackInWriteCacheElement".equals(value)) {
                                    return JumpBackInWriteCacheElementDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                                } else {
                                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(value)) {
                                        return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                                    } else {
                                        if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedItemWriteCacheElement".equals(value)) {
                                            return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                                        } else {
                                            if ("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedItemWriteCacheElement".equals(value)) {
                                                return Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                                            } else {
                                                if ("Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(value)) {
                                                    return Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                                                } else {
                                                    if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCWriteCacheElement".equals(value)) {
                                                        return PTCWriteCacheElementDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                                                    } else {
                                                        // The base type's own tag is accepted, although
                                                        // WriteCacheElementSerializer writes plain elements
                                                        // without any tag.
                                                        if ("LanleRix.v1_0#WriteCacheElement".equals(value)) {
                                                            return INSTANCE.deserializeFields(parser, ctxt);
                                                        } else {
                                                            // An unknown tag raises
                                                            // UnsupportedOperationException rather than
                                                            // JsonParseException, so callers that catch only
                                                            // parse errors will not catch it.
                                                            throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: ") + value));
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
                } else {
                    // The input ended right after the "__type" name, with no value.
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            } else {
                return deserializeFields(parser, ctxt);
            }
        } else {
            throw new JsonParseException(parser, (("Expected start of object, got " + t)), parser.getTokenLocation());
        }
    }

    /**
     * Fills a fresh WriteCacheElement, starting at the current token, which must be a field name
     * or END_OBJECT. Only "onInvalidated" is stored, through MethodsDeserializer; every other
     * field, including a late "__type", is skipped whole.
     */
    public WriteCacheElement deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        WriteCacheElement result = new WriteCacheElement();

        JsonToken t = parser.getCurrentToken();
        while (t != JsonToken.END_OBJECT) {
            if (t == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                // Advance onto the field's value; both the nested deserializer and skipChildren
                // expect to sit on it.
                if (parser.nextToken() != null) {
                    if ("onInvalidated".equals(fieldName)) {
                        result.setOnInvalidated(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
                    } else {
                        // For a scalar value skipChildren does nothing; for an object or array it
                        // moves to the matching close token, so the nextToken below lands on the
                        // next field.
                        parser.skipChildren();
                    }
                    // Step past the value's last token to the next field name or END_OBJECT, which
                    // the loop test reads.
                    parser.nextToken();
                } else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                t = parser.getCurrentToken();
            } else {
                // Also reached when input is cut off mid-object: nextToken above returns null, so
                // the message reads "Expected field name, got null".
                throw new JsonParseException(parser, (("Expected field name, got " + t)), parser.getTokenLocation());
            }
        }
        return result;
    }
}
