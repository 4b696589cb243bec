/*
 * Turns JSON into AboutElement objects for Jackson, through one shared deserializer that a
 * SimpleModule wraps and register adds to an ObjectMapper. deserialize checks the outer token,
 * returns null for a JSON null, and accepts an optional leading __type field naming the exact
 * type. It then hands off to deserializeFields, which walks name/value pairs up to the closing
 * brace and passes each known value to a string reader or a matching element deserializer. Unknown
 * fields are skipped, missing ones stay null, and the parser is left on the END_OBJECT token.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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
 * Deserializer for the AboutElement SOA model type.
 * 
 */
public class AboutElementDeserializer
    extends JsonDeserializer<AboutElement>
{

    /**
     * Declared before the static block so it is already set when the block registers it; static
     * initializers run in source order, so moving this line below the block would register null.
     */
    public final static AboutElementDeserializer INSTANCE = new AboutElementDeserializer();
    public final static SimpleModule MODULE;

    /**
     * The private constructor leaves INSTANCE as the only instance; it holds no per-call state, so
     * all callers can share it.
     */
    private AboutElementDeserializer() {
    }

    static {
        MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.AboutElementDeserializer", new Version(1, 0, 0, null, null, null));
        AboutElementDeserializer.MODULE.addDeserializer(AboutElement.class, AboutElementDeserializer.INSTANCE);
    }

    /**
     * Once the module is added, the mapper uses this class whenever it reads an AboutElement.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    @SuppressWarnings("fallthrough")
    public AboutElement deserialize(JsonParser jParser, DeserializationContext dContext)
        throws IOException
    {
        // The caller must already have moved the parser onto the value's first token;
        // getCurrentToken returns null when no token has been read or the input has ended.
        JsonToken token = jParser.getCurrentToken();
        if (token == null) {
            throw new JsonParseException(jParser, ("Expected start of object, got "+ token), jParser.getTokenLocation());
        }
        switch (token) {
            case VALUE_NULL:
                return null;
            case START_OBJECT:
                token = jParser.nextToken();
                if (token == JsonToken.FIELD_NAME) {
                    // __type is honoured only as the first field, and its value must equal the
                    // exact type string; any other value throws UnsupportedOperationException
                    // rather than a parse error. The nextToken after reading it moves to the next
                    // field name or END_OBJECT, which is where deserializeFields expects to start.
                    if ("__type".equals(jParser.getCurrentName())) {
                        token = jParser.nextToken();
                        if (token!= null) {
                            String type = jParser.getText();
                            jParser.nextToken();
                            if ("Podcast.Touch.PTCTemplateInterface.v1_0#AboutElement".equals(type)) {
                                return AboutElementDeserializer.INSTANCE.deserializeFields(jParser, dContext);
                            } else {
                                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
                            }
                        } else {
                            throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
                        }
                    }
                }
                // Reached when the first field is not __type or the object is empty; for {} the
                // parser is already on END_OBJECT, so deserializeFields returns an instance with
                // every field null.
                return deserializeFields(jParser, dContext);
            default:
                throw new JsonParseException(jParser, ("Expected start of object, got "+ token), jParser.getTokenLocation());
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object. Each pass reads the
     * name, steps onto the value and stores it through the matching setter; a field name that
     * appears twice keeps its last value.
     */
    public AboutElement deserializeFields(JsonParser jParser, DeserializationContext dContext)
        throws IOException
    {
        JsonToken token;
        AboutElement result = new AboutElement();
        // If the input ends inside the object, the current token becomes null, which is not
        // END_OBJECT, so the loop runs again and the next check throws "Expected field name, got
        // null".
        while (jParser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jParser.getCurrentName();
                token = jParser.nextToken();
                if (token!= null) {
                    if ("description".equals(fieldName)) {
                        result.setDescription(SimpleDeserializers.deserializeString(jParser, dContext));
                    } else {
                        if ("onViewed".equals(fieldName)) {
                            result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jParser, dContext));
                        } else {
                            if ("negativeButton".equals(fieldName)) {
                                result.setNegativeButton(NegativeButtonElementDeserializer.INSTANCE.deserialize(jParser, dContext));
                            } else {
                                if ("title".equals(fieldName)) {
                                    result.setTitle(SimpleDeserializers.deserializeString(jParser, dContext));
                                } else {
                                    if ("image".equals(fieldName)) {
                                        result.setImage(SimpleDeserializers.deserializeString(jParser, dContext));
                                    } else {
                                        if ("subtitle".equals(fieldName)) {
                                            result.setSubtitle(SimpleDeserializers.deserializeString(jParser, dContext));
                                        } else {
                                            if ("pills".equals(fieldName)) {
                                                result.setPills(CompactPillItemsDeserializer.INSTANCE.deserialize(jParser, dContext));
                                            } else {
                                                if ("playButton".equals(fieldName)) {
                                                    result.setPlayButton(PlayButtonElementDeserializer.INSTANCE.deserialize(jParser, dContext));
                                                } else {
                                                    if ("positiveButton".equals(fieldName)) {
                                                        result.setPositiveButton(PositiveButtonElementDeserializer.INSTANCE.deserialize(jParser, dContext));
                                                    } else {
                                                        // skipChildren moves past a whole nested object or
                                                        // array, so its inner names are not read as
                                                        // AboutElement fields, and leaves a scalar value in
                                                        // place; a __type field that is not first also ends
                                                        // up here.
                                                        jParser.skipChildren();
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
                    throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
                }
            } else {
                throw new JsonParseException(jParser, ("Expected field name, got "+ jParser.getCurrentToken()), jParser.getTokenLocation());
            }
            // Moves past the value just handled to the next field name or END_OBJECT; without it
            // the loop would read the same token again.
            jParser.nextToken();
        }
        return result;
    }

}
