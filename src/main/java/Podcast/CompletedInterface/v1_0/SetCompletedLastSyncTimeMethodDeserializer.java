/*
 * Reads a SetCompletedLastSyncTimeMethod from JSON through Jackson, the reverse of
 * SetCompletedLastSyncTimeMethodSerializer. deserialize expects the parser on the object's opening
 * token and checks for an optional leading "__type" tag. It then hands off to deserializeFields,
 * which walks the field names up to the closing brace and fills a new instance through its
 * setters. register installs the module that maps the type to the shared INSTANCE.
 */
package Podcast.CompletedInterface.v1_0;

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

public class SetCompletedLastSyncTimeMethodDeserializer extends JsonDeserializer<SetCompletedLastSyncTimeMethod> {

    public static final SimpleModule MODULE;

    public static final SetCompletedLastSyncTimeMethodDeserializer INSTANCE;

    static {
        MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethodDeserializer", new Version(1, 0, 0, null, null, null));
        INSTANCE = new SetCompletedLastSyncTimeMethodDeserializer();
        MODULE.addDeserializer(SetCompletedLastSyncTimeMethod.class, INSTANCE);
    }

    private SetCompletedLastSyncTimeMethodDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SetCompletedLastSyncTimeMethod deserialize(final JsonParser jp, final DeserializationContext ctx) throws IOException {
        // The parser must already sit on the value's first token. A JSON null yields null, and any
        // token other than START_OBJECT, including no current token, is rejected.
        final JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // For an empty object the next token is END_OBJECT, so deserializeFields returns an
        // instance with every field unset.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }

        // The type tag is honoured only when it is the first field. A "__type" that appears later
        // reaches deserializeFields and is skipped like any unknown field.
        if ("__type".equals(jp.getCurrentName())) {
            final JsonToken t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String typeName = jp.getText();
            jp.nextToken(); // move past the __type value
            // Only this exact tag is accepted. Any other tag, including a subtype name, throws
            // instead of being parsed.
            if ("Podcast.CompletedInterface.v1_0#SetCompletedLastSyncTimeMethod".equals(typeName)) {
                return INSTANCE.deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(jp, ctx);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or this object's END_OBJECT, and on return
     * the parser rests on that END_OBJECT. For example, {"lastSyncTime":5,"x":[1,2]} sets
     * lastSyncTime to 5 and skips x. A repeated field overwrites the earlier value.
     */
    public SetCompletedLastSyncTimeMethod deserializeFields(final JsonParser jp, final DeserializationContext ctx) throws IOException {
        final SetCompletedLastSyncTimeMethod target = new SetCompletedLastSyncTimeMethod();

        for (; jp.getCurrentToken() != JsonToken.END_OBJECT; jp.nextToken()) {
            JsonToken token = jp.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            // Advances onto the value so each branch reads it from its first token. A null token
            // means the input ended inside the object.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("lastSyncTime".equals(fieldName)) {
                // Long field
                target.setLastSyncTime(SimpleDeserializers.deserializeLong(jp, ctx));
            } else if ("queue".equals(fieldName)) {
                target.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("forced".equals(fieldName)) {
                // Boolean field
                target.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
            } else {
                // skipChildren jumps from an object or array start to its matching end and leaves
                // scalars alone, so the loop's nextToken lands on the next field name.
                jp.skipChildren();
            }
        }

        return target;
    }
}
