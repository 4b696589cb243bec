/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.dalbera.app.contacts.interfaces;

public interface IContactsLogger {
}
