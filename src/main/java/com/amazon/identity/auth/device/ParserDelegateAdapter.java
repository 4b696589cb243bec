/*
 * Adapts a WebResponseParser to the ParseableMessage interface by delegating each call to the
 * wrapped parser. Every method tolerates a null parser: errors and results come back as null,
 * completion as false, and setting a listener does nothing.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.common.ParseError;
import com.amazon.identity.kcpsdk.common.WebResponseParser;

public class ParserDelegateAdapter implements ParseableMessage
{
    public WebResponseParser parser;

    public ParserDelegateAdapter(final WebResponseParser parser) {
        super();
        this.parser = parser;
    }

    @Override
    public ParseError parseHeader() {
        ParseError parseError;
        if (this.parser != null) {
            // No header parsing happens here. This returns whatever parse error the parser has
            // already recorded.
            parseError = this.parser.parseError;
        }
        else {
            parseError = null;
        }
        return parseError;
    }

    @Override
    public ParseError parseBytes(final byte[] bytes, final int length) {
        ParseError parseError;
        if (this.parser != null) {
            parseError = this.parser.parseBytes(bytes, length);
        }
        else {
            parseError = null;
        }
        return parseError;
    }

    @Override
    public void setListener(final WebResponseHeaders listener) {
        if (this.parser != null) {
            this.parser.setHeaders(listener);
        }
    }

    @Override
    public boolean isComplete() {
        // Reports not complete when there is no parser, so callers never treat an empty adapter as
        // finished.
        return this.parser != null && this.parser.isComplete();
    }

    @Override
    public ParseError getParseError() {
        ParseError parseError;
        if (this.parser != null) {
            // Calls finishParsing, so reading the error also finalizes the parse. Call it only
            // after all bytes have been fed through parseBytes.
            parseError = this.parser.finishParsing();
        }
        else {
            parseError = null;
        }
        return parseError;
    }

    @Override
    public Object getResult() {
        Object result;
        if (this.parser != null) {
            result = this.parser.getParsedResponse();
        }
        else {
            result = null;
        }
        return result;
    }
}
