/*
 * Declares a response class with no fields or methods, so it carries no data.
 */
package com.dalbera.app.contacts.interfaces.models.apis.getpnvurl;

public class GetPhoneNumberVerificationURLResponse {
}
