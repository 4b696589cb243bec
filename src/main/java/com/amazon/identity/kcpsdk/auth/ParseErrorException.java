package com.amazon.identity.kcpsdk.auth;

import com.amazon.identity.kcpsdk.common.ParseError;

/**
 * Thrown when a web service response cannot be parsed.
 */
public class ParseErrorException extends Exception {
    public final ParseError parseError;

    public ParseErrorException(ParseError parseError) {
        // String.valueOf keeps a null error from throwing here; the message is then "null".
        super(String.valueOf(parseError));
        this.parseError = parseError;
    }
}
