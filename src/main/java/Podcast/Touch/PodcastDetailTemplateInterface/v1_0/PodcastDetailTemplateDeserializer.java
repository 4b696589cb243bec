/*
 * Reads a JSON object into a PodcastDetailTemplate with Jackson's streaming parser. deserialize
 * returns null for a JSON null, requires the start of an object, and accepts an optional leading
 * "__type" field whose value must match the single name it handles. deserializeFields then walks
 * the name and value pairs, hands each known name to the matching element deserializer, including
 * the fields set through inherited setters, and skips unknown names. The static MODULE wraps
 * INSTANCE so register can add it to an ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

public class PodcastDetailTemplateDeserializer extends JsonDeserializer<PodcastDetailTemplate> {
    public static final PodcastDetailTemplateDeserializer INSTANCE = new PodcastDetailTemplateDeserializer();
    /**
     * INSTANCE is declared above, so it is already set when the static block below adds it to this
     * module; static initializers run in textual order.
     */
    public static final SimpleModule MODULE = new SimpleModule(PodcastDetailTemplateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PodcastDetailTemplate.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private PodcastDetailTemplateDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PodcastDetailTemplate deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // Expects the parser to sit on the value's first token, START_OBJECT or VALUE_NULL, and
        // not before it.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else {
            // For an empty object the next token is END_OBJECT, and deserializeFields stops at
            // once and returns a template with every field unset.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt);
            } else if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String type = jp.getText();
                // Moves past the type value so the parser rests on the next field name or on
                // END_OBJECT, the position deserializeFields expects.
                jp.nextToken(); //skip value token
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate".equals(type)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        }
    }

    /**
     * Needs the parser on a FIELD_NAME or on END_OBJECT and returns with it on the closing
     * END_OBJECT. Fields that are absent stay null, and when a name appears twice the later value
     * wins because its setter overwrites the earlier one.
     */
    public PodcastDetailTemplate deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final PodcastDetailTemplate object = new PodcastDetailTemplate();
        for (JsonToken token = jp.getCurrentToken(); token != JsonToken.END_OBJECT; token = jp.nextToken()) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String currentName = jp.getCurrentName();
            // Steps onto the value token, the position each nested deserializer starts from.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("onEndOfList".equals(currentName)) {
                object.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("about".equals(currentName)) {
                object.setAbout(AboutElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onCreated".equals(currentName)) {
                object.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("featuredPinnedElement".equals(currentName)) {
                object.setFeaturedPinnedElement(FeaturedPinnedElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onViewed".equals(currentName)) {
                object.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("refinementBarElement".equals(currentName)) {
                object.setRefinementBarElement(RefinementBarElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onBound".equals(currentName)) {
                object.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("items".equals(currentName)) {
                object.setItems(EpisodeItemsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("header".equals(currentName)) {
                object.setHeader(HeaderElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("backgroundImage".equals(currentName)) {
                object.setBackgroundImage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("cacheSeconds".equals(currentName)) {
                object.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("follow".equals(currentName)) {
                object.setFollow(FollowElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("launchMode".equals(currentName)) {
                object.setLaunchMode(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("share".equals(currentName)) {
                object.setShare(ShareElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onDismissed".equals(currentName)) {
                object.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // For an unknown object or array value this skips to its matching end token; for a
                // scalar it leaves the parser in place, and the loop's nextToken then moves on.
                jp.skipChildren();
            }
        }
        return object;
    }
}
