/*
 * Turns a JSON object into a RelatedEntityItem using the same token protocol as the other
 * deserializers here. deserialize checks for null or '{' and an optional leading "__type".
 * deserializeFields reads "type" as a string and "entity" through TrackItemDeserializer and skips
 * every other property. The parser ends on the object's '}', which array readers such as
 * RelatedEntitiesDeserializer step past.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RelatedEntityItemDeserializer extends JsonDeserializer<RelatedEntityItem>
{

public static final RelatedEntityItemDeserializer INSTANCE = new RelatedEntityItemDeserializer();
    /**
     * Once registered with an ObjectMapper, routes RelatedEntityItem through INSTANCE; the static
     * block runs after INSTANCE is built, so it registers a real object.
     */
    public static final SimpleModule MODULE = (new SimpleModule(RelatedEntityItemDeserializer.class.getName(), new Version(1, 0, 0, null, null, null)));

    static {
        MODULE.addDeserializer(RelatedEntityItem.class, INSTANCE);
    }

    private RelatedEntityItemDeserializer() {
        super();
    }

    @Override
    public RelatedEntityItem deserialize(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (token != JsonToken.START_OBJECT) {
                throw new JsonParseException(p, "Expected start of object, got "+ token, p.getTokenLocation());
            } else {
                JsonToken nextToken = p.nextToken();
                // An empty object {} arrives here on '}', so deserializeFields returns an item
                // with both fields still null.
                if (nextToken!= JsonToken.FIELD_NAME) {
                    return deserializeFields(p, ctx);
                } else {
                    if ("__type".equals(p.getCurrentName())) {
                        nextToken = p.nextToken();
                        if (nextToken == null) {
                            throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                        } else {
                            String name = p.getText();
                            // Skips the type-name value so the parser rests on the next field or
                            // '}', as deserializeFields expects.
                            p.nextToken();
                            if ("com.amazon.music.storeservice.model#RelatedEntityItem".equals(name)) {
                                return RelatedEntityItemDeserializer.INSTANCE.deserializeFields(p, ctx);
                            } else {
                                // Any other type name throws an unchecked exception rather than a
                                // JsonParseException.
                                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ name));
                            }
                        }
                    } else {
                        // "__type" is recognised only as the first property; anywhere else it is
                        // skipped as unknown.
                        return deserializeFields(p, ctx);
                    }
                }
            }
        }
    }

    public RelatedEntityItem deserializeFields(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        RelatedEntityItem result = new RelatedEntityItem();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = p.getCurrentName();
                // A null token means the input ended right after a property name.
                if (p.nextToken() == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                if ("type".equals(fieldName)) {
                    result.setType(SimpleDeserializers.deserializeString(p, ctx));
                } else {
                    if ("entity".equals(fieldName)) {
                        // TrackItemDeserializer consumes the entity's tokens and must leave the
                        // parser on the value's last token for this loop to stay aligned.
                        result.setEntity(TrackItemDeserializer.INSTANCE.deserialize(p, ctx));
                    } else {
                        // For an unknown property, an object or array value is skipped to its
                        // closing token and a scalar stays put. For example,
                        // {"type":"track","extra":[1,2]} sets type and ignores extra.
                        p.skipChildren();
                    }
                }
            } else {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            // On truncated input this returns null, and the next pass then throws "Expected field
            // name, got null".
            p.nextToken();
        }
        return result;
    }

}
