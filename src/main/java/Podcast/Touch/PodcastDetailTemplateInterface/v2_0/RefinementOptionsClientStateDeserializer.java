/*
 * Reads a RefinementOptionsClientState from a JSON object with Jackson's streaming parser.
 * deserialize accepts JSON null and checks for an optional leading "__type" property, which must
 * name this exact type. deserializeFields then walks the remaining name/value pairs, sets sort,
 * download, unplayed and seasonNumber, and skips any other property. The single INSTANCE sits in
 * MODULE, and register adds MODULE to an ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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
 * type deserializer for RefinementOptionsClientState
 * 
 */
public class RefinementOptionsClientStateDeserializer
    extends JsonDeserializer<RefinementOptionsClientState>
{

    /**
     * The only instance, since the constructor is private; it keeps no per-call state, so one
     * instance serves all calls.
     */
    public final static RefinementOptionsClientStateDeserializer INSTANCE = new RefinementOptionsClientStateDeserializer();
    public final static SimpleModule MODULE;

    static {
        // Runs after INSTANCE is set, because INSTANCE is declared above, so MODULE maps the type
        // to a non-null deserializer.
        MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientStateDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(RefinementOptionsClientState.class, INSTANCE);
    }

    private RefinementOptionsClientStateDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * method to deserialize fields of type `RefinementOptionsClientState`
     * 
     */
    @Override
    public RefinementOptionsClientState deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        // The parser must already be on the value's first token: JSON null gives null, and any
        // other token except '{' throws, e.g. a bare string gives "Expected start of object, got
        // VALUE_STRING".
        com.fasterxml.jackson.core.JsonToken current = jsonParser.getCurrentToken();
        if (current == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (current!= com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, ("Expected start of object, got "+ current), jsonParser.getTokenLocation());
        }
        // Step past '{'; for an empty object this lands on END_OBJECT, and deserializeFields then
        // returns an object with all four properties null.
        current = jsonParser.nextToken();
        if (current == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            String propertyName = jsonParser.getCurrentName();
            // Only the first property is checked for "__type"; if "__type" appears later,
            // deserializeFields skips it as an unknown property.
            if ("__type".equals(propertyName)) {
                if (jsonParser.nextToken() == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                // After reading the type name, the parser moves on to the next field name or '}',
                // the position deserializeFields expects.
                String subTypeInfo = jsonParser.getText();
                jsonParser.nextToken();
                // Only this exact type name is accepted; any other name throws
                // UnsupportedOperationException rather than JsonParseException.
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementOptionsClientState".equals(subTypeInfo)) {
                    return RefinementOptionsClientStateDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                } else {
                    throw new java.lang.UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subTypeInfo));
                }
            }
        }
        // Without "__type", the parser is already on the first field name or on '}'.
        return deserializeFields(jsonParser, deserializationContext);
    }

    /**
     * method to deserialize fields of type `RefinementOptionsClientState`
     * 
     */
    public RefinementOptionsClientState deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        // Properties missing from the JSON stay null on the result.
        RefinementOptionsClientState result = new RefinementOptionsClientState();
        do {
            // At the top of each pass the parser is on a FIELD_NAME or on END_OBJECT; END_OBJECT
            // ends the loop and leaves the parser on that '}'.
            com.fasterxml.jackson.core.JsonToken current = jsonParser.getCurrentToken();
            if (current!= com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
                if (current == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                    String propertyName = jsonParser.getCurrentName();
                    // Moves to the property's value; null means the input ended inside the object.
                    if (jsonParser.nextToken() == null) {
                        throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }
                    // Names are matched case-sensitively, and a repeated name calls the setter
                    // again, so {"sort":"a","sort":"b"} leaves sort as "b".
                    if ("sort".equals(propertyName)) {
                        String unmashalledString0;
                        unmashalledString0 = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                        result.setSort(unmashalledString0);
                    } else {
                        if ("download".equals(propertyName)) {
                            Boolean unmashalledBoolean1;
                            unmashalledBoolean1 = SimpleDeserializers.deserializeBoolean(jsonParser, deserializationContext);
                            result.setDownload(unmashalledBoolean1);
                        } else {
                            if ("unplayed".equals(propertyName)) {
                                Boolean unmashalledBoolean2;
                                unmashalledBoolean2 = SimpleDeserializers.deserializeBoolean(jsonParser, deserializationContext);
                                result.setUnplayed(unmashalledBoolean2);
                            } else {
                                if ("seasonNumber".equals(propertyName)) {
                                    String unmashalledString3;
                                    unmashalledString3 = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                                    result.setSeasonNumber(unmashalledString3);
                                } else {
                                    // An unknown property's nested object or array is skipped
                                    // whole; a scalar value needs no skipping, so the parser stays
                                    // on that value for the advance below.
                                    jsonParser.skipChildren();
                                }
                            }
                        }
                    }
                } else {
                    // Any token other than a field name here, such as a value with no name, fails
                    // the whole read.
                    throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, ("Expected field name, got "+ current), jsonParser.getTokenLocation());
                }
                // Moves from the value just handled to the next field name or '}', which restores
                // the loop's starting condition.
                jsonParser.nextToken();
            } else {
                break;
            }
        } while (true);
        // The parser is left on the object's closing '}', not past it.
        return result;
    }

}
