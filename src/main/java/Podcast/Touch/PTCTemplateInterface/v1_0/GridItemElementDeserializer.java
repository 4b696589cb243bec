/*
 * Reads a GridItemElement from JSON by walking tokens by hand, and exposes that to Jackson through
 * a module that maps GridItemElement.class to the shared INSTANCE. deserialize checks the outer
 * object and an optional leading "__type" marker, then deserializeFields reads each named
 * property. Method lists go to MethodsDeserializer, the about object to AboutElementDeserializer
 * and strings to SimpleDeserializers. Unknown fields are skipped, missing fields stay null, and a
 * field that appears twice keeps its last value.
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

public class GridItemElementDeserializer
    extends JsonDeserializer<GridItemElement>
{

    /**
     * Holds no state, so one instance serves the module, the list deserializer and nested
     * type-marker handling alike.
     */
    public final static GridItemElementDeserializer INSTANCE = new GridItemElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(GridItemElement.class, INSTANCE);
    }

    private GridItemElementDeserializer() {
    }

    /**
     * Hooks MODULE into the given mapper so that mapper uses INSTANCE whenever it needs a
     * GridItemElement.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public GridItemElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t;

        t = jp.getCurrentToken();
        // A JSON null yields a null item, not an empty one.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
        // After the opening brace the next token is either the first field name or END_OBJECT; for
        // {} deserializeFields sees END_OBJECT at once and returns an item with every property
        // null.
        t = jp.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // The type marker counts only as the first field, and a "__type" seen later is skipped as
        // an unknown field. After its value is read the parser moves to the next field name, which
        // is where deserializeFields expects to start.
        if ("__type".equals(jp.getCurrentName())) {
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subTypeName = jp.getText();
            t = jp.nextToken();
            if ("Podcast.Touch.PTCTemplateInterface.v1_0#GridItemElement".equals(subTypeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other type name is rejected instead of being read as a plain GridItemElement.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ subTypeName);
        }
        return deserializeFields(jp, ctxt);
    }

    /**
     * Expects the parser on a field name or on the END_OBJECT of the current object, and returns
     * with the parser still on that END_OBJECT for the caller to move past. For example,
     * {"id":"7","x":[1]} sets id to "7", skips the array under x and stops on the closing brace.
     */
    public GridItemElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final GridItemElement result = new GridItemElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Moves onto the value so each helper starts at the value's first token.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("image".equals(fieldName)) {
                result.setImage(SimpleDeserializers.deserializeString(jp, ctxt)) ;
            } else {
                if ("onItemDeselected".equals(fieldName)) {
                    result.setOnItemDeselected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt)) ;
                } else {
                    if ("podcastShowVariantId".equals(fieldName)) {
                        result.setPodcastShowVariantId(SimpleDeserializers.deserializeString(jp, ctxt)) ;
                    } else {
                        if ("onItemSelected".equals(fieldName)) {
                            result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt)) ;
                        } else {
                            if ("about".equals(fieldName)) {
                                result.setAbout(AboutElementDeserializer.INSTANCE.deserialize(jp, ctxt)) ;
                            } else {
                                if ("onAboutSelected".equals(fieldName)) {
                                    result.setOnAboutSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt)) ;
                                } else {
                                    if ("id".equals(fieldName)) {
                                        result.setId(SimpleDeserializers.deserializeString(jp, ctxt)) ;
                                    } else {
                                        if ("altText".equals(fieldName)) {
                                            result.setAltText(SimpleDeserializers.deserializeString(jp, ctxt)) ;
                                        } else {
                                            // skipChildren jumps past a nested object or array and
                                            // does nothing for a scalar, so the nextToken below
                                            // lands on the following field in either case.
                                            jp.skipChildren();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Steps past the value's last token to the next field name or the closing brace.
            jp.nextToken();
        }
        return result;
    }

}
