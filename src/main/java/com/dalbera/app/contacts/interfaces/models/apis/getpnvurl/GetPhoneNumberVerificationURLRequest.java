/*
 * Wraps a phone number verification URL body in a request. The constructor sets the body once and
 * the getter reads it back.
 */
package com.dalbera.app.contacts.interfaces.models.apis.getpnvurl;

public class GetPhoneNumberVerificationURLRequest {
    private GetPhoneNumberVerificationURLBody body;

    public GetPhoneNumberVerificationURLRequest(GetPhoneNumberVerificationURLBody body) {
        this.body = body;
    }

    public GetPhoneNumberVerificationURLBody getBody() {
        return body;
    }
}
