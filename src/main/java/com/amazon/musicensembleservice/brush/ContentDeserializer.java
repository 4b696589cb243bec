/*
 * Builds a Content from a JSON object using the same token walk as CommunityPlaylistDeserializer.
 * deserialize checks for null, an object start and an optional leading __type, then
 * deserializeFields reads entities, nextToken and blocks until END_OBJECT. The two lists are read
 * by EntitiesDeserializer and BlocksDeserializer, nextToken by SimpleDeserializers, and unknown
 * names are skipped. MODULE registers the single INSTANCE for Content with Jackson.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ContentDeserializer
    extends JsonDeserializer<Content>
{
    /**
     * INSTANCE is declared ahead of the static block so it is non-null when MODULE registers it.
     */
    public static final ContentDeserializer INSTANCE = new ContentDeserializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.ContentDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(Content.class, INSTANCE);
    }

    private ContentDeserializer() {
    }

    @Override
    public Content deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken current = jp.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (current == JsonToken.START_OBJECT) {
                // An empty object {} puts the parser on END_OBJECT here, and deserializeFields
                // then returns a Content with every field null.
                if (jp.nextToken()!= JsonToken.FIELD_NAME) {
                    return this.deserializeFields(jp, ctxt);
                }
                if ("__type".equals(jp.getCurrentName())) {
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    final String type = jp.getText();
                    jp.nextToken();
                    // Only this one type string is accepted; any other __type value raises
                    // UnsupportedOperationException.
                    if ("com.amazon.musicensembleservice.brush#Content".equals(type)) {
                        return INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ type);
                    }
                } else {
                    return this.deserializeFields(jp, ctxt);
                }
            } else {
                throw new JsonParseException(jp, ("Expected start of object, got "+ current), jp.getTokenLocation());
            }
        }
    }

    /**
     * The parser must sit on the first field name or END_OBJECT, and it is left on END_OBJECT. A
     * repeated name replaces the earlier value, and absent names leave their field null.
     */
    public Content deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final Content target = new Content();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String currentName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("entities".equals(currentName)) {
                target.setEntities(EntitiesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // The JSON field named nextToken fills Content's nextToken string; it is unrelated
                // to the jp.nextToken() calls that advance the parser.
                if ("nextToken".equals(currentName)) {
                    target.setNextToken(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    if ("blocks".equals(currentName)) {
                        target.setBlocks(BlocksDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        // An unknown object or array value is skipped to its closing token, while
                        // a scalar leaves the parser in place, so the following advance still
                        // reaches the next name.
                        jp.skipChildren();
                        ;
                    }
                    ;
                }
                ;
            }
            ;
            // Moves from the value's last token to the next field name or the closing END_OBJECT.
            jp.nextToken();
        }
        return target;
    }

}
