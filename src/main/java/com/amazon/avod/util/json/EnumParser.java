/*
 * Turns a JSON string into the constant of an enum whose getValue() equals that string, from
 * either a streaming parser or a tree node. Both parse methods first check that the input is text,
 * then share findValue, which scans the enum's constants in order. Non-text input and strings that
 * match no constant both end in a JsonContractException. The stream parse reads the parser's
 * current token without advancing it.
 */
package com.amazon.avod.util.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * Utility Enum parser.  Example usage:
 * 
 * <pre>
 * public enum EnumFoo implements NamedEnum {
 *   VALUE_1 ("1"),
 *   VALUE_2 ("2"),
 *   ;
 *   
 *   ...
 * }
 * 
 * EnumParser<EnumFoo> parser = EnumParser.newParser(EnumFoo.class);
 * </pre>
 * 
 * @param <E> generic enum type; must implement NamedEnum.
 */
public class EnumParser<E extends Enum<E> & NamedEnum> implements JacksonJsonParser<E> {
    /**
     * The enum class whose constants findValue scans on each lookup.
     */
    private final Class<E> mEnumType;
    
    private EnumParser(Class<E> enumType) {
        mEnumType = Preconditions.checkNotNull(enumType, "enumType");
    }
    
    /**
     * @return a new EnumParser for the given enum type.
     */
    public static <T extends Enum<T> & NamedEnum> EnumParser<T> newParser(Class<T> enumType) {
        return new EnumParser<T>(enumType);
    }

    @Override
    public E parse(JsonParser jsonParser) 
    throws IOException, JsonParseException, JsonContractException {
        Preconditions.checkNotNull(jsonParser, "jsonParser");
        
        JsonToken token = jsonParser.getCurrentToken();
        // Accepting FIELD_NAME lets this parser handle map keys, since MapParser calls its key
        // parser while sitting on the field name token.
        if (JsonToken.VALUE_STRING != token && JsonToken.FIELD_NAME != token) {
            throw new JsonContractException("expected string(enum)");
        }
        
        return findValue(jsonParser.getText());
    }
    

    @Override
    public E parse(JsonNode jsonNode) 
    throws IOException, JsonParseException, JsonContractException {
        Preconditions.checkNotNull(jsonNode, "jsonNode");
        
        if (!jsonNode.isTextual()) {
            throw new JsonContractException("expected string(enum)");
        }
        
        return findValue(jsonNode.textValue());
    }
    
    private E findValue(String value) throws JsonContractException {
        Preconditions.checkNotNull(value);
        
        // Matching is exact and case sensitive, and the first equal constant wins; with the
        // javadoc example, "1" yields VALUE_1, while "01" or " 1" match nothing.
        for (E c : mEnumType.getEnumConstants()) {
            if (value.equals(c.getValue())) {
                return c;
            }
        }
        
        // The message names the rejected text and the enum's simple name.
        throw new JsonContractException(String.format("value %s didn't resolve to %s enum", value, mEnumType.getSimpleName()));
    }
}
