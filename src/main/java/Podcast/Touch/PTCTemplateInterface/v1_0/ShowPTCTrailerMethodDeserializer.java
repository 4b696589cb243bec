/*
 * Turns JSON into ShowPTCTrailerMethod objects and plugs that conversion into a Jackson
 * ObjectMapper. The caller positions the parser on the value's first token and calls deserialize.
 * deserialize returns null for JSON null, rejects anything that is not an object, and checks an
 * optional leading __type tag before handing the parser to deserializeFields. deserializeFields
 * walks the remaining name/value pairs, sends each known key to its nested deserializer and skips
 * the rest.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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

public class ShowPTCTrailerMethodDeserializer extends JsonDeserializer<ShowPTCTrailerMethod> {

    /**
     * The shared instance. The constructor is private, so code outside this class uses this
     * object, either directly or through MODULE.
     */
    public static final ShowPTCTrailerMethodDeserializer INSTANCE = new ShowPTCTrailerMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethodDeserializer", new Version(1,0,0,null,null,null));

    private ShowPTCTrailerMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(ShowPTCTrailerMethodDeserializer.MODULE);
    }

    static {
        // This block runs after INSTANCE and MODULE are set because static initializers execute in
        // textual order. Placed above those fields, it would find them still null.
        ShowPTCTrailerMethodDeserializer.MODULE.addDeserializer(ShowPTCTrailerMethod.class, ShowPTCTrailerMethodDeserializer.INSTANCE);
    }

    @Override
    public ShowPTCTrailerMethod deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        JsonToken t = jp.getCurrentToken();
        if(t==JsonToken.VALUE_NULL) {
            return null;
        }
        if(t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got "+t, jp.getTokenLocation());
        }
        // An empty object {} yields END_OBJECT here and goes straight to deserializeFields, which
        // returns a new object without calling any setter.
        t = jp.nextToken();
        if(t!= JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctx);
        }
        String typeField = jp.getCurrentName();
        // The tag counts only as the first field. A __type found later is an unknown key, which
        // deserializeFields skips.
        if("__type".equals(typeField)) {
            t = jp.nextToken();
            if(t==null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Moves past the tag's value so that deserializeFields starts on the next field name
            // or on END_OBJECT. For {"__type":"...#ShowPTCTrailerMethod","forced":true} the parser
            // is left on the "forced" name.
            jp.nextToken();
            if("Podcast.Touch.PTCTemplateInterface.v1_0#ShowPTCTrailerMethod".equals(type)) {
                return ShowPTCTrailerMethodDeserializer.INSTANCE.deserializeFields(jp, ctx);
            }
            // Any other tag value, including another type's name, is rejected rather than read as
            // this type.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+type);
        } else {
          return this.deserializeFields(jp, ctx);
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object, and returns with it on
     * that object's END_OBJECT.
     */
    public ShowPTCTrailerMethod deserializeFields(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        ShowPTCTrailerMethod obj = new ShowPTCTrailerMethod();
        JsonToken t = jp.getCurrentToken();
        while(t!=JsonToken.END_OBJECT) {
            if(t!=JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got "+jp.getCurrentToken(), jp.getTokenLocation());
            }
            String k = jp.getCurrentName();
            // Steps onto the value so that each nested deserializer starts on its value's first
            // token.
            t = jp.nextToken();
            if(t==null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A key that appears twice keeps its last value, because each match simply calls the
            // setter again.
            if("queue".equals(k)) {
                obj.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if("podcastId".equals(k)) {
                obj.setPodcastId(SimpleDeserializers.deserializeString(jp, ctx));
            } else if("forced".equals(k)) {
                obj.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
            } else if("aboutElement".equals(k)) {
                obj.setAboutElement(AboutElementDeserializer.INSTANCE.deserialize(jp, ctx));
            } else {
                // For an unknown key, skipChildren jumps over a nested object or array to its
                // closing token and does nothing for a scalar. The nextToken below then lands on
                // the next field name.
                jp.skipChildren();
            }
            jp.nextToken();
            t = jp.getCurrentToken();
        }
        return obj;
    }
}
