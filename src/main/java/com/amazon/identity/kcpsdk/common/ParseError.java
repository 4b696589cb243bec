package com.amazon.identity.kcpsdk.common;

/**
 * The outcome of parsing a web service response.
 */
public enum ParseError {
    /**
     * The only value that counts as success; any other stops WebResponseParser from passing bytes
     * on.
     */
    ParseErrorNoError,
    ParseErrorMalformedBody
}
