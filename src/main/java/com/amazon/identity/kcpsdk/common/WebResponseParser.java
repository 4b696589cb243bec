package com.amazon.identity.kcpsdk.common;

import com.amazon.identity.auth.device.WebResponseHeaders;

/**
 * Base of the parsers of a web service response: the body arrives in pieces through parseBytes,
 * and finishParsing ends it once. The first error set stops the handing on of further pieces.
 */
public abstract class WebResponseParser {
    public final String name;
    /**
     * Starts as no error. Once it changes, parseBytes and finishParsing stop calling the subclass.
     */
    public ParseError parseError = ParseError.ParseErrorNoError;
    public WebResponseHeaders headers;
    private boolean complete;

    public WebResponseParser(String name) {
        this.name = name;
    }

    /**
     * length is the number of valid bytes at the start of the array; parseBytes widens its int to
     * long.
     */
    public abstract void onBodyBytes(byte[] bytes, long length);

    public abstract void onBodyComplete();

    public abstract Object getParsedResponse();

    public void setHeaders(WebResponseHeaders headers) {
        this.headers = headers;
    }

    public void setParseError(ParseError parseError) {
        this.parseError = parseError;
    }

    public ParseError parseBytes(byte[] bytes, int length) {
        // Bytes that arrive after finishing or after an error are dropped silently; the caller
        // sees the error in the returned value.
        if (!complete && parseError == ParseError.ParseErrorNoError) {
            onBodyBytes(bytes, length);
        }
        return parseError;
    }

    public boolean isComplete() {
        return complete;
    }

    /** Ends the body (only the first call does) and returns the outcome. */
    public ParseError finishParsing() {
        if (!complete) {
            // Set before onBodyComplete, so a repeated call never runs it twice, even if the first
            // run throws.
            complete = true;
            if (parseError == ParseError.ParseErrorNoError) {
                onBodyComplete();
            }
        }
        return parseError;
    }
}
