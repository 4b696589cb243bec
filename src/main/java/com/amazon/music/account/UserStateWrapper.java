/*
 * Pairs the User parsed from an account validity response with that response's webview flag,
 * reading both once in the constructor. Without a validity response there is no user and the
 * workflow flag is false.
 */
package com.amazon.music.account;

import com.amazon.stratus.IsAccountValidResponse;
import com.amazon.stratus.RetrievePreferencesResponse;

@SuppressWarnings("deprecation")
class UserStateWrapper {

    private final User user;
    private final Boolean invokeAccountWorkflow;

    public UserStateWrapper(AccountServiceResponseParser parser, IsAccountValidResponse isAccountValidResponse, RetrievePreferencesResponse retrievePreferencesResponse, String customerId) {
        if (isAccountValidResponse != null) {
            this.user = parser.parseUser(isAccountValidResponse, retrievePreferencesResponse, customerId);
            this.invokeAccountWorkflow = isAccountValidResponse.isShouldInvokeWebview();
        } else {
            this.user = null;
            this.invokeAccountWorkflow = false;
        }
    }

    public User getUser() {
        return this.user;
    }

    public boolean shouldInvokeAccountWorkflow() {
        // The flag is held as a Boolean; a null from the response reads as false here.
        return Boolean.TRUE.equals(this.invokeAccountWorkflow);
    }

}
