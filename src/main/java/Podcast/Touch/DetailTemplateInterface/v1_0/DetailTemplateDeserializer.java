/*
 * Reads a JSON object into a DetailTemplate through Jackson, accepting either a plain object or
 * one whose first field is "__type" holding exactly this type's tag. deserialize checks the
 * opening token and the optional tag, then passes the parser to deserializeFields.
 * deserializeFields fills both this class's fields and the inherited Template ones (cacheSeconds,
 * launchMode, the four handler lists). Nested elements are read by calling each element's own
 * deserializer INSTANCE directly, not by a lookup through the mapper. The single INSTANCE is added
 * to MODULE when the class loads, and register installs that module on an ObjectMapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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

public class DetailTemplateDeserializer
    extends JsonDeserializer<DetailTemplate>
{

    /**
     * The constructor is private, so this stateless object is the only instance.
     */
    public final static DetailTemplateDeserializer INSTANCE = new DetailTemplateDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(DetailTemplate.class, DetailTemplateDeserializer.INSTANCE);
    }

    private DetailTemplateDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public DetailTemplate deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        // The parser must sit on the value's first token. A JSON null gives null, which a caller
        // then stores as a null field.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token == JsonToken.START_OBJECT) {
            // It is either a POJO or Mang Type
            token = jp.nextToken();
            // After START_OBJECT a non-field token is END_OBJECT in well-formed JSON, so "{}"
            // yields a DetailTemplate with every field unset.
            if (token != JsonToken.FIELD_NAME) {
                // Do the POJO Deserialization
                return deserializeFields(jp, ctxt);
            } else {
                // The tag counts only as the first field. A later "__type" is skipped as an
                // unknown field.
                if ("__type".equals(jp.getCurrentName())) {
                    // This is the special field __type
                    token = jp.nextToken();
                    if (token == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    // After the tag is read, nextToken leaves the parser on the next field name or
                    // END_OBJECT, as deserializeFields requires.
                    final String mangTypeName = jp.getText();
                    // Skip the type value token
                    jp.nextToken();
                    if ("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplate".equals(mangTypeName)) {
                        return DetailTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        // Any tag other than the exact one above, including a subtype's tag,
                        // throws.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + mangTypeName);
                    }
                } else {
                    // POJO Deserialization, this token is just another field name
                    return deserializeFields(jp, ctxt);
                }
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. It returns with
     * the parser still on that END_OBJECT. When a field name repeats, the later value replaces the
     * earlier one.
     */
    public DetailTemplate deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final DetailTemplate instance = new DetailTemplate();
        // Each nested deserializer returns with the parser on its value's last token, such as the
        // inner END_OBJECT. The loop's nextToken then steps to the next field of this object.
        for (; jp.getCurrentToken() != JsonToken.END_OBJECT; jp.nextToken()) {
            final JsonToken token = jp.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String name = jp.getCurrentName();
            // This moves onto the value. Nested element deserializers expect START_OBJECT or
            // VALUE_NULL here; any other token makes them throw JsonParseException.
            final JsonToken nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("featuredPinnedElement".equals(name)) {
                instance.setFeaturedPinnedElement(FeaturedPinnedElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("shards".equals(name)) {
                instance.setShards(DetailTemplateShardsElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("share".equals(name)) {
                instance.setShare(ShareElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onCreated".equals(name)) {
                // All four handler lists (onCreated, onViewed, onBound, onDismissed) are read with
                // the same MethodsDeserializer and stored through setters inherited from Template.
                instance.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("backgroundImage".equals(name)) {
                instance.setBackgroundImage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("onViewed".equals(name)) {
                instance.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onBound".equals(name)) {
                instance.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("header".equals(name)) {
                instance.setHeader(HeaderElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("cacheSeconds".equals(name)) {
                // cacheSeconds and launchMode belong to Template but are read here, so the
                // inherited state is filled in the same pass.
                instance.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("about".equals(name)) {
                instance.setAbout(AboutElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("featuredItem".equals(name)) {
                instance.setFeaturedItem(FeaturedElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("launchMode".equals(name)) {
                instance.setLaunchMode(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("follow".equals(name)) {
                instance.setFollow(FollowElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onDismissed".equals(name)) {
                instance.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown field, skip it
                jp.skipChildren();
            }
        }

        // The parser is still on this object's END_OBJECT; the caller advances past it.
        return instance;
    }

}
