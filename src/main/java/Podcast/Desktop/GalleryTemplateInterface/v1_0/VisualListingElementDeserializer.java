/*
 * Turns one JSON object into a VisualListingElement through a single shared instance, which
 * register installs on an ObjectMapper via MODULE. deserialize checks the opening token and an
 * optional leading "__type" tag. deserializeFields then reads each named field into the matching
 * setter, including onViewed, whose setter is inherited, and skips unknown names. Nested lists and
 * the metadata object are read by their own deserializers.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;
import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;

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

public class VisualListingElementDeserializer
    extends JsonDeserializer<VisualListingElement>
{

    /**
     * The private constructor leaves this as the only instance, and MODULE binds it to
     * VisualListingElement.
     */
    public static final VisualListingElementDeserializer INSTANCE = new VisualListingElementDeserializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(VisualListingElement.class, INSTANCE);
    }

    private VisualListingElementDeserializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public VisualListingElement deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        // JSON null yields null. Any other token that does not start an object throws
        // JsonParseException.
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return (null);
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        // For an empty object this lands on END_OBJECT, and deserializeFields answers with an
        // element whose fields are all unset.
        currentToken = jp.nextToken();
        if (currentToken != JsonToken.FIELD_NAME) {
            return(deserializeFields(jp, ctx));
        }
        // The type tag counts only as the first field; a later "__type" falls to skipChildren in
        // deserializeFields.
        if ("__type".equals(jp.getCurrentName())) {
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Advances past the tag's value so deserializeFields begins on the next field name or
            // on END_OBJECT.
            jp.nextToken();
            if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualListingElement".equals(type)) {
                VisualListingElement converted = INSTANCE.deserializeFields(jp, ctx);
                return(converted);
            }
            // Any tag other than this exact string throws, so no other type is read through here.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
        }
        return(deserializeFields(jp, ctx));
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT. Each pass reads a name, steps to its
     * value, dispatches on the name and steps again, returning once END_OBJECT is current. A
     * repeated name overwrites the earlier value.
     */
    public VisualListingElement deserializeFields(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        VisualListingElement o = new VisualListingElement();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();

            // Reaching end of input where a value should be throws instead of returning a partly
            // filled element.
            JsonToken currentToken = p.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("onEndOfWidget".equals(fieldName)) {
                List<Method> converted = MethodsDeserializer.INSTANCE.deserialize(p, ctx);
                o.setOnEndOfWidget(converted);
            } else {
                if ("items".equals(fieldName)) {
                    List<VerticalItemElement> converted0 = VerticalItemsDeserializer.INSTANCE.deserialize(p, ctx);
                    o.setItems(converted0);
                } else {
                    if ("backgroundImage".equals(fieldName)) {
                        String converted1 = SimpleDeserializers.deserializeString(p, ctx);
                        o.setBackgroundImage(converted1);
                    } else {
                        if ("header".equals(fieldName)) {
                            String converted2 = SimpleDeserializers.deserializeString(p, ctx);
                            o.setHeader(converted2);
                        } else {
                            if ("metadata".equals(fieldName)) {
                                TemplateMetadataElement converted3 = TemplateMetadataElementDeserializer.INSTANCE.deserialize(p, ctx);
                                o.setMetadata(converted3);
                            } else {
                                // onViewed is not declared in VisualListingElement; setOnViewed is
                                // inherited from WidgetElement.
                                if ("onViewed".equals(fieldName)) {
                                    List<Method> converted4 = MethodsDeserializer.INSTANCE.deserialize(p, ctx);
                                    o.setOnViewed(converted4);
                                } else {
                                    // Skips the whole value of an unknown field, nested or scalar,
                                    // leaving the parser on its last token.
                                    p.skipChildren();
                                }
                            }
                        }
                    }
                }
            }
            // Each field reader must leave the parser on its value's last token for this step to
            // land on the next name or on END_OBJECT.
            p.nextToken();
        }
        return(o);
    }

}
