package com.amazon.avod.util.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.common.base.Preconditions;

/**
 * Miscellaneous methods for validating JSON in a stream context. 
 * 
 * <p>
 * Use these to control streams to implement the parse() method of {@link JacksonJsonParser}.
 * </p>
 * 
 * @see #checkEqual(JsonToken, JsonToken, JsonParser)
 * @see JacksonJsonParser
 */
public class JsonValidator {

    /**
     * Check that the expected token is equal to the actual token. Throws a
     * {@link com.fasterxml.jackson.core.JsonParseException} at the parser's current location if not.
     * 
     * @throws JsonParseException if {@code expectedToken} does not equal 
     * {@code actualToken}
     */
    public static void checkEqual(JsonToken expectedToken, 
                                           JsonToken actualToken, 
                                            JsonParser parser) throws JsonParseException {
        // actualToken may be null, for example at end of input, and then simply fails the
        // comparison.
        Preconditions.checkNotNull(expectedToken, "expected");
        Preconditions.checkNotNull(parser, "parser");
        
        if (expectedToken != actualToken) {
            String message = String.format(
                    "JsonTokens do not match: expected=%s, actual=%s", 
                    expectedToken,
                    actualToken 
            );
            // Throws Jackson's parse exception, not JsonContractException, so list and map parsers
            // do not catch it and the whole parse fails.
            throw new JsonParseException(message, parser.getCurrentLocation());
        }
    }

    /**
     * Is the stream currently positioned inside an array?
     * 
     * @param token the last token returned by {@link JsonParser#nextToken()} or 
     *        {@link JsonParser#getCurrentToken()}
     * @return {@code true} if {@code != null && != END_ARRAY}
     */
    public static boolean isInsideArray(JsonToken token) {
        // A null token means end of input, so loops driven by this stop rather than spinning on a
        // truncated stream.
        return token != null && token != JsonToken.END_ARRAY;
    }

    /**
     * Is the stream currently positioned inside an object?
     * 
     * @param token the last token returned by {@link JsonParser#nextToken()} or 
     *        {@link JsonParser#getCurrentToken()}
     * @return {@code true} if {@code != null && != END_OBJECT}
     */
    public static boolean isInsideObject(JsonToken token) {
        return token != null && token != JsonToken.END_OBJECT;
    }

}
