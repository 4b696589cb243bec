/*
 * Specializes the generic JSON response parser for RegisterDeviceResponse, giving the base class a
 * fixed parser name and the supplied factory.
 */
package com.amazon.identity.auth.device;

public class RegisterDeviceResponseParser extends ResponseJsonParser<RegisterDeviceResponse> {
    public RegisterDeviceResponseParser(ParserFactory parserFactory) {
        super("com.amazon.identity.kcpsdk.auth.RegisterDeviceResponseJsonParser", parserFactory);
    }
}
