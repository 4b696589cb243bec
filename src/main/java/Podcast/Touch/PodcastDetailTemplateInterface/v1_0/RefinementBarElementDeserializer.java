/*
 * Reads a RefinementBarElement from JSON through Jackson's streaming parser. It exposes a shared
 * instance and a module that registers that instance for the RefinementBarElement type.
 * deserialize checks the outer shape and an optional leading "__type" tag, then hands over to
 * deserializeFields. deserializeFields walks the object's field names and passes each known value
 * to the matching deserializer. Missing fields stay null and unknown fields are skipped.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementDeserializer;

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
 * 
 * Deserializer for Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElement
 * 
 */
public class RefinementBarElementDeserializer
    extends JsonDeserializer<RefinementBarElement>
{

    /**
     * A single shared deserializer that holds no per-call state; the private constructor keeps
     * other instances from being created.
     */
    public static final RefinementBarElementDeserializer INSTANCE = new RefinementBarElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs when the class loads, so MODULE already maps RefinementBarElement to INSTANCE
        // before register can be called.
        MODULE.addDeserializer(RefinementBarElement.class, INSTANCE);
    }

    private RefinementBarElementDeserializer() {
        super();
    }

    /**
     * @param objectMapper
     */
    public static void register(ObjectMapper objectMapper) {
        // Once MODULE is registered, the mapper uses INSTANCE whenever it reads a
        // RefinementBarElement.
        objectMapper.registerModule(MODULE);
    }

    /**
     * 
     * Deserialize a value using the given Jackson streaming parser and deserialization context.
     * 
     * @param jp
     * @param deserializationcontext
     * @return return the deserialized value.
     */
    @Override
    public RefinementBarElement deserialize(final JsonParser jp, final DeserializationContext deserializationcontext)
        throws IOException
    {
        // Expects the parser to sit on the value's first token; a JSON null becomes a null result.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        }
        // Moves to the first field name. For an empty object {} the token is END_OBJECT, which
        // deserializeFields turns into an element with every field null.
        token = jp.nextToken();
        if (token!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, deserializationcontext);
        }
        // The tag is looked for only as the first field; a "__type" appearing later is skipped as
        // an unknown field.
        if ("__type".equals(jp.getCurrentName())) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String extendedKey = jp.getText();
            // Advances past the tag value, so deserializeFields starts on the next field name or
            // on END_OBJECT.
            token = jp.nextToken();
            if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementBarElement".equals(extendedKey)) {
                return INSTANCE.deserializeFields(jp, deserializationcontext);
            } else {
                // Any other tag value is rejected rather than read as this type.
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ extendedKey));
            }
        } else {
            return deserializeFields(jp, deserializationcontext);
        }
    }

    /**
     * 
     * used to deserialize the fields of the object being deserialized
     * 
     * @param jp
     * @param deserializationcontext
     * @return an instance of the deserialized object
     * @throws IOException if there are deserialization errors
     */
    public RefinementBarElement deserializeFields(final JsonParser jp, final DeserializationContext deserializationcontext) throws IOException {
        // Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. On return
        // it is on that object's END_OBJECT.
        RefinementBarElement instance = new RefinementBarElement();
        String localValuefieldName = null;
        JsonToken localValueToken = null;
        JsonToken token = jp.getCurrentToken();
        while (token!= JsonToken.END_OBJECT) {
            if (token!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ token), jp.getTokenLocation());
            }
            localValuefieldName = jp.getCurrentName();
            // Moves onto the value. End of input here raises a parse error instead of returning a
            // partial element.
            localValueToken = jp.nextToken();
            if (localValueToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Each delegate starts on the value's first token and must leave the parser on the
            // value's last token. A field that appears twice keeps the later value, since its
            // setter runs again.
            if ("onChangeWithDownloadFilter".equals(localValuefieldName)) {
                instance.setOnChangeWithDownloadFilter(MethodsDeserializer.INSTANCE.deserialize(jp, deserializationcontext));
            } else {
                if ("seasonOptions".equals(localValuefieldName)) {
                    instance.setSeasonOptions(CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, deserializationcontext));
                } else {
                    if ("downloadFilter".equals(localValuefieldName)) {
                        instance.setDownloadFilter(ToggleRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, deserializationcontext));
                    } else {
                        if ("timeout".equals(localValuefieldName)) {
                            instance.setTimeout(SimpleDeserializers.deserializeInteger(jp, deserializationcontext));
                        } else {
                            if ("podcastId".equals(localValuefieldName)) {
                                instance.setPodcastId(SimpleDeserializers.deserializeString(jp, deserializationcontext));
                            } else {
                                if ("sortingOptions".equals(localValuefieldName)) {
                                    instance.setSortingOptions(CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, deserializationcontext));
                                } else {
                                    if ("onChange".equals(localValuefieldName)) {
                                        instance.setOnChange(MethodsDeserializer.INSTANCE.deserialize(jp, deserializationcontext));
                                    } else {
                                        if ("clientStateName".equals(localValuefieldName)) {
                                            instance.setClientStateName(SimpleDeserializers.deserializeString(jp, deserializationcontext));
                                        } else {
                                            if ("unplayedFilter".equals(localValuefieldName)) {
                                                instance.setUnplayedFilter(ToggleRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, deserializationcontext));
                                            } else {
                                                // skipChildren jumps over a whole nested object or
                                                // array and leaves a scalar value where it is, so
                                                // the nextToken below lands on the following field
                                                // either way.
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
            // If input ends before END_OBJECT, the null token fails the FIELD_NAME check above and
            // raises a parse error.
            token = jp.nextToken();
        }
        return instance;
    }

}
