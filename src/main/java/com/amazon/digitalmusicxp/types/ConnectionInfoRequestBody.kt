/*
 * Stores the id passed to the constructor in a private customerId field.
 */
package com.amazon.digitalmusicxp.types

class ConnectionInfoRequestBody(id: String) {
    private var customerId: String = id
}
