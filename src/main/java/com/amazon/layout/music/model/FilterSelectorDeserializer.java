/*
 * Builds a FilterSelector from a Jackson token stream. deserialize accepts JSON null or an object,
 * checks an optional leading "__type" tag, and then deserializeFields walks the field names and
 * hands each known value to the matching reader: FilterDeserializer for the current filter,
 * SimpleDeserializers for the title and FilterListDeserializer for the options. Unknown fields are
 * skipped. MODULE registers the shared INSTANCE with Jackson for the FilterSelector class.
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

public class FilterSelectorDeserializer extends JsonDeserializer<FilterSelector> {
    /**
     * Singleton instance declaration and initialization
     */
    public static final FilterSelectorDeserializer INSTANCE = new FilterSelectorDeserializer();
    
    /**
     * Private, so the public INSTANCE is the only instance.
     */
    private FilterSelectorDeserializer() {
        
    }
    
    @Override
    public FilterSelector deserialize(final JsonParser p, final DeserializationContext context) throws IOException {
        // Expects the parser to sit on the value's first token; JSON null yields null rather than
        // an empty object.
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
             return null;
        }
        if (t != JsonToken.START_OBJECT) {
             throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        // After this step the parser is on the first field name, or on END_OBJECT for "{}", which
        // deserializeFields turns into a FilterSelector with every field null.
        t = p.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, context);
        }
        // The type tag is checked only as the first field; a "__type" appearing later falls into
        // the skip branch of deserializeFields and is ignored.
        if ("__type".equals(p.getCurrentName())) {
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            final String typeName = p.getText();
            // Moves past the tag value so deserializeFields starts on the next field name or on
            // the closing brace.
            t = p.nextToken();
            if ("com.amazon.layout.music.model#FilterSelector".equals(typeName)) {
                return FilterSelectorDeserializer.INSTANCE.deserializeFields(p, context);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        else {
            return this.deserializeFields(p, context);
        }
    }
    
    public FilterSelector deserializeFields(final JsonParser p, final DeserializationContext context) throws IOException {
        JsonToken t;
        String attrName;
        final FilterSelector reference = new FilterSelector();
        // The loop stops on this object's END_OBJECT and leaves the parser there. Each pass must
        // start on a field name; a repeated name calls its setter again, so the last value wins,
        // and absent fields stay null.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            attrName = p.getCurrentName();
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("currentFilter".equals(attrName)) {
                reference.setCurrentFilter(FilterDeserializer.INSTANCE.deserialize(p, context));
            }
            else if ("filterTitle".equals(attrName)) {
                reference.setFilterTitle(SimpleDeserializers.deserializeString(p, context));
            }
            else if ("filterOptions".equals(attrName)) {
                reference.setFilterOptions(FilterListDeserializer.INSTANCE.deserialize(p, context));
            }
            else {
                p.skipChildren();
            }
            // Requires each reader to leave the parser on the value's last token; skipChildren
            // does that for an unknown object or array and leaves a scalar where it is.
            p.nextToken();
        }
        return reference;
    }
    
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.FilterSelectorDeserializer", new Version(1, 0, 0, null, null, null) );
    
    static {
        // INSTANCE is declared above this block, so static initialization has already assigned it
        // when it is registered here.
        MODULE.addDeserializer(FilterSelector.class, FilterSelectorDeserializer.INSTANCE);
    }
}
