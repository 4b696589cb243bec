/*
 * Single-method contract that starts a token request for an account and reports results through a
 * callback wrapper.
 */
package com.amazon.identity.auth.device;

public interface TokenRequestHandler {
    void requestToken(String accountId, RequestData requestData, TokenCallbackWrapper tokenCallbackWrapper, AttributeReadOptions attributeReadOptions);
}
