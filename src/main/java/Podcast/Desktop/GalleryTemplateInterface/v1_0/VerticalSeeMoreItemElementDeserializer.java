/*
 * Reads one JSON object into a VerticalSeeMoreItemElement through a single shared instance, which
 * register installs on an ObjectMapper as a module. deserialize checks the opening token and an
 * optional leading "__type" tag. It then hands off to deserializeFields, which walks the fields
 * and fills the element through its setters.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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

public class VerticalSeeMoreItemElementDeserializer
    extends JsonDeserializer<VerticalSeeMoreItemElement>
{

    /**
     * The constructor is private, so this instance, which MODULE also binds, is the only one.
     */
    public static final VerticalSeeMoreItemElementDeserializer INSTANCE = new VerticalSeeMoreItemElementDeserializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(VerticalSeeMoreItemElement.class, INSTANCE);
    }

    private VerticalSeeMoreItemElementDeserializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public VerticalSeeMoreItemElement deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        // JSON null gives a null result. Any token other than null or START_OBJECT throws
        // JsonParseException.
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return (null);
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        currentToken = jp.nextToken();
        // An empty object lands here on END_OBJECT, and deserializeFields then returns an element
        // with both fields unset.
        if (currentToken != JsonToken.FIELD_NAME) {
            return(deserializeFields(jp, ctx));
        }
        // Only a "__type" in first position is checked; one appearing later is skipped like any
        // unknown field.
        if ("__type".equals(jp.getCurrentName())) {
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Steps past the type value so deserializeFields starts on the next field name or on
            // END_OBJECT.
            jp.nextToken();
            if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement".equals(type)) {
                VerticalSeeMoreItemElement converted = INSTANCE.deserializeFields(jp, ctx);
                return(converted);
            }
            // Any tag other than this exact string throws, so no other type is read through here.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
        }
        return(deserializeFields(jp, ctx));
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on END_OBJECT. Each
     * field reader must leave the parser on the last token of its value. A repeated field name
     * overwrites the earlier value.
     */
    public VerticalSeeMoreItemElement deserializeFields(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        VerticalSeeMoreItemElement o = new VerticalSeeMoreItemElement();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();

            JsonToken currentToken = p.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                List<Method> converted = MethodsDeserializer.INSTANCE.deserialize(p, ctx);
                o.setOnItemSelected(converted);
            } else {
                if ("text".equals(fieldName)) {
                    String converted0 = SimpleDeserializers.deserializeString(p, ctx);
                    o.setText(converted0);
                } else {
                    // skipChildren passes over a nested object or array; for a scalar it does
                    // nothing, since the value is a single token.
                    p.skipChildren();
                }
            }
            // Moves to the next field name or to the closing END_OBJECT.
            p.nextToken();
        }
        return(o);
    }

}
