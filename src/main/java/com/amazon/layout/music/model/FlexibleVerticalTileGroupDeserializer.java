/*
 * Builds a FlexibleVerticalTileGroup from a Jackson token stream. deserialize accepts JSON null or
 * an object, checks an optional leading "__type" tag, and then deserializeFields walks the field
 * names. Text fields go through SimpleDeserializers, the hint goes to HintDeserializer, and the
 * blocks go to BlockListDeserializer. blockRef and blocks are stored through setters inherited
 * from the superclass, and unknown fields are skipped. MODULE registers the shared INSTANCE with
 * Jackson.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FlexibleVerticalTileGroupDeserializer extends JsonDeserializer<FlexibleVerticalTileGroup> {
    /**
     * Singleton instance declaration and initialization
     */
    public static final FlexibleVerticalTileGroupDeserializer INSTANCE = new FlexibleVerticalTileGroupDeserializer();
    
    /**
     * Private, so the public INSTANCE is the only instance.
     */
    private FlexibleVerticalTileGroupDeserializer() {
        
    }
    
    @Override
    public FlexibleVerticalTileGroup deserialize(final JsonParser p, final DeserializationContext context) throws IOException {
        // Expects the parser to sit on the value's first token; JSON null yields null rather than
        // an empty group.
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
             return null;
        }
        if (t != JsonToken.START_OBJECT) {
             throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        // The parser is now on the first field name, or on END_OBJECT for "{}", which gives a
        // group whose fields are all null.
        t = p.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, context);
        }
        // The tag is honored only as the first field; any other type name throws
        // UnsupportedOperationException, and a later "__type" is skipped as an unknown field.
        if ("__type".equals(p.getCurrentName())) {
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            final String typeName = p.getText();
            // Steps past the tag value so field parsing starts on the next name or on the closing
            // brace.
            t = p.nextToken();
            if ("com.amazon.layout.music.model#FlexibleVerticalTileGroup".equals(typeName)) {
                return FlexibleVerticalTileGroupDeserializer.INSTANCE.deserializeFields(p, context);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        else {
            return this.deserializeFields(p, context);
        }
    }
    
    public FlexibleVerticalTileGroup deserializeFields(final JsonParser p, final DeserializationContext context) throws IOException {
        JsonToken t;
        String attrName;
        final FlexibleVerticalTileGroup reference = new FlexibleVerticalTileGroup();
        // The loop ends on this object's END_OBJECT and leaves the parser there. Each pass must
        // begin on a field name; a repeated name overwrites the earlier value, and an absent name
        // leaves its field null.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            attrName = p.getCurrentName();
            // A null token means the input ended between a field name and its value.
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("moreTarget".equals(attrName)) {
                reference.setMoreTarget(SimpleDeserializers.deserializeString(p, context));
            }
            else if ("hint".equals(attrName)) {
                reference.setHint(HintDeserializer.INSTANCE.deserialize(p, context));
            }
            else if ("subTitle".equals(attrName)) {
                reference.setSubTitle(SimpleDeserializers.deserializeString(p, context));
            }
            else if ("moreText".equals(attrName)) {
                reference.setMoreText(SimpleDeserializers.deserializeString(p, context));
            }
            else if ("blockRef".equals(attrName)) {
                // blockRef and blocks belong to the inherited container state, so they also take
                // part in super.equals, hashCode and compareTo of the result.
                reference.setBlockRef(SimpleDeserializers.deserializeString(p, context));
            }
            else if ("title".equals(attrName)) {
                reference.setTitle(SimpleDeserializers.deserializeString(p, context));
            }
            else if ("blocks".equals(attrName)) {
                reference.setBlocks(BlockListDeserializer.INSTANCE.deserialize(p, context));
            }
            else {
                // skipChildren jumps over an unknown object or array to its closing token and
                // leaves a scalar in place.
                p.skipChildren();
            }
            // Requires every reader above to leave the parser on its value's last token, so this
            // step lands on the next field name or on END_OBJECT.
            p.nextToken();
        }
        return reference;
    }
    
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.FlexibleVerticalTileGroupDeserializer", new Version(1, 0, 0, null, null, null) );
    
    static {
        // INSTANCE is declared above this block, so it is already assigned when it is registered.
        MODULE.addDeserializer(FlexibleVerticalTileGroup.class, FlexibleVerticalTileGroupDeserializer.INSTANCE);
    }
}
