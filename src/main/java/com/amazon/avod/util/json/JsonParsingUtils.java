package com.amazon.avod.util.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * Utility methods for parsing.
 *
 */
public class JsonParsingUtils {
    /**
     * attempts to return a non-null value; if the value is null, will throw a JsonContractException.
     *
     * @param val value
     * @param parser used to get the name of the class that called the check, for the exception message
     * @return val argument, if it isn't null - if it is null, a JsonContractException is thrown.
     * @throws JsonContractException thrown if the value is null
     */
    public static <T> T checkNotNull(T val, Object parser, String expectedJsonFieldName) throws JsonContractException {
        // A null parser or field name is a programming error and throws NullPointerException,
        // unlike a null val, which is a contract failure.
        Preconditions.checkNotNull(parser, "parser");
        Preconditions.checkNotNull(expectedJsonFieldName, "expectedJsonFieldName");

        if (null == val) {
            // The message names the concrete class of the parser object, so pass the calling
            // parser itself, not its class, or the message will read java.lang.Class.
            throw new JsonContractException(parser.getClass().getCanonicalName() 
                    + " expected " + expectedJsonFieldName + " and it wasn't found (or failed to parse) in the json");
        }
        
        return val;
    }
    
    /**
     * Skips the children of the current array or object, if the given token starts one.
     *
     * @param actualToken
     * @param parser
     */
    public static void skipIfNestedObject(JsonToken actualToken, 
            JsonParser parser) 
    throws JsonParseException, IOException {
        // For scalar tokens nothing is consumed; the caller still has to advance past the value
        // itself.
        if (JsonToken.START_ARRAY == actualToken || JsonToken.START_OBJECT == actualToken) {
            // Leaves the parser on the matching END_ARRAY or END_OBJECT, so the next nextToken()
            // moves past the skipped value.
            parser.skipChildren();
        }
    }
    
    /**
     * Verify that a given node is an object for the parsing of the defined object.
     * Throws a JsonContractException if not.
     * @param node The JsonNode to be parsed
     * @param fieldName Object type being parsed
     * @throws JsonContractException Thrown if node is not an object
     */
    public static void throwIfNotObject(JsonNode node, String fieldName)
            throws JsonContractException {
        Preconditions.checkNotNull(node, "node");
        Preconditions.checkNotNull(fieldName, "fieldName");
        if (!node.isObject()) {
            throw new JsonContractException("Expected json object for parsing object of type " + fieldName);
        }
    }
}
