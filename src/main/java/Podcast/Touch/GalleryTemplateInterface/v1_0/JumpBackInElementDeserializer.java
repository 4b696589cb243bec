/*
 * Reads a JumpBackInElement from a Jackson token stream and offers itself in a SimpleModule that
 * register adds to an ObjectMapper. deserialize accepts a JSON null or an object, checks an
 * optional leading "__type" hint, and then hands the parser to deserializeFields.
 * deserializeFields walks the remaining field names and fills a new element through its setters.
 * Method lists go to MethodsDeserializer and strings to SimpleDeserializers, and unknown fields
 * are skipped.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

public class JumpBackInElementDeserializer
    extends JsonDeserializer<JumpBackInElement>
{

    public final static JumpBackInElementDeserializer INSTANCE = new JumpBackInElementDeserializer();
    /**
     * Module named after this class, with version 1.0.0. The static block binds INSTANCE to
     * JumpBackInElement on it, so registering the module is how a mapper picks up this
     * deserializer.
     */
    public final static SimpleModule MODULE = new SimpleModule((("Podcast.Touch.GalleryTemplateInterface.v1_0" +".") +"JumpBackInElementDeserializer"), new Version(1, 0, 0, (String) null, (String) null, (String) null));
    static {
        MODULE.addDeserializer(JumpBackInElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private JumpBackInElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser on the value's first token. VALUE_NULL yields null, and any token other
     * than START_OBJECT throws.
     */
    public JumpBackInElement deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        JumpBackInElement ret;
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            ret = null;
        } else {
            if (t != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
            }
            JsonToken tt = jp.nextToken();
            String currentName;
            // An empty object {} lands here with END_OBJECT current, so deserializeFields returns
            // an element with no fields set.
            if (tt != JsonToken.FIELD_NAME) {
                ret = deserializeFields(jp, ctx);
            } else {
                currentName = jp.getCurrentName();
                // The hint is honoured only as the first field. A later "__type" is treated as an
                // unknown field and skipped.
                if ("__type".equals(currentName)) {
                    t = jp.nextToken();
                    if (t == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    String typeHint = jp.getText();
                    // Steps past the hint value so that deserializeFields starts on the next field
                    // name or on END_OBJECT. Only this exact type name is accepted, and any other
                    // hint throws UnsupportedOperationException.
                    t = jp.nextToken();
                    if ("Podcast.Touch.GalleryTemplateInterface.v1_0#JumpBackInElement".equals(typeHint)) {
                        ret = INSTANCE.deserializeFields(jp, ctx);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeHint));
                    }
                } else {
                    ret = deserializeFields(jp, ctx);
                }
            }
        }
        return ret;
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the object's END_OBJECT. It returns with
     * the parser on that END_OBJECT, so a caller's next nextToken moves past the object. Absent
     * fields stay null, and a field given twice keeps its last value.
     */
    public JumpBackInElement deserializeFields(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        JumpBackInElement bean = new JumpBackInElement();
        JsonToken t = jp.getCurrentToken();
        while (t!= JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Steps onto the field's value. A null token means input ended inside the object.
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("header".equals(fieldName)) {
                bean.setHeader(SimpleDeserializers.deserializeString(jp, ctx));
            } else {
                if ("id".equals(fieldName)) {
                    bean.setId(SimpleDeserializers.deserializeString(jp, ctx));
                } else {
                    if ("onSeeMoreSelected".equals(fieldName)) {
                        bean.setOnSeeMoreSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                    } else {
                        if ("seeMoreText".equals(fieldName)) {
                            bean.setSeeMoreText(SimpleDeserializers.deserializeString(jp, ctx));
                        } else {
                            if ("onViewed".equals(fieldName)) {
                                bean.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                            } else {
                                if ("onContentFirstViewed".equals(fieldName)) {
                                    bean.setOnContentFirstViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                                } else {
                                    // For an unknown field holding an object or array,
                                    // skipChildren moves to its closing token, so the nextToken
                                    // below lands on the next field name. A scalar value needs no
                                    // skipping.
                                    jp.skipChildren();
                                }
                            }
                        }
                    }
                }
            }
            t = jp.nextToken();
        }
        return bean;
    }

}
