/*
 * Contract for an incremental message parser that is fed byte chunks and exposes its completion
 * state, parse error and parsed result.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.common.ParseError;

public interface ParseableMessage {
    ParseError getParseError();

    Object getResult();

    boolean isComplete();

    ParseError parseBytes(byte[] buffer, int length);

    ParseError parseHeader();

    void setListener(WebResponseHeaders headers);
}
